/*
 * Builds each activity's object graph by extending the application's cached graph for the app id
 * with a BrivivelActivityModule for the event id. Both ids are read from the Intent extras that
 * putArgs writes. onCreate injects the activity before the base class runs. The getters then hand
 * the injected helpers, the briefcase event id and the app's stored preferences to the screens the
 * activity shows.
 */
package com.brivivel.android.app.activities.base;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.brivivel.android.app.BaseBrivivelApplication;
import com.brivivel.android.app.BrivivelActivityModule;
import com.brivivel.android.app.annotations.BriefcaseEventId;
import com.brivivel.android.app.annotations.ForApplication;
import com.brivivel.android.app.keen.KeenHelper;
import com.brivivel.android.app.persistance.BriefcaseHelper;
import com.brivivel.android.app.providers.HoustonProvider;
import com.brivivel.android.app.repository.HelperRepository;

import dagger.ObjectGraph;

import javax.inject.Inject;

/**
 * An activity of one app, and of one of its events when the Intent names one (see
 * {@link #putArgs}). Its object graph serves the screens it shows.
 */
public abstract class BaseAppActivity extends BaseActivity {

    /**
     * These extra keys are shared by putArgs and the getters, so they must stay in step.
     */
    private static final String PARAM_APP_ID = "BaseAppActivity.PARAM_APP_ID";
    private static final String PARAM_EVENT_ID = "BaseAppActivity.PARAM_EVENT_ID";

    @Inject HoustonProvider mHoustonProvider;
    @Inject HelperRepository mHelperRepository;
    @Inject @BriefcaseEventId String mBriefcaseEventId;
    @Inject @ForApplication SharedPreferences mAppSharedPreferences;

    private ObjectGraph mObjectGraph;

    /**
     * Puts the app and the event (null for the app itself) that the started activity shows.
     */
    public static void putArgs(Intent intent, String appId, String eventId) {
        intent.putExtra(PARAM_APP_ID, appId);
        intent.putExtra(PARAM_EVENT_ID, eventId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Activities with the same app id share one app graph, and plus gives this activity its
        // own child graph for its event.
        mObjectGraph = BaseBrivivelApplication.getApp(this).getObjectGraph(getAppId())
                .plus(new BrivivelActivityModule(getEventId()));
        // Injection and the graph come before super.onCreate, so the fields and getObjectGraph are
        // ready when the base class and any fragments it restores run.
        mObjectGraph.inject(this);
        super.onCreate(savedInstanceState);
    }

    public String getAppId() {
        String appId = getIntent().getStringExtra(PARAM_APP_ID);
        // Without an app id extra, this falls back to the application's own builder app id.
        return appId != null ? appId : BaseBrivivelApplication.getApp(this).getAppId();
    }

    public String getEventId() {
        // Null when no event was put, which means the app itself.
        return getIntent().getStringExtra(PARAM_EVENT_ID);
    }

    public ObjectGraph getObjectGraph() {
        return mObjectGraph;
    }

    public HoustonProvider getHoustonProvider() {
        return mHoustonProvider;
    }

    public HelperRepository getHelperRepository() {
        return mHelperRepository;
    }

    public BriefcaseHelper getBriefcaseHelper() {
        return mHelperRepository.briefcaseHelper;
    }

    public KeenHelper getKeenHelper() {
        return mHelperRepository.keenHelper;
    }

    public String getBriefcaseEventId() {
        return mBriefcaseEventId;
    }

    public SharedPreferences getAppSharedPreferences() {
        return mAppSharedPreferences;
    }

    public int getAppColor() {
        // Falls back to this fixed color when no app_color value is stored.
        return mAppSharedPreferences.getInt("app_color", 0xFF249CDD);
    }
}
