package com.brivivel.android.app.fragments;

import com.brivivel.android.app.model.attendee.Attendee;

import rx.functions.Func1;

/**
 * Stateless mapper over an Attendee, shared as one instance. A non-Attendee value fails the cast.
 */
final class AttendeeActivityFragment$$Lambda$30 implements Func1 {
    private static final AttendeeActivityFragment$$Lambda$30 instance = new AttendeeActivityFragment$$Lambda$30();

    private AttendeeActivityFragment$$Lambda$30() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    public Object call(Object obj) {
        return AttendeeActivityFragment._lambda$onOptionsItemSelected$627((Attendee) obj);
    }
}
