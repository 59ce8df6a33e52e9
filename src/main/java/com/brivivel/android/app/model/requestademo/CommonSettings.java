/*
 * Shared app settings; showPoweredBy stays false unless the data sets it.
 */
package com.brivivel.android.app.model.requestademo;

public class CommonSettings {
    public boolean showPoweredBy;
}
