/*
 * Feature of type "feature-about" holding its sections, each with id, type, title and content.
 */
package com.brivivel.android.app.model.features.guide.list;

import com.brivivel.android.app.model.features.base.Feature;
import com.brivivel.android.app.model.features.items.AboutSection;

import java.util.List;

public class AboutFeature extends Feature {
    public List<AboutSection> sections;
}
