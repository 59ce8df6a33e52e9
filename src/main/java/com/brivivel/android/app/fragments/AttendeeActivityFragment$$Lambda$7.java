package com.brivivel.android.app.fragments;

import rx.functions.Action1;

final /* synthetic */ class AttendeeActivityFragment$$Lambda$7 implements Action1 {
    private final AttendeeActivityFragment arg$1;

    private AttendeeActivityFragment$$Lambda$7(AttendeeActivityFragment attendeeActivityFragment) {
        this.arg$1 = attendeeActivityFragment;
    }

    public static Action1 lambdaFactory$(AttendeeActivityFragment attendeeActivityFragment) {
        return new AttendeeActivityFragment$$Lambda$7(attendeeActivityFragment);
    }

    public void call(Object obj) {
        // Error counterpart for the onViewCreated stream. The cast requires the emitted value to
        // be a Throwable.
        this.arg$1._lambda$onViewCreated$592((Throwable) obj);
    }
}
