package com.brivivel.android.app.fragments;

import com.brivivel.android.app.model.attendee.Attendee;

import java.util.Map;

import rx.functions.Func1;

/**
 * The same Map instance is used for every Attendee this function receives.
 */
final /* synthetic */ class AttendeeActivityFragment$$Lambda$36 implements Func1 {
    private final Map arg$1;

    private AttendeeActivityFragment$$Lambda$36(Map map) {
        this.arg$1 = map;
    }

    public static Func1 lambdaFactory$(Map map) {
        return new AttendeeActivityFragment$$Lambda$36(map);
    }

    public Object call(Object obj) {
        return AttendeeActivityFragment._lambda$null$609(this.arg$1, (Attendee) obj);
    }
}
