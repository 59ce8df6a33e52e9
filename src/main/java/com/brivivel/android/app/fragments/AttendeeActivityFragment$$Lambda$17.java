package com.brivivel.android.app.fragments;

import android.util.Pair;

import rx.functions.Func1;

/**
 * Stateless mapper over an android.util.Pair. Nothing is captured, so one instance is shared.
 */
final class AttendeeActivityFragment$$Lambda$17 implements Func1 {
    private static final AttendeeActivityFragment$$Lambda$17 instance = new AttendeeActivityFragment$$Lambda$17();

    private AttendeeActivityFragment$$Lambda$17() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    public Object call(Object obj) {
        return AttendeeActivityFragment._lambda$onViewCreated$612((Pair) obj);
    }
}
