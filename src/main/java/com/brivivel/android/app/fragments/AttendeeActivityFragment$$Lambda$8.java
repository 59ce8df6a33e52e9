package com.brivivel.android.app.fragments;

import com.brivivel.android.app.model.attendee.Attendee;
import com.brivivel.android.app.model.requestademo.SocialSettings;

import rx.functions.Func3;

/**
 * Combines values in the fixed order Attendee, Boolean, SocialSettings. Sources supplied in
 * another order make the casts throw.
 */
final /* synthetic */ class AttendeeActivityFragment$$Lambda$8 implements Func3 {
    private static final AttendeeActivityFragment$$Lambda$8 instance = new AttendeeActivityFragment$$Lambda$8();

    private AttendeeActivityFragment$$Lambda$8() {
    }

    public static Func3 lambdaFactory$() {
        return instance;
    }

    public Object call(Object obj, Object obj2, Object obj3) {
        return AttendeeActivityFragment._lambda$onViewCreated$593((Attendee) obj, (Boolean) obj2, (SocialSettings) obj3);
    }
}
