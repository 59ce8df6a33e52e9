/*
 * Shows a titled page in a web view, loading either an address or inline HTML text. Which of the
 * two it loads depends on a flag that newInstance stores in the arguments with the title and
 * content. onViewCreated reads the arguments and loads the content once the view exists.
 */
package com.brivivel.android.app.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.fragments.base.BaseAppFragment;

/**
 * Shows a page under a title: HTML text, or the page at an address.
 */
public class WebViewFragment extends BaseAppFragment {

    private static final String PARAM_TITLE = "WebViewFragment.PARAM_TITLE";
    private static final String PARAM_CONTENT = "WebViewFragment.PARAM_CONTENT";
    private static final String PARAM_IS_URL = "WebViewFragment.PARAM_IS_URL";

    /**
     * @param content HTML text, or an address when isUrl
     */
    public static WebViewFragment newInstance(String title, String content, boolean isUrl) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle args = new Bundle();
        args.putString(PARAM_TITLE, title);
        args.putString(PARAM_CONTENT, content);
        args.putBoolean(PARAM_IS_URL, isUrl);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_web_view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        WebView webView = (WebView) view.findViewById(R.id.web_view);
        String content = getArguments().getString(PARAM_CONTENT);
        if (getArguments().getBoolean(PARAM_IS_URL)) {
            webView.loadUrl(content);
        } else {
            // With the asset folder as base URL, relative links and images in the HTML resolve to
            // the app's bundled assets; the text is read as UTF-8 HTML.
            webView.loadDataWithBaseURL("file:///android_asset/", content, "text/html", "UTF-8", null);
        }
    }

    @Override
    public String getTitle(Context context) {
        // The title comes from the arguments, so it survives the fragment being recreated.
        return getArguments().getString(PARAM_TITLE);
    }
}
