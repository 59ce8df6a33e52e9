/*
 * The tweets row of the timeline: it wraps twitter4j statuses, each timed by its creation date,
 * and reports RECENT_TWEETS as its row type.
 */
package com.brivivel.android.app.model.timeline.recent;

import java.util.Date;
import java.util.List;

import twitter4j.Status;

/**
 * The timeline row of the latest tweets.
 */
public class RecentTweetsItem extends RecentItem<Status> {

    public RecentTweetsItem(List<Status> items) {
        super(items);
    }

    @Override
    protected Date getItemTimeStamp(Status item) {
        return item.getCreatedAt();
    }

    @Override
    public EntryType getTimeLineType() {
        return EntryType.RECENT_TWEETS;
    }
}
