/*
 * Feature whose places list is returned both for note tagging through HasItems and for bookmarking
 * through BookmarkableFeature; ExhibitMapFeature inherits it.
 */
package com.brivivel.android.app.model.features.guide;

import com.brivivel.android.app.model.features.BookmarkableFeature;
import com.brivivel.android.app.model.features.HasItems;
import com.brivivel.android.app.model.features.base.Feature;
import com.brivivel.android.app.model.features.items.Place;

import java.util.List;

public class MapFeature extends Feature implements HasItems<Place>, BookmarkableFeature<Place> {
    public List<Place> places;

    /**
     * Both getters return the same held list, not a copy; it is null if the JSON had no places.
     */
    @Override
    public List<Place> getItems() {
        return places;
    }

    @Override
    public List<Place> getBookmarkableItems() {
        return places;
    }
}
