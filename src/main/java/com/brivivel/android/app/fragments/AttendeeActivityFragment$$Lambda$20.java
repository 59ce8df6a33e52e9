package com.brivivel.android.app.fragments;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * Each swipe-to-refresh gesture calls back into the captured fragment. The fragment stays
 * reachable while the layout holds this listener.
 */
final class AttendeeActivityFragment$$Lambda$20 implements SwipeRefreshLayout.OnRefreshListener {
    private final AttendeeActivityFragment arg$1;

    private AttendeeActivityFragment$$Lambda$20(AttendeeActivityFragment attendeeActivityFragment) {
        this.arg$1 = attendeeActivityFragment;
    }

    public static SwipeRefreshLayout.OnRefreshListener lambdaFactory$(AttendeeActivityFragment attendeeActivityFragment) {
        return new AttendeeActivityFragment$$Lambda$20(attendeeActivityFragment);
    }

    public void onRefresh() {
        this.arg$1._lambda$onViewCreated$614();
    }
}
