package com.brivivel.android.app.fragments;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.brivivel.android.app.fragments.AttendeeActivityFragment.SocialActionBundle;

import rx.functions.Action0;

/**
 * Dialog button listener. The constructor takes the bundle sixth but stores it in arg$2.
 */
final /* synthetic */ class AttendeeActivityFragment$$Lambda$35 implements android.content.DialogInterface.OnClickListener {
    private final AttendeeActivityFragment arg$1;
    private final SocialActionBundle arg$2;
    private final Boolean arg$3;
    private final Action0 arg$4;
    private final String arg$5;
    private final TextView arg$6;
    private final View arg$7;
    private final String arg$8;

    private AttendeeActivityFragment$$Lambda$35(AttendeeActivityFragment attendeeActivityFragment, Boolean bool, Action0 action0, String str, TextView textView, View view, SocialActionBundle socialActionBundle, String str2) {
        this.arg$1 = attendeeActivityFragment;
        this.arg$3 = bool;
        this.arg$4 = action0;
        this.arg$5 = str;
        this.arg$6 = textView;
        this.arg$7 = view;
        this.arg$2 = socialActionBundle;
        this.arg$8 = str2;
    }

    public static android.content.DialogInterface.OnClickListener lambdaFactory$(AttendeeActivityFragment attendeeActivityFragment, Boolean bool, Action0 action0, String str, TextView textView, View view, SocialActionBundle socialActionBundle, String str2) {
        return new AttendeeActivityFragment$$Lambda$35(attendeeActivityFragment, bool, action0, str, textView, view, socialActionBundle, str2);
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        // The captured values go first, with the bundle placed after the View. The dialog and the
        // pressed button index are appended last, matching the handler's parameter order.
        this.arg$1._lambda$null$618(this.arg$3, this.arg$4, this.arg$5, this.arg$6, this.arg$7, this.arg$2, this.arg$8, dialogInterface, i);
    }
}
