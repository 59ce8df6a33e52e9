/*
 * Composes or edits a post, optionally with a photo. newInstance packs into the arguments the
 * photo, the edited item's id and revision, the starting text, and the attachments as JSON;
 * onCreate unpacks them and onViewCreated fills the views. On send the trimmed text is checked and
 * attachments whose text no longer appears in it are dropped. The post then goes to the local
 * timeline manager through the login flow, after which the screen closes.
 */
package com.brivivel.android.app.fragments.create_post;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.brivivel.android.app.R;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.model.timeline.attachment.Attachment;
import com.brivivel.android.app.providers.timeline.LocalTimelineManager;
import com.brivivel.android.app.utils.FlowUtils;
import com.brivivel.android.app.utils.Injectable;
import com.brivivel.android.app.utils.Utils;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Writes a new post or photo, or edits one (contentId given): the text is sent through the local
 * timeline manager, which shows it in the timeline while it is being sent.
 */
public class EditMessageFragment extends BaseAppFragment implements Injectable {

    private static final String PARAM_IMAGE_URI = "EditMessageFragment.PARAM_IMAGE_URI";
    private static final String PARAM_CONTENT_ID = "EditMessageFragment.PARAM_CONTENT_ID";
    private static final String PARAM_REV = "EditMessageFragment.PARAM_REV";
    private static final String PARAM_TEXT = "EditMessageFragment.PARAM_TEXT";
    private static final String PARAM_ATTACHMENTS = "EditMessageFragment.PARAM_ATTACHMENTS";

    @Inject
    LocalTimelineManager mLocalTimelineManager;
    @Inject
    FlowUtils mFlowUtils;
    @Inject
    ObjectMapper mMapper;

    @InjectView(R.id.image_view)
    ImageView mImageView;
    @InjectView(R.id.message_edit_text)
    EditText mMessageEditText;

    private Uri mImageUri;
    private String mContentId;
    private String mRev;
    private List<Attachment> mAttachments;

    /**
     * @param imageUri the photo (null: a text post)
     * @param contentId the item edited (null: a new one), at revision rev
     */
    public static EditMessageFragment newInstance(Uri imageUri, String contentId, String rev, String text,
                                                  List<Attachment> attachments) {
        EditMessageFragment fragment = new EditMessageFragment();
        Bundle args = new Bundle();
        args.putParcelable(PARAM_IMAGE_URI, imageUri);
        args.putString(PARAM_CONTENT_ID, contentId);
        args.putString(PARAM_REV, rev);
        args.putString(PARAM_TEXT, text);
        try {
            // Attachments go into the bundle as JSON text; a new ObjectMapper is built here since
            // the injected one does not exist yet in a static factory.
            args.putString(PARAM_ATTACHMENTS, new ObjectMapper().writeValueAsString(attachments));
        } catch (Exception e) {
            // On failure the key is left out, so onCreate reads null and the screen goes on
            // without attachments.
            Timber.e(e, "can not keep the attachments");
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_edit_message;
    }

    @Override
    public String getTitle(Context context) {
        // Reads the arguments directly, so it does not depend on onCreate having run.
        return context.getString(getArguments().getParcelable(PARAM_IMAGE_URI) != null ? R.string.photo : R.string.post);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        mImageUri = args.getParcelable(PARAM_IMAGE_URI);
        mContentId = args.getString(PARAM_CONTENT_ID);
        mRev = args.getString(PARAM_REV);
        try {
            String json = args.getString(PARAM_ATTACHMENTS);
            // A missing key, or a list written as JSON null, leaves mAttachments null; otherwise
            // the array is copied into an ArrayList.
            Attachment[] attachments = json != null ? mMapper.readValue(json, Attachment[].class) : null;
            mAttachments = attachments != null ? new ArrayList<>(Arrays.asList(attachments)) : null;
        } catch (Exception e) {
            Timber.e(e, "can not read the attachments");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only on first creation: after a recreation the edit text restores what the user typed.
        if (savedInstanceState == null) {
            mMessageEditText.setText(getArguments().getString(PARAM_TEXT));
        }
        if (mImageUri != null) {
            // fit() scales the photo to the view's measured size, and centerInside keeps it whole
            // without cropping.
            Picasso.with(getActivity()).load(mImageUri).fit().centerInside().into(mImageView);
        } else {
            mImageView.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.send_button)
    void send() {
        final String text = mMessageEditText.getText().toString().trim();
        // a post needs a text; a photo may go without a caption
        if (mImageUri == null && TextUtils.isEmpty(text)) {
            Utils.showAlert(getActivity(), getString(R.string.empty_message));
            return;
        }
        // mentions whose name was deleted from the text are dropped
        final List<Attachment> attachments = new ArrayList<>();
        for (Attachment attachment : Utils.emptyIfNull(mAttachments)) {
            // An attachment without text is always kept; one with text is kept only while that
            // text appears in the message, so a mention "@name" is dropped once the message no
            // longer contains "@name".
            if (attachment.text == null || text.contains(attachment.text)) {
                attachments.add(attachment);
            }
        }
        // Sending and closing are passed as one action to loginedAction; the returned subscription
        // ends with the fragment rather than with its view.
        unsubscribeOnDestroy(mFlowUtils.loginedAction(() -> {
            mLocalTimelineManager.send(mContentId, mRev, text, attachments, mImageUri);
            closeFragment();
        }, getBaseActivity()));
    }
}
