package com.brivivel.android.app.adapters.timeline;

import com.brivivel.android.app.activities.base.BaseAppActivity;

/**
 * The screen that shows a timeline adapter: its activity, and its swipe-to-refresh, which rows
 * that page horizontally switch off while being dragged.
 */
public interface SocialAdapterContainer {

    void disableSwipeToRefresh(boolean disable);

    BaseAppActivity getBaseActivity();
}
