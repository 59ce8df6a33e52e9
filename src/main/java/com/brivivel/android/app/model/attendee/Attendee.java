package com.brivivel.android.app.model.attendee;

import com.brivivel.android.app.data.Bookmarkable;
import com.brivivel.android.app.model.briefcase.FollowBriefcase;
import com.brivivel.android.app.model.briefcase.notes.Taggable;
import com.brivivel.android.app.model.profile.Badge;
import com.brivivel.android.app.model.profile.Profile;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

/**
 * An event attendee: the badge shown for the event and the profile behind it.
 * Taggable's type info (with "type": "attendee") applies only where an attendee is held as a
 * Taggable; elsewhere attendees are plain objects, and the visible "type" is skipped.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
@JsonIgnoreProperties({"type"})
public class Attendee implements Taggable, Bookmarkable {
    public String id;
    public String rev;
    public Badge badge;
    public Profile profile;
    public boolean banned;

    @Override
    public String getId() {
        return id;
    }

    public boolean isBanned() {
        return banned;
    }

    @JsonIgnore
    @Override
    public String getTitle() {
        return badge.attrs.name;
    }

    @JsonIgnore
    @Override
    public String getIconUrl() {
        return badge.attrs.icon;
    }

    /**
     * The feature icon name of people (see FakeAttendeeFeature).
     */
    @JsonIgnore
    @Override
    public String getIconPlaceholder() {
        return "attendee";
    }

    @JsonIgnore
    @Override
    public FollowBriefcase.FollowType getBookmarkType() {
        return FollowBriefcase.FollowType.profile;
    }
}
