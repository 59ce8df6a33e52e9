package com.brivivel.android.app.fragments;

import rx.functions.Action1;

final /* synthetic */ class AttendeeActivityFragment$$Lambda$42 implements Action1 {
    private final AttendeeActivityFragment arg$1;

    private AttendeeActivityFragment$$Lambda$42(AttendeeActivityFragment attendeeActivityFragment) {
        this.arg$1 = attendeeActivityFragment;
    }

    public static Action1 lambdaFactory$(AttendeeActivityFragment attendeeActivityFragment) {
        return new AttendeeActivityFragment$$Lambda$42(attendeeActivityFragment);
    }

    public void call(Object obj) {
        // Passes each emitted ChatFragment to the fragment. Any other emitted type throws
        // ClassCastException at the cast.
        this.arg$1._lambda$null$601((ChatFragment) obj);
    }
}
