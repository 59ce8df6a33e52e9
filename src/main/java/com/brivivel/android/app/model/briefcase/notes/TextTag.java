/*
 * Note tag holding free text, written with type "text-tag" so NoteTag deserialization maps it back
 * here.
 */
package com.brivivel.android.app.model.briefcase.notes;

/**
 * A free-text tag.
 */
public class TextTag extends NoteTag {

    public static final String TYPE = "text-tag";

    public String text;

    /**
     * Jackson can use this protected no-arg constructor before it fills text.
     */
    protected TextTag() {
        super(TYPE);
    }

    /**
     * The title argument is stored as text, which getTitle returns.
     */
    public TextTag(String title) {
        this();
        this.text = title;
    }

    @Override
    public String getTitle() {
        return text;
    }
}
