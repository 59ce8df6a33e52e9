/*
 * One section of an about page, made of plain fields read from JSON.
 */
package com.brivivel.android.app.model.features.items;

public class AboutSection {
    public String id;
    public String type;
    public String title;
    public String content;
}
