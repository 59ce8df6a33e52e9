/*
 * Story whose type is "mention", passed up through the AbstractStory constructor.
 */
package com.brivivel.android.app.model.attendee;

public class MentionStory extends AbstractStory {

    public static final String TYPE = "mention";

    public MentionStory() {
        super(TYPE);
    }
}
