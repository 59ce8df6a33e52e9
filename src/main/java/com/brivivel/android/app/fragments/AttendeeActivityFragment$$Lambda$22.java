package com.brivivel.android.app.fragments;

import rx.functions.Action1;

/**
 * Stateless Boolean consumer shared as one instance. The value only reaches a static method.
 */
final class AttendeeActivityFragment$$Lambda$22 implements Action1 {
    private static final AttendeeActivityFragment$$Lambda$22 instance = new AttendeeActivityFragment$$Lambda$22();

    private AttendeeActivityFragment$$Lambda$22() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    public void call(Object obj) {
        AttendeeActivityFragment._lambda$setupSocialButton$616((Boolean) obj);
    }
}
