package com.brivivel.android.app.model.events;

import java.util.List;

/**
 * Result of "event.list".
 */
public class EventResponse {
    /**
     * Jackson leaves this null when the JSON has no items field.
     */
    public List<Event> items;
}
