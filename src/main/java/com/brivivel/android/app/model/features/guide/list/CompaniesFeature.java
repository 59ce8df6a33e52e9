/*
 * Feature of type "feature-companies", with no fields beyond Feature's own.
 */
package com.brivivel.android.app.model.features.guide.list;

import com.brivivel.android.app.model.features.base.Feature;

public class CompaniesFeature extends Feature {
}
