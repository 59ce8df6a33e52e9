/*
 * Shows a speaker's HTML description with optional email and phone buttons. newInstance puts the
 * three values into the arguments. onViewCreated loads the description, stores the email and phone
 * in fields and hides any button whose value is empty. The click handlers use those stored fields
 * to open an email chooser or the dialer, and show an alert when no app can handle the intent.
 */
package com.brivivel.android.app.fragments.guide;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.widget.BrivivelButton;

public class SpeakerDescriptionFragment extends BaseAppFragment {

    /**
     * Public keys, so callers outside the class can refer to the same argument names.
     */
    public static final String PARAM_DESCRIPTION = "SpeakerDescriptionFragment.PARAM_DESCRIPTION";
    public static final String PARAM_EMAIL = "SpeakerDescriptionFragment.PARAM_EMAIL";
    public static final String PARAM_PHONE = "SpeakerDescriptionFragment.PARAM_PHONE";

    WebView mWebView;
    BrivivelButton mEmailButton;
    BrivivelButton mPhoneButton;

    /**
     * Cached in onViewCreated so the click handlers need not read the bundle; they stay null until
     * then.
     */
    private String mPhone;
    private String mEmail;

    public static SpeakerDescriptionFragment newInstance(String description, String email, String phone) {
        Bundle bundle = new Bundle();
        bundle.putString(PARAM_DESCRIPTION, description);
        bundle.putString(PARAM_EMAIL, email);
        bundle.putString(PARAM_PHONE, phone);

        SpeakerDescriptionFragment speakerDescriptionFragment = new SpeakerDescriptionFragment();
        speakerDescriptionFragment.setArguments(bundle);

        return speakerDescriptionFragment;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_speaker_description;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Requires arguments set by newInstance; getArguments is null for a fragment built any
        // other way.
        Bundle args = getArguments();
        String paramDescription = args.getString(PARAM_DESCRIPTION);

        mEmail = args.getString(PARAM_EMAIL);
        mPhone = args.getString(PARAM_PHONE);
        // The description is rendered as UTF-8 HTML text with no base URL.
        mWebView.loadDataWithBaseURL(null, paramDescription, "text/html", "utf-8", null);
        updateButton(mEmailButton, mEmail);
        updateButton(mPhoneButton, mPhone);
    }

    /**
     * A null or "" value hides the button with GONE; any other value becomes its label.
     */
    private void updateButton(BrivivelButton brivivelButton, String value) {
        if (TextUtils.isEmpty(value)) {
            brivivelButton.setVisibility(View.GONE);
        } else {
            brivivelButton.setText(value);
        }
    }

    public void onEmailClick() {
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("message/rfc822");
        // EXTRA_EMAIL takes an array, so the single address is wrapped in one.
        i.putExtra(Intent.EXTRA_EMAIL , new String[]{mEmail});
        try {
            // If no app can take the chooser intent, the ActivityNotFoundException turns into an
            // alert.
            startActivity(Intent.createChooser(i, getString(R.string.send_email)));
        } catch (ActivityNotFoundException ex) {
            Utils.showAlert(getActivity(), getString(R.string.there_are_no_email_client_installed));
        }
    }

    public void onPhoneClick() {
        // Produces a dial URI such as "tel:12345"; ACTION_DIAL only pre-fills the dialer and
        // places no call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mPhone));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            Utils.showAlert(getActivity(), getString(R.string.cant_find_app_to_call));
        }
    }
}
