package com.brivivel.android.app.fragments;

import com.brivivel.android.app.model.attendee.Attendee;

import rx.functions.Action0;

/**
 * Binds the fragment and one Attendee up front. Each call() passes that same Attendee to a
 * different handler than the similar action above.
 */
final /* synthetic */ class AttendeeActivityFragment$$Lambda$46 implements Action0 {
    private final AttendeeActivityFragment arg$1;
    private final Attendee arg$2;

    private AttendeeActivityFragment$$Lambda$46(AttendeeActivityFragment attendeeActivityFragment, Attendee attendee) {
        this.arg$1 = attendeeActivityFragment;
        this.arg$2 = attendee;
    }

    public static Action0 lambdaFactory$(AttendeeActivityFragment attendeeActivityFragment, Attendee attendee) {
        return new AttendeeActivityFragment$$Lambda$46(attendeeActivityFragment, attendee);
    }

    public void call() {
        this.arg$1._lambda$null$595(this.arg$2);
    }
}
