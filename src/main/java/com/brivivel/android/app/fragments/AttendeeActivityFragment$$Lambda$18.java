package com.brivivel.android.app.fragments;

import com.brivivel.android.app.adapters.timeline.TimeLineAdapter;

import java.util.List;

import rx.functions.Action1;

/**
 * Captures the adapter rather than the fragment. Each emitted List replaces the adapter contents
 * through swap.
 */
final class AttendeeActivityFragment$$Lambda$18 implements Action1 {
    private final TimeLineAdapter arg$1;

    private AttendeeActivityFragment$$Lambda$18(TimeLineAdapter timeLineAdapter) {
        this.arg$1 = timeLineAdapter;
    }

    public static Action1 lambdaFactory$(TimeLineAdapter timeLineAdapter) {
        return new AttendeeActivityFragment$$Lambda$18(timeLineAdapter);
    }

    public void call(Object obj) {
        this.arg$1.swap((List) obj);
    }
}
