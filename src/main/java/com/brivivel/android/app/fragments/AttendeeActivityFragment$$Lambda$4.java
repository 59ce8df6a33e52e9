package com.brivivel.android.app.fragments;

import rx.functions.Func1;

/**
 * Maps a Boolean through the fragment's onCreate handler. It keeps the fragment reachable for as
 * long as this function is referenced.
 */
final /* synthetic */ class AttendeeActivityFragment$$Lambda$4 implements Func1 {
    private final AttendeeActivityFragment arg$1;

    private AttendeeActivityFragment$$Lambda$4(AttendeeActivityFragment attendeeActivityFragment) {
        this.arg$1 = attendeeActivityFragment;
    }

    public static Func1 lambdaFactory$(AttendeeActivityFragment attendeeActivityFragment) {
        return new AttendeeActivityFragment$$Lambda$4(attendeeActivityFragment);
    }

    public Object call(Object obj) {
        return this.arg$1._lambda$onCreate$589((Boolean) obj);
    }
}
