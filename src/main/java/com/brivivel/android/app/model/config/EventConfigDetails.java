/*
 * Config data of type "event", adding the event's public card.
 */
package com.brivivel.android.app.model.config;

import com.brivivel.android.app.model.events.EventCard;

public class EventConfigDetails extends ConfigDetails {
    public EventCard card;
}
