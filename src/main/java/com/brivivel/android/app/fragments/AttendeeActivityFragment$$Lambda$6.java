package com.brivivel.android.app.fragments;

import com.brivivel.android.app.model.attendee.Attendee;

import rx.functions.Action1;

final /* synthetic */ class AttendeeActivityFragment$$Lambda$6 implements Action1 {
    private final AttendeeActivityFragment arg$1;

    private AttendeeActivityFragment$$Lambda$6(AttendeeActivityFragment attendeeActivityFragment) {
        this.arg$1 = attendeeActivityFragment;
    }

    public static Action1 lambdaFactory$(AttendeeActivityFragment attendeeActivityFragment) {
        return new AttendeeActivityFragment$$Lambda$6(attendeeActivityFragment);
    }

    public void call(Object obj) {
        // Passes each emitted Attendee to the fragment's onViewCreated handler. It keeps the
        // fragment reachable until this consumer is released.
        this.arg$1._lambda$onViewCreated$591((Attendee) obj);
    }
}
