package com.brivivel.android.app.model.timeline.recent;

import java.util.Date;

/**
 * A news story of the event's news feed.
 */
public class RecentNewsEntry {
    public NewsEntry entry;

    public static class NewsEntry {
        public String title;
        public String link;
        /**
         * HTML
         */
        public String content;
        /**
         * HTML
         */
        public String contentSnippet;
        public Date publishedDate;
    }
}
