/*
 * Groups timeline entries that happened close together. The constructor keeps only items within an
 * hour of the newest one and sorts them oldest first. Subclasses supply each item's timestamp and
 * the entry type, and getTimeStamp reports the newest kept time.
 */
package com.brivivel.android.app.model.timeline.recent;

import android.text.format.DateUtils;

import com.brivivel.android.app.model.timeline.TimeLineItem;
import com.brivivel.android.app.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public abstract class RecentItem<T> implements TimeLineItem {

    private final List<T> mItems = new ArrayList<>();

    public RecentItem(List<T> items) {
        // Null or empty input leaves mItems empty. getTimeStamp then has no element to take a
        // maximum of and throws.
        if (items == null || items.size() == 0) {
            return;
        }
        final Comparator<T> comparator = Utils.compareBy(this::getItemTimeStamp);
        T maxElement = Collections.max(items, comparator);
        long maxTime = getItemTimeStamp(maxElement).getTime();

        // keep only items within an hour of the newest one
        for (T feed : items) {
            // The bound is inclusive: if the newest item is at 12:00, an item at 11:00 is kept and
            // one at 10:59 is dropped.
            if (lessThenHourAgo(maxTime, getItemTimeStamp(feed))) {
                mItems.add(feed);
            }
        }
        // Sorts with the same comparator, ascending, so the newest item ends up last.
        Collections.sort(mItems, comparator);
    }

    private static boolean lessThenHourAgo(long now, Date date) {
        long time = date.getTime();
        return now - time <= DateUtils.HOUR_IN_MILLIS;
    }

    protected abstract Date getItemTimeStamp(T item);

    @Override
    public abstract EntryType getTimeLineType();

    /**
     * Scans the kept items again for the latest timestamp, which equals the newest input item's
     * time.
     */
    @Override
    public Date getTimeStamp() {
        Date date = getItemTimeStamp(Collections.max(mItems,
                (lhs, rhs) -> getItemTimeStamp(lhs).compareTo(getItemTimeStamp(rhs))));
        return date;
    }

    public List<T> getItems() {
        return mItems;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof RecentItem)) return false;

        RecentItem that = (RecentItem) o;

        // Equality depends only on the kept items. Two different subclasses holding equal lists
        // compare equal.
        return !(mItems != null ? !mItems.equals(that.mItems) : that.mItems != null);
    }

    @Override
    public int hashCode() {
        return mItems != null ? mItems.hashCode() : 0;
    }
}
