package com.brivivel.android.app.fragments;

import rx.functions.Action1;

/**
 * Error handler for connectAction that receives the captured string and bundle with the Throwable.
 * It holds the fragment until the subscription ends.
 */
final class AttendeeActivityFragment$$Lambda$29 implements Action1 {
    private final AttendeeActivityFragment arg$1;
    private final AttendeeActivityFragment.SocialActionBundle arg$2;
    private final String arg$3;

    private AttendeeActivityFragment$$Lambda$29(AttendeeActivityFragment attendeeActivityFragment, String str, AttendeeActivityFragment.SocialActionBundle socialActionBundle) {
        this.arg$1 = attendeeActivityFragment;
        this.arg$3 = str;
        this.arg$2 = socialActionBundle;
    }

    public static Action1 lambdaFactory$(AttendeeActivityFragment attendeeActivityFragment, String str, AttendeeActivityFragment.SocialActionBundle socialActionBundle) {
        return new AttendeeActivityFragment$$Lambda$29(attendeeActivityFragment, str, socialActionBundle);
    }

    public void call(Object obj) {
        this.arg$1._lambda$connectAction$626(this.arg$3, this.arg$2, (Throwable) obj);
    }
}
