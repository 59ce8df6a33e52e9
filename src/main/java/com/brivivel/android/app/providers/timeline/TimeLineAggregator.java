package com.brivivel.android.app.providers.timeline;

import com.brivivel.android.app.model.attendee.Attendee;
import com.brivivel.android.app.model.timeline.AbstractTimeLineContentEntry;
import com.brivivel.android.app.model.timeline.TimeLineDisplayGroup;
import com.brivivel.android.app.model.timeline.TimeLineItem;
import com.brivivel.android.app.model.timeline.TimeLinePhoto;
import com.brivivel.android.app.model.timeline.TimeLinePost;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Puts the timeline's rows together: drops hidden content, groups photos, and places the extra
 * rows (recent news and tweets, the map) by their time.
 */
public final class TimeLineAggregator {

    private TimeLineAggregator() {
    }

    /**
     * Drops the posts and photos that are hidden, except the ones of the attendee myAttendeeId
     * (null: nobody), who still sees them marked as hidden.
     */
    public static <T> List<T> filterHidden(List<T> items, String myAttendeeId) {
        List<T> result = new ArrayList<>();
        for (T item : items) {
            AbstractTimeLineContentEntry entry = entryOf(item);
            if (entry != null && entry.hidden != null && entry.hidden.status
                    && (myAttendeeId == null || entry.author == null || !myAttendeeId.equals(entry.author.id))) {
                continue;
            }
            result.add(item);
        }
        return result;
    }

    private static AbstractTimeLineContentEntry entryOf(Object item) {
        if (item instanceof TimeLinePost) {
            return ((TimeLinePost) item).entry;
        } else if (item instanceof TimeLinePhoto) {
            return ((TimeLinePhoto) item).entry;
        }
        return null;
    }

    /**
     * Photos in a row by the same author become one display group (keyed by its first photo).
     */
    public static List<TimeLineItem> groupPhotos(List<? extends TimeLineItem> items) {
        List<TimeLineItem> result = new ArrayList<>();
        TimeLineDisplayGroup group = null;
        for (TimeLineItem item : items) {
            if (item instanceof TimeLinePhoto) {
                TimeLinePhoto photo = (TimeLinePhoto) item;
                if (group == null || !sameAuthor(group.entry.get(0), photo)) {
                    group = new TimeLineDisplayGroup();
                    group.id = photo.id;
                    group.entry = new ArrayList<>();
                    result.add(group);
                }
                group.entry.add(photo);
            } else {
                group = null;
                result.add(item);
            }
        }
        return result;
    }

    private static boolean sameAuthor(TimeLinePhoto a, TimeLinePhoto b) {
        Attendee x = a.entry.author;
        Attendee y = b.entry.author;
        return x != null && y != null && x.id != null && x.id.equals(y.id);
    }

    /**
     * The timeline's rows: the content (newest first, hidden dropped, photos grouped) with each
     * extra row put before the first content row older than it.
     */
    public static List<TimeLineItem> aggregate(List<? extends TimeLineItem> content,
                                               String myAttendeeId,
                                               List<? extends TimeLineItem> extra) {
        List<TimeLineItem> rows = groupPhotos(filterHidden(content, myAttendeeId));
        List<TimeLineItem> sortedExtra = new ArrayList<>(extra);
        Collections.sort(sortedExtra, (lhs, rhs) -> time(rhs).compareTo(time(lhs)));
        for (TimeLineItem item : sortedExtra) {
            int at = rows.size();
            for (int i = 0; i < rows.size(); i++) {
                if (time(rows.get(i)).before(time(item))) {
                    at = i;
                    break;
                }
            }
            rows.add(at, item);
        }
        return rows;
    }

    private static Date time(TimeLineItem item) {
        Date date = item.getTimeStamp();
        return date != null ? date : new Date(0);
    }
}
