/*
 * Shows an about screen with the app id and version. Its three actions open the request-a-demo
 * screen, start an email to support through a chooser, or open the dialer with a support number.
 * Views are inflated and bound in onCreateView, and clicks reach the handlers through the matching
 * injector. When no app can handle the email or call intent, an alert is shown instead.
 */
package com.brivivel.android.app.fragments;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.brivivel.android.app.R;
import com.brivivel.android.app.fragments.base.BaseFragment;
import com.brivivel.android.app.ui.Source;
import com.brivivel.android.app.utils.Utils;

public class PoweredByBrivivelFragment extends BaseFragment {

    @InjectView(R.id.app_id)
    TextView mAppIDView;

    @InjectView(R.id.request_a_demo_button)
    protected View mRequestADemoButton;

    @InjectView(R.id.contact_us_email_container)
    protected View mContactUsEmailContainer;

    @InjectView(R.id.contact_us_call_container)
    protected View mContactUsCallContainer;

    public static PoweredByBrivivelFragment newInstance() {
        return new PoweredByBrivivelFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_powered_by_brivivel, container, false);
        // Injection must happen here so that mAppIDView is set before onViewCreated writes to it.
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mAppIDView.setText(String.format("App ID: %s   Version: %s", getResources().getString(R.string.builder_app_id), "v2.6.0.0"));
    }

    @OnClick(R.id.request_a_demo_button)
    public void onRequestADemoClick() {
        getBaseActivity().switchContent(RequestADemoFragment.newInstance(), Source.FRAGMENT, false, true);
    }

    @OnClick(R.id.contact_us_email_container)
    public void onContactUsViaEmailClick() {
        Intent i = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type limits the chooser to apps that handle email messages.
        i.setType("message/rfc822");
        i.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@company.example"});
        try {
            startActivity(Intent.createChooser(i, getString(R.string.send_email)));
        } catch (ActivityNotFoundException ex) {
            // Starting the chooser throws ActivityNotFoundException when no app can take the
            // intent; the alert replaces a crash.
            Utils.showAlert(getActivity(), getString(R.string.there_are_no_email_client_installed));
        }
    }

    @OnClick(R.id.contact_us_call_container)
    public void onContactUsViaCallClick() {
        // ACTION_DIAL only fills the number into the dialer; the user still places the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:1-800-555-0100"));
        try {
            startActivity(intent);
        } catch (android.content.ActivityNotFoundException ex) {
            // No dialer app causes ActivityNotFoundException, which shows an alert instead of
            // crashing.
            Utils.showAlert(getActivity(), getString(R.string.cant_find_app_to_call));
        }
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.about_this_app);
    }
}
