/*
 * Story whose type is "like", passed up through the AbstractStory constructor.
 */
package com.brivivel.android.app.model.attendee;

public class LikeStory extends AbstractStory {

    public static final String TYPE = "like";

    public LikeStory() {
        super(TYPE);
    }
}
