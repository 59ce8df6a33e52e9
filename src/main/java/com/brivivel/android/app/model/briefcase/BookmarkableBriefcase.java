package com.brivivel.android.app.model.briefcase;

import com.fasterxml.jackson.annotation.JsonIgnore;

/**
 * A briefcase entry that bookmarks an item of an event.
 */
public abstract class BookmarkableBriefcase<A> extends Briefcase<A> {

    protected BookmarkableBriefcase() {
    }

    protected BookmarkableBriefcase(String id, A attrs, boolean active) {
        super(id, attrs, active);
    }

    /**
     * The event id the bookmark belongs to (the app id for app-level bookmarks).
     */
    @JsonIgnore
    public abstract String getEvent();

    /**
     * The id of the bookmarked item.
     */
    @JsonIgnore
    public abstract String getItemId();

    @JsonIgnore
    public boolean isBriefcaseHidden() {
        return hidden != null && hidden.status;
    }
}
