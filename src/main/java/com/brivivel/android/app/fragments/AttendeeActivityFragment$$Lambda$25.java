package com.brivivel.android.app.fragments;

import rx.functions.Func1;

/**
 * Combines an Integer emission with the captured bundle and string in a static connectAction
 * method. No fragment is kept reachable.
 */
final class AttendeeActivityFragment$$Lambda$25 implements Func1 {
    private final AttendeeActivityFragment.SocialActionBundle arg$1;
    private final String arg$2;

    private AttendeeActivityFragment$$Lambda$25(AttendeeActivityFragment.SocialActionBundle socialActionBundle, String str) {
        this.arg$1 = socialActionBundle;
        this.arg$2 = str;
    }

    public static Func1 lambdaFactory$(AttendeeActivityFragment.SocialActionBundle socialActionBundle, String str) {
        return new AttendeeActivityFragment$$Lambda$25(socialActionBundle, str);
    }

    public Object call(Object obj) {
        return AttendeeActivityFragment._lambda$connectAction$622(this.arg$1, this.arg$2, (Integer) obj);
    }
}
