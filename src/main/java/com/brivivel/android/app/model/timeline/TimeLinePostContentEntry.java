/*
 * A content entry of type "post", picked by that name; its attrs carry the post's text.
 */
package com.brivivel.android.app.model.timeline;

public class TimeLinePostContentEntry extends AbstractTimeLineContentEntry {

    public static final String TYPE = "post";

    public PostAttrs attrs;

    public TimeLinePostContentEntry() {
        super(TYPE);
    }

    public static class PostAttrs {
        public String text;
    }
}
