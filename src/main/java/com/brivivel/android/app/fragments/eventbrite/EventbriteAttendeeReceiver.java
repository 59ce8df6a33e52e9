/*
 * Callback that receives a verification status and the matching attendee from the scanner.
 */
package com.brivivel.android.app.fragments.eventbrite;

import com.brivivel.android.app.model.eventbrite.EventbriteAttendee;

public interface EventbriteAttendeeReceiver {
    void onEventbriteResponse(String status, EventbriteAttendee response);
}
