/*
 * Feature built in code rather than read from config, giving the timeline a menu entry with a
 * localized name.
 */
package com.brivivel.android.app.model.features.fake;

import android.content.Context;

import com.brivivel.android.app.R;
import com.brivivel.android.app.model.features.base.Feature;

/**
 * Menu entry of the event's timeline (event configs).
 */
public class TimeLineFeature extends Feature {

    /**
     * The type "feature-timeline" is not among Feature's subtypes, so this entry reads back as a
     * plain Feature if it is ever serialized. priority stays 0.
     */
    public TimeLineFeature(Context context) {
        super();
        name = context.getString(R.string.timeline);
        id = "timeline";
        type = "feature-timeline";
        icon = "timeline";
    }
}
