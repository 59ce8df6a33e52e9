/*
 * One page of timeline items plus the cursor of the next, older page, readable through Streamable
 * for cursor paging.
 */
package com.brivivel.android.app.model.timeline;

import com.brivivel.android.app.data.Streamable;
import com.brivivel.android.app.model.ListResponse;

import java.util.List;

/**
 * A page of "timeline.fetch".
 */
public class TimeLineResponse extends ListResponse<AbstractTimeLineContentItem>
        implements Streamable<AbstractTimeLineContentItem> {
    /**
     * A null or empty cursor stops ItemStreamer from asking for more pages.
     */
    public String cursor;

    @Override
    public String getCursor() {
        return cursor;
    }

    @Override
    public List<AbstractTimeLineContentItem> getItems() {
        return items;
    }
}
