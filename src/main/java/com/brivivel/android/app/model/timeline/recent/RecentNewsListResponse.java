package com.brivivel.android.app.model.timeline.recent;

import com.brivivel.android.app.model.ListResponse;

/**
 * The "recent.news" result.
 */
public class RecentNewsListResponse extends ListResponse<RecentNewsEntry> {
}
