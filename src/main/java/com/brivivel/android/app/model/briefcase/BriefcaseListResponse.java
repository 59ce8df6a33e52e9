package com.brivivel.android.app.model.briefcase;

import com.brivivel.android.app.model.ListResponse;

/**
 * The "briefcase.sync" result.
 */
public class BriefcaseListResponse extends ListResponse<Briefcase> {
}
