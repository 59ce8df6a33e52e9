/*
 * Builds a menu feature that links to ticket purchase for the given event id, with a localized
 * name and a fixed icon key.
 */
package com.brivivel.android.app.model.features.fake;

import android.content.Context;

import com.brivivel.android.app.R;
import com.brivivel.android.app.model.features.base.Feature;

public class BuyTicketsFeature extends Feature {

    public final String mEventbriteEventId;

    public BuyTicketsFeature(String eventbriteEventId, Context context) {
        super();
        mEventbriteEventId = eventbriteEventId;
        name = context.getString(R.string.buy_ticket);
        // Icon is a key string rather than a resource.
        icon = "eventbrite";
    }

}
