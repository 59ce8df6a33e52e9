package com.brivivel.android.app.model.features.fake;

import android.content.Context;

import com.brivivel.android.app.R;
import com.brivivel.android.app.model.features.base.Feature;

/**
 * Menu entry of the app's event list (app configs).
 */
public class EventFeature extends Feature {

    public EventFeature(Context context) {
        super();
        name = context.getString(R.string.events);
        id = "events";
        type = "feature-events";
        icon = "events";
    }
}
