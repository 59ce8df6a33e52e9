package com.brivivel.android.app.fragments;

import com.brivivel.android.app.model.attendee.Attendee;

import rx.functions.Func1;

final /* synthetic */ class AttendeeActivityFragment$$Lambda$38 implements Func1 {
    /**
     * Holds no state, so every lambdaFactory$ call returns this one shared instance.
     */
    private static final AttendeeActivityFragment$$Lambda$38 instance = new AttendeeActivityFragment$$Lambda$38();

    private AttendeeActivityFragment$$Lambda$38() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    public Object call(Object obj) {
        return AttendeeActivityFragment._lambda$null$606((Attendee) obj);
    }
}
