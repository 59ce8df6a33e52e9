package com.brivivel.android.app.fragments;

import java.util.List;

import rx.functions.Func1;

/**
 * Stateless mapper over a raw List, shared as one instance. The element types are not checked
 * here.
 */
final class AttendeeActivityFragment$$Lambda$14 implements Func1 {
    private static final AttendeeActivityFragment$$Lambda$14 instance = new AttendeeActivityFragment$$Lambda$14();

    private AttendeeActivityFragment$$Lambda$14() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    public Object call(Object obj) {
        return AttendeeActivityFragment._lambda$onViewCreated$608((List) obj);
    }
}
