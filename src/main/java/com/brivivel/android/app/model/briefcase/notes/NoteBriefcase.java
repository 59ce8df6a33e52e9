/*
 * Models a user note tied to an event as a Briefcase whose attributes hold the event, the note
 * text and a list of tags.
 */
package com.brivivel.android.app.model.briefcase.notes;

import com.brivivel.android.app.model.briefcase.Briefcase;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;
import java.util.UUID;

public class NoteBriefcase extends Briefcase<NoteBriefcase.NoteAttrs> {

    public static final String NOTE = "note";

    public final String type;

    /**
     * Protected no-arg form that only fixes the type tag to NOTE.
     */
    protected NoteBriefcase() {
        this.type = NOTE;
    }

    public NoteBriefcase(String event,
                         String text,
                         List<NoteTag> tags,
                         boolean active) {
        // Each call draws a fresh random UUID as the id, so two notes with identical text and tags
        // still get distinct ids.
        super(UUID.randomUUID().toString(),
                new NoteAttrs(event, tags, text),
                active);
        type = NOTE;
    }

    public static class NoteAttrs {
        public String event;
        public List<NoteTag> tags;
        public String text;

        /**
         * NoteAttrs has no no-arg constructor, so Jackson must build it through this constructor.
         * It maps the JSON properties event, tags and text onto the parameters by name.
         */
        @JsonCreator
        public NoteAttrs(@JsonProperty("event") String event,
                         @JsonProperty("tags") List<NoteTag> tags,
                         @JsonProperty("text") String text) {
            this.event = event;
            this.tags = tags;
            this.text = text;
        }
    }
}
