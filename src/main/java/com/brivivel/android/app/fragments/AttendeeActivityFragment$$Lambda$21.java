package com.brivivel.android.app.fragments;

import rx.functions.Func1;

/**
 * Captures the action bundle and a string so that an Integer emission can be combined with them in
 * a static method. No fragment instance is held.
 */
final class AttendeeActivityFragment$$Lambda$21 implements Func1 {
    private final AttendeeActivityFragment.SocialActionBundle arg$1;
    private final String arg$2;

    private AttendeeActivityFragment$$Lambda$21(AttendeeActivityFragment.SocialActionBundle socialActionBundle, String str) {
        this.arg$1 = socialActionBundle;
        this.arg$2 = str;
    }

    public static Func1 lambdaFactory$(AttendeeActivityFragment.SocialActionBundle socialActionBundle, String str) {
        return new AttendeeActivityFragment$$Lambda$21(socialActionBundle, str);
    }

    public Object call(Object obj) {
        return AttendeeActivityFragment._lambda$setupSocialButton$615(this.arg$1, this.arg$2, (Integer) obj);
    }
}
