package com.brivivel.android.app.model.profile;

import com.brivivel.android.app.model.ListResponse;

/**
 * The "badge.list" result.
 */
public class BadgeListResponse extends ListResponse<Badge> {
}
