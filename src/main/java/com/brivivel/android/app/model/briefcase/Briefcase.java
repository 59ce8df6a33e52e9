package com.brivivel.android.app.model.briefcase;

import com.brivivel.android.app.model.briefcase.notes.NoteBriefcase;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

// JSON type property "type" (the subclasses' own type field): "follow", "schedule", "note", "notification-clear", "chat-clear", "chat-read"; any other type reads as null.
/**
 * One entry of the user's briefcase (bookmark, schedule entry, note, cleared notifications or
 * chat), kept locally and synced with the server.
 */
@JsonTypeInfo(
        use = JsonTypeInfo.Id.NAME,
        include = JsonTypeInfo.As.EXISTING_PROPERTY,
        property = "type",
        defaultImpl = Void.class)
@JsonSubTypes({
        @JsonSubTypes.Type(name = "follow", value = FollowBriefcase.class),
        @JsonSubTypes.Type(name = "schedule", value = ScheduleBriefcase.class),
        @JsonSubTypes.Type(name = NoteBriefcase.NOTE, value = NoteBriefcase.class),
        @JsonSubTypes.Type(name = NotificationClearBriefcase.TYPE, value = NotificationClearBriefcase.class),
        @JsonSubTypes.Type(name = ChatClearBriefcase.TYPE, value = ChatClearBriefcase.class),
        @JsonSubTypes.Type(name = ChatReadBriefcase.TYPE, value = ChatReadBriefcase.class)
})
public abstract class Briefcase<A> {

    public String id;
    /**
     * Empty until the server has acknowledged the entry.
     */
    public String rev = "";
    /**
     * Time of the last local change; on sync the newer entry wins.
     */
    public long timestamp;
    public Hidden hidden;
    public A attrs;

    protected Briefcase() {
    }

    /**
     * @param active false stores the entry as hidden (removed bookmark, unscheduled session...)
     */
    protected Briefcase(String id, A attrs, boolean active) {
        this.id = id;
        this.attrs = attrs;
        this.hidden = new Hidden(!active);
        this.timestamp = System.currentTimeMillis();
    }

    public static class Hidden {
        public boolean status;

        public Hidden() {
        }

        public Hidden(boolean status) {
            this.status = status;
        }
    }
}
