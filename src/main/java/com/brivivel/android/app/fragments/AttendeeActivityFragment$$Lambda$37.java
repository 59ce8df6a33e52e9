package com.brivivel.android.app.fragments;

import java.util.List;

import rx.functions.Action1;
import rx.functions.Func1;

final /* synthetic */ class AttendeeActivityFragment$$Lambda$37 implements Action1 {
    private final Func1 arg$1;

    private AttendeeActivityFragment$$Lambda$37(Func1 func1) {
        this.arg$1 = func1;
    }

    public static Action1 lambdaFactory$(Func1 func1) {
        return new AttendeeActivityFragment$$Lambda$37(func1);
    }

    public void call(Object obj) {
        // Hands each emitted List to a static helper together with the captured Func1. No fragment
        // reference is held.
        AttendeeActivityFragment._lambda$null$610(this.arg$1, (List) obj);
    }
}
