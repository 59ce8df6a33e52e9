/*
 * Feature of type "feature-exhibitors"; its exhibitors list serves both note tagging through
 * HasItems and bookmarking through BookmarkableFeature.
 */
package com.brivivel.android.app.model.features.guide.list;

import com.brivivel.android.app.model.features.BookmarkableFeature;
import com.brivivel.android.app.model.features.HasItems;
import com.brivivel.android.app.model.features.base.Feature;
import com.brivivel.android.app.model.features.items.Exhibitor;

import java.util.List;

public class ExhibitorsFeature extends Feature implements HasItems<Exhibitor>, BookmarkableFeature<Exhibitor> {
    public List<Exhibitor> exhibitors;

    /**
     * Both getters return the same held list, not a copy, so a change made through one shows in
     * the other; the list is null if the JSON had none.
     */
    @Override
    public List<Exhibitor> getItems() {
        return exhibitors;
    }

    @Override
    public List<Exhibitor> getBookmarkableItems() {
        return exhibitors;
    }
}
