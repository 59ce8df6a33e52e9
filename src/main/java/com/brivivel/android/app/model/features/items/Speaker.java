/*
 * A guide-list speaker that adds session ids and an HTML bio to the GuideItem fields, is
 * bookmarked as the speaker follow type and names "speaker" as its icon placeholder.
 */
package com.brivivel.android.app.model.features.items;

import com.brivivel.android.app.model.briefcase.FollowBriefcase;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.List;

/**
 * Read from plain JSON with no type id, like GuideItem.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
public class Speaker extends GuideItem {
    /** Ids of the sessions this speaker takes part in. */
    public List<String> scheduleSessions;
    /** HTML bio. */
    public String description;

    @Override
    public FollowBriefcase.FollowType getBookmarkType() {
        return FollowBriefcase.FollowType.speaker;
    }

    @JsonIgnore
    @Override
    public String getIconPlaceholder() {
        return "speaker";
    }
}
