package com.brivivel.android.app.fragments;

import rx.functions.Action1;

/**
 * Stateless error handler shared as one instance, forwarding to a static method.
 */
final class AttendeeActivityFragment$$Lambda$19 implements Action1 {
    private static final AttendeeActivityFragment$$Lambda$19 instance = new AttendeeActivityFragment$$Lambda$19();

    private AttendeeActivityFragment$$Lambda$19() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    public void call(Object obj) {
        AttendeeActivityFragment._lambda$onViewCreated$613((Throwable) obj);
    }
}
