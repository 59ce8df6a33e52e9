package com.brivivel.android.app.fragments;

import com.brivivel.android.app.model.attendee.Attendee;

import rx.functions.Action1;

/**
 * Consumes each Attendee emitted in onViewCreated. It holds the fragment until the subscription is
 * released.
 */
final class AttendeeActivityFragment$$Lambda$12 implements Action1 {
    private final AttendeeActivityFragment arg$1;

    private AttendeeActivityFragment$$Lambda$12(AttendeeActivityFragment attendeeActivityFragment) {
        this.arg$1 = attendeeActivityFragment;
    }

    public static Action1 lambdaFactory$(AttendeeActivityFragment attendeeActivityFragment) {
        return new AttendeeActivityFragment$$Lambda$12(attendeeActivityFragment);
    }

    public void call(Object obj) {
        this.arg$1._lambda$onViewCreated$604((Attendee) obj);
    }
}
