/*
 * Shows one content item's thread (its author, its text with mentions marked, the number of likes
 * and the replies) and sends or edits a reply. load() fetches the thread for the id from
 * getCurrentId, and showThread renders it. Subclasses override those two and fetchThread to show
 * other items, as PhotoDetailsFragment does. My attendee id, read once in onCreate, decides which
 * replies are mine, and tapping one sets mEditedReply so that send() edits that reply instead of
 * posting a new one.
 */
package com.brivivel.android.app.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.brivivel.android.app.R;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.keen.KeenHelper;
import com.brivivel.android.app.model.timeline.AbstractTimeLineContentEntry;
import com.brivivel.android.app.model.timeline.TimeLinePhoto;
import com.brivivel.android.app.model.timeline.TimeLinePost;
import com.brivivel.android.app.model.timeline.TimelineDetails;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.providers.SocialProvider;
import com.brivivel.android.app.utils.FlowUtils;
import com.brivivel.android.app.utils.Injectable;
import com.brivivel.android.app.utils.MentionsHelper;
import com.brivivel.android.app.utils.Utils;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

import timber.log.Timber;

/**
 * The thread of a post: the post, who likes it and its replies, with a box to reply (or to edit
 * one of my replies, picked by a tap).
 */
public class PostDetailsFragment extends BaseAppFragment implements Injectable {

    private static final String PARAM_POST_ID = "PostDetailsFragment.PARAM_POST_ID";
    private static final String PARAM_FOCUS_REPLY = "PostDetailsFragment.PARAM_FOCUS_REPLY";

    @Inject
    SocialProvider mSocialProvider;
    @Inject
    ReactiveDataFacade mReactiveDataFacade;
    @Inject
    FlowUtils mFlowUtils;
    @Inject
    KeenHelper mKeenHelper;

    @Nullable
    @InjectView(R.id.pager)
    ViewPager mViewPager;
    @InjectView(R.id.author_name)
    TextView mAuthorNameView;
    @InjectView(R.id.text_view_title)
    TextView mTextView;
    @InjectView(R.id.likes_text_view)
    TextView mLikesView;
    @InjectView(R.id.replies_container)
    LinearLayout mRepliesContainer;
    @InjectView(R.id.reply_edit_text)
    EditText mReplyEditText;

    /**
     * Set asynchronously in onCreate; while it is still null no reply is treated as mine.
     */
    private String mMyAttendeeId;
    /**
     * The thread last shown; send() refuses to post until it is set.
     */
    private TimelineDetails mDetails;
    /**
     * The reply a tap picked for editing, or null to post a new reply; cleared after a successful
     * send.
     */
    private TimelineDetails.Reply mEditedReply;

