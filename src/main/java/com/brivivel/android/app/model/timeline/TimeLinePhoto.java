/*
 * A timeline item of type "photo" that wraps a TimeLinePhotoContentEntry: its row type is PHOTO,
 * its time is the entry's createdAt, and badge replacement goes to the entry's author.
 */
package com.brivivel.android.app.model.timeline;

import com.brivivel.android.app.model.AttendeeActivityItem;
import com.brivivel.android.app.model.attendee.Attendee;
import com.brivivel.android.app.model.profile.Badge;

import java.util.Date;

import rx.functions.Func1;

public class TimeLinePhoto extends AbstractTimeLineContentItem
        implements AttendeeActivityItem, UserTimelineContent {

    public static final String TYPE = "photo";

    public TimeLinePhotoContentEntry entry;

    public TimeLinePhoto() {
        super(TYPE);
    }

    @Override
    public EntryType getTimeLineType() {
        return EntryType.PHOTO;
    }

    @Override
    public Date getTimeStamp() {
        return entry.createdAt;
    }

    @Override
    public void replaceBadge(Func1<Attendee, Badge> badgeProvider) {
        // Delegates to the entry, which sets only its author's badge.
        entry.replaceBadge(badgeProvider);
    }
}
