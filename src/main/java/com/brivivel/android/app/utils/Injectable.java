package com.brivivel.android.app.utils;

/**
 * Marker: a fragment implementing it gets its @Inject members injected from the activity's object graph.
 */
public interface Injectable {
}
