/*
 * Binds QuickPollButton's three view fields from source by id. All three are required: when a
 * layout lacks one, the finder fails naming the missing field, and each view must be of the class
 * it is cast to. reset nulls the fields again.
 */
package com.brivivel.android.app.widget;

import android.view.View;

import butterknife.ButterKnife;

import com.brivivel.android.app.R;

public class QuickPollButton$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.brivivel.android.app.widget.QuickPollButton target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.letter_text_view, "field 'letterTextView'");
    target.letterTextView = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.main_text_view, "field 'mainTextView'");
    target.mainTextView = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.check_box, "field 'checkBox'");
    target.checkBox = (android.widget.CheckBox) view;
  }

  public static void reset(com.brivivel.android.app.widget.QuickPollButton target) {
    target.letterTextView = null;
    target.mainTextView = null;
    target.checkBox = null;
  }
}
