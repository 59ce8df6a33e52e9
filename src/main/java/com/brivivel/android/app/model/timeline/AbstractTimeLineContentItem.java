/*
 * Base of the server's timeline items: Jackson reads the JSON "type" property, which maps onto the
 * type field, to pick the subclass, and each subclass constructor sets that field to the same
 * name, so an item built in code carries the right type.
 */
package com.brivivel.android.app.model.timeline;

import com.brivivel.android.app.data.Identifiable;
import com.brivivel.android.app.model.timeline.quickpoll.QuickPollTimeLineItem;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

// JSON type property "type" (the type field): "post" (TimeLinePost), "photo" (TimeLinePhoto), "quickpoll" (QuickPollTimeLineItem).
/**
 * An item of the event timeline ("timeline.fetch").
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.EXISTING_PROPERTY, property = "type")
@JsonSubTypes({
        // Each name here must equal the subclass's TYPE constant, which is also the value its
        // constructor writes into type.
        @JsonSubTypes.Type(name = TimeLinePost.TYPE, value = TimeLinePost.class),
        @JsonSubTypes.Type(name = TimeLinePhoto.TYPE, value = TimeLinePhoto.class),
        @JsonSubTypes.Type(name = QuickPollTimeLineItem.TYPE, value = QuickPollTimeLineItem.class)
})
public abstract class AbstractTimeLineContentItem implements Identifiable, TimeLineItem {
    public final String type;
    public String id;

    protected AbstractTimeLineContentItem(String type) {
        this.type = type;
    }

    @Override
    public String getId() {
        return id;
    }
}
