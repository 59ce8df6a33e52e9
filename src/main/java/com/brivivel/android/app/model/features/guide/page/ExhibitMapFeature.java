package com.brivivel.android.app.model.features.guide.page;

import com.brivivel.android.app.model.features.guide.MapFeature;

/**
 * A map feature opened in PagerFragment rather than on the map screen (LeftMenuFragment).
 */
public class ExhibitMapFeature extends MapFeature {
}
