/*
 * Lists the section titles of an about feature, without a search box; tapping a row opens that
 * section's title and content under the feature's name.
 */
package com.brivivel.android.app.fragments.guide;

import android.widget.ArrayAdapter;
import android.widget.ListAdapter;

import com.brivivel.android.app.R;

import com.brivivel.android.app.fragments.base.AbstractFeatureFragment;
import com.brivivel.android.app.model.features.guide.list.AboutFeature;
import com.brivivel.android.app.model.features.items.AboutSection;

import java.util.ArrayList;
import java.util.List;

/**
 * The section titles of an about feature; a tap opens the section.
 */
public class AboutListFragment extends AbstractFeatureFragment<AboutFeature, AboutSection> {

    @Override
    protected List<AboutSection> getItems(AboutFeature feature) {
        return feature.sections;
    }

    @Override
    protected ListAdapter createAdapter(List<AboutSection> items) {
        List<String> titles = new ArrayList<>();
        for (AboutSection section : items) {
            titles.add(section.title);
        }
        // The listener is set again with each new list and captures that list, so a tapped
        // position always maps into the items this adapter shows.
        mListView.setOnItemClickListener((parent, view, position, id) -> {
            AboutSection section = items.get(position);
            getBaseActivity().switchContent(AboutDetailsFragment.newInstance(getFeatureName(), section.title, section.content));
        });
        // Each title fills the title text view of the row layout.
        return new ArrayAdapter<>(getActivity(), R.layout.adapter_item_about_section, R.id.title_text_view, titles);
    }

    @Override
    protected boolean isSearchVisible() {
        return false;
    }
}
