/*
 * Schedule feature holding days with their sessions, plus tracks and settings;
 * getBookmarkableItems flattens all sessions into one list.
 */
package com.brivivel.android.app.model.features.guide;

import com.brivivel.android.app.model.features.BookmarkableFeature;
import com.brivivel.android.app.model.features.base.Feature;
import com.brivivel.android.app.model.features.items.Day;
import com.brivivel.android.app.model.features.items.Session;
import com.brivivel.android.app.model.features.items.Track;

import java.util.ArrayList;
import java.util.List;

public class ScheduleFeature extends Feature implements BookmarkableFeature<Session> {
    public List<Day> days;
    public List<Track> tracks;
    public Settings settings;

    /**
     * The sessions of every day, in day order.
     */
    @Override
    public List<Session> getBookmarkableItems() {
        // A new list is built on each call, so callers may change it without touching days. For
        // example, days holding 2 and 3 sessions give 5 sessions. A null days list or a null
        // day.sessions is skipped, so the result is empty, never null.
        List<Session> sessions = new ArrayList<>();
        if (days != null) {
            for (Day day : days) {
                if (day.sessions != null) {
                    sessions.addAll(day.sessions);
                }
            }
        }
        return sessions;
    }

    /**
     * Holds the schedule's multiTrack flag as read from the JSON.
     */
    public static class Settings {
        public boolean multiTrack;
    }
}
