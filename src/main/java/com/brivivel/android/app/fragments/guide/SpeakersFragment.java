/*
 * Supplies the speaker list to the shared feature list screen. getItems picks the feature's
 * speakers, and createAdapter wraps them in a SpeakersAdapter with the helper repository, the
 * briefcase event id and the default speaker placeholder.
 */
package com.brivivel.android.app.fragments.guide;

import android.widget.ListAdapter;

import com.brivivel.android.app.adapters.guide.SpeakersAdapter;
import com.brivivel.android.app.fragments.base.AbstractFeatureFragment;
import com.brivivel.android.app.model.features.guide.list.SpeakersFeature;
import com.brivivel.android.app.model.features.items.Speaker;
import com.brivivel.android.app.utils.FeaturesUtils;

import java.util.List;

/**
 * The speakers of a speakers feature; a tap opens the speaker, a long press follows it.
 */
public class SpeakersFragment extends AbstractFeatureFragment<SpeakersFeature, Speaker> {

    @Override
    protected List<Speaker> getItems(SpeakersFeature feature) {
        return feature.speakers;
    }

    @Override
    protected ListAdapter createAdapter(List<Speaker> items) {
        SpeakersAdapter adapter = new SpeakersAdapter(getActivity(), items, getBaseActivity().getHelperRepository(),
                getBaseActivity().getBriefcaseEventId(), FeaturesUtils.getDefaultSpeakersPlaceholder());
        // The current feature's name is passed on as the details title, so the speaker screen's
        // action bar names the list it came from.
        adapter.setOnItemClickListener(item ->
                getBaseActivity().switchContent(SpeakerDetailsFragment.newInstance(getFeatureName(), item.id)));
        return adapter;
    }
}
