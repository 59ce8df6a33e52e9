package com.brivivel.android.app.fragments;

import rx.functions.Action1;

final class AttendeeActivityFragment$$Lambda$10 implements Action1 {
    /**
     * Captures nothing, so one shared instance serves every subscription. Errors go to a static
     * handler.
     */
    private static final AttendeeActivityFragment$$Lambda$10 instance = new AttendeeActivityFragment$$Lambda$10();

    private AttendeeActivityFragment$$Lambda$10() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    public void call(Object obj) {
        AttendeeActivityFragment._lambda$onViewCreated$597((Throwable) obj);
    }
}
