package com.brivivel.android.app.fragments;

import rx.functions.Action1;

final /* synthetic */ class AttendeeActivityFragment$$Lambda$43 implements Action1 {
    /**
     * Stateless error handler. One shared instance is reused, and it holds no fragment reference.
     */
    private static final AttendeeActivityFragment$$Lambda$43 instance = new AttendeeActivityFragment$$Lambda$43();

    private AttendeeActivityFragment$$Lambda$43() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    public void call(Object obj) {
        AttendeeActivityFragment._lambda$null$602((Throwable) obj);
    }
}
