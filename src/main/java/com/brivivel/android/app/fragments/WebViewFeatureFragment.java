/*
 * Shows a feature's web address in a web view with JavaScript on and links kept inside the view.
 * It reuses WebViewFragment's arguments with isUrl set, and sets up the view before the superclass
 * loads the page.
 */
package com.brivivel.android.app.fragments;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brivivel.android.app.R;

/**
 * The page of a web view feature, under the feature's name; links open inside the page.
 */
public class WebViewFeatureFragment extends WebViewFragment {

    public static WebViewFeatureFragment newInstance(String name, String url) {
        WebViewFeatureFragment fragment = new WebViewFeatureFragment();
        fragment.setArguments(WebViewFragment.newInstance(name, url, true).getArguments());
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        WebView webView = (WebView) view.findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient makes tapped links load in this view instead of leaving the app.
        webView.setWebViewClient(new WebViewClient());
        super.onViewCreated(view, savedInstanceState);
    }
}
