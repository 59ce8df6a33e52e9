/*
 * Feature of type "feature-webview" carrying the URL to show under webview.
 */
package com.brivivel.android.app.model.features.guide;

import com.brivivel.android.app.model.features.base.Feature;

public class WebViewFeature extends Feature {
    public WebView webview;

    public static class WebView {
        public String url;
    }
}
