package com.brivivel.android.app.model.features.items;

import com.brivivel.android.app.data.Bookmarkable;
import com.brivivel.android.app.model.briefcase.notes.Taggable;
import com.brivivel.android.app.model.config.Image;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.List;

/**
 * A person or company of a guide list (speaker, sponsor, exhibitor). Read from the config without a
 * type id. As a note tag (declared Taggable) it carries "type", which Taggable (visible = true) also
 * passes into the type field; that field is never written, so a tag holds a single "type".
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
public abstract class GuideItem implements Bookmarkable, SearchableItem, Taggable {
    public String id;
    @JsonProperty(access = JsonProperty.Access.WRITE_ONLY)
    public String type;
    public String name;
    public Image icon;
    public String email;
    public String phone;
    public List<FileItem> files;

    @Override
    public String getId() {
        return id;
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

    @JsonIgnore
    @Override
    public String getIconUrl() {
        return icon == null ? null : icon.getURL();
    }
}
