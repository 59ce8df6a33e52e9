/*
 * Page of attendee activity items read from JSON, exposed through Streamable as its cursor and the
 * items list inherited from ListResponse.
 */
package com.brivivel.android.app.model.attendee;

import com.brivivel.android.app.data.Streamable;
import com.brivivel.android.app.model.AttendeeActivityItem;
import com.brivivel.android.app.model.ListResponse;

import java.util.List;

/**
 * A page of "activity.fetch".
 */
public class AttendeeActivityItemsResponse extends ListResponse<AttendeeActivityItem>
        implements Streamable<AttendeeActivityItem> {
    /**
     * Cursor string exactly as sent with this page, returned unchanged by getCursor.
     */
    public String cursor;

    @Override
    public String getCursor() {
        return cursor;
    }

    @Override
    public List<AttendeeActivityItem> getItems() {
        return items;
    }
}
