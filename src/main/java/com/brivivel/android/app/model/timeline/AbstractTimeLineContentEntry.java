package com.brivivel.android.app.model.timeline;

import com.brivivel.android.app.model.attendee.Attendee;
import com.brivivel.android.app.model.profile.Badge;
import com.brivivel.android.app.model.timeline.attachment.Attachment;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.Date;
import java.util.List;

import rx.functions.Func1;

// JSON type property "type" (the type field): "post" (TimeLinePostContentEntry), "photo" (TimeLinePhotoContentEntry).
/**
 * A piece of content an attendee published: the entry of a content item, or the target of a
 * story.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.EXISTING_PROPERTY, property = "type")
@JsonSubTypes({
        @JsonSubTypes.Type(name = TimeLinePostContentEntry.TYPE, value = TimeLinePostContentEntry.class),
        @JsonSubTypes.Type(name = TimeLinePhotoContentEntry.TYPE, value = TimeLinePhotoContentEntry.class)
})
public abstract class AbstractTimeLineContentEntry {
    public final String type;
    public String id;
    public String rev;
    public Attendee author;
    public Date createdAt;
    public List<Attachment> attachments;
    public Hidden hidden;
    public int likesCount;
    /**
     * whether the current attendee likes it
     */
    public boolean likedByMe;
    public int repliesCount;

    protected AbstractTimeLineContentEntry(String type) {
        this.type = type;
    }

    public void replaceBadge(Func1<Attendee, Badge> badgeProvider) {
        author.badge = badgeProvider.call(author);
    }

    public static class Hidden {
        public boolean status;
    }
}
