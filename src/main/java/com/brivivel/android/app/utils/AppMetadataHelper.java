package com.brivivel.android.app.utils;

import android.content.Context;

import com.brivivel.android.app.R;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * What this build of the app is, read from its own settings (bool and string resources).
 */
@Singleton
public class AppMetadataHelper {

    private final Context mContext;

    @Inject
    public AppMetadataHelper(Context context) {
        mContext = context;
    }

    /**
     * True for a single-event app: it ships its event's config as an asset.
     */
    public boolean isSingle() {
        return mContext.getResources().getBoolean(R.bool.is_single);
    }

    /**
     * True when the social features (profiles, timeline, bookmark sync) are on.
     */
    public boolean isSocial() {
        return mContext.getResources().getBoolean(R.bool.is_social);
    }

    public String getApplicationName() {
        return mContext.getString(R.string.app_name);
    }
}
