package com.brivivel.android.app.model.briefcase.notes;

/**
 * A tag naming an event.
 */
public class EventTag extends NoteTag {

    public static final String TYPE = "event-tag";

    /**
     * event id
     */
    public String id;
    public String name;
    /**
     * icon URL, may be empty
     */
    public String icon;

    protected EventTag() {
        super(TYPE);
    }

    public EventTag(String id, String name, String icon) {
        this();
        this.id = id;
        this.name = name;
        this.icon = icon;
    }

    @Override
    public String getTitle() {
        return name;
    }
}
