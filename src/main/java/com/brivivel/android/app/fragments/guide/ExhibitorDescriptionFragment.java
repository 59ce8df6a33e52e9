/*
 * Shows an exhibitor's HTML profile in a web view, with website, email and phone buttons below it.
 * newInstance stores all four values in the arguments bundle, and onViewCreated reads them back to
 * fill the web view and label the buttons. A button whose value is null or empty is hidden. Each
 * click handler reads its value from the arguments again and starts the browser, an email chooser
 * or the dialer. If no app can handle the email or dial intent, an alert is shown instead.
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

public class ExhibitorDescriptionFragment extends BaseAppFragment {

    /**
     * Bundle keys; each one is written in newInstance and read in onViewCreated and in the
     * matching click handler.
     */
    private static final String PARAM_PROFILE = "ExhibitorDescriptionFragment.PARAM_PROFILE";
    private static final String PARAM_WEB_SITE = "ExhibitorDescriptionFragment.PARAM_WEB_SITE";
    private static final String PARAM_EMAIL = "ExhibitorDescriptionFragment.PARAM_EMAIL";
    private static final String PARAM_PHONE = "ExhibitorDescriptionFragment.PARAM_PHONE";

    /**
     * Protected rather than private so the view injector in the same package can assign them; they
     * are null before injection and after reset.
     */
    protected BrivivelButton mWebSiteButton;
    protected BrivivelButton mEmailButton;
    protected BrivivelButton mPhoneButton;
    protected WebView mWebView;

    /**
     * Values go into the arguments bundle, which Android restores when it recreates the fragment;
     * any value may be null, and that hides its button.
     */
    public static ExhibitorDescriptionFragment newInstance(String profile, String website, String email, String phone) {

        Bundle args = new Bundle();
        args.putString(PARAM_PROFILE, profile);
        args.putString(PARAM_WEB_SITE, website);
        args.putString(PARAM_EMAIL, email);
        args.putString(PARAM_PHONE, phone);

        ExhibitorDescriptionFragment fragment = new ExhibitorDescriptionFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_exhibitor_description;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Assumes the fragment was built through newInstance; otherwise getArguments returns null.
        Bundle args = getArguments();
        String paramProfile = args.getString(PARAM_PROFILE);
        String paramWebSite = args.getString(PARAM_WEB_SITE);
        String paramEmail = args.getString(PARAM_EMAIL);
        String paramPhone = args.getString(PARAM_PHONE);

        // The profile is treated as UTF-8 HTML text, not as a URL; with a null base URL, relative
        // links in it have no base to resolve against.
        mWebView.loadDataWithBaseURL(null, paramProfile, "text/html", "utf-8", null);

        updateButton(mWebSiteButton, paramWebSite);
        updateButton(mEmailButton, paramEmail);
        updateButton(mPhoneButton, paramPhone);
    }

    private void updateButton(BrivivelButton brivivelButton, String value) {
        if (TextUtils.isEmpty(value)) {
            brivivelButton.setVisibility(View.GONE);
        } else {
            brivivelButton.setText(value);
        }
    }

    public void onWebsiteClick() {
        Utils.openBrowser(getActivity(), getArguments().getString(PARAM_WEB_SITE));
    }

    public void onEmailClick() {
        // The message/rfc822 type narrows the targets to apps that send messages, and EXTRA_EMAIL
        // expects an array of recipient addresses.
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("message/rfc822");
        i.putExtra(Intent.EXTRA_EMAIL , new String[]{getArguments().getString(PARAM_EMAIL)});
        try {
            // Without a matching app, startActivity throws ActivityNotFoundException; catching it
            // shows an alert rather than crashing.
            startActivity(Intent.createChooser(i, getString(R.string.send_email)));
        } catch (ActivityNotFoundException ex) {
            Utils.showAlert(getActivity(), getString(R.string.there_are_no_email_client_installed));
        }
    }

    public void onPhoneClick() {
        // ACTION_DIAL opens the dialer with the number filled in but places no call, so no call
        // permission is needed; "12345" becomes the URI "tel:12345".
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getArguments().getString(PARAM_PHONE)));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            Utils.showAlert(getActivity(), getString(R.string.cant_find_app_to_call));
        }
    }


}
