/*
 * Keeps the device id, login name and app config in SharedPreferences. The config is stored as
 * JSON, written and read with the injected ObjectMapper, and its snapshot number goes under a
 * separate version key. Reads go straight to the preferences, while writes share one editor taken
 * in the constructor and end with apply.
 */
package com.brivivel.android.app.persistance;

import android.content.SharedPreferences;

import com.brivivel.android.app.model.config.AppStageConfig;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import javax.inject.Inject;

import timber.log.Timber;

public class PersistanceManager {

    private static final String DEVICE_ID = "deviceId";

    private static final String APP_CONFIG = "app_config";

    private static final String APP_VERSION = "APP_VERSION";

    private final SharedPreferences preferences;
    private final SharedPreferences.Editor editor;

    @Inject protected ObjectMapper mMapper;

    @Inject
    public PersistanceManager(SharedPreferences preferences) {
        this.preferences = preferences;
        // apply updates the in-memory values at once and writes to disk in the background.
        this.editor = preferences.edit();
    }

    public int getCurrentApplicationVersion() {
        // Gives 0 until a config has been saved.
        return preferences.getInt(APP_VERSION, 0);
    }

    public AppStageConfig getAppConfig() {

        AppStageConfig result = null;
        try {
            // Any exception, such as from no saved config or from bad JSON, is caught, so the
            // caller gets null instead.
            result = mMapper.readValue(preferences
                    .getString(APP_CONFIG, null), AppStageConfig.class);
        } catch (Exception e) {
            Timber.e(e, "cannot deserialize app config");
        }
        return result;
    }

    public void saveApplicationConfig(AppStageConfig appStageConfig) {
        try {
            // JSON and snapshot number are applied in one edit; if serialization fails, neither is
            // written.
            editor.putString(APP_CONFIG, mMapper.writeValueAsString(appStageConfig))
                    .putInt(APP_VERSION, appStageConfig.snapshot).apply();
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
    }

    public String getDeviceId() {
        return preferences.getString(DEVICE_ID, null);
    }

    public void saveDeviceId(String networkId) {
        editor.putString(DEVICE_ID, networkId).apply();
    }

    /**
     * The password is not kept: the server keeps the device (its stored id) logged in, so a
     * restart needs none.
     */
    public void saveLoginCredentials(String login, String password) {
        editor.putString("login", login)
                .remove("password")
                .apply();
    }

    public String getLogin() {
        return preferences.getString("login", null);
    }

    public String getPassword() {
        return preferences.getString("password", null);
    }
}
