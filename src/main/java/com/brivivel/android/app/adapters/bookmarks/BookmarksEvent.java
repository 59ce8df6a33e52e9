/*
 * Holds one bookmarked event: its name, id, icon address and the item groups bookmarked under it,
 * all in final fields that are set once by the constructor. toString leaves out iconUrl.
 */
package com.brivivel.android.app.adapters.bookmarks;

import java.util.List;

public class BookmarksEvent {
    public final String name;
    public final List<BookmarksItemGroup> items;
    public final String eventId;
    public final String iconUrl;

    public BookmarksEvent(String name, String eventId, String iconUrl, List<BookmarksItemGroup> itemGroups) {
        this.name = name;
        this.eventId = eventId;
        this.iconUrl = iconUrl;
        this.items = itemGroups;
    }

    @Override
    public String toString() {
        return "BookmarksEvent{" +
                "name='" + name + '\'' +
                ", items=" + items +
                ", eventId='" + eventId + '\'' +
                '}';
    }
}
