package com.brivivel.android.app.model.timeline;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.Date;

/**
 * A row of a timeline list. The type picks the row's view.
 */
public interface TimeLineItem {

    enum EntryType {
        POST,
        PHOTO,
        PHOTO_GROUP,
        STORY,
        MAP,
        RECENT_TWEETS,
        RECENT_NEWS,
        QUICK_POLL_QUESTION,
        QUICK_POLL_THANKS,
        QUICK_POLL_RESULT,
        QUICK_POLL_HIDDEN
    }

    @JsonIgnore
    EntryType getTimeLineType();

    @JsonIgnore
    Date getTimeStamp();
}
