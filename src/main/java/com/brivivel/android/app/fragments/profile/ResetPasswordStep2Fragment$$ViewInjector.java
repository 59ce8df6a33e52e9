/*
 * Binds the step-two reset layout to its fragment. inject finds the progress layout and the three
 * text fields and stores them in the target, then wires the reset_password view's click to
 * onRequestResetCodeClick through a debouncing listener. reset nulls the stored fields.
 */
package com.brivivel.android.app.fragments.profile;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brivivel.android.app.R;

public class ResetPasswordStep2Fragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.brivivel.android.app.fragments.profile.ResetPasswordStep2Fragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.progress_layout, "field 'mProgressLayout'");
    target.mProgressLayout = (com.brivivel.android.app.widget.ProgressLayout) view;
    view = finder.findRequiredView(source, R.id.reset_code, "field 'resetCode'");
    target.resetCode = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.new_password, "field 'newPassword'");
    target.newPassword = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.repeat, "field 'repeat'");
    target.repeat = (android.widget.EditText) view;
    // This view gets only a click binding and no field, which is why reset does not touch it; a
    // missing id still fails injection.
    view = finder.findRequiredView(source, R.id.reset_password, "method 'onRequestResetCodeClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onRequestResetCodeClick();
        }
      });
  }

  public static void reset(com.brivivel.android.app.fragments.profile.ResetPasswordStep2Fragment target) {
    target.mProgressLayout = null;
    target.resetCode = null;
    target.newPassword = null;
    target.repeat = null;
  }
}
