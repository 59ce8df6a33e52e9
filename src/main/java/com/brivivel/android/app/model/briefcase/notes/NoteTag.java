package com.brivivel.android.app.model.briefcase.notes;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

// JSON type property "type" (the type field): "event-tag" (EventTag), "text-tag" (TextTag), "object-tag" (ObjectTag); any other type reads as null.
/**
 * A tag of a note.
 */
@JsonTypeInfo(
        use = JsonTypeInfo.Id.NAME,
        include = JsonTypeInfo.As.EXISTING_PROPERTY,
        property = "type",
        defaultImpl = Void.class)
@JsonSubTypes({
        @JsonSubTypes.Type(name = EventTag.TYPE, value = EventTag.class),
        @JsonSubTypes.Type(name = TextTag.TYPE, value = TextTag.class),
        @JsonSubTypes.Type(name = ObjectTag.TYPE, value = ObjectTag.class)
})
public abstract class NoteTag {

    public final String type;

    protected NoteTag(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    /**
     * The text the tag shows.
     */
    @JsonIgnore
    public abstract String getTitle();
}
