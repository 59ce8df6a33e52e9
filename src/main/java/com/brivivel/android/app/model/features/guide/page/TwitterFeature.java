/*
 * Feature of type "feature-twitter", with no fields beyond Feature's own.
 */
package com.brivivel.android.app.model.features.guide.page;

import com.brivivel.android.app.model.features.base.Feature;

public class TwitterFeature extends Feature {
}
