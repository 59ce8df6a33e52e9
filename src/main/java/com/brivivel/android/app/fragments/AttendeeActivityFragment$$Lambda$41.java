package com.brivivel.android.app.fragments;

import com.brivivel.android.app.model.attendee.Attendee;

import rx.functions.Func1;

final /* synthetic */ class AttendeeActivityFragment$$Lambda$41 implements Func1 {
    private final Attendee arg$1;

    private AttendeeActivityFragment$$Lambda$41(Attendee attendee) {
        this.arg$1 = attendee;
    }

    public static Func1 lambdaFactory$(Attendee attendee) {
        return new AttendeeActivityFragment$$Lambda$41(attendee);
    }

    public Object call(Object obj) {
        // The captured Attendee is the first argument and the incoming one the second. Both share
        // a type, so swapping them would still compile.
        return AttendeeActivityFragment._lambda$null$600(this.arg$1, (Attendee) obj);
    }
}
