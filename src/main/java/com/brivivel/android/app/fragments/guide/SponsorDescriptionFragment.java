/*
 * Shows one sponsor's details: an HTML profile in a web view, plus website, email and phone
 * buttons. newInstance packs the four strings into the argument Bundle, and onViewCreated reads
 * them back to fill the web view and to label or hide the buttons. The click handlers are wired by
 * the view injector and read the same arguments again to open a browser, an email chooser or the
 * dialer. Because everything comes from getArguments, the fragment keeps no saved state of its
 * own.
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

/**
 * Fragment that shows detailed information about sponsor.
 * It should be instantiated using {@link SponsorDescriptionFragment#newInstance} method.
 */

public class SponsorDescriptionFragment extends BaseAppFragment {

    private static final String PARAM_PROFILE = "SponsorDescriptionFragment.PARAM_PROFILE";
    private static final String PARAM_WEB_SITE = "SponsorDescriptionFragment.PARAM_WEB_SITE";
    private static final String PARAM_EMAIL = "SponsorDescriptionFragment.PARAM_EMAIL";
    private static final String PARAM_PHONE = "SponsorDescriptionFragment.PARAM_PHONE";

    /**
     * Each value may be null or empty; an empty one hides its button rather than failing.
     */
    public static SponsorDescriptionFragment newInstance(String profile, String website, String email, String phone) {
        Bundle arguments = new Bundle();
        arguments.putString(PARAM_PROFILE, profile);
        arguments.putString(PARAM_WEB_SITE, website);
        arguments.putString(PARAM_EMAIL, email);
        arguments.putString(PARAM_PHONE, phone);

        SponsorDescriptionFragment fragment = new SponsorDescriptionFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Package-visible like the other view fields, which the view injector in this package relies
     * on to assign them.
     */
    protected BrivivelButton mWebSiteButton;

    protected BrivivelButton mEmailButton;

    protected BrivivelButton mPhoneButton;

    protected WebView mWebView;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_sponsor_description;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();

        String profile = args.getString(PARAM_PROFILE);
        String webSite = args.getString(PARAM_WEB_SITE);
        String email = args.getString(PARAM_EMAIL);
        String phone = args.getString(PARAM_PHONE);

        // The profile string is rendered as HTML text decoded as UTF-8, with no base URL.
        mWebView.loadDataWithBaseURL(null, profile, "text/html", "utf-8", null);
        updateButton(mWebSiteButton, webSite);
        updateButton(mEmailButton, email);
        updateButton(mPhoneButton, phone);
    }

    private void updateButton(BrivivelButton brivivelButton, String value) {
        // TextUtils.isEmpty treats null as empty, so a missing argument hides the button with GONE
        // and frees its layout space. Otherwise the raw value, such as the address itself, becomes
        // the label.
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
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type narrows the chooser to apps that handle email messages.
        emailIntent.setType("message/rfc822");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{getArguments().getString(PARAM_EMAIL)});
        try {
            startActivity(Intent.createChooser(emailIntent, getString(R.string.send_email)));
        } catch (ActivityNotFoundException ex) {
            Utils.showAlert(getActivity(), getString(R.string.no_email_clients_error));
        }
    }

    public void onPhoneClick() {
        // ACTION_DIAL only opens the dialer with the number filled in, and the user must still
        // press call. For example, a phone argument of 5550100 yields tel:5550100.
        Intent intent = new Intent(Intent.ACTION_DIAL,
            Uri.parse("tel:" + getArguments().getString(PARAM_PHONE)));

        try {
            startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            Utils.showAlert(getActivity(), "Can't find app to call.");
        }
    }
}
