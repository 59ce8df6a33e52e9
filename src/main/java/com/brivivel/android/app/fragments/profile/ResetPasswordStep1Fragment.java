/*
 * Asks the injected SocialProvider to send a reset code for the typed e-mail and, on success,
 * moves to ResetPasswordStep2Fragment carrying that e-mail. The ProgressLayout covers the request,
 * and the subscription is released with the view.
 */
package com.brivivel.android.app.fragments.profile;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.InjectView;
import butterknife.OnClick;

import com.brivivel.android.app.R;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.providers.SocialProvider;
import com.brivivel.android.app.utils.Injectable;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.widget.ProgressLayout;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;

/**
 * First step of the password reset: a reset code is sent to the e-mail, then the second step asks
 * for it.
 */
public class ResetPasswordStep1Fragment extends BaseAppFragment implements Injectable {

    @Inject
    SocialProvider mSocialProvider;

    @InjectView(R.id.progress_layout)
    ProgressLayout mProgressLayout;

    @InjectView(R.id.email_edit_text)
    EditText emailEditText;

    public static ResetPasswordStep1Fragment newInstance() {
        return new ResetPasswordStep1Fragment();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_reset_step_1_password;
    }

    @OnClick(R.id.request_reset_code)
    protected void onRequestResetCodeClick() {
        // Final because the success callback passes it on to the second step.
        final String email = emailEditText.getText().toString();
        // Only emptiness is checked; the text is not trimmed, so a lone space counts as an address
        // and is sent.
        if (TextUtils.isEmpty(email)) {
            emailEditText.setError(getString(R.string.please_enter_your_email_here));
            emailEditText.requestFocus();
            return;
        }
        mProgressLayout.switchState(ProgressLayout.State.PROGRESS);
        // Callbacks switch to the main thread since both touch the ProgressLayout.
        unsubscribeOnDestroyView(mSocialProvider.profileForgotPassword(email)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        s -> {
                            mProgressLayout.switchState(ProgressLayout.State.CONTENT);
                            getBaseActivity().switchContent(ResetPasswordStep2Fragment.newInstance(email));
                        },
                        e -> {
                            // On failure the screen stays so the e-mail can be corrected;
                            // userError gets the error, the can_not_send_reset_code text and a log
                            // label.
                            mProgressLayout.switchState(ProgressLayout.State.CONTENT);
                            Utils.userError(getActivity(), e, getString(R.string.can_not_send_reset_code), "forgot password failed");
                        }));
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.reset_password);
    }
}
