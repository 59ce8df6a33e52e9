package com.brivivel.android.app.model.eventbrite;

/**
 * Result of an Eventbrite ticket check: status is "verified", "exists" or "used".
 */
public class EventbriteVerifyResponse {
    public final String status;
    public final EventbriteAttendee eventbriteAttendee;

    public EventbriteVerifyResponse(String status, EventbriteAttendee eventbriteAttendee) {
        this.status = status;
        this.eventbriteAttendee = eventbriteAttendee;
    }
}
