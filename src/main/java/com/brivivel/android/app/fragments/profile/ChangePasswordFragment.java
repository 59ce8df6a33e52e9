/*
 * Validates three password fields and sends the change through the injected SocialProvider, with
 * the ProgressLayout covering the request. The view fields are bound by the generated view
 * injector, and the request subscription is released with the view.
 */
package com.brivivel.android.app.fragments.profile;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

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
 * Changes the password of the profile's e-mail account: the current one, then the new one twice.
 */
public class ChangePasswordFragment extends BaseAppFragment implements Injectable {

    @Inject
    SocialProvider mSocialProvider;

    @InjectView(R.id.progress_layout)
    ProgressLayout mProgressLayout;

    @InjectView(R.id.old_password)
    EditText oldPassword;

    @InjectView(R.id.new_password)
    EditText newPassword;

    @InjectView(R.id.repeat)
    EditText repeat;

    public static ChangePasswordFragment newInstance() {
        return new ChangePasswordFragment();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_change_password;
    }

    @OnClick(R.id.change_password)
    protected void onChangePasswordClick() {
        String oldPassword = this.oldPassword.getText().toString();
        String newPassword = this.newPassword.getText().toString();
        String repeat = this.repeat.getText().toString();
        // Checks stop at the first failure, which gets the error text and focus: old empty, then
        // new empty, then new and repeat differing; e.g. old a, new b, repeat c marks only the
        // repeat field.
        if (TextUtils.isEmpty(oldPassword)) {
            this.oldPassword.setError(getString(R.string.please_enter_your_password_here));
            this.oldPassword.requestFocus();
        } else if (TextUtils.isEmpty(newPassword)) {
            this.newPassword.setError(getString(R.string.please_enter_new_password));
            this.newPassword.requestFocus();
        } else if (!newPassword.equals(repeat)) {
            this.repeat.setError(getString(R.string.passwords_dont_match));
            this.repeat.requestFocus();
        } else {
            // Progress stays until either callback switches back to the content state.
            mProgressLayout.switchState(ProgressLayout.State.PROGRESS);
            // Tied to the view's lifetime; callbacks run on the main thread because they switch
            // the ProgressLayout, show a toast and close the fragment.
            unsubscribeOnDestroyView(mSocialProvider.accountChangePassword(oldPassword, newPassword)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            s -> {
                                mProgressLayout.switchState(ProgressLayout.State.CONTENT);
                                Toast.makeText(getActivity(), R.string.success, Toast.LENGTH_LONG).show();
                                closeFragment();
                            },
                            e -> {
                                mProgressLayout.switchState(ProgressLayout.State.CONTENT);
                                // On failure the form stays open with the fields as typed;
                                // Utils.userError gets the error, the wrong_password text and a
                                // log label.
                                Utils.userError(getActivity(), e, getString(R.string.wrong_password), "change password failed");
                            }));
        }
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.change_password);
    }
}
