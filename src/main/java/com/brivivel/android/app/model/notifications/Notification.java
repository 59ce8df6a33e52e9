package com.brivivel.android.app.model.notifications;

import com.brivivel.android.app.data.Identifiable;
import com.brivivel.android.app.model.attendee.LikeStory;
import com.brivivel.android.app.model.attendee.MentionStory;
import com.brivivel.android.app.model.attendee.ReplyStory;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.Date;

// JSON type property "type" (the type field): "like" (LikeStory), "reply" (ReplyStory), "mention" (MentionStory), "announcement" (Announcement).
/**
 * An entry of the notification center ("notify.fetch"). Ids grow with time and are compared as
 * strings.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.EXISTING_PROPERTY, property = "type")
@JsonSubTypes({
        @JsonSubTypes.Type(name = LikeStory.TYPE, value = LikeStory.class),
        @JsonSubTypes.Type(name = ReplyStory.TYPE, value = ReplyStory.class),
        @JsonSubTypes.Type(name = MentionStory.TYPE, value = MentionStory.class),
        @JsonSubTypes.Type(name = Announcement.TYPE, value = Announcement.class)
})
public abstract class Notification implements Identifiable {
    public final String type;
    public String id;
    /**
     * id of the event the notification belongs to
     */
    public String event;
    public Date createdAt;

    protected Notification(String type) {
        this.type = type;
    }

    @Override
    public String getId() {
        return id;
    }

    public String getEvent() {
        return event;
    }

    @JsonIgnore
    public Date getTimeStamp() {
        return createdAt;
    }
}
