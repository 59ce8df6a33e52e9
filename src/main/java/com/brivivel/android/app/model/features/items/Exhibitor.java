/*
 * Guide item for one exhibitor, adding an HTML profile and a website and naming its bookmark type
 * and icon placeholder.
 */
package com.brivivel.android.app.model.features.items;

import com.brivivel.android.app.model.briefcase.FollowBriefcase;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

/**
 * Id.NONE means no type id is read or written for this class.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
public class Exhibitor extends GuideItem {
    /** HTML profile. */
    public String profile;
    public String website;

    /**
     * Bookmarks of an exhibitor use the exhibitor follow type.
     */
    @Override
    public FollowBriefcase.FollowType getBookmarkType() {
        return FollowBriefcase.FollowType.exhibitor;
    }

    /**
     * JsonIgnore keeps this fixed placeholder name out of the JSON.
     */
    @JsonIgnore
    @Override
    public String getIconPlaceholder() {
        return "exhibitor";
    }
}
