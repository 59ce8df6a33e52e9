package com.brivivel.android.app.model.timeline.attachment;

/**
 * Something a post or photo caption refers to, e.g. a mention: type "mention", id = the
 * mentioned badge id, text = the name as written in the message.
 */
public class Attachment {
    public String type;
    public String id;
    public String text;
}
