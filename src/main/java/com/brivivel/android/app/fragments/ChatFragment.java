/*
 * Runs a two-party chat screen. newInstance stores both badge ids and the title as arguments, and
 * onViewCreated subscribes to the target badge's conversation until the view is destroyed. Each
 * emission is sorted, swapped into MessagesAdapter and scrolled to its end, and a new last id is
 * saved as a read marker. Sending and pull-to-refresh both call updateChat; the send result is
 * only logged, and on failure the typed text is put back.
 */
package com.brivivel.android.app.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.keen.KeenHelper;
import com.brivivel.android.app.model.briefcase.ChatReadBriefcase;
import com.brivivel.android.app.model.chat.Message;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.providers.SocialProvider;
import com.brivivel.android.app.utils.Injectable;
import com.brivivel.android.app.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import timber.log.Timber;

/**
 * The conversation between my badge and another one: messages oldest first under day headers,
 * pull to refresh ("chat.fetch"), and a field to send a new message ("chat.send"). The messages shown are marked read.
 */
public class ChatFragment extends BaseAppFragment implements Injectable {

    private static final String PARAM_TARGET_BADGE = "ChatFragment.PARAM_TARGET_BADGE";
    private static final String PARAM_MY_BADGE = "ChatFragment.PARAM_MY_BADGE";
    private static final String PARAM_TITLE = "ChatFragment.PARAM_TITLE";

    @Inject
    ReactiveDataFacade mReactiveDataFacade;
    @Inject
    SocialProvider mSocialProvider;
    @Inject
    KeenHelper mKeenHelper;

    SwipeRefreshLayout mSwipeLayout;
    StickyListHeadersListView mListView;
    EditText messageEditText;
    View mEmptyView;

    private MessagesAdapter mAdapter;

    /**
     * Id of the last message saved as read. It stays null until the first non-empty emission and
     * lasts only as long as this fragment instance.
     */
    private String mReadUpTo;

