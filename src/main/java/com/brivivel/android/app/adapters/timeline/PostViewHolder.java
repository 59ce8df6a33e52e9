/*
 * Fills a text-post row from a TimeLinePost and builds the fragment that edits it. Both binding
 * and editing first ask the adapter's local timeline manager for a pending edit of the post's id,
 * and prefer its text and attachments over the server entry's. The row's view is the base content
 * layout with the post layout inflated into its content frame.
 */
package com.brivivel.android.app.adapters.timeline;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.fragments.create_post.EditMessageFragment;
import com.brivivel.android.app.model.timeline.TimeLineItem;
import com.brivivel.android.app.model.timeline.TimeLinePost;
import com.brivivel.android.app.model.timeline.attachment.Attachment;
import com.brivivel.android.app.providers.timeline.ContentEditAction;
import com.brivivel.android.app.providers.timeline.SendingStatus;
import com.brivivel.android.app.utils.MentionsHelper;

import java.util.List;

/**
 * Timeline row of a text post, showing a pending local edit instead of the server text.
 */
public class PostViewHolder extends ContentViewHolder {

    private TextView mMessageTextView;
    /**
     * Set on each bind; getCurrentItemId and buildEditFragment read it, so they need a prior
     * bindView.
     */
    private TimeLinePost mPost;

    public PostViewHolder(BaseSocialContentAdapter adapter) {
        super(adapter);
    }

    @Override
    public void bindView(TimeLineItem item, Context context) {
        mPost = (TimeLinePost) item;
        String text = mPost.entry.attrs.text;
        List<Attachment> attachments = mPost.entry.attachments;
        ContentEditAction action = getBaseSocialContentAdapter().mLocalTimelineManager.getContentEdit(mPost.id);
        // A failed edit is not shown: the row keeps the server text and attachments, while
        // buildEditFragment below still starts from that failed edit.
        if (action != null && action.status != SendingStatus.FAILED) {
            text = action.text;
            attachments = action.attachments;
        }
        mMessageTextView.setText(MentionsHelper.markMentions(text, attachments,
                getBaseSocialContentAdapter().getSocialAdapterContainer().getBaseActivity()));
        super.bindView(item, context);
    }

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup parent) {
        View view = super.inflateView(inflater, parent);
        ViewGroup contentLayout = (ViewGroup) view.findViewById(R.id.content_frame);
        // attachToRoot is true, so the post layout is added to the content frame and the text view
        // is looked up inside it.
        inflater.inflate(R.layout.timeline_post, contentLayout, true);
        mMessageTextView = (TextView) contentLayout.findViewById(R.id.text_view_title);
        return view;
    }

    @Override
    protected String getCurrentItemId() {
        return mPost.id;
    }

    @Override
    protected EditMessageFragment buildEditFragment() {
        String rev = mPost.entry.rev;
        String text = mPost.entry.attrs.text;
        List<Attachment> attachments = mPost.entry.attachments;
        ContentEditAction action = getBaseSocialContentAdapter().mLocalTimelineManager.getContentEdit(mPost.id);
        // A pending edit of any status, failed included, supplies rev, text and attachments, so
        // the fragment starts from the local draft rather than the server entry.
        if (action != null) {
            rev = action.rev;
            text = action.text;
            attachments = action.attachments;
        }
        return EditMessageFragment.newInstance(null, mPost.id, rev, text, attachments);
    }

    @Override
    protected int getTypeIconResource() {
        return R.drawable.ic_timeline_icon_message;
    }
}
