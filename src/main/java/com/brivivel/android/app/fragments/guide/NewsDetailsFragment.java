/*
 * Shows one news story built entirely from its arguments, with no loading. newInstance packs the
 * feature name, title, link, time and content into the bundle, onViewCreated copies them into the
 * layout, and getTitle picks the action bar title.
 */
package com.brivivel.android.app.fragments.guide;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.utils.Utils;

/**
 * One news story: title, time, HTML content and a button that opens the story's link (hidden
 * without one). The action bar shows the news feature's name, or "News".
 */
public class NewsDetailsFragment extends BaseAppFragment {

    private static final String PARAM_FEATURE_NAME = "NewsDetailsFragment.PARAM_FEATURE_NAME";
    private static final String PARAM_TITLE = "NewsDetailsFragment.PARAM_TITLE";
    private static final String PARAM_LINK = "NewsDetailsFragment.PARAM_LINK";
    private static final String PARAM_TIME = "NewsDetailsFragment.PARAM_TIME";
    private static final String PARAM_CONTENT = "NewsDetailsFragment.PARAM_CONTENT";

    public static NewsDetailsFragment newInstance(String featureName, String title, String link, String time, String content) {
        Bundle args = new Bundle();
        args.putString(PARAM_FEATURE_NAME, featureName);
        args.putString(PARAM_TITLE, title);
        args.putString(PARAM_LINK, link);
        args.putString(PARAM_TIME, time);
        args.putString(PARAM_CONTENT, content);
        NewsDetailsFragment fragment = new NewsDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_guide_text_details;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The bundle comes from newInstance. A fragment created another way has no arguments and
        // fails on the first read.
        Bundle args = getArguments();
        ((TextView) view.findViewById(R.id.title_text_view)).setText(args.getString(PARAM_TITLE));
        // The content is then loaded as UTF-8 HTML with a null base URL, so relative links inside
        // it have nothing to resolve against.
        Utils.setValueOrHide(args.getString(PARAM_TIME), (TextView) view.findViewById(R.id.time_text_view));
        ((WebView) view.findViewById(R.id.description_web_view))
                .loadDataWithBaseURL(null, args.getString(PARAM_CONTENT), "text/html", "utf-8", null);
        // The link is captured by the click listener below. An empty or null link hides the
        // button, so the listener only runs when a link exists.
        String link = args.getString(PARAM_LINK);
        View linkButton = view.findViewById(R.id.link_button);
        linkButton.setVisibility(TextUtils.isEmpty(link) ? View.GONE : View.VISIBLE);
        linkButton.setOnClickListener(v -> Utils.openBrowser(getActivity(), link));
    }

    @Override
    public String getTitle(Context context) {
        String name = getArguments().getString(PARAM_FEATURE_NAME);
        // A null feature name falls back to the localized news string, so callers may pass null.
        return name != null ? name : context.getString(R.string.news);
    }
}
