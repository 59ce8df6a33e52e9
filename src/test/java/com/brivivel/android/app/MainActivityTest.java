package com.brivivel.android.app;

import android.content.Intent;
import android.support.v7.view.menu.MenuBuilder;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.brivivel.android.app.activities.MainActivity;
import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.fragments.EventsListFragment;
import com.brivivel.android.app.fragments.PoweredByBrivivelFragment;
import com.brivivel.android.app.fragments.TimeLineFragment;
import com.brivivel.android.app.fragments.slidingmenu.LeftMenuFragment;
import com.brivivel.android.app.fragments.slidingmenu.NotificationCenterFragment;
import com.brivivel.android.app.model.features.base.Feature;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MainActivityTest extends BackendTestCase {

    private static List<String> menuEntries(MainActivity activity) {
        ListAdapter adapter = ((ListView) activity.findViewById(R.id.menu_list_view)).getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof Feature) {
                names.add(((Feature) adapter.getItem(i)).name);
            }
        }
        return names;
    }

    @Test
    public void theLauncherShowsTheEventsWithTheMenuAndTheNotificationCenter() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> menuEntries(activity).contains("News"));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof EventsListFragment);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.left_drawer) instanceof LeftMenuFragment);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.right_drawer) instanceof NotificationCenterFragment);
        assertEquals("Events", activity.getSupportActionBar().getTitle());
        assertEquals("Events", menuEntries(activity).get(0));
        await(() -> texts(activity.findViewById(R.id.content_frame)).contains("Design Meetup 2099"));
    }

    @Test
    public void theFirstScreenShowsTheNotificationsIconWhichOpensTheCenter() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MenuBuilder menu = new MenuBuilder(activity);
        activity.onCreateOptionsMenu(menu);
        activity.onPrepareOptionsMenu(menu);
        assertTrue(menu.findItem(R.id.action_notifications).isVisible());
        // the icon opens the right drawer, which holds the app's own center
        assertTrue(activity.onOptionsItemSelected(menu.findItem(R.id.action_notifications)));
        assertEquals(NotificationCenterFragment.class, activity.getSupportFragmentManager().findFragmentById(R.id.right_drawer).getClass());
    }

    @Test
    public void anEventOpensOnItsTimelineAndBackWalksTheStackThenExits() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        BaseAppActivity.putArgs(intent, RuntimeEnvironment.getApplication().getString(R.string.builder_app_id), "ev-summit");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        await(() -> menuEntries(activity).contains("Schedule"));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof TimeLineFragment);
        assertEquals("Timeline", activity.getSupportActionBar().getTitle());

        activity.switchContent(PoweredByBrivivelFragment.newInstance());
        activity.getSupportFragmentManager().executePendingTransactions();
        assertEquals(activity.getString(R.string.about_this_app), activity.getSupportActionBar().getTitle());
        activity.onBackPressed();
        activity.getSupportFragmentManager().executePendingTransactions();
        assertEquals("Timeline", activity.getSupportActionBar().getTitle());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
