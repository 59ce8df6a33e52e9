/*
 * Demo-request form that checks the name and email typed by the user and sends name, email and
 * phone through the injected HoustonProvider. Views come from Butter Knife and the provider from
 * Dagger, through the generated adapters, and both must be set before onSubmitClick runs. On
 * submit the form is hidden behind a progress state, and the boolean result is observed on the
 * main thread. The screen then shows either the success container or the form again with an alert.
 * The subscription is registered through unsubscribeOnDestroy, so it ends with the fragment.
 */
package com.brivivel.android.app.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.brivivel.android.app.R;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.providers.HoustonProvider;
import com.brivivel.android.app.utils.Injectable;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.widget.ProgressLayout;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;

public class RequestADemoFragment extends BaseAppFragment implements Injectable {

    @Inject
    HoustonProvider mHoustonProvider;

    @InjectView(R.id.form_container)
    protected View mFormContainer;
    @InjectView(R.id.success_container)
    protected View mSuccessContainer;
    @InjectView(R.id.progress_layout)
    protected ProgressLayout mProgressLayout;
    @InjectView(R.id.submit_button)
    protected View mSubmitButton;
    @InjectView(R.id.name_edit_text)
    protected TextView mNameEditText;
    @InjectView(R.id.email_edit_text)
    protected TextView mEmailEditText;
    @InjectView(R.id.phone_edit_text)
    protected TextView mPhoneEditText;

    public static RequestADemoFragment newInstance() {
        return new RequestADemoFragment();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_request_a_demo;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Checks run in order and stop at the first failure: no network shows an alert, then an empty
     * name, an empty email or an email without '@' each puts an error on that field and focuses
     * it. For example, name "Ann" with email "abc" passes the first two checks and fails the '@'
     * check.
     */
    @OnClick(R.id.submit_button)
    public void onSubmitClick() {
        if (!Utils.isNetworkAvailable(getActivity())) {
            Utils.showAlert(
                    getActivity(),
                    getString(R.string.alert),
                    getString(R.string.no_internet_connection)
            );
        } else {
            String paramName = mNameEditText.getText().toString();
            String paramEmail = mEmailEditText.getText().toString();
            String paramPhone = mPhoneEditText.getText().toString();

            // Trimming makes a name of only spaces count as empty, but the untrimmed text is what
            // gets sent.
            if (TextUtils.isEmpty(paramName.trim())) {
                mNameEditText.setError(getString(R.string.please_enter_your_name));
                mNameEditText.requestFocus();
            } else if (TextUtils.isEmpty(paramEmail.trim())) {
                mEmailEditText.setError(getString(R.string.please_enter_email));
                mEmailEditText.requestFocus();
            } else if (!paramEmail.contains("@")) {
                mEmailEditText.setError(getString(R.string.please_enter_valid_email));
                mEmailEditText.requestFocus();
            } else {

                mProgressLayout.switchState(ProgressLayout.State.PROGRESS);
                mFormContainer.setVisibility(View.GONE);

                // An empty string goes in the third position, between email and phone; the phone
                // is never checked and is sent even when blank.
                unsubscribeOnDestroy(mHoustonProvider.requestADemo(paramName, paramEmail, "", paramPhone)
								.observeOn(AndroidSchedulers.mainThread())
                        .subscribe(ok -> {

                            // The callback changes views, which is why the result is observed on
                            // the main thread. When ok is false the form comes back with its text
                            // kept, so the user can submit again.
                            if (ok) {
                                mProgressLayout.switchState(ProgressLayout.State.CONTENT);
                                mFormContainer.setVisibility(View.GONE);
                                mSuccessContainer.setVisibility(View.VISIBLE);
                            } else {
                                Utils.showAlert(getActivity(), getString(R.string.error));

                                mProgressLayout.switchState(ProgressLayout.State.CONTENT);
                                mFormContainer.setVisibility(View.VISIBLE);
                                mSuccessContainer.setVisibility(View.GONE);
                            }

                            // The keyboard is hidden for both outcomes, but only when some view in
                            // the activity has focus.
                            View view = getActivity().getCurrentFocus();
                            if (view != null) {
                                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                            }
                        })
                );

            }
        }
    }

    @Override
    public String getTitle(Context context) {
        // The title is read from the given context's resources, not the fragment's, so it works
        // before the fragment is attached.
        return context.getString(R.string.request_a_demo);
    }
}
