/*
 * Binds the four child views of a PollResultProgress to its package-private fields by resource id,
 * and clears those fields again in reset.
 */
package com.brivivel.android.app.widget;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brivivel.android.app.R;

public class PollResultProgress$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.brivivel.android.app.widget.PollResultProgress target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from source, and the quoted field name is used
    // in that failure message. Each found view is cast to its field's type.
    view = finder.findRequiredView(source, R.id.letter_text_view, "field 'mLetterTextView'");
    target.mLetterTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.text_text_view, "field 'mTextTextView'");
    target.mTextTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.percent_progress_bar, "field 'mProgressBar'");
    target.mProgressBar = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.percent_text_view, "field 'mPercentTextView'");
    target.mPercentTextView = (TextView) view;
  }

  /**
   * Nulls all four bound fields, so reading them afterwards gives null.
   */
  public static void reset(com.brivivel.android.app.widget.PollResultProgress target) {
    target.mLetterTextView = null;
    target.mTextTextView = null;
    target.mProgressBar = null;
    target.mPercentTextView = null;
  }
}
