package com.brivivel.android.app.model.features.items;

import com.brivivel.android.app.data.Identifiable;
import com.brivivel.android.app.model.briefcase.notes.Taggable;
import com.brivivel.android.app.model.features.Prioritized;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.Date;
import java.util.List;

/**
 * A schedule session; track holds track ids, speakers speaker ids, trackColor is "#RRGGBB".
 * Read from the config without a type id. As a note tag (declared Taggable) it carries
 * "type", which Taggable (visible = true) also passes into the type field; that field is
 * never written, so a tag holds a single "type".
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
public class Session implements Identifiable, SearchableItem, Taggable, Prioritized {
    public String id;
    @JsonProperty(access = JsonProperty.Access.WRITE_ONLY)
    public String type;
    public String title;
    public String location;
    public String description;
    public Date startTime;
    public Date endTime;
    public String trackColor;
    public List<String> track;
    public List<String> speakers;
    public int priority;

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public int getPriority() {
        return priority;
    }

    @Override
    public boolean matches(String lowerCasePattern) {
        return (title != null && title.toLowerCase().contains(lowerCasePattern))
                || (location != null && location.toLowerCase().contains(lowerCasePattern));
    }

    /**
     * Sessions show their track colour, not a picture.
     */
    @JsonIgnore
    @Override
    public String getIconUrl() {
        return null;
    }

    @JsonIgnore
    @Override
    public String getIconPlaceholder() {
        return "schedule";
    }
}
