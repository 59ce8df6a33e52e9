/*
 * Holds, for one feature of one event, the number of bookmarked items together with the feature's
 * id, name and class, as one row of the bookmarks list.
 */
package com.brivivel.android.app.adapters.bookmarks;

/**
 * One feature row in BookmarksAdapter: how many items of that feature of one event are bookmarked.
 */
public class BookmarksItemGroup {
    public final int count;
    public final String featureId;
    public final String featureName;
    public final Class<?> featureClazz;
    public final String eventId;

    public BookmarksItemGroup(int count, String featureId, String featureName, Class<?> featureClazz, String eventId) {
        this.count = count;
        this.featureId = featureId;
        this.featureName = featureName;
        this.featureClazz = featureClazz;
        this.eventId = eventId;
    }

    @Override
    public String toString() {
        // The text shows the name, count and event id but leaves out the feature id and class.
        return "BookmarksItemGroup{" +
                "featureName='" + featureName + '\'' +
                ", count=" + count +
                ", eventId='" + eventId + '\'' +
                '}';
    }
}
