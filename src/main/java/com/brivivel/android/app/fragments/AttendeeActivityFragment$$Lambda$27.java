package com.brivivel.android.app.fragments;

import android.view.View;
import android.widget.TextView;

import rx.functions.Action0;

/**
 * Completion callback for connectAction that captures the fragment, two strings, a text view, a
 * view, the bundle and a follow-up Action0.
 */
final class AttendeeActivityFragment$$Lambda$27 implements Action0 {
    private final AttendeeActivityFragment arg$1;
    private final Action0 arg$2;
    private final AttendeeActivityFragment.SocialActionBundle arg$3;
    private final String arg$4;
    private final String arg$5;
    private final View arg$6;
    private final TextView arg$7;

    /**
     * The field numbers match the argument order in call(), not the constructor. The two String
     * parameters share a type, so swapping them here would compile and silently pass the wrong
     * values.
     */
    private AttendeeActivityFragment$$Lambda$27(AttendeeActivityFragment attendeeActivityFragment, String str, String str2, TextView textView, View view, AttendeeActivityFragment.SocialActionBundle socialActionBundle, Action0 action0) {
        this.arg$1 = attendeeActivityFragment;
        this.arg$4 = str;
        this.arg$5 = str2;
        this.arg$7 = textView;
        this.arg$6 = view;
        this.arg$3 = socialActionBundle;
        this.arg$2 = action0;
    }

    public static Action0 lambdaFactory$(AttendeeActivityFragment attendeeActivityFragment, String str, String str2, TextView textView, View view, AttendeeActivityFragment.SocialActionBundle socialActionBundle, Action0 action0) {
        return new AttendeeActivityFragment$$Lambda$27(attendeeActivityFragment, str, str2, textView, view, socialActionBundle, action0);
    }

    public void call() {
        this.arg$1._lambda$connectAction$624(this.arg$4, this.arg$5, this.arg$7, this.arg$6, this.arg$3, this.arg$2);
    }
}
