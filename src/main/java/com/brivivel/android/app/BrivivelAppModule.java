/*
 * Supplies application-wide objects to the injection graph from two constructor values, an
 * application Context and an app id. The three String bindings all return that same app id under
 * different qualifiers, and the app id also names the preferences file. Shared services (JSON
 * mapper, a background Handler, an HTTP client, the app preferences) are marked @Singleton so the
 * graph builds each once.
 */
package com.brivivel.android.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;

import com.brivivel.android.app.annotations.ApiKey;
import com.brivivel.android.app.annotations.AppId;
import com.brivivel.android.app.annotations.AppStageId;
import com.brivivel.android.app.annotations.ForApplication;
import com.brivivel.android.app.rest.RestApiModule;
import com.brivivel.android.app.utils.JsonUtils;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.squareup.okhttp.OkHttpClient;

import dagger.Provides;

import java.util.concurrent.TimeUnit;

import javax.inject.Singleton;

@dagger.Module(
        library = true,
        includes = RestApiModule.class
)
public class BrivivelAppModule {

    private final Context applicationContext;
    private final String appId;

    /**
     * Both values are stored unchanged; every String binding and the preferences file name derive
     * from appId.
     */
    public BrivivelAppModule(Context applicationContext, String appId) {

        this.applicationContext = applicationContext;
        this.appId = appId;
    }

    @Provides
    public Context provideApplicationContext() {
        return applicationContext;
    }

    @Singleton
    @Provides
    @ForApplication
    public SharedPreferences provideAppSharedPrefs() {
        // The file name is the format applied to appId; for appId "demo" it is "storate_demo".
        // Changing the format string would point to a different file and leave saved values
        // unread. MODE_PRIVATE limits access to this app.
        return applicationContext.getSharedPreferences(
                String.format("storate_%s", appId)
                , Context.MODE_PRIVATE);
    }

    @Provides
    public SharedPreferences providePreferences() {
        // Calls the method directly, so this path bypasses the @Singleton caching of
        // provideAppSharedPrefs and asks the Context again on each lookup.
        return provideAppSharedPrefs();
    }

    @Provides
    @AppId
    public String provideAppId() {
        return appId;
    }

    @Provides
    @AppStageId
    public String provideAppStageId() {
        return appId;
    }

    @Provides
    @ApiKey
    public String provideApiKey() {
        return appId;
    }

    @Singleton
    @Provides
    public ObjectMapper provideJacksonObjectMapper() {
        return JsonUtils.buildObjectMapper();
    }

    /**
     * One HandlerThread for the graph, started at the first injection; the Handler runs on its
     * looper.
     */
    @Singleton
    @Provides
    public Handler provideCommitHandler() {
        HandlerThread handlerThread = new HandlerThread("CommitHandler");
        handlerThread.start();
        return new Handler(handlerThread.getLooper());
    }

    @Singleton
    @Provides
    public OkHttpClient provideOkHttpClient() {
        OkHttpClient okHttpClient = new OkHttpClient();
        // Both connect and read wait up to one minute before a request fails with a timeout.
        okHttpClient.setConnectTimeout(1, TimeUnit.MINUTES);
        okHttpClient.setReadTimeout(1, TimeUnit.MINUTES);
        return okHttpClient;
    }
}
