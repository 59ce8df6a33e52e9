/*
 * Second step of a password reset: the user enters the code, a new password and its repeat, and
 * the fragment sends them with the email passed in at creation. Views come from the view injector
 * and SocialProvider from the Dagger adapter, so both must be bound before the click handler runs.
 * A click validates the fields in order, then shows progress while the reset request runs. On
 * success it switches to a sign-up fragment.
 */
package com.brivivel.android.app.fragments.profile;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.brivivel.android.app.R;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.providers.SocialProvider;
import com.brivivel.android.app.utils.Injectable;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.widget.ProgressLayout;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;

public class ResetPasswordStep2Fragment extends BaseAppFragment implements Injectable {

    private static final String PARAM_EMAIL = "ResetPasswordStep2Fragment.PARAM_EMAIL";

    public static ResetPasswordStep2Fragment newInstance(String email) {
        ResetPasswordStep2Fragment fragment = new ResetPasswordStep2Fragment();
        // The email stored here under PARAM_EMAIL is read back on each click.
        fragment.setArguments(Utils.fromStringPair(PARAM_EMAIL, email));
        return fragment;
    }

    @Inject
    SocialProvider mSocialProvider;

    ProgressLayout mProgressLayout;

    EditText resetCode;

    EditText newPassword;

    EditText repeat;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_reset_step_2_password;
    }

    public void onRequestResetCodeClick() {
        String email = getArguments().getString(PARAM_EMAIL);
        String resetCode = this.resetCode.getText().toString();
        String newPassword = this.newPassword.getText().toString();
        String repeat = this.repeat.getText().toString();

        // Checks run in order and stop at the first failure, so one click marks only one field.
        // For example, code 1234, new password abc and repeat abd pass the first three checks and
        // flag repeat with passwords_dont_match.
        if (TextUtils.isEmpty(resetCode)) {
            this.resetCode.setError(getString(R.string.please_enter_reset_code));
            this.resetCode.requestFocus();
        } else if (TextUtils.isEmpty(newPassword)) {
            this.newPassword.setError(getString(R.string.please_enter_new_password));
            this.newPassword.requestFocus();
        } else if (TextUtils.isEmpty(newPassword) || TextUtils.isEmpty(repeat)) {
            this.repeat.setError(getString(R.string.please_enter_new_password));
            this.repeat.requestFocus();
        } else if (!newPassword.equals(repeat)) {
            this.repeat.setError(getString(R.string.passwords_dont_match));
            this.repeat.requestFocus();
        } else {
            mProgressLayout.switchState(ProgressLayout.State.PROGRESS);
            // Results are observed on the main thread because both callbacks change views; the
            // subscription is handed to unsubscribeOnDestroyView.
            unsubscribeOnDestroyView(mSocialProvider.profileResetPassword(email,
                resetCode,
                newPassword)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    resetPasswordResponse -> {
                        mProgressLayout.switchState(ProgressLayout.State.CONTENT);
                        // The builder sets no arguments, but build still attaches an empty Bundle.
                        // SignupFragmentBuilder.injectArguments therefore finds arguments and
                        // leaves nextEventId and connect at their defaults.
                        getBaseActivity().switchContent(new SignupFragmentBuilder().build(), true, false);
                        Toast.makeText(getActivity(), R.string.success, Toast.LENGTH_LONG).show();
                    },
                    throwable -> {
                        // Any error, not only a wrong code, restores the form and shows the
                        // invalid-pin alert.
                        mProgressLayout.switchState(ProgressLayout.State.CONTENT);
                        Utils.showAlert(getActivity(), getString(R.string.invalid_pin_please_try_again));
                    }));
        }

    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.reset_password);
    }
}
