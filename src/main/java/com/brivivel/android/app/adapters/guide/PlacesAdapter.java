package com.brivivel.android.app.adapters.guide;

import android.content.Context;
import android.widget.ImageView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.model.features.items.Place;
import com.brivivel.android.app.repository.HelperRepository;
import com.brivivel.android.app.utils.DataUtils;

import java.util.List;

/**
 * Place rows: the pin of the place's group and its name; a long press follows the place.
 */
public class PlacesAdapter extends GuideItemsAdapter<Place> {

    public PlacesAdapter(Context context, List<Place> items, HelperRepository helperRepository, String eventId) {
        super(context, items, helperRepository, eventId, R.drawable.ic_map_pin_red);
    }

    @Override
    protected void bindIcon(ImageView icon, Place item) {
        icon.setImageResource(DataUtils.getPinDrawableFromGroupName(item.group));
    }
}
