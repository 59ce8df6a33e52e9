package com.brivivel.android.app.fragments;

import com.brivivel.android.app.model.attendee.Attendee;

import rx.functions.Func1;

/**
 * Maps each Attendee through the fragment. It holds a strong reference to the fragment for as long
 * as the subscription lives.
 */
final class AttendeeActivityFragment$$Lambda$2 implements Func1 {
    private final AttendeeActivityFragment arg$1;

    private AttendeeActivityFragment$$Lambda$2(AttendeeActivityFragment attendeeActivityFragment) {
        this.arg$1 = attendeeActivityFragment;
    }

    public static Func1 lambdaFactory$(AttendeeActivityFragment attendeeActivityFragment) {
        return new AttendeeActivityFragment$$Lambda$2(attendeeActivityFragment);
    }

    public Object call(Object obj) {
        return this.arg$1._lambda$onCreate$587((Attendee) obj);
    }
}
