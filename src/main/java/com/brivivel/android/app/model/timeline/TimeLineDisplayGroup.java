/*
 * Groups several photos into one timeline row of type PHOTO_GROUP, timed by its newest photo.
 */
package com.brivivel.android.app.model.timeline;

import java.util.Date;
import java.util.List;

/**
 * Photos shown together in one timeline row.
 */
public class TimeLineDisplayGroup implements TimeLineItem {
    public String id;
    public List<TimeLinePhoto> entry;

    @Override
    public EntryType getTimeLineType() {
        return EntryType.PHOTO_GROUP;
    }

    /**
     * The time of the newest photo.
     */
    @Override
    public Date getTimeStamp() {
        // Example: photos at 10:00, 12:00 and 11:00 give 12:00; an empty list gives null.
        Date newest = null;
        for (TimeLinePhoto photo : entry) {
            Date date = photo.getTimeStamp();
            if (newest == null || date.after(newest)) {
                newest = date;
            }
        }
        return newest;
    }
}
