package com.brivivel.android.app;

import android.app.Application;
import android.content.Context;

import com.brivivel.android.app.keen.KeenHelper;

import dagger.ObjectGraph;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds one app-level object graph per app id; activities extend it with their event.
 */
public class BaseBrivivelApplication extends Application {

    private final Map<String, ObjectGraph> mObjectGraphs = new HashMap<>();

    public static BaseBrivivelApplication getApp(Context context) {
        return (BaseBrivivelApplication) context.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        KeenHelper.initializeKeen(this);
    }

    /**
     * The app id this build is made for, from the builder_app_id setting.
     */
    public String getAppId() {
        return getString(R.string.builder_app_id);
    }

    public synchronized ObjectGraph getObjectGraph(String appId) {
        ObjectGraph graph = mObjectGraphs.get(appId);
        if (graph == null) {
            graph = ObjectGraph.create(new BrivivelAppModule(this, appId));
            mObjectGraphs.put(appId, graph);
        }
        return graph;
    }
}
