/*
 * Binds ChangePasswordFragment's views: inject looks up each required view by id in the source,
 * casts it into the matching field and attaches a debouncing click listener to the change-password
 * button that calls onChangePasswordClick; reset clears the four view fields again.
 */
package com.brivivel.android.app.fragments.profile;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brivivel.android.app.R;

public class ChangePasswordFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ChangePasswordFragment target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from source, and the string names the field or
    // method in that failure.
    view = finder.findRequiredView(source, R.id.progress_layout, "field 'mProgressLayout'");
    target.mProgressLayout = (com.brivivel.android.app.widget.ProgressLayout) view;
    view = finder.findRequiredView(source, R.id.old_password, "field 'oldPassword'");
    target.oldPassword = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.new_password, "field 'newPassword'");
    target.newPassword = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.repeat, "field 'repeat'");
    target.repeat = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.change_password, "method 'onChangePasswordClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onChangePasswordClick();
        }
      });
  }

  public static void reset(ChangePasswordFragment target) {
    target.mProgressLayout = null;
    target.oldPassword = null;
    target.newPassword = null;
    target.repeat = null;
  }
}
