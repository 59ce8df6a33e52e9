/*
 * One page of quick-poll timeline items plus the cursor for fetching the next page. empty()
 * supplies a ready-made page with cursor "0" and no items.
 */
package com.brivivel.android.app.model;

import com.brivivel.android.app.data.Streamable;
import com.brivivel.android.app.model.timeline.quickpoll.QuickPollTimeLineItem;

import java.util.Collections;
import java.util.List;

public class SessionPollsListResponse extends ListResponse<QuickPollTimeLineItem> implements Streamable<QuickPollTimeLineItem>{
    public String cursor;
    public int itemsCount;

    @Override
    public String getCursor() {
        return cursor;
    }

    @Override
    public List<QuickPollTimeLineItem> getItems() {
        return items;
    }

    public static SessionPollsListResponse empty() {
        final SessionPollsListResponse resp = new SessionPollsListResponse();
        resp.cursor = "0";
        // Collections.emptyList is immutable, so callers must not add to the items of an empty
        // page; itemsCount keeps its default 0.
        resp.items = Collections.emptyList();

        return resp;
    }
}
