/*
 * Lists my conversations, one row per other party, each showing that party's name and the text of
 * the latest message. In onViewCreated the ids of my badges, read once, are combined with every
 * chat update. lastMessages reduces the messages to one per opponent, and the list gets a fresh
 * adapter and click listener on each emission. getOpponent decides which side of a message is the
 * other party. A tap opens ChatFragment with the opponent's id, my badge id and the opponent's
 * name.
 */
package com.brivivel.android.app.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.model.chat.Message;
import com.brivivel.android.app.model.profile.Badge;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.utils.Injectable;
import com.brivivel.android.app.utils.rx.FlattenOperator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import timber.log.Timber;

/**
 * My conversations, newest first: one row per other party with the last message; a tap opens the
 * chat with that party.
 */
public class ConversationsFragment extends BaseAppFragment implements Injectable {

    @Inject
    ReactiveDataFacade mReactiveDataFacade;

    /**
     * The side of the message that is not one of my badges.
     */
    public static Badge getOpponent(Message message, List<String> myBadgeIds) {
        // If the sender is one of my badges the receiver is the opponent; otherwise the sender is,
        // which also holds when neither side is mine. A message from one of my badges to another
        // of mine returns toBadge.
        return myBadgeIds.contains(message.entry.fromBadge.id) ? message.entry.toBadge : message.entry.fromBadge;
    }

    public static ConversationsFragment newInstance() {
        return new ConversationsFragment();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.list;
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.messages);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final ListView listView = (ListView) view.findViewById(R.id.list);

        // Takes only the first emission of my badges, lifts it into single badges and collects
        // their ids, so this emits one list and completes; later badge changes are not seen here.
        final Observable<List<String>> myBadgeIds = mReactiveDataFacade.getMyBadgesUpdates().first()
                .lift(new FlattenOperator<Badge>())
                .map(badge -> badge.id)
                .toList();

        // combineLatest re-runs lastMessages for each chat update, paired with the same id list;
        // lastMessages hands the ids back so the subscriber has both, and the subscription ends
        // with the view.
        unsubscribeOnDestroyView(Observable
                .combineLatest(myBadgeIds, mReactiveDataFacade.getChatUpdates(), Pair::create)
                .map(pair -> lastMessages(pair.second, pair.first))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(pair -> {
                    final List<Message> last = pair.first;
                    final List<String> myIds = pair.second;
                    // The adapter is rebuilt on every emission and captures last and myIds, which
                    // the click listener below also reads by position, so rows and taps always
                    // refer to the same list.
                    listView.setAdapter(new ArrayAdapter<Message>(getActivity(), android.R.layout.simple_list_item_2, android.R.id.text1, last) {
                        @Override
                        public View getView(int position, View convertView, ViewGroup parent) {
                            View row = super.getView(position, convertView, parent);
                            Message message = getItem(position);
                            ((TextView) row.findViewById(android.R.id.text1)).setText(getOpponent(message, myIds).attrs.name);
                            ((TextView) row.findViewById(android.R.id.text2)).setText(message.entry.text);
                            return row;
                        }
                    });
                    listView.setOnItemClickListener((parent, v, position, id) -> {
                        Message message = last.get(position);
                        Badge opponent = getOpponent(message, myIds);
                        // My side is whichever badge the opponent is not, found by comparing the
                        // opponent by reference to toBadge.
                        Badge mine = opponent == message.entry.toBadge ? message.entry.fromBadge : message.entry.toBadge;
                        getBaseActivity().switchContent(ChatFragment.newInstance(opponent.id, mine.id, opponent.attrs.name));
                    });
                }, ex -> Timber.e(ex, "conversations load error")));
    }

    /**
     * The newest message of each conversation, newest conversation first.
     */
    static Pair<List<Message>, List<String>> lastMessages(List<Message> messages, List<String> myIds) {
        final Map<String, Message> last = new LinkedHashMap<>();
        // A null message list gives an empty result rather than failing.
        for (Message message : messages != null ? messages : Collections.<Message>emptyList()) {
            String key = getOpponent(message, myIds).id;
            Message held = last.get(key);
            // Keeps the message whose id sorts higher as a string; for example with ids "a3" and
            // "a7" for the same opponent, "a7" is kept whatever their order in the input.
            if (held == null || held.id.compareTo(message.id) < 0) {
                last.put(key, message);
            }
        }
        final List<Message> result = new ArrayList<>(last.values());
        // Sorts by id descending with the same string comparison, so the insertion order of the
        // map does not affect the result.
        Collections.sort(result, (lhs, rhs) -> rhs.id.compareTo(lhs.id));
        return Pair.create(result, myIds);
    }
}
