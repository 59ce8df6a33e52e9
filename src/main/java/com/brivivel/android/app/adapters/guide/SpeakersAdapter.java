package com.brivivel.android.app.adapters.guide;

import android.content.Context;

import com.brivivel.android.app.model.features.items.Speaker;
import com.brivivel.android.app.repository.HelperRepository;

import java.util.List;

/**
 * Speaker rows: picture and name; a long press follows the speaker.
 */
public class SpeakersAdapter extends GuideItemsAdapter<Speaker> {

    public SpeakersAdapter(Context context, List<Speaker> items, HelperRepository helperRepository, String eventId, int placeholderRes) {
        super(context, items, helperRepository, eventId, placeholderRes);
    }
}
