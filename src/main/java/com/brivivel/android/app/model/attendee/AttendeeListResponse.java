package com.brivivel.android.app.model.attendee;

import com.brivivel.android.app.model.ListResponse;

/**
 * The "attendee.all" and "recent.attendees" result.
 */
public class AttendeeListResponse extends ListResponse<Attendee> {
}
