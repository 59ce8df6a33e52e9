/*
 * Butter Knife view binder for RequestADemoFragment. inject finds each view by id in source
 * through the Finder and stores it on the fragment's field, and reset clears the same fields
 * again. Every lookup is required, so a layout missing one of these ids fails with the quoted
 * field description. The submit button also gets a debounced click listener that calls
 * onSubmitClick.
 */
package com.brivivel.android.app.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brivivel.android.app.R;
import com.brivivel.android.app.widget.ProgressLayout;

public class RequestADemoFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.brivivel.android.app.fragments.RequestADemoFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.form_container, "field 'mFormContainer'");
    target.mFormContainer = view;
    view = finder.findRequiredView(source, R.id.success_container, "field 'mSuccessContainer'");
    target.mSuccessContainer = view;
    // The view under progress_layout must really be a ProgressLayout, or this cast throws
    // ClassCastException.
    target.mProgressLayout = (ProgressLayout) finder.findRequiredView(source, R.id.progress_layout, "field 'mProgressLayout'");
    view = finder.findRequiredView(source, R.id.submit_button, "field 'mSubmitButton' and method 'onSubmitClick'");
    target.mSubmitButton = view;
    // The debouncing listener ignores a further click that arrives right after one is handled, so
    // a quick double tap submits only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onSubmitClick();
        }
      });
    target.mNameEditText = (TextView) finder.findRequiredView(source, R.id.name_edit_text, "field 'mNameEditText'");
    target.mEmailEditText = (TextView) finder.findRequiredView(source, R.id.email_edit_text, "field 'mEmailEditText'");
    target.mPhoneEditText = (TextView) finder.findRequiredView(source, R.id.phone_edit_text, "field 'mPhoneEditText'");
  }

  /**
   * The click listener set in inject stays on the submit button; only the fragment's references to
   * the views are dropped.
   */
  public static void reset(com.brivivel.android.app.fragments.RequestADemoFragment target) {
    target.mFormContainer = null;
    target.mSuccessContainer = null;
    target.mProgressLayout = null;
    target.mSubmitButton = null;
    target.mNameEditText = null;
    target.mEmailEditText = null;
    target.mPhoneEditText = null;
  }
}
