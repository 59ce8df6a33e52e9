package com.brivivel.android.app.fragments;

import android.view.View;
import android.widget.TextView;

import com.brivivel.android.app.fragments.AttendeeActivityFragment.SocialActionBundle;

import java.util.List;

import rx.functions.Action0;

final /* synthetic */ class AttendeeActivityFragment$$Lambda$34 implements Action0 {
    private final AttendeeActivityFragment arg$1;
    private final SocialActionBundle arg$10;
    private final List arg$2;
    private final Boolean arg$3;
    private final Action0 arg$4;
    private final String arg$5;
    private final TextView arg$6;
    private final View arg$7;
    private final String arg$8;
    private final View arg$9;

    /**
     * Constructor order differs from field numbering. The first View is stored in arg$9 and passed
     * first in call(), while view2 goes to arg$7.
     */
    private AttendeeActivityFragment$$Lambda$34(AttendeeActivityFragment attendeeActivityFragment, View view, SocialActionBundle socialActionBundle, List list, Boolean bool, Action0 action0, String str, TextView textView, View view2, String str2) {
        this.arg$1 = attendeeActivityFragment;
        this.arg$10 = socialActionBundle;
        this.arg$2 = list;
        this.arg$3 = bool;
        this.arg$4 = action0;
        this.arg$5 = str;
        this.arg$6 = textView;
        this.arg$7 = view2;
        this.arg$8 = str2;
        this.arg$9 = view;
    }

    public static Action0 lambdaFactory$(AttendeeActivityFragment attendeeActivityFragment, View view, SocialActionBundle socialActionBundle, List list, Boolean bool, Action0 action0, String str, TextView textView, View view2, String str2) {
        return new AttendeeActivityFragment$$Lambda$34(attendeeActivityFragment, view, socialActionBundle, list, bool, action0, str, textView, view2, str2);
    }

    /**
     * Takes no arguments. All nine references are fixed when this object is created and reused on
     * every call.
     */
    public void call() {
        this.arg$1._lambda$null$619(this.arg$9, this.arg$10, this.arg$2, this.arg$3, this.arg$4, this.arg$5, this.arg$6, this.arg$7, this.arg$8);
    }
}
