/*
 * Lists the exhibitors of an exhibitors feature through ExhibitorsAdapter. The adapter gets the
 * helper repository and briefcase event id from the activity, plus the exhibitor icon. Tapping an
 * exhibitor opens its details by id under the feature's name.
 */
package com.brivivel.android.app.fragments.guide;

import android.widget.ListAdapter;

import com.brivivel.android.app.adapters.guide.ExhibitorsAdapter;
import com.brivivel.android.app.fragments.base.AbstractFeatureFragment;
import com.brivivel.android.app.model.features.guide.list.ExhibitorsFeature;
import com.brivivel.android.app.model.features.items.Exhibitor;
import com.brivivel.android.app.utils.FeaturesUtils;

import java.util.List;

/**
 * The exhibitors of an exhibitors feature; a tap opens the exhibitor, a long press follows it.
 */
public class ExhibitorsFragment extends AbstractFeatureFragment<ExhibitorsFeature, Exhibitor> {

    @Override
    protected List<Exhibitor> getItems(ExhibitorsFeature feature) {
        // A null list is treated as empty by the base class.
        return feature.exhibitors;
    }

    @Override
    protected ListAdapter createAdapter(List<Exhibitor> items) {
        ExhibitorsAdapter adapter = new ExhibitorsAdapter(getActivity(), items, getBaseActivity().getHelperRepository(),
                getBaseActivity().getBriefcaseEventId(), FeaturesUtils.getIconResource(getActivity(), "exhibitor"));
        // Only the id is passed, so the details screen looks the exhibitor up itself.
        adapter.setOnItemClickListener(item ->
                getBaseActivity().switchContent(ExhibitorDetailsFragment.newInstance(getFeatureName(), item.id)));
        return adapter;
    }
}
