/*
 * Fills a timeline row for a post or photo and handles its buttons. bindView takes the item's
 * content entry, shows the author, the time and the like and reply counts, and asks the
 * LocalTimelineManager for a pending local edit, which decides the controls' visibility and the
 * status line. The entry and the edit stay in fields for the click handlers. Likes, hiding,
 * unhiding and reports go through the SocialProvider; success redraws the adapter and failure
 * shows an alert.
 */
package com.brivivel.android.app.adapters.timeline;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.brivivel.android.app.R;
import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.fragments.PhotoDetailsFragment;
import com.brivivel.android.app.fragments.PostDetailsFragment;
import com.brivivel.android.app.fragments.create_post.EditMessageFragment;
import com.brivivel.android.app.model.timeline.AbstractTimeLineContentEntry;
import com.brivivel.android.app.model.timeline.TimeLineItem;
import com.brivivel.android.app.model.timeline.TimeLinePhoto;
import com.brivivel.android.app.model.timeline.TimeLinePhotoContentEntry;
import com.brivivel.android.app.model.timeline.TimeLinePost;
import com.brivivel.android.app.providers.timeline.ContentEditAction;
import com.brivivel.android.app.providers.timeline.SendingStatus;
import com.brivivel.android.app.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

import timber.log.Timber;

/**
 * Timeline row of an attendee's post or photo: the author, the time, the body (inflated by the
 * subclass into content_frame), likes, replies, the sending state of a local edit, and a menu to
 * edit, hide, unhide or report it.
 */
public abstract class ContentViewHolder extends TimelineViewHolder {

    @InjectView(R.id.author_image)
    ImageView mAuthorImageView;
    @InjectView(R.id.author_name)
    TextView mAuthorNameView;
    @InjectView(R.id.time_text_view)
    TextView mTimeView;
    @InjectView(R.id.like_button)
    TextView mLikeButton;
    @InjectView(R.id.reply_button)
    TextView mReplyButton;
    @InjectView(R.id.more_button)
    View mMoreButton;
    @InjectView(R.id.status_text_view)
    TextView mStatusView;

    /**
     * Set by bindView and read by the click handlers, so it always belongs to the item this holder
     * last showed.
     */
    private AbstractTimeLineContentEntry mEntry;
    private ContentEditAction mAction;

    protected ContentViewHolder(BaseSocialContentAdapter adapter) {
        super(adapter);
    }

