package com.brivivel.android.app.fragments;

import rx.functions.Action1;

final /* synthetic */ class AttendeeActivityFragment$$Lambda$5 implements Action1 {
    private final AttendeeActivityFragment arg$1;

    private AttendeeActivityFragment$$Lambda$5(AttendeeActivityFragment attendeeActivityFragment) {
        this.arg$1 = attendeeActivityFragment;
    }

    public static Action1 lambdaFactory$(AttendeeActivityFragment attendeeActivityFragment) {
        return new AttendeeActivityFragment$$Lambda$5(attendeeActivityFragment);
    }

    public void call(Object obj) {
        // A null value passes the Boolean cast unchanged, so the handler receives null if the
        // stream emits one.
        this.arg$1._lambda$onCreate$590((Boolean) obj);
    }
}
