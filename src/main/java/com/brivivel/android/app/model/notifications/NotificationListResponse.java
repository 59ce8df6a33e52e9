/*
 * One page of notifications plus the cursor where the next, older page starts, readable through
 * Streamable so a cursor pager can walk the pages.
 */
package com.brivivel.android.app.model.notifications;

import com.brivivel.android.app.data.Streamable;
import com.brivivel.android.app.model.ListResponse;

import java.util.Collections;
import java.util.List;

/**
 * A page of "notify.fetch".
 */
public class NotificationListResponse extends ListResponse<Notification>
        implements Streamable<Notification> {
    public String cursor;

    @Override
    public String getCursor() {
        return cursor;
    }

    @Override
    public List<Notification> getItems() {
        return items;
    }

    /**
     * Empty page with cursor "0", as SessionPollsListResponse.empty().
     */
    public static NotificationListResponse empty() {
        final NotificationListResponse resp = new NotificationListResponse();
        // ItemStreamer.loadPages stops at a page with no items, so this page ends paging whatever
        // the cursor is.
        resp.cursor = "0";
        resp.items = Collections.emptyList();

        return resp;
    }
}
