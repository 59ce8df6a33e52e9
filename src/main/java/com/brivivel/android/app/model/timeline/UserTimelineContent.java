package com.brivivel.android.app.model.timeline;

import com.brivivel.android.app.model.attendee.Attendee;
import com.brivivel.android.app.model.profile.Badge;

import rx.functions.Func1;

/**
 * Timeline content that shows attendees (authors, actors).
 */
public interface UserTimelineContent {

    /**
     * Sets, in place, the badge of every attendee the item holds to the function's result for
     * that attendee.
     */
    void replaceBadge(Func1<Attendee, Badge> badgeProvider);
}
