/*
 * Shows a custom timeline entry that displays a map image. bindView stores the entry and loads its
 * image URL into mapImageView, and onClick uses the stored entry to open the map feature. The
 * click therefore depends on a bind having happened first.
 */
package com.brivivel.android.app.adapters.timeline;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.fragments.maps.MapFeatureFragmentBuilder;
import com.brivivel.android.app.model.timeline.TimeLineItem;
import com.brivivel.android.app.model.timeline.custom.MapCustomTimeLineItem;
import com.squareup.picasso.Picasso;

import timber.log.Timber;

public class TimelineMapViewHolder extends TimelineViewHolder {
    protected TimelineMapViewHolder(BaseSocialContentAdapter baseSocialContentAdapter) {
        super(baseSocialContentAdapter);
    }

    /**
     * Package-private so the view injector can assign it.
     */
    ImageView mapImageView;

    /**
     * Holds the last bound entry so onClick can read its feature id.
     */
    private MapCustomTimeLineItem mapItem;

    @Override
    protected void bindView(TimeLineItem entry, Context context) {
        // The entry must be a MapCustomTimeLineItem; any other type fails this cast.
        MapCustomTimeLineItem mapItem = (MapCustomTimeLineItem) entry;
        Timber.d("map url = %s", mapItem.mapImageUrl);
        this.mapItem = mapItem;
        Picasso.with(getBaseSocialContentAdapter().getContext())
                .load(mapItem.mapImageUrl)
                .into(mapImageView);
    }

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.adapter_item_timeline_map, parent, false);
    }

    @Override
    protected int getTypeIconResource() {
        return R.drawable.ic_timeline_icon_map;
    }

    @Override
    public void onClick(View v) {
        // The map screen opens for the bound item's featureId, titled with the map string.
        getBaseSocialContentAdapter().getSocialAdapterContainer().getBaseActivity()
                .switchContent(MapFeatureFragmentBuilder.newMapFeatureFragment(mapItem.featureId, v.getContext().getString(R.string.map)));
    }

}
