package com.brivivel.android.app.fragments;

import rx.functions.Action1;

/**
 * Another Integer consumer for connectAction that holds the fragment and bundle. It stays alive
 * with whatever subscription uses it.
 */
final class AttendeeActivityFragment$$Lambda$28 implements Action1 {
    private final AttendeeActivityFragment arg$1;
    private final AttendeeActivityFragment.SocialActionBundle arg$2;

    private AttendeeActivityFragment$$Lambda$28(AttendeeActivityFragment attendeeActivityFragment, AttendeeActivityFragment.SocialActionBundle socialActionBundle) {
        this.arg$1 = attendeeActivityFragment;
        this.arg$2 = socialActionBundle;
    }

    public static Action1 lambdaFactory$(AttendeeActivityFragment attendeeActivityFragment, AttendeeActivityFragment.SocialActionBundle socialActionBundle) {
        return new AttendeeActivityFragment$$Lambda$28(attendeeActivityFragment, socialActionBundle);
    }

    public void call(Object obj) {
        this.arg$1._lambda$connectAction$625(this.arg$2, (Integer) obj);
    }
}
