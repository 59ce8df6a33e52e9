/*
 * Binds ResetPasswordStep1Fragment's progress layout and e-mail field by id and wires a debouncing
 * click on the request-reset-code button to onRequestResetCodeClick; reset clears the two fields.
 */
package com.brivivel.android.app.fragments.profile;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brivivel.android.app.R;

public class ResetPasswordStep1Fragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ResetPasswordStep1Fragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.progress_layout, "field 'mProgressLayout'");
    target.mProgressLayout = (com.brivivel.android.app.widget.ProgressLayout) view;
    view = finder.findRequiredView(source, R.id.email_edit_text, "field 'emailEditText'");
    target.emailEditText = (android.widget.EditText) view;
    // A required view as well: a missing id fails the injection.
    view = finder.findRequiredView(source, R.id.request_reset_code, "method 'onRequestResetCodeClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onRequestResetCodeClick();
        }
      });
  }

  /**
   * Only the fields are cleared; the click listener stays on its view.
   */
  public static void reset(ResetPasswordStep1Fragment target) {
    target.mProgressLayout = null;
    target.emailEditText = null;
  }
}
