package com.brivivel.android.app.model;

import com.brivivel.android.app.data.Identifiable;
import com.brivivel.android.app.model.attendee.LikeStory;
import com.brivivel.android.app.model.attendee.MentionStory;
import com.brivivel.android.app.model.attendee.ReplyStory;
import com.brivivel.android.app.model.timeline.TimeLineItem;
import com.brivivel.android.app.model.timeline.TimeLinePhoto;
import com.brivivel.android.app.model.timeline.TimeLinePost;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

// JSON type property "type" (the items' own type field): "post" (TimeLinePost), "photo" (TimeLinePhoto), "like" (LikeStory), "reply" (ReplyStory), "mention" (MentionStory).
/**
 * One entry of an attendee's activity stream ("activity.fetch"): the attendee's own content
 * items and the stories about them.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.EXISTING_PROPERTY, property = "type")
@JsonSubTypes({
        @JsonSubTypes.Type(name = TimeLinePost.TYPE, value = TimeLinePost.class),
        @JsonSubTypes.Type(name = TimeLinePhoto.TYPE, value = TimeLinePhoto.class),
        @JsonSubTypes.Type(name = LikeStory.TYPE, value = LikeStory.class),
        @JsonSubTypes.Type(name = ReplyStory.TYPE, value = ReplyStory.class),
        @JsonSubTypes.Type(name = MentionStory.TYPE, value = MentionStory.class)
})
public interface AttendeeActivityItem extends Identifiable, TimeLineItem {
}