    @Override
    public void bindView(TimeLineItem item, Context context) {
        // Anything that is not a TimeLinePhoto is cast to TimeLinePost, so this holder takes only
        // those two item types; another type would throw a ClassCastException.
        mEntry = item instanceof TimeLinePhoto ? ((TimeLinePhoto) item).entry : ((TimeLinePost) item).entry;
        final AbstractTimeLineContentEntry entry = mEntry;

        mAuthorNameView.setText(Utils.nullSafe(() -> entry.author.badge.attrs.name, ""));
        Utils.loadAvatarOrDefault(context, Utils.nullSafe(() -> entry.author.badge.attrs.icon), mAuthorImageView);
        mTimeView.setText(entry.createdAt != null
                ? Utils.getRelativeTimeSpanString(entry.createdAt.getTime(), context) : "");
        mLikeButton.setText(context.getResources().getQuantityString(R.plurals.likes, entry.likesCount, entry.likesCount));
        mLikeButton.setSelected(entry.likedByMe);
        mReplyButton.setText(context.getResources().getQuantityString(R.plurals.replies, entry.repliesCount, entry.repliesCount));

        // Looked up by id on every bind, since the holder is reused for other items and a pending
        // edit may appear or clear between binds.
        mAction = getBaseSocialContentAdapter().mLocalTimelineManager.getContentEdit(getCurrentItemId());
        // a new item not on the server yet can not be liked, answered or edited
        final int controls = mAction != null && mAction.isNew() ? View.GONE : View.VISIBLE;
        // Example: an unsent new post has isNew true, so like, reply and more disappear; a pending
        // edit of an existing post keeps them visible.
        mLikeButton.setVisibility(controls);
        mReplyButton.setVisibility(controls);
        mMoreButton.setVisibility(controls);

        // A pending edit takes precedence over the hidden state, and the status line shows sending
        // or, after a failure, sending failed. Only when there is no pending edit does a hidden
        // entry show its notice.
        if (mAction != null) {
            mStatusView.setVisibility(View.VISIBLE);
            mStatusView.setText(mAction.status == SendingStatus.FAILED ? R.string.sending_failed : R.string.sending);
        } else if (entry.hidden != null && entry.hidden.status) {
            mStatusView.setVisibility(View.VISIBLE);
            mStatusView.setText(R.string.hidden_from_timeline);
        } else {
            mStatusView.setVisibility(View.GONE);
        }
    }

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.timeline_content, parent, false);
    }

    /**
     * Id of the content item the shared controls act on.
     */
    protected abstract String getCurrentItemId();

    /**
     * The editor of the current item, filled with its text (or its pending local edit).
     */
    protected abstract EditMessageFragment buildEditFragment();

    private BaseAppActivity getActivity() {
        return getBaseSocialContentAdapter().getSocialAdapterContainer().getBaseActivity();
    }

    /**
     * Only a TimeLineAdapter knows the user's attendee id. Under any other adapter, or with no id
     * or no author, the content counts as not the user's, so the menu offers only reporting.
     */
    private boolean isMine() {
        BaseSocialContentAdapter adapter = getBaseSocialContentAdapter();
        String me = adapter instanceof TimeLineAdapter ? ((TimeLineAdapter) adapter).getMyAttendeeId() : null;
        return me != null && mEntry.author != null && me.equals(mEntry.author.id);
    }

    @Override
    public void onClick(View v) {
        // A row tap opens the details with false, where the reply button passes true.
        getActivity().switchContent(PostDetailsFragment.newInstance(getCurrentItemId(), false));
    }

    @OnClick(R.id.status_text_view)
    void statusClicked() {
        // a failed send is sent again
        if (mAction != null && mAction.status == SendingStatus.FAILED) {
            getBaseSocialContentAdapter().mLocalTimelineManager.retry(mAction);
        }
    }

    @OnClick(R.id.reply_button)
    void replyClicked() {
        // Photos are replied to on the photo details screen, opened with a one-element id array at
        // index 0; posts use the post details with true.
        if (mEntry instanceof TimeLinePhotoContentEntry) {
            getActivity().switchContent(PhotoDetailsFragment.newInstance(new String[]{getCurrentItemId()}, 0));
        } else {
            getActivity().switchContent(PostDetailsFragment.newInstance(getCurrentItemId(), true));
        }
    }

    @OnClick(R.id.like_button)
    void likeClicked() {
        // Entry and id are captured now, so a login screen shown in between cannot make the action
        // hit a different item after the holder is rebound.
        final AbstractTimeLineContentEntry entry = mEntry;
        final String id = getCurrentItemId();
        getBaseSocialContentAdapter().loginedAction(() -> {
            // The liked state is read when the action runs, after any login, and the request
            // toggles it: unlike if liked, like otherwise, passing the author's badge id.
            final boolean liked = entry.likedByMe;
            Observable<String> request = liked
                    ? getBaseSocialContentAdapter().mSocialProvider.unlike(id)
                    : getBaseSocialContentAdapter().mSocialProvider.like(id, Utils.nullSafe(() -> entry.author.badge.id));
            request.observeOn(AndroidSchedulers.mainThread())
                    .subscribe(s -> {
                        // The local entry changes only after the server answers. For example, with
                        // likedByMe true and likesCount 4, it becomes false and 3; then the
                        // adapter redraws to show it.
                        entry.likedByMe = !liked;
                        entry.likesCount += liked ? -1 : 1;
                        getBaseSocialContentAdapter().requestUpdate();
                    }, this::showFailed);
        });
    }

    @OnClick(R.id.more_button)
    void moreClicked() {
        final Context context = getActivity();
        final AbstractTimeLineContentEntry entry = mEntry;
        final String id = getCurrentItemId();
        final List<String> labels = new ArrayList<>();
        final List<Runnable> actions = new ArrayList<>();
        if (isMine()) {
            labels.add(context.getString(R.string.edit));
            actions.add(() -> getActivity().switchContent(buildEditFragment()));
            if (entry.hidden != null && entry.hidden.status) {
                labels.add(context.getString(R.string.unhide));
                actions.add(() -> change(getBaseSocialContentAdapter().mSocialProvider.contentUnhide(id)));
            } else {
                labels.add(context.getString(R.string.hide));
                actions.add(() -> change(getBaseSocialContentAdapter().mSocialProvider.contentHide(id)));
            }
        } else {
            labels.add(context.getString(R.string.mark_as_inappropriate));
            // Reporting runs through loginedAction, so a guest goes through login before the
            // report is sent; edit and hide are not wrapped.
            actions.add(() -> getBaseSocialContentAdapter().loginedAction(() ->
                    change(getBaseSocialContentAdapter().mSocialProvider.contentMarkInappropriate(id))));
        }
        // labels and actions are filled in step, so the tapped index which picks the runnable of
        // the same label.
        new AlertDialog.Builder(context)
                .setItems(labels.toArray(new String[labels.size()]), (dialog, which) -> actions.get(which).run())
                .show();
    }

    /**
     * Sends the change, then asks the adapter to update, so the feed shows the content as the server
     * has it now.
     */
    private void change(Observable<String> request) {
        request.observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> getBaseSocialContentAdapter().requestUpdate(), this::showFailed);
    }

    private void showFailed(Throwable error) {
        Timber.e(error, "content action failed");
        Utils.showAlert(getBaseSocialContentAdapter().getContext(),
                getBaseSocialContentAdapter().getContext().getString(R.string.failed));
    }
}
