/*
 * One page of chat messages read from JSON, exposed through Streamable as its cursor and the items
 * list inherited from ListResponse; empty() builds a page without a server call.
 */
package com.brivivel.android.app.model.chat;

import com.brivivel.android.app.data.Streamable;
import com.brivivel.android.app.model.ListResponse;

import java.util.Collections;
import java.util.List;

/**
 * A page of "chat.fetch".
 */
public class ChatMessagesResponse extends ListResponse<Message> implements Streamable<Message> {
    public String cursor;

    @Override
    public String getCursor() {
        return cursor;
    }

    @Override
    public List<Message> getItems() {
        return items;
    }

    /**
     * Empty page with cursor "0", as SessionPollsListResponse.empty().
     */
    public static ChatMessagesResponse empty() {
        // The list set below cannot be modified, so adding to the items of this page throws
        // UnsupportedOperationException.
        final ChatMessagesResponse resp = new ChatMessagesResponse();
        resp.cursor = "0";
        resp.items = Collections.emptyList();

        return resp;
    }
}
