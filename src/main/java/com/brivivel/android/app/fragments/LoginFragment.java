/*
 * Email and password login screen built on BaseLoginFragment. It checks both fields before passing
 * them to loginWithEmail, and forwards clicks from a child SocialButtonsFragment to loginWith. The
 * optional initialEmail argument pre-fills the email field. showProgress and hideProgress switch a
 * ProgressLayout between its progress and content states.
 */
package com.brivivel.android.app.fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.brivivel.android.app.R;
import com.brivivel.android.app.fragments.base.BaseLoginFragment;
import com.brivivel.android.app.fragments.profile.ResetPasswordStep1Fragment;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.widget.ProgressLayout;
import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;

@FragmentWithArgs
public class LoginFragment extends BaseLoginFragment implements
        SocialButtonsFragment.SocialButtonsListener {

    @InjectView(R.id.progress_layout)
    ProgressLayout mProgressLayout;

    @InjectView(R.id.email_edit_text)
    EditText emailEditText;

    @InjectView(R.id.password_edit_text)
    EditText passwordEditText;

    @InjectView(R.id.forgot_password_text_view)
    TextView forgotPasswordTextView;

    @Arg(required = false)
    public String initialEmail;

    public static LoginFragment newInstance(String initialEmail) {
        return new LoginFragmentBuilder().initialEmail(initialEmail).build();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_login;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added only on first creation; after recreation the child fragment manager restores the
        // existing instance, and adding another would put a second one in the container.
        if (savedInstanceState == null) {
            getChildFragmentManager()
                    .beginTransaction()
                    .add(R.id.social_buttons_container, new SocialButtonsFragment())
                    .commit();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        emailEditText.setText(initialEmail);
        // Makes the forgot-password text a link that opens the first reset-password step.
        Utils.clickify(forgotPasswordTextView, getString(R.string.forgot_password_question), () -> {
            getBaseActivity()
                    .switchContent(ResetPasswordStep1Fragment.newInstance());
        });

        // The typeface is reset first and the transformation set afterwards, so the field shows
        // the default font while its characters stay masked.
        passwordEditText.setTypeface(Typeface.DEFAULT);
        passwordEditText.setTransformationMethod(new PasswordTransformationMethod());
    }

    @OnClick(R.id.sign_up_button)
    protected void signin() {
        String email = emailEditText.getText().toString();
        String password = passwordEditText.getText().toString();
        // The email is checked first, so when both fields are empty only the email error shows.
        // Login starts only when both fields are non-empty; the values are not trimmed, so
        // whitespace alone counts as input.
        if (TextUtils.isEmpty(email)) {
            emailEditText.setError(getString(R.string.please_enter_your_email_here));
            emailEditText.requestFocus();
        } else if (TextUtils.isEmpty(password)) {
            passwordEditText.setError(getString(R.string.please_enter_your_password_here));
            passwordEditText.requestFocus();
        } else {
            super.loginWithEmail(email, password);
        }
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.log_in);
    }

    @Override
    protected void showProgress() {
        mProgressLayout.switchState(ProgressLayout.State.PROGRESS);
    }

    @Override
    protected void hideProgress() {
        mProgressLayout.switchState(ProgressLayout.State.CONTENT);
    }

    @Override
    public void onSocialButtonClicked(int socialNetworkId) {
        loginWith(socialNetworkId);
    }
}
