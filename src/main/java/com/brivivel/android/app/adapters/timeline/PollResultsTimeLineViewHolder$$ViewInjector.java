/*
 * Binds the views of a poll-results timeline row: the base timeline bindings first, then the
 * question, time, own-vote and total-vote texts, and the five result bars gathered into one list.
 * Every lookup here is required, so a layout missing any of these ids fails injection. reset
 * clears the base fields and then these.
 */
package com.brivivel.android.app.adapters.timeline;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brivivel.android.app.R;
import com.brivivel.android.app.widget.PollResultProgress;

public class PollResultsTimeLineViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PollResultsTimeLineViewHolder target, Object source) {
    TimelineViewHolder$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.question, "field 'mQuestionTextView'");
    target.mQuestionTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.time_text_view, "field 'mTimeTextView'");
    target.mTimeTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.your_vote_text_view, "field 'mYourVoteTextView'");
    target.mYourVoteTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.total_votes, "field 'mTotalVotesTextView'");
    target.mTotalVotesTextView = (TextView) view;
    // The list keeps id order, with item_1 at index 0 through item_5 at index 4. Each bar is
    // required, and the error message names the list.
    target.mItems = ButterKnife.Finder.listOf(new PollResultProgress[]{(PollResultProgress) finder.findRequiredView(source, R.id.item_1, "mItems"), (PollResultProgress) finder.findRequiredView(source, R.id.item_2, "mItems"), (PollResultProgress) finder.findRequiredView(source, R.id.item_3, "mItems"), (PollResultProgress) finder.findRequiredView(source, R.id.item_4, "mItems"), (PollResultProgress) finder.findRequiredView(source, R.id.item_5, "mItems")});
  }

  public static void reset(PollResultsTimeLineViewHolder target) {
    TimelineViewHolder$$ViewInjector.reset(target);
    target.mQuestionTextView = null;
    target.mTimeTextView = null;
    target.mYourVoteTextView = null;
    target.mTotalVotesTextView = null;
    target.mItems = null;
  }
}
