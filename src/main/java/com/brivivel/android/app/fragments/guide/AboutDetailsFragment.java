package com.brivivel.android.app.fragments.guide;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.fragments.base.BaseAppFragment;

/**
 * One section of an about feature: its title and HTML content, under the feature's name.
 */
public class AboutDetailsFragment extends BaseAppFragment {

    private static final String PARAM_FEATURE_NAME = "AboutDetailsFragment.PARAM_FEATURE_NAME";
    private static final String PARAM_TITLE = "AboutDetailsFragment.PARAM_TITLE";
    private static final String PARAM_CONTENT = "AboutDetailsFragment.PARAM_CONTENT";

    public static AboutDetailsFragment newInstance(String featureName, String sectionTitle, String sectionContent) {
        Bundle args = new Bundle();
        args.putString(PARAM_FEATURE_NAME, featureName);
        args.putString(PARAM_TITLE, sectionTitle);
        args.putString(PARAM_CONTENT, sectionContent);
        AboutDetailsFragment fragment = new AboutDetailsFragment();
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
        ((TextView) view.findViewById(R.id.title_text_view)).setText(getArguments().getString(PARAM_TITLE));
        view.findViewById(R.id.time_text_view).setVisibility(View.GONE);
        view.findViewById(R.id.link_button).setVisibility(View.GONE);
        ((WebView) view.findViewById(R.id.description_web_view))
                .loadDataWithBaseURL(null, getArguments().getString(PARAM_CONTENT), "text/html", "utf-8", null);
    }

    @Override
    public String getTitle(Context context) {
        return getArguments().getString(PARAM_FEATURE_NAME);
    }
}
