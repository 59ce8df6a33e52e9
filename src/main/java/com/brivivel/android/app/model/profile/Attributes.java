package com.brivivel.android.app.model.profile;

/**
 * What a badge shows.
 */
public class Attributes {
    public String name;
    public String company;
    public String position;
    public String objective;
    /**
     * Avatar URL, may be blank.
     */
    public String icon;
}
