package com.brivivel.android.app.fragments.maps;

import android.widget.ListAdapter;

import com.brivivel.android.app.adapters.guide.PlacesAdapter;
import com.brivivel.android.app.fragments.WebViewFeatureFragment;
import com.brivivel.android.app.fragments.base.AbstractFeatureFragment;
import com.brivivel.android.app.model.features.guide.MapFeature;
import com.brivivel.android.app.model.features.items.Place;
import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;

import java.util.List;

/**
 * The places of a map feature with the pin of their group, searchable; a tap shows the place's map
 * picture when it has one, a long press follows the place. Opened through MapFeatureFragmentBuilder.
 */
@FragmentWithArgs
public class MapFeatureFragment extends AbstractFeatureFragment<MapFeature, Place> {

    @Arg
    String featureId;

    @Arg
    String featureName;

    @Override
    protected String getFeatureId() {
        return featureId;
    }

    @Override
    public String getFeatureName() {
        // the title is read before the arguments are injected
        return getArguments().getString("featureName");
    }

    @Override
    protected List<Place> getItems(MapFeature feature) {
        return feature.places;
    }

    @Override
    protected ListAdapter createAdapter(List<Place> items) {
        PlacesAdapter adapter = new PlacesAdapter(getActivity(), items, getBaseActivity().getHelperRepository(),
                getBaseActivity().getBriefcaseEventId());
        adapter.setOnItemClickListener(place -> {
            if (place.image != null && place.image.getURL() != null) {
                getBaseActivity().switchContent(WebViewFeatureFragment.newInstance(place.name, place.image.getURL()));
            }
        });
        return adapter;
    }
}
