package com.brivivel.android.app.fragments;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.brivivel.android.app.fragments.AttendeeActivityFragment.SocialActionBundle;

import java.util.List;

import rx.functions.Action0;

/**
 * Click listener that forwards nine values captured at creation, plus the clicked view, to the
 * fragment's handler.
 */
final /* synthetic */ class AttendeeActivityFragment$$Lambda$33 implements OnClickListener {
    private final AttendeeActivityFragment arg$1;
    private final SocialActionBundle arg$10;
    private final List arg$2;
    private final Boolean arg$3;
    private final Action0 arg$4;
    private final String arg$5;
    private final TextView arg$6;
    private final View arg$7;
    private final String arg$8;

    private AttendeeActivityFragment$$Lambda$33(AttendeeActivityFragment attendeeActivityFragment, SocialActionBundle socialActionBundle, List list, Boolean bool, Action0 action0, String str, TextView textView, View view, String str2) {
        this.arg$1 = attendeeActivityFragment;
        this.arg$10 = socialActionBundle;
        this.arg$2 = list;
        this.arg$3 = bool;
        this.arg$4 = action0;
        this.arg$5 = str;
        this.arg$6 = textView;
        this.arg$7 = view;
        this.arg$8 = str2;
    }

    public static OnClickListener lambdaFactory$(AttendeeActivityFragment attendeeActivityFragment, SocialActionBundle socialActionBundle, List list, Boolean bool, Action0 action0, String str, TextView textView, View view, String str2) {
        return new AttendeeActivityFragment$$Lambda$33(attendeeActivityFragment, socialActionBundle, list, bool, action0, str, textView, view, str2);
    }

    public void onClick(View view) {
        // The bundle held in arg$10 is passed first, ahead of arg$2 through arg$8. The order must
        // match the handler's parameters exactly: two Strings and two Views share types, so a swap
        // would still compile.
        this.arg$1._lambda$null$620(this.arg$10, this.arg$2, this.arg$3, this.arg$4, this.arg$5, this.arg$6, this.arg$7, this.arg$8, view);
    }
}
