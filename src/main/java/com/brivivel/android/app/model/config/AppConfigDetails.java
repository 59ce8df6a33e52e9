/*
 * Config data of type "app": the shared features plus app appearance and ticketing.
 */
package com.brivivel.android.app.model.config;

import com.brivivel.android.app.model.Ticketing;

public class AppConfigDetails extends ConfigDetails {
    public Appearance appearance;
    public Ticketing ticketing;
}
