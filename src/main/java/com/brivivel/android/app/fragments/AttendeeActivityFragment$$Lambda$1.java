package com.brivivel.android.app.fragments;

import com.brivivel.android.app.providers.ItemStreamer;

/**
 * Keeps the fragment so the ItemStreamer can ask it for a stream by String cursor. A non-String
 * argument fails the cast with ClassCastException.
 */
final class AttendeeActivityFragment$$Lambda$1 implements ItemStreamer.CursorObservableFunc {
    private final AttendeeActivityFragment arg$1;

    private AttendeeActivityFragment$$Lambda$1(AttendeeActivityFragment attendeeActivityFragment) {
        this.arg$1 = attendeeActivityFragment;
    }

    public static ItemStreamer.CursorObservableFunc lambdaFactory$(AttendeeActivityFragment attendeeActivityFragment) {
        return new AttendeeActivityFragment$$Lambda$1(attendeeActivityFragment);
    }

    @Override // com.brivivel.android.app.providers.ItemStreamer.CursorObservableFunc
    public Object call(Object obj) {
        return this.arg$1._lambda$onCreate$586((String) obj);
    }
}
