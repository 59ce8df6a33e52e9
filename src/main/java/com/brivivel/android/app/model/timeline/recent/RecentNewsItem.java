/*
 * The news row of the timeline: it wraps a list of news entries, each timed by its publishedDate,
 * and reports RECENT_NEWS as its row type.
 */
package com.brivivel.android.app.model.timeline.recent;

import java.util.Date;
import java.util.List;

/**
 * The timeline row of the latest news stories.
 */
public class RecentNewsItem extends RecentItem<RecentNewsEntry> {

    public RecentNewsItem(List<RecentNewsEntry> items) {
        super(items);
    }

    @Override
    protected Date getItemTimeStamp(RecentNewsEntry item) {
        return item.entry.publishedDate;
    }

    @Override
    public EntryType getTimeLineType() {
        return EntryType.RECENT_NEWS;
    }
}
