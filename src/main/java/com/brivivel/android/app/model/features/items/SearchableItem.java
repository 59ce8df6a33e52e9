package com.brivivel.android.app.model.features.items;

/**
 * An item the search box can find (see Utils.match).
 */
public interface SearchableItem {

    /**
     * @param lowerCasePattern the lower-cased search text
     * @return whether one of the item's texts contains it, ignoring case
     */
    boolean matches(String lowerCasePattern);
}
