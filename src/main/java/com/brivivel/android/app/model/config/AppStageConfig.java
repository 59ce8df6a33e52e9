package com.brivivel.android.app.model.config;

/**
 * The app config snapshot ("hub.snapshot.fetch", assets/config.json); snapshot is its version.
 */
public class AppStageConfig {
    public int snapshot;
    public ConfigDetails data;
}
