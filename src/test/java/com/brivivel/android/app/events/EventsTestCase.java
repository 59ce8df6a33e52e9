package com.brivivel.android.app.events;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.brivivel.android.app.BackendTestCase;
import com.brivivel.android.app.R;

import org.robolectric.shadows.ShadowDialog;


/**
 * Opens the events hub screens as the app does and reads what they show.
 */
public abstract class EventsTestCase extends BackendTestCase {

    protected static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    protected static void click(View root, int id) {
        root.findViewById(id).performClick();
        await(() -> true);
    }

    /** The message of the alert last shown, after waiting for it; dismisses it. */
    protected static String alert() {
        Dialog[] dialog = new Dialog[1];
        await(() -> (dialog[0] = ShadowDialog.getLatestDialog()) != null && dialog[0].isShowing());
        TextView message = (TextView) dialog[0].findViewById(android.R.id.message);
        dialog[0].dismiss();
        return message.getText().toString();
    }

}
