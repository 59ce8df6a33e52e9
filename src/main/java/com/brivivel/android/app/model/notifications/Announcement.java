/*
 * A notification whose constructor sets type to "announcement", the name Notification maps to this
 * class; entry holds the text.
 */
package com.brivivel.android.app.model.notifications;

/**
 * A message of the organizers.
 */
public class Announcement extends Notification {

    public static final String TYPE = "announcement";

    public AnnouncementEntry entry;

    public Announcement() {
        super(TYPE);
    }

    public static class AnnouncementEntry {
        public String text;
    }
}
