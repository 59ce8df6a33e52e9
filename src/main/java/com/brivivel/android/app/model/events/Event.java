package com.brivivel.android.app.model.events;

import com.brivivel.android.app.model.profile.Badge;

/**
 * An event of the app ("event.list"), with the user's own attendance.
 */
public class Event {
    public String id;
    public boolean attended;
    public EventAttendee attendee;
    public Hidden hidden;

    public static class EventAttendee {
        public boolean checkedIn;
        public Badge badge;
    }

    public static class Hidden {
        public boolean status;
    }
}
