package com.brivivel.android.app.fragments;

import com.brivivel.android.app.model.attendee.Attendee;

import rx.functions.Action0;

/**
 * Binds the fragment and a single Attendee when created. Each call() hands that fixed Attendee to
 * the fragment's handler, taking no input.
 */
final /* synthetic */ class AttendeeActivityFragment$$Lambda$45 implements Action0 {
    private final AttendeeActivityFragment arg$1;
    private final Attendee arg$2;

    private AttendeeActivityFragment$$Lambda$45(AttendeeActivityFragment attendeeActivityFragment, Attendee attendee) {
        this.arg$1 = attendeeActivityFragment;
        this.arg$2 = attendee;
    }

    public static Action0 lambdaFactory$(AttendeeActivityFragment attendeeActivityFragment, Attendee attendee) {
        return new AttendeeActivityFragment$$Lambda$45(attendeeActivityFragment, attendee);
    }

    public void call() {
        this.arg$1._lambda$null$594(this.arg$2);
    }
}
