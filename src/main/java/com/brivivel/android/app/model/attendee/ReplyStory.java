/*
 * Story whose type is "reply", passed up through the AbstractStory constructor.
 */
package com.brivivel.android.app.model.attendee;

public class ReplyStory extends AbstractStory {

    public static final String TYPE = "reply";

    public ReplyStory() {
        super(TYPE);
    }
}
