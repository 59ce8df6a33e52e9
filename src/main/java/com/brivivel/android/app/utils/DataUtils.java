/*
 * Helpers for list screens: a fixed map pin per place group, the sorting of event cards into
 * checked-in, upcoming and past sections, and an ordering by priority. sortEvents sorts the cards
 * into buckets, sorts each bucket, and hands them to SortedData, which drops the empty sections.
 */
package com.brivivel.android.app.utils;

import android.content.Context;
import android.text.TextUtils;

import com.brivivel.android.app.R;
import com.brivivel.android.app.model.features.Prioritized;
import com.brivivel.android.app.providers.ReactiveDataFacade;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class DataUtils {

    /**
     * Map pins; a place group always gets the same one.
     */
    private static final int[] PINS = {
            R.drawable.ic_map_pin_blue,
            R.drawable.ic_map_pin_red,
            R.drawable.ic_map_pin_green,
            R.drawable.ic_map_pin_orange
    };

    private DataUtils() {
    }

    public static int getPinDrawableFromGroupName(String groupName) {
        if (TextUtils.isEmpty(groupName)) {
            // Null or empty names share the first pin.
            return PINS[0];
        }
        // Masking the sign bit keeps the index non-negative for negative hash codes. The same name
        // always maps to the same pin because String.hashCode is fixed for a given string.
        return PINS[(groupName.hashCode() & 0x7FFFFFFF) % PINS.length];
    }

    /**
     * Sorts the events into titled sections, in this order: the events the user is checked in to, the current and
     * upcoming ones (soonest first) and the past ones (latest first). Empty sections are left out.
     */
    public static SortedData<ReactiveDataFacade.EventCardTuple> sortEvents(Context context,
                                                                           List<ReactiveDataFacade.EventCardTuple> events) {
        // Read once, so every event is judged against the same instant.
        long now = System.currentTimeMillis();
        List<ReactiveDataFacade.EventCardTuple> checkedIn = new ArrayList<>();
        List<ReactiveDataFacade.EventCardTuple> upcoming = new ArrayList<>();
        List<ReactiveDataFacade.EventCardTuple> past = new ArrayList<>();
        for (ReactiveDataFacade.EventCardTuple tuple : events) {
            // An event with no end date is taken to end at its start. With neither date it counts
            // as upcoming.
            Date end = tuple.second.endDate != null ? tuple.second.endDate : tuple.second.startDate;
            // Checked-in is tested first, so a checked-in event stays in that section even after
            // it has ended.
            if (tuple.first.attendee != null && tuple.first.attendee.checkedIn) {
                checkedIn.add(tuple);
            } else if (end != null && end.getTime() < now) {
                past.add(tuple);
            } else {
                upcoming.add(tuple);
            }
        }
        Comparator<ReactiveDataFacade.EventCardTuple> byStart = Utils.compareBy(tuple -> tuple.second.startDate);
        Collections.sort(checkedIn, byStart);
        Collections.sort(upcoming, byStart);
        // Past events sort by start date, not end date, with the latest start first.
        Collections.sort(past, Collections.reverseOrder(byStart));

        SortedData<ReactiveDataFacade.EventCardTuple> sorted = new SortedData<>();
        sorted.add(context.getString(R.string.your_events_checked_in), checkedIn);
        sorted.add(context.getString(R.string.upcoming_events), upcoming);
        sorted.add(context.getString(R.string.past_events), past);
        return sorted;
    }

    /**
     * Items in titled groups; groups holds the titles in display order.
     */
    public static class SortedData<T> {
        public final List<String> groups = new ArrayList<>();
        public final Map<String, List<T>> data = new LinkedHashMap<>();

        void add(String title, List<T> items) {
            // Only non-empty sections get a title, so groups and data always hold the same titles.
            if (!items.isEmpty()) {
                groups.add(title);
                data.put(title, items);
            }
        }
    }

    /**
     * Orders features and sessions by their priority, lowest first.
     */
    public static class PriorityComparator implements Comparator<Prioritized> {
        @Override
        public int compare(Prioritized lhs, Prioritized rhs) {
            int l = lhs.getPriority();
            int r = rhs.getPriority();
            // Compares instead of subtracting, so priorities far apart, such as Integer.MIN_VALUE
            // and 1, cannot overflow into the wrong sign.
            return l < r ? -1 : (l == r ? 0 : 1);
        }
    }
}
