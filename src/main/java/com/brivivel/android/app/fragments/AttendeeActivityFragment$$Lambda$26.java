package com.brivivel.android.app.fragments;

import rx.functions.Action1;

/**
 * Integer consumer for connectAction that needs both the fragment and the bundle. Holding the
 * fragment keeps it reachable until this subscription ends.
 */
final class AttendeeActivityFragment$$Lambda$26 implements Action1 {
    private final AttendeeActivityFragment arg$1;
    private final AttendeeActivityFragment.SocialActionBundle arg$2;

    private AttendeeActivityFragment$$Lambda$26(AttendeeActivityFragment attendeeActivityFragment, AttendeeActivityFragment.SocialActionBundle socialActionBundle) {
        this.arg$1 = attendeeActivityFragment;
        this.arg$2 = socialActionBundle;
    }

    public static Action1 lambdaFactory$(AttendeeActivityFragment attendeeActivityFragment, AttendeeActivityFragment.SocialActionBundle socialActionBundle) {
        return new AttendeeActivityFragment$$Lambda$26(attendeeActivityFragment, socialActionBundle);
    }

    public void call(Object obj) {
        this.arg$1._lambda$connectAction$623(this.arg$2, (Integer) obj);
    }
}
