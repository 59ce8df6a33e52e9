package com.brivivel.android.app.model.events;

import com.brivivel.android.app.model.Ticketing;
import com.brivivel.android.app.model.config.Image;

import java.util.Date;

/**
 * The public card of an event. header is one of "text", "banner", "icon-color", "icon-icon";
 * visibility is "", "hidden" or "protected" (eventCode is then asked for); startCheckins and
 * endCheckins are "date" when the check-in window is bounded by the matching date.
 */
public class EventCard {
    public int version;
    public String name;
    public String header;
    public Date startDate;
    public Date endDate;
    public String venue;
    public String address;
    public String about;
    public double lat;
    public double lng;
    public Image icon;
    public Image banner;
    public String visibility;
    public String eventCode;
    public String startCheckins;
    public Date startCheckinsDate;
    public String endCheckins;
    public Date endCheckinsDate;
    public Ticketing ticketing;

    public boolean hasEventbrite() {
        return ticketing != null;
    }
}
