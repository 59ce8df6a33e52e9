package com.brivivel.android.app.providers.timeline;

/**
 * State of a post or photo written on this device while it goes to the server.
 */
public enum SendingStatus {
    SENDING,
    FAILED
}
