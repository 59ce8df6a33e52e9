/*
 * Binds the poll question card's views into a PollQuestionTimeLineViewHolder. It first runs the
 * parent TimelineViewHolder binding, then looks up the question and time text views. It routes
 * clicks on the five option views to itemClicked and clicks on the submit view to submit. It then
 * gathers the five option views into mButtons in item_1 to item_5 order. reset clears the parent's
 * fields and then these three, so inject and reset form a pair.
 */
package com.brivivel.android.app.adapters.timeline;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brivivel.android.app.R;
import com.brivivel.android.app.widget.QuickPollButton;

public class PollQuestionTimeLineViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PollQuestionTimeLineViewHolder target, Object source) {
    // Fills the fields declared on TimelineViewHolder, which the target extends, before the
    // poll-specific ones.
    TimelineViewHolder$$ViewInjector.inject(finder, target, source);
    View view;
    // findRequiredView fails when the id is not found under source; the string names the member
    // being bound, for that failure message.
    view = finder.findRequiredView(source, R.id.question, "field 'mQuestionTextView'");
    target.mQuestionTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.time_text_view, "field 'mTimeTextView'");
    target.mTimeTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.item_1, "method 'itemClicked'");
    // DebouncingOnClickListener ignores repeat clicks that arrive in quick succession, so a fast
    // double tap calls itemClicked once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // Passes the tapped view so itemClicked can find its index by reference in mButtons.
          target.itemClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.item_2, "method 'itemClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.itemClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.item_3, "method 'itemClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.itemClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.item_4, "method 'itemClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.itemClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.item_5, "method 'itemClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.itemClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.submit_button, "method 'submit'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // submit takes no argument, so the tapped view is dropped.
          target.submit();
        }
      });
    // The list order follows item_1 to item_5, so list index i is option i in bindView and
    // itemClicked. These are the same views that got the click listeners above.
    target.mButtons = ButterKnife.Finder.listOf(new QuickPollButton[]{(QuickPollButton) finder.findRequiredView(source, R.id.item_1, "mButtons"), (QuickPollButton) finder.findRequiredView(source, R.id.item_2, "mButtons"), (QuickPollButton) finder.findRequiredView(source, R.id.item_3, "mButtons"), (QuickPollButton) finder.findRequiredView(source, R.id.item_4, "mButtons"), (QuickPollButton) finder.findRequiredView(source, R.id.item_5, "mButtons")});
  }

  /**
   * Only the fields are nulled; the click listeners set by inject stay on the views.
   */
  public static void reset(PollQuestionTimeLineViewHolder target) {
    TimelineViewHolder$$ViewInjector.reset(target);
    target.mQuestionTextView = null;
    target.mTimeTextView = null;
    target.mButtons = null;
  }
}
