package com.brivivel.android.app.model.events;

/**
 * One value of the "hub.snapshot.eventCard" result: code 304 keeps the cached card, 200 brings
 * a new one in data.
 */
public class EventCardResponse {
    public int code;
    public EventCard data;
}
