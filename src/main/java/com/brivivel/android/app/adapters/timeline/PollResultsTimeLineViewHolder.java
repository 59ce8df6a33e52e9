/*
 * Shows the results of a quick poll. It displays the question, its relative time and one bar per
 * option filled to that option's share of all votes. It also shows the user's own answer as a
 * letter and a pluralised vote total. Every value comes from the bound item's QuickPollEntry; the
 * holder keeps no state of its own between binds.
 */
package com.brivivel.android.app.adapters.timeline;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.InjectViews;

import com.brivivel.android.app.R;
import com.brivivel.android.app.model.timeline.TimeLineItem;
import com.brivivel.android.app.model.timeline.quickpoll.QuickPollEntry;
import com.brivivel.android.app.model.timeline.quickpoll.QuickPollTimeLineItem;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.widget.PollResultProgress;

import java.util.HashMap;
import java.util.List;

public class PollResultsTimeLineViewHolder extends TimelineViewHolder {
    /**
     * One letter per option position; entry.voted from 1 to 5 selects LETTERS[voted - 1].
     */
    private static final String LETTERS[] = new String[] {"A", "B", "C", "D", "E"};

    @InjectView(R.id.question)
    TextView mQuestionTextView;
    @InjectView(R.id.time_text_view)
    TextView mTimeTextView;
    @InjectViews({R.id.item_1, R.id.item_2, R.id.item_3, R.id.item_4, R.id.item_5})
    List<PollResultProgress> mItems;
    @InjectView(R.id.your_vote_text_view)
    TextView mYourVoteTextView;
    @InjectView(R.id.total_votes)
    TextView mTotalVotesTextView;

    protected PollResultsTimeLineViewHolder(BaseSocialContentAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void bindView(TimeLineItem item, Context context) {
        final QuickPollTimeLineItem qpItem = (QuickPollTimeLineItem) item;

        final QuickPollEntry entry = qpItem.entry;
        final List<String> items = entry.options;
        // Vote counts keyed by 1-based option number, so option index i is looked up as i + 1.
        final HashMap<Integer, Integer> stat = entry.stat;

        mQuestionTextView.setText(qpItem.entry.question);
        mTimeTextView.setText(Utils.getRelativeTimeSpanString(qpItem.entry.createdAt.getTime(), context));
        final int votes = entry.votes;

        // Walks all five bars so views from a previously bound item are hidden or refreshed;
        // options beyond the fifth are not shown.
        for(int i = 0; i < 5; i++) {
            PollResultProgress b = mItems.get(i);
            if (i < items.size()) {
                b.setVisibility(View.VISIBLE);
                b.setText(items.get(i));
                // Skipping the division when votes is 0 avoids an ArithmeticException from integer
                // division by zero.
                if (votes > 0) {
                    final Integer optionVotes = stat.get(i + 1);
                    if (optionVotes != null) {
                        // Integer percentage rounded down: 7 of 9 votes gives 700 / 9 = 77.
                        // Multiplying first keeps the value, since 7 / 9 * 100 would be 0.
                        b.setProgress(optionVotes * 100 / votes);
                    } else {
                        // An option with no entry in stat is treated as having no votes.
                        b.setProgress(0);
                    }
                } else {
                    b.setProgress(0);
                }
            } else {
                mItems.get(i).setVisibility(View.GONE);
            }
        }

        // voted is 1-based with 0 for no vote; for example, voted = 2 shows "B".
        if (entry.voted > 0) {
            mYourVoteTextView.setText(String.format(context.getString(R.string.your_vote), LETTERS[entry.voted - 1]));
            mYourVoteTextView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the space the text would take, so the layout does
            // not shift between voted and unvoted polls.
            mYourVoteTextView.setVisibility(View.INVISIBLE);
        }

        // votes serves both as the plural selector and as the format argument, so a count of 1
        // picks the "one" quantity form and prints 1.
        mTotalVotesTextView.setText(context.getResources().getQuantityString(R.plurals.votes, votes, votes));
    }

    @Override
    protected View inflateView(LayoutInflater layoutInflater, ViewGroup parent) {
        return layoutInflater.inflate(R.layout.timeline_poll_results, parent, false);
    }

    @Override
    protected int getTypeIconResource() {
        return R.drawable.polls_icon;
    }
}
