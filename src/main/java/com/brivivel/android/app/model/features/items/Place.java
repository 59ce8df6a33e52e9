package com.brivivel.android.app.model.features.items;

import com.brivivel.android.app.model.config.Image;
import com.brivivel.android.app.data.Bookmarkable;
import com.brivivel.android.app.model.briefcase.FollowBriefcase;
import com.brivivel.android.app.model.briefcase.notes.Taggable;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

/**
 * A place on a map; group names its pin (DataUtils.getPinDrawableFromGroupName).
 * Read from the config without a type id. As a note tag (declared Taggable) it carries
 * "type", which Taggable (visible = true) also passes into the type field; that field is
 * never written, so a tag holds a single "type".
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
public class Place implements Bookmarkable, SearchableItem, Taggable {
    public String id;
    @JsonProperty(access = JsonProperty.Access.WRITE_ONLY)
    public String type;
    public String name;
    public String group;
    /** The map picture of the place (exhibit maps show it as a page). */
    public Image image;

    @Override
    public String getId() {
        return id;
    }

    @Override
    public FollowBriefcase.FollowType getBookmarkType() {
        return FollowBriefcase.FollowType.mapPlace;
    }

    @Override
    public boolean matches(String lowerCasePattern) {
        return name != null && name.toLowerCase().contains(lowerCasePattern);
    }

    @JsonIgnore
    @Override
    public String getTitle() {
        return name;
    }

    /**
     * Places show a local pin, not a picture.
     */
    @JsonIgnore
    @Override
    public String getIconUrl() {
        return null;
    }

    @JsonIgnore
    @Override
    public String getIconPlaceholder() {
        return group;
    }
}
