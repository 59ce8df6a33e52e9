package com.brivivel.android.app.fragments;

import rx.functions.Action1;

/**
 * Error callback. It casts the emitted value to Throwable, so a value of any other type throws
 * ClassCastException before reaching the fragment.
 */
final /* synthetic */ class AttendeeActivityFragment$$Lambda$32 implements Action1 {
    private final AttendeeActivityFragment arg$1;

    private AttendeeActivityFragment$$Lambda$32(AttendeeActivityFragment attendeeActivityFragment) {
        this.arg$1 = attendeeActivityFragment;
    }

    public static Action1 lambdaFactory$(AttendeeActivityFragment attendeeActivityFragment) {
        return new AttendeeActivityFragment$$Lambda$32(attendeeActivityFragment);
    }

    @Override
    public void call(Object obj) {
        this.arg$1._lambda$onOptionsItemSelected$629((Throwable) obj);
    }
}
