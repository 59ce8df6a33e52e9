package com.brivivel.android.app.model.chat;

import com.brivivel.android.app.data.Identifiable;
import com.brivivel.android.app.model.profile.Badge;

import java.util.Date;

/**
 * A chat message between two badges. Ids grow with time and are compared as strings.
 */
public class Message implements Identifiable {
    public String id;
    public MessageEntry entry;

    @Override
    public String getId() {
        return id;
    }

    public static class MessageEntry {
        public Badge fromBadge;
        public Badge toBadge;
        public String text;
        public Date createdAt;
    }
}
