/*
 * Binds the poll thanks card's views into a PollThanksTimeLineViewHolder. It runs the parent
 * TimelineViewHolder binding, stores the show-results button and the time text view, and routes
 * button clicks to showResults through a debouncing listener. reset clears the parent's fields and
 * then these two.
 */
package com.brivivel.android.app.adapters.timeline;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brivivel.android.app.R;

public class PollThanksTimeLineViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PollThanksTimeLineViewHolder target, Object source) {
    TimelineViewHolder$$ViewInjector.inject(finder, target, source);
    View view;
    // One lookup serves both the button field and its click binding.
    view = finder.findRequiredView(source, R.id.show_results, "field 'showResultsButton' and method 'showResults'");
    target.showResultsButton = (Button) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.showResults();
        }
      });
    view = finder.findRequiredView(source, R.id.time_text_view, "field 'mTimeTextView'");
    target.mTimeTextView = (TextView) view;
  }

  public static void reset(PollThanksTimeLineViewHolder target) {
    TimelineViewHolder$$ViewInjector.reset(target);
    target.showResultsButton = null;
    target.mTimeTextView = null;
  }
}
