package com.brivivel.android.app.model.attendee;

import com.brivivel.android.app.model.AttendeeActivityItem;
import com.brivivel.android.app.model.notifications.Notification;
import com.brivivel.android.app.model.profile.Badge;
import com.brivivel.android.app.model.timeline.AbstractTimeLineContentEntry;
import com.brivivel.android.app.model.timeline.UserTimelineContent;

import rx.functions.Func1;

/**
 * Something an attendee (the actor) did to a content entry (the target): a notification for the
 * target's author and an item of the actor's activity.
 */
public abstract class AbstractStory extends Notification
        implements AttendeeActivityItem, UserTimelineContent {

    public StoryEntry entry;

    protected AbstractStory(String type) {
        super(type);
    }

    @Override
    public EntryType getTimeLineType() {
        return EntryType.STORY;
    }

    @Override
    public void replaceBadge(Func1<Attendee, Badge> badgeProvider) {
        entry.actor.badge = badgeProvider.call(entry.actor);
        entry.target.replaceBadge(badgeProvider);
    }

    public static class StoryEntry {
        public Attendee actor;
        public AbstractTimeLineContentEntry target;
    }
}
