package com.brivivel.android.app.utils;

import android.content.Context;
import android.text.TextUtils;

import com.brivivel.android.app.R;
import com.brivivel.android.app.model.features.base.Feature;

/**
 * Feature icons. A feature's icon name (Feature.icon, or an item's icon placeholder name such as "speaker") names
 * the drawables "ic_feature_&lt;name&gt;" (menu size) and "ic_feature_large_&lt;name&gt;" (empty-screen size);
 * names without a drawable get the default one.
 */
public final class FeaturesUtils {

    private static final String ICON_PREFIX = "ic_feature_";
    private static final String LARGE_ICON_PREFIX = "ic_feature_large_";

    private FeaturesUtils() {
    }

    public static int getIconResource(Context context, Feature feature) {
        return getIconResource(context, feature.icon);
    }

    public static int getIconResource(Context context, String iconName) {
        return findDrawable(context, ICON_PREFIX, iconName, R.drawable.ic_feature_default);
    }

    public static int getLargeIconResource(Context context, Feature feature) {
        return findDrawable(context, LARGE_ICON_PREFIX, feature.icon, R.drawable.ic_feature_large_default);
    }

    public static int getDefaultSpeakersPlaceholder() {
        return R.drawable.ic_feature_speaker;
    }

    private static int findDrawable(Context context, String prefix, String iconName, int defaultResId) {
        if (TextUtils.isEmpty(iconName)) {
            return defaultResId;
        }
        String name = prefix + iconName.trim().toLowerCase().replace('-', '_');
        int resId = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        return resId != 0 ? resId : defaultResId;
    }
}
