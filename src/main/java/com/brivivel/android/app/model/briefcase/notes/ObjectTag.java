package com.brivivel.android.app.model.briefcase.notes;

/**
 * A tag naming an item of an event (attendee, speaker, sponsor, exhibitor, session, place).
 */
public class ObjectTag extends NoteTag {

    public static final String TYPE = "object-tag";

    /**
     * id of the event (briefcase event id) the object belongs to
     */
    public String event;
    public Taggable object;

    protected ObjectTag() {
        super(TYPE);
    }

    public ObjectTag(String event, Taggable object) {
        this();
        this.event = event;
        this.object = object;
    }

    @Override
    public String getTitle() {
        return object.getTitle();
    }
}
