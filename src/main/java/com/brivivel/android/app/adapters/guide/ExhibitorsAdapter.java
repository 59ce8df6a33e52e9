package com.brivivel.android.app.adapters.guide;

import android.content.Context;

import com.brivivel.android.app.model.features.items.Exhibitor;
import com.brivivel.android.app.repository.HelperRepository;

import java.util.List;

/**
 * Exhibitor rows: picture and name; a long press follows the exhibitor.
 */
public class ExhibitorsAdapter extends GuideItemsAdapter<Exhibitor> {

    public ExhibitorsAdapter(Context context, List<Exhibitor> items, HelperRepository helperRepository, String eventId, int placeholderRes) {
        super(context, items, helperRepository, eventId, placeholderRes);
    }
}
