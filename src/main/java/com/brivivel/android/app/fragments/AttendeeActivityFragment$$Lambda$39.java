package com.brivivel.android.app.fragments;

import com.brivivel.android.app.model.attendee.Attendee;

import rx.functions.Func1;

final /* synthetic */ class AttendeeActivityFragment$$Lambda$39 implements Func1 {
    /**
     * Stateless, so a single instance is created once and returned by every lambdaFactory$ call.
     */
    private static final AttendeeActivityFragment$$Lambda$39 instance = new AttendeeActivityFragment$$Lambda$39();

    private AttendeeActivityFragment$$Lambda$39() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    public Object call(Object obj) {
        return AttendeeActivityFragment._lambda$null$607((Attendee) obj);
    }
}
