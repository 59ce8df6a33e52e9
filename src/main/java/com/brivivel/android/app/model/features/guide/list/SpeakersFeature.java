/*
 * Feature of type "feature-speakers"; its speakers list serves both note tagging through HasItems
 * and bookmarking through BookmarkableFeature.
 */
package com.brivivel.android.app.model.features.guide.list;

import com.brivivel.android.app.model.features.BookmarkableFeature;
import com.brivivel.android.app.model.features.HasItems;
import com.brivivel.android.app.model.features.base.Feature;
import com.brivivel.android.app.model.features.items.Speaker;

import java.util.List;

public class SpeakersFeature extends Feature implements HasItems<Speaker>, BookmarkableFeature<Speaker> {
    public List<Speaker> speakers;

    /**
     * Both getters return the same held list, not a copy, so a change made through one shows in
     * the other; the list is null if the JSON had none.
     */
    @Override
    public List<Speaker> getItems() {
        return speakers;
    }

    @Override
    public List<Speaker> getBookmarkableItems() {
        return speakers;
    }
}
