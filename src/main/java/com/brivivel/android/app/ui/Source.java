package com.brivivel.android.app.ui;

/**
 * Where a content switch comes from: a fragment, or the left (navigation) menu.
 */
public enum Source {
    FRAGMENT,
    LEFT_MENU
}
