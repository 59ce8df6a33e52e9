package com.brivivel.android.app.fragments;

import com.brivivel.android.app.model.attendee.Attendee;

import rx.functions.Action1;

/**
 * Acts on the Attendee chosen from the options menu. It holds the fragment while the subscription
 * lasts.
 */
final class AttendeeActivityFragment$$Lambda$31 implements Action1 {
    private final AttendeeActivityFragment arg$1;

    private AttendeeActivityFragment$$Lambda$31(AttendeeActivityFragment attendeeActivityFragment) {
        this.arg$1 = attendeeActivityFragment;
    }

    public static Action1 lambdaFactory$(AttendeeActivityFragment attendeeActivityFragment) {
        return new AttendeeActivityFragment$$Lambda$31(attendeeActivityFragment);
    }

    public void call(Object obj) {
        this.arg$1._lambda$onOptionsItemSelected$628((Attendee) obj);
    }
}
