package com.brivivel.android.app.data;

/**
 * An item with a stable id (list items, briefcase targets).
 */
public interface Identifiable {

    String getId();
}
