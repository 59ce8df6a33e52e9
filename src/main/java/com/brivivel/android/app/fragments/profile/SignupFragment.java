/*
 * Registers a new account with e-mail and password, or with connect set attaches them to the
 * current profile, by handing the SocialProvider call to the inherited proceed. The connect flag
 * decides the request, the title, and whether the social buttons child fragment is added and
 * shown. showProgress and hideProgress let the inherited flow toggle the ProgressLayout, and a
 * social button tap goes to the inherited loginWith.
 */
package com.brivivel.android.app.fragments.profile;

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
import com.brivivel.android.app.fragments.LoginFragmentBuilder;
import com.brivivel.android.app.fragments.SocialButtonsFragment;
import com.brivivel.android.app.fragments.base.BaseLoginFragment;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.widget.ProgressLayout;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;

/**
 * Creates a profile with e-mail and password (or, with connect, adds them to the current profile);
 * social sign-in below, and a link to log in to an existing account.
 */
@FragmentWithArgs
public class SignupFragment extends BaseLoginFragment implements SocialButtonsFragment.SocialButtonsListener {

    @InjectView(R.id.progress_layout)
    ProgressLayout mProgressLayout;

    @InjectView(R.id.email_edit_text)
    EditText emailEditText;

    @InjectView(R.id.password_edit_text)
    EditText passwordEditText;

    @InjectView(R.id.login_text_view)
    TextView loginTextView;

    @InjectView(R.id.social_buttons_container)
    View socialButtonsContainer;

    /**
     * @param connect true: connect an e-mail account to the current profile
     */
    public static SignupFragment newInstance(boolean connect) {
        // The generated SignupFragmentBuilder puts connect into the arguments.
        return new SignupFragmentBuilder().connect(connect).build();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_signup;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adds the social buttons only on first creation, since the child fragment manager
        // restores them after recreation, and never in connect mode.
        if (savedInstanceState == null && !connect) {
            getChildFragmentManager()
                    .beginTransaction()
                    .add(R.id.social_buttons_container, new SocialButtonsFragment())
                    .commit();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Hides the container in connect mode, matching the child fragment that onCreate did not
        // add.
        socialButtonsContainer.setVisibility(connect ? View.GONE : View.VISIBLE);
        // The log-in link opens the login screen with the same nextEventId and connect flag,
        // prefilled with the e-mail typed at the moment of the click.
        Utils.clickify(loginTextView, getString(R.string.log_in), () ->
                getBaseActivity().switchContent(new LoginFragmentBuilder()
                        .nextEventId(nextEventId)
                        .connect(connect)
                        .initialEmail(emailEditText.getText().toString())
                        .build()));
        // The default typeface is set before the characters are masked, so the field keeps the
        // normal font rather than one a password input type may bring.
        passwordEditText.setTypeface(Typeface.DEFAULT);
        passwordEditText.setTransformationMethod(new PasswordTransformationMethod());
    }

    @OnClick(R.id.sign_up_button)
    protected void signup() {
        String email = emailEditText.getText().toString();
        String password = passwordEditText.getText().toString();
        // E-mail is checked before password; only the first empty field gets the error and focus,
        // and neither value is trimmed.
        if (TextUtils.isEmpty(email)) {
            emailEditText.setError(getString(R.string.please_enter_your_email_here));
            emailEditText.requestFocus();
        } else if (TextUtils.isEmpty(password)) {
            passwordEditText.setError(getString(R.string.please_enter_your_password_here));
            passwordEditText.requestFocus();
        } else if (connect) {
            proceed(mSocialProvider.profileConnect(email, password));
        } else {
            proceed(mSocialProvider.register(email, password));
        }
    }

    @Override
    public String getTitle(Context context) {
        // read before the arguments are injected
        return context.getString(getArguments().getBoolean("connect") ? R.string.connect_account : R.string.sign_up);
    }

    /**
     * These two overrides give the inherited flow a way to cover and uncover the form with the
     * ProgressLayout.
     */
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
        // The network id is passed unchanged to the inherited social login.
        loginWith(socialNetworkId);
    }
}
