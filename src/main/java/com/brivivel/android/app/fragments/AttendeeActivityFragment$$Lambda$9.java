package com.brivivel.android.app.fragments;

import android.util.Pair;

import rx.functions.Action1;

final /* synthetic */ class AttendeeActivityFragment$$Lambda$9 implements Action1 {
    private final AttendeeActivityFragment arg$1;

    private AttendeeActivityFragment$$Lambda$9(AttendeeActivityFragment attendeeActivityFragment) {
        this.arg$1 = attendeeActivityFragment;
    }

    public static Action1 lambdaFactory$(AttendeeActivityFragment attendeeActivityFragment) {
        return new AttendeeActivityFragment$$Lambda$9(attendeeActivityFragment);
    }

    public void call(Object obj) {
        // The Pair's component types are not checked here, so any mismatch only surfaces inside
        // the fragment's handler.
        this.arg$1._lambda$onViewCreated$596((Pair) obj);
    }
}
