package com.brivivel.android.app.fragments.guide;

/**
 * One section of an about feature: its title and HTML content, under the feature's name; shown as
 * a news story without time or link.
 */
public class AboutDetailsFragment extends NewsDetailsFragment {

    public static AboutDetailsFragment newInstance(String featureName, String sectionTitle, String sectionContent) {
        AboutDetailsFragment fragment = new AboutDetailsFragment();
        fragment.setArguments(NewsDetailsFragment.newInstance(featureName, sectionTitle, null, null, sectionContent).getArguments());
        return fragment;
    }
}