    /**
     * @param focusReply whether the reply box takes the focus at once
     */
    public static PostDetailsFragment newInstance(String postId, boolean focusReply) {
        PostDetailsFragment fragment = new PostDetailsFragment();
        Bundle args = Utils.fromStringPair(PARAM_POST_ID, postId);
        args.putBoolean(PARAM_FOCUS_REPLY, focusReply);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_content_details;
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.post);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the first attendee emission is used, so a later change of attendee is not picked up
        // by this fragment.
        unsubscribeOnDestroy(mReactiveDataFacade.getMyAttendeeUpdates()
                .first()
                .subscribe(me -> mMyAttendeeId = me != null ? me.id : null,
                        err -> Timber.e(err, "no attendee")));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments().getBoolean(PARAM_FOCUS_REPLY)) {
            mReplyEditText.requestFocus();
        }
        load();
    }

    /**
     * The content item shown.
     */
    protected String getCurrentId() {
        return getArguments().getString(PARAM_POST_ID);
    }

    protected Observable<TimelineDetails> fetchThread(String id) {
        return mSocialProvider.fetchTimelinePostThread(id);
    }

    /**
     * (Re)loads the thread of the item shown.
     */
    protected void load() {
        // The id is captured so the response can be matched against the item shown when it
        // arrives.
        final String id = getCurrentId();
        unsubscribeOnDestroyView(fetchThread(id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(details -> {
                    // Drops a thread whose id is no longer current, for example after the photo
                    // pager was swiped during the fetch.
                    if (id.equals(getCurrentId())) {
                        showThread(details);
                    }
                }, err -> Utils.userError(getActivity(), err, getString(R.string.failed), "can not load thread " + id)));
    }

    protected void showThread(TimelineDetails details) {
        mDetails = details;
        AbstractTimeLineContentEntry entry;
        CharSequence text;
        // Photos use their title as the text and posts their text; any item that is not a photo is
        // cast to a post.
        if (details.item instanceof TimeLinePhoto) {
            TimeLinePhoto photo = (TimeLinePhoto) details.item;
            entry = photo.entry;
            text = MentionsHelper.markMentions(photo.entry.attrs.title, entry.attachments, getBaseActivity());
        } else {
            TimeLinePost post = (TimeLinePost) details.item;
            entry = post.entry;
            text = MentionsHelper.markMentions(post.entry.attrs.text, entry.attachments, getBaseActivity());
        }
        mKeenHelper.reportViewContentScreenOf(Utils.nullSafe(() -> entry.author.id), entry.id);
        mAuthorNameView.setText(Utils.nullSafe(() -> entry.author.badge.attrs.name, ""));
        mTextView.setText(text);
        int likes = Utils.emptyIfNull(details.likes).size();
        // The count picks the plural form and is also the format argument; for example 3 likes
        // uses the resource's form for 3, filled with 3.
        mLikesView.setText(getResources().getQuantityString(R.plurals.likes, likes, likes));

        // Replies are rebuilt from scratch on every showThread, so old rows and their tap
        // listeners are dropped.
        mRepliesContainer.removeAllViews();
        for (TimelineDetails.Reply reply : Utils.emptyIfNull(details.replies)) {
            TextView replyView = new TextView(getActivity());
            // Padding values here are pixels, not density-independent units.
            replyView.setPadding(0, 8, 0, 8);
            replyView.setText(String.format("%s: %s",
                    Utils.nullSafe(() -> reply.author.badge.attrs.name, ""), reply.text));
            // Only replies whose author id equals my attendee id get the edit tap.
            if (mMyAttendeeId != null && reply.author != null && mMyAttendeeId.equals(reply.author.id)) {
                // my reply: a tap edits it
                replyView.setOnClickListener(v -> {
                    mEditedReply = reply;
                    mReplyEditText.setText(reply.text);
                    mReplyEditText.requestFocus();
                });
            }
            mRepliesContainer.addView(replyView);
        }
    }

    @OnClick(R.id.send_button)
    void send() {
        final String text = mReplyEditText.getText().toString().trim();
        // Text that is blank after trimming, or no thread loaded yet, shows an alert and sends
        // nothing.
        if (TextUtils.isEmpty(text) || mDetails == null) {
            Utils.showAlert(getActivity(), getString(R.string.empty_message));
            return;
        }
        final String id = getCurrentId();
        // Read before the request starts, so a tap on another reply while it runs does not change
        // which reply is edited.
        final TimelineDetails.Reply edited = mEditedReply;
        // For a new reply, the badge id of the thread's author is passed along with the text; it
        // is read through Utils.nullSafe.
        final String authorBadgeId = Utils.nullSafe(() -> authorOf(mDetails).badge.id);
        // The request runs inside mFlowUtils.loginedAction; the request's own subscription is tied
        // to the view, the wrapper's to the fragment.
        unsubscribeOnDestroy(mFlowUtils.loginedAction(() -> unsubscribeOnDestroyView(
                (edited != null
                        ? mSocialProvider.editReply(edited.id, edited.rev, text)
                        : mSocialProvider.replyTo(id, text, authorBadgeId))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(ids -> {
                            // Success clears the edit state and the box, then reloads the thread
                            // to show the result.
                            mEditedReply = null;
                            mReplyEditText.setText(null);
                            load();
                            // the timeline shows the new count of replies
                            mReactiveDataFacade.updateTimeline(null, null, 20)
                                    .subscribe(l -> { }, err -> Timber.e(err, "can not refresh the timeline"));
                        }, err -> Utils.userError(getActivity(), err, getString(R.string.failed), "can not reply to " + id))),
                getBaseActivity()));
    }

    private static com.brivivel.android.app.model.attendee.Attendee authorOf(TimelineDetails details) {
        // Picks the author by item type, casting anything that is not a photo to a post, as
        // showThread does.
        return details.item instanceof TimeLinePhoto
                ? ((TimeLinePhoto) details.item).entry.author
                : ((TimeLinePost) details.item).entry.author;
    }
}