    public static ChatFragment newInstance(String targetBadgeId, String myBadgeId, String title) {
        ChatFragment fragment = new ChatFragment();
        Bundle args = new Bundle();
        args.putString(PARAM_TARGET_BADGE, targetBadgeId);
        args.putString(PARAM_MY_BADGE, myBadgeId);
        args.putString(PARAM_TITLE, title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_chat;
    }

    @Override
    public String getTitle(Context context) {
        return getArguments().getString(PARAM_TITLE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mAdapter = new MessagesAdapter(getActivity(), getArguments().getString(PARAM_MY_BADGE));
        mListView.setAdapter(mAdapter);

        unsubscribeOnDestroyView(mReactiveDataFacade
                .getConversationUpdates(getArguments().getString(PARAM_TARGET_BADGE))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(messages -> {
                    // The emitted list is copied, so sorting never reorders it.
                    List<Message> sorted = new ArrayList<>(messages);
                    // ids grow with time: the oldest message goes first
                    Collections.sort(sorted, (lhs, rhs) -> lhs.id.compareTo(rhs.id));
                    mAdapter.swap(sorted);
                    mEmptyView.setVisibility(sorted.isEmpty() ? View.VISIBLE : View.GONE);
                    // Scrolls to the newest message; for an empty conversation the index passed is
                    // -1.
                    mListView.setSelection(sorted.size() - 1);
                    // the conversation is read up to its last message (saving it re-emits the conversation)
                    if (!sorted.isEmpty() && !sorted.get(sorted.size() - 1).id.equals(mReadUpTo)) {
                        mReadUpTo = sorted.get(sorted.size() - 1).id;
                        getBaseActivity().getBriefcaseHelper().saveLocal(
                                new ChatReadBriefcase(getArguments().getString(PARAM_TARGET_BADGE), mReadUpTo));
                    }
                }, ex -> Timber.e(ex, "chat load error")));

        // Refresh calls updateChat once. materialize turns an error or completion into a
        // notification as well, and first takes whichever arrives first, so the spinner stops on
        // success and on failure alike without an error callback.
        mSwipeLayout.setOnRefreshListener(() -> unsubscribeOnDestroyView(
                mReactiveDataFacade.updateChat(null, null, 0)
                        .observeOn(AndroidSchedulers.mainThread())
                        .materialize()
                        .first()
                        .subscribe(any -> mSwipeLayout.setRefreshing(false))));
    }

    /**
     * Sends the trimmed field text. Blank or whitespace-only input returns without a request; for
     * example, "  " trims to "" and is dropped.
     */
    public void send() {
        final String text = messageEditText.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // The field is cleared before the request goes out and refilled with the same text on
        // failure, so the draft isn't lost.
        messageEditText.setText("");
        // After a successful send, the first returned id is reported through KeenHelper and then
        // the chat is refreshed; an error in either step lands in the error handler below.
        unsubscribeOnDestroyView(mSocialProvider
                .chatSend(getArguments().getString(PARAM_MY_BADGE), getArguments().getString(PARAM_TARGET_BADGE), text)
                .doOnNext(ids -> mKeenHelper.reportChatSend(ids[0]))
                .flatMap(ids -> mReactiveDataFacade.updateChat(null, null, 0))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(messages -> Timber.d("message sent"),
                        ex -> {
                            messageEditText.setText(text);
                            Utils.userError(getActivity(), ex, getString(R.string.connection_failed), "chat send error");
                        }));
    }

    /**
     * Message rows (mine on the right) under a header per day.
     */
    static class MessagesAdapter extends BaseAdapter implements StickyListHeadersAdapter {

        private final Context mContext;
        private final String mMyBadgeId;
        /**
         * Starts as an empty immutable list until the first swap. swap keeps the caller's list
         * without copying, so the caller must not change it afterwards.
         */
        private List<Message> mItems = Collections.emptyList();

        MessagesAdapter(Context context, String myBadgeId) {
            mContext = context;
            mMyBadgeId = myBadgeId;
        }

        void swap(List<Message> items) {
            mItems = items;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public Message getItem(int position) {
            return mItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, not message ids, so they shift whenever the list changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates only when there is no recycled row; a reused row gets every field reset
            // below, gravity included.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_item_chat_message, parent, false);
            }
            Message message = getItem(position);
            TextView text = (TextView) convertView.findViewById(R.id.message_text_view);
            // Time and date fall back to empty text when createdAt is null. The row's root must be
            // a LinearLayout, whose gravity puts messages from my badge on the right and all
            // others on the left.
            text.setText(message.entry.text);
            ((TextView) convertView.findViewById(R.id.message_time_text_view)).setText(message.entry.createdAt != null
                    ? DateFormat.getTimeFormat(mContext).format(message.entry.createdAt) : "");
            ((LinearLayout) convertView).setGravity(
                    TextUtils.equals(mMyBadgeId, message.entry.fromBadge.id) ? Gravity.RIGHT : Gravity.LEFT);
            return convertView;
        }

        @Override
        public View getHeaderView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.title_text_view, parent, false);
            }
            // A null createdAt shows an empty header, which matches header id 0 below.
            Message message = getItem(position);
            ((TextView) convertView).setText(message.entry.createdAt != null
                    ? DateFormat.getDateFormat(mContext).format(message.entry.createdAt) : "");
            return convertView;
        }

        @Override
        public long getHeaderId(int position) {
            // The local offset is added before dividing by a day. With UTC+2, a message at 23:30
            // UTC counts as 01:30 the next day and gets that day's header id. A missing createdAt
            // gives id 0, the same id as the local day 1970-01-01.
            Message message = getItem(position);
            // one header per local day
            return message.entry.createdAt != null
                    ? (message.entry.createdAt.getTime() + TimeZone.getDefault().getOffset(message.entry.createdAt.getTime())) / DateUtils.DAY_IN_MILLIS
                    : 0;
        }
    }
}
