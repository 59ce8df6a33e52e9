package com.brivivel.android.app;

import android.content.Intent;

import com.brivivel.android.app.activities.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The start (see README): the backend stand-in on a loopback port, then the launcher activity under
 * Robolectric as a device would start it; prints the title and the texts the screen shows.
 */
public class Start extends BackendTestCase {

    @Test
    public void start() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        await(() -> texts(activity.findViewById(R.id.content_frame)).size() > 2);
        System.out.println("Title: " + activity.getSupportActionBar().getTitle());
        List<String> texts = texts(activity.findViewById(R.id.content_frame));
        System.out.println("Screen: " + texts);
    }
}
