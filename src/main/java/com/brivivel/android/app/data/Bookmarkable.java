package com.brivivel.android.app.data;

import com.brivivel.android.app.model.briefcase.FollowBriefcase;
import com.fasterxml.jackson.annotation.JsonIgnore;

/**
 * An item that can be followed; its id and type go into a FollowBriefcase.
 */
public interface Bookmarkable extends Identifiable {

    @JsonIgnore
    FollowBriefcase.FollowType getBookmarkType();
}
