package com.brivivel.android.app.fragments;

import android.view.View;
import android.widget.TextView;

import rx.functions.Action0;
import rx.functions.Action1;

/**
 * Boolean handler for a social button that captures the fragment, a text view, the bundle, a
 * follow-up Action0, two strings and a view.
 */
final class AttendeeActivityFragment$$Lambda$24 implements Action1 {
    private final AttendeeActivityFragment arg$1;
    private final Action0 arg$2;
    private final AttendeeActivityFragment.SocialActionBundle arg$3;
    private final TextView arg$4;
    private final String arg$5;
    private final String arg$6;
    private final View arg$7;

    /**
     * Field numbers follow the argument order used in call(), not this constructor's order. arg$5
     * and arg$6 are both String, so mixing them up would compile and pass the wrong value.
     */
    private AttendeeActivityFragment$$Lambda$24(AttendeeActivityFragment attendeeActivityFragment, TextView textView, AttendeeActivityFragment.SocialActionBundle socialActionBundle, Action0 action0, String str, View view, String str2) {
        this.arg$1 = attendeeActivityFragment;
        this.arg$4 = textView;
        this.arg$3 = socialActionBundle;
        this.arg$2 = action0;
        this.arg$5 = str;
        this.arg$7 = view;
        this.arg$6 = str2;
    }

    public static Action1 lambdaFactory$(AttendeeActivityFragment attendeeActivityFragment, TextView textView, AttendeeActivityFragment.SocialActionBundle socialActionBundle, Action0 action0, String str, View view, String str2) {
        return new AttendeeActivityFragment$$Lambda$24(attendeeActivityFragment, textView, socialActionBundle, action0, str, view, str2);
    }

    public void call(Object obj) {
        this.arg$1._lambda$setupSocialButton$621(this.arg$4, this.arg$3, this.arg$2, this.arg$5, this.arg$7, this.arg$6, (Boolean) obj);
    }
}
