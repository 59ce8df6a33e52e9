/*
 * Binds SignupFragment's views by id: inject finds each required view, stores it in its field, and
 * wires a debouncing click on the sign-up button to signup; reset clears the five view fields.
 */
package com.brivivel.android.app.fragments.profile;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brivivel.android.app.R;
import com.brivivel.android.app.widget.ProgressLayout;

public class SignupFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SignupFragment target, Object source) {
    View view;
    // findRequiredView fails when an id is missing from source; the string names the field or
    // method in that failure.
    view = finder.findRequiredView(source, R.id.progress_layout, "field 'mProgressLayout'");
    target.mProgressLayout = (ProgressLayout) view;
    view = finder.findRequiredView(source, R.id.email_edit_text, "field 'emailEditText'");
    target.emailEditText = (EditText) view;
    view = finder.findRequiredView(source, R.id.password_edit_text, "field 'passwordEditText'");
    target.passwordEditText = (EditText) view;
    view = finder.findRequiredView(source, R.id.login_text_view, "field 'loginTextView'");
    target.loginTextView = (TextView) view;
    // The social buttons container is kept as a plain View, since the fragment only changes its
    // visibility.
    view = finder.findRequiredView(source, R.id.social_buttons_container, "field 'socialButtonsContainer'");
    target.socialButtonsContainer = view;
    view = finder.findRequiredView(source, R.id.sign_up_button, "method 'signup'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.signup();
        }
      });
  }

  /**
   * reset leaves the click listener in place and only nulls the fields.
   */
  public static void reset(SignupFragment target) {
    target.mProgressLayout = null;
    target.emailEditText = null;
    target.passwordEditText = null;
    target.loginTextView = null;
    target.socialButtonsContainer = null;
  }
}
