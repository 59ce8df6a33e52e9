package com.brivivel.android.app.adapters.guide;

import android.content.Context;

import com.brivivel.android.app.model.features.items.Sponsor;
import com.brivivel.android.app.repository.HelperRepository;

import java.util.List;

/**
 * Sponsor rows: picture and name; a long press follows the sponsor.
 */
public class SponsorsAdapter extends GuideItemsAdapter<Sponsor> {

    public SponsorsAdapter(Context context, List<Sponsor> items, HelperRepository helperRepository, String eventId, int placeholderRes) {
        super(context, items, helperRepository, eventId, placeholderRes);
    }
}
