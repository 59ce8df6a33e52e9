package com.brivivel.android.app.fragments;

import rx.functions.Action1;

/**
 * Stateless error handler shared as a single instance. The static target means it keeps no
 * fragment reachable.
 */
final class AttendeeActivityFragment$$Lambda$13 implements Action1 {
    private static final AttendeeActivityFragment$$Lambda$13 instance = new AttendeeActivityFragment$$Lambda$13();

    private AttendeeActivityFragment$$Lambda$13() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    public void call(Object obj) {
        AttendeeActivityFragment._lambda$onViewCreated$605((Throwable) obj);
    }
}
