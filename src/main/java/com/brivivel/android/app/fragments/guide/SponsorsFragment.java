/*
 * Supplies the sponsor list to the shared feature list screen. getItems picks the feature's
 * sponsors, and createAdapter wraps them in a SponsorsAdapter with the helper repository, the
 * briefcase event id and the sponsor icon resource.
 */
package com.brivivel.android.app.fragments.guide;

import android.widget.ListAdapter;

import com.brivivel.android.app.adapters.guide.SponsorsAdapter;
import com.brivivel.android.app.fragments.base.AbstractFeatureFragment;
import com.brivivel.android.app.model.features.guide.list.SponsorsFeature;
import com.brivivel.android.app.model.features.items.Sponsor;
import com.brivivel.android.app.utils.FeaturesUtils;

import java.util.List;

/**
 * The sponsors of a sponsors feature; a tap opens the sponsor, a long press follows it.
 */
public class SponsorsFragment extends AbstractFeatureFragment<SponsorsFeature, Sponsor> {

    @Override
    protected List<Sponsor> getItems(SponsorsFeature feature) {
        return feature.sponsors;
    }

    @Override
    protected ListAdapter createAdapter(List<Sponsor> items) {
        SponsorsAdapter adapter = new SponsorsAdapter(getActivity(), items, getBaseActivity().getHelperRepository(),
                getBaseActivity().getBriefcaseEventId(), FeaturesUtils.getIconResource(getActivity(), "sponsor"));
        // A tap switches to the sponsor's details under the current feature name, which becomes
        // that screen's action bar title.
        adapter.setOnItemClickListener(item ->
                getBaseActivity().switchContent(SponsorDetailsFragment.newInstance(getFeatureName(), item.id)));
        return adapter;
    }
}
