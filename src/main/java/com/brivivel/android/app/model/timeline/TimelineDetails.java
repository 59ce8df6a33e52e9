package com.brivivel.android.app.model.timeline;

import com.brivivel.android.app.model.attendee.Attendee;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Date;
import java.util.List;

/**
 * The result of "content.post.fetchThread" / "content.photo.fetchThread": the item, its replies
 * (oldest first) and the ids of the attendees who like it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TimelineDetails {
    public AbstractTimeLineContentItem item;
    public List<Reply> replies;
    public List<String> likes;

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Reply {
        public String id;
        public String rev;
        public String text;
        public Date createdAt;
        public Attendee author;
    }
}
