package com.brivivel.android.app.model.features.fake;

import android.content.Context;

import com.brivivel.android.app.R;
import com.brivivel.android.app.model.features.base.Feature;

/**
 * Menu entry for entering an event code (app configs with hidden events).
 */
public class EventCodeFeature extends Feature {

    public EventCodeFeature(Context context) {
        super();
        name = context.getString(R.string.event_code);
        id = "event_code";
        type = "feature-event-code";
        icon = "event_code";
    }
}
