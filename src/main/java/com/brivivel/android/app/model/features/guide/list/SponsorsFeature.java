/*
 * Feature of type "feature-sponsors"; its sponsors list serves both note tagging through HasItems
 * and bookmarking through BookmarkableFeature.
 */
package com.brivivel.android.app.model.features.guide.list;

import com.brivivel.android.app.model.features.BookmarkableFeature;
import com.brivivel.android.app.model.features.HasItems;
import com.brivivel.android.app.model.features.base.Feature;
import com.brivivel.android.app.model.features.items.Sponsor;

import java.util.List;

public class SponsorsFeature extends Feature implements HasItems<Sponsor>, BookmarkableFeature<Sponsor> {
    public List<Sponsor> sponsors;

    /**
     * Both getters return the same held list, not a copy, so a change made through one shows in
     * the other; the list is null if the JSON had none.
     */
    @Override
    public List<Sponsor> getItems() {
        return sponsors;
    }

    @Override
    public List<Sponsor> getBookmarkableItems() {
        return sponsors;
    }
}
