package com.brivivel.android.app.fragments;

import com.brivivel.android.app.model.attendee.Attendee;

import rx.android.view.OnClickEvent;
import rx.functions.Func1;

/**
 * Maps each click event using the Attendee captured when this function was created, not one looked
 * up at click time.
 */
final /* synthetic */ class AttendeeActivityFragment$$Lambda$44 implements Func1 {
    private final Attendee arg$1;

    private AttendeeActivityFragment$$Lambda$44(Attendee attendee) {
        this.arg$1 = attendee;
    }

    public static Func1 lambdaFactory$(Attendee attendee) {
        return new AttendeeActivityFragment$$Lambda$44(attendee);
    }

    public Object call(Object obj) {
        return AttendeeActivityFragment._lambda$null$598(this.arg$1, (OnClickEvent) obj);
    }
}
