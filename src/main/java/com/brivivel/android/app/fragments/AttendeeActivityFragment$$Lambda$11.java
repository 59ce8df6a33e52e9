package com.brivivel.android.app.fragments;

import com.brivivel.android.app.model.attendee.Attendee;

import rx.functions.Func1;

/**
 * Maps each Attendee through the fragment. A value that is not an Attendee fails the cast with
 * ClassCastException.
 */
final class AttendeeActivityFragment$$Lambda$11 implements Func1 {
    private final AttendeeActivityFragment arg$1;

    private AttendeeActivityFragment$$Lambda$11(AttendeeActivityFragment attendeeActivityFragment) {
        this.arg$1 = attendeeActivityFragment;
    }

    public static Func1 lambdaFactory$(AttendeeActivityFragment attendeeActivityFragment) {
        return new AttendeeActivityFragment$$Lambda$11(attendeeActivityFragment);
    }

    public Object call(Object obj) {
        return this.arg$1._lambda$onViewCreated$599((Attendee) obj);
    }
}
