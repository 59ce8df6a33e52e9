package com.brivivel.android.app.fragments;

import com.brivivel.android.app.model.attendee.Attendee;

import rx.functions.Action0;

/**
 * Captures one Attendee at creation. Every call() runs the fragment's handler on that same
 * Attendee reference, whatever has been emitted since.
 */
final /* synthetic */ class AttendeeActivityFragment$$Lambda$40 implements Action0 {
    private final AttendeeActivityFragment arg$1;
    private final Attendee arg$2;

    private AttendeeActivityFragment$$Lambda$40(AttendeeActivityFragment attendeeActivityFragment, Attendee attendee) {
        this.arg$1 = attendeeActivityFragment;
        this.arg$2 = attendee;
    }

    public static Action0 lambdaFactory$(AttendeeActivityFragment attendeeActivityFragment, Attendee attendee) {
        return new AttendeeActivityFragment$$Lambda$40(attendeeActivityFragment, attendee);
    }

    public void call() {
        this.arg$1._lambda$null$603(this.arg$2);
    }
}
