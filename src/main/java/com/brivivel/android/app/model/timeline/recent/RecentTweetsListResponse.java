package com.brivivel.android.app.model.timeline.recent;

import com.brivivel.android.app.model.ListResponse;
import com.fasterxml.jackson.databind.JsonNode;

/**
 * The "recent.tweets" result: tweets as Twitter API JSON objects (twitter4j's
 * TwitterObjectFactory.createStatus reads them).
 */
public class RecentTweetsListResponse extends ListResponse<JsonNode> {
}
