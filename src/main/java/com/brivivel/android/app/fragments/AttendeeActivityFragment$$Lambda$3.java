package com.brivivel.android.app.fragments;

import com.brivivel.android.app.model.attendee.Attendee;

import rx.functions.Action1;

/**
 * Handles each Attendee emitted during onCreate. It holds the fragment, so the subscription must
 * end with the fragment to release it.
 */
final class AttendeeActivityFragment$$Lambda$3 implements Action1 {
    private final AttendeeActivityFragment arg$1;

    private AttendeeActivityFragment$$Lambda$3(AttendeeActivityFragment attendeeActivityFragment) {
        this.arg$1 = attendeeActivityFragment;
    }

    public static Action1 lambdaFactory$(AttendeeActivityFragment attendeeActivityFragment) {
        return new AttendeeActivityFragment$$Lambda$3(attendeeActivityFragment);
    }

    public void call(Object obj) {
        this.arg$1._lambda$onCreate$588((Attendee) obj);
    }
}
