package com.brivivel.android.app.model.features;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.List;

/**
 * A feature whose items can be bookmarked.
 */
public interface BookmarkableFeature<T> {

    @JsonIgnore
    List<T> getBookmarkableItems();
}
