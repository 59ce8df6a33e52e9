package com.brivivel.android.app.model.config;

/**
 * How the app's header looks. header is one of "text", "banner", "icon-color", "icon-icon".
 */
public class Appearance {
    public String header;
    public String label;
    public String headline;
    public String subtitle;
    public String dates;
    public String location;
    public String color;
    public boolean framed;
    public Image icon;
    public Image banner;
}
