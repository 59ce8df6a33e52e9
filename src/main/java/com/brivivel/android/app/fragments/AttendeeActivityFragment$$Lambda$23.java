package com.brivivel.android.app.fragments;

import rx.functions.Action1;

/**
 * Error handler that needs the action bundle but not the fragment. The static target receives the
 * bundle together with the Throwable.
 */
final class AttendeeActivityFragment$$Lambda$23 implements Action1 {
    private final AttendeeActivityFragment.SocialActionBundle arg$1;

    private AttendeeActivityFragment$$Lambda$23(AttendeeActivityFragment.SocialActionBundle socialActionBundle) {
        this.arg$1 = socialActionBundle;
    }

    public static Action1 lambdaFactory$(AttendeeActivityFragment.SocialActionBundle socialActionBundle) {
        return new AttendeeActivityFragment$$Lambda$23(socialActionBundle);
    }

    public void call(Object obj) {
        AttendeeActivityFragment._lambda$setupSocialButton$617(this.arg$1, (Throwable) obj);
    }
}
