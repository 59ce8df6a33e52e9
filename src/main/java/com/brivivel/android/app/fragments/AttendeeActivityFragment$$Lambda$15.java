package com.brivivel.android.app.fragments;

import java.util.Map;

import rx.functions.Func1;

/**
 * Maps a raw Map through the fragment. Keys and values are unchecked here, so a type mismatch only
 * surfaces inside the fragment.
 */
final class AttendeeActivityFragment$$Lambda$15 implements Func1 {
    private final AttendeeActivityFragment arg$1;

    private AttendeeActivityFragment$$Lambda$15(AttendeeActivityFragment attendeeActivityFragment) {
        this.arg$1 = attendeeActivityFragment;
    }

    public static Func1 lambdaFactory$(AttendeeActivityFragment attendeeActivityFragment) {
        return new AttendeeActivityFragment$$Lambda$15(attendeeActivityFragment);
    }

    public Object call(Object obj) {
        return this.arg$1._lambda$onViewCreated$611((Map) obj);
    }
}
