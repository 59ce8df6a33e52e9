/*
 * Robolectric tests that start MainActivity as the launcher or an event link would, against the
 * backend run by the base test case, and check what it shows and what it reports. Two small
 * helpers read the Feature names in the drawer menu and the Keen events queued under the app id.
 * Most tests first wait for those menu names as a sign the guide has loaded, then assert on the
 * fragments in the content frame and drawers, action-bar titles, the back stack, notification row
 * icons and the install, session and feature events. Where one test starts several activities,
 * later ones run after the earlier ones have loaded and stored their data.
 */
package com.brivivel.android.app;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.view.menu.MenuBuilder;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.brivivel.android.app.activities.MainActivity;
import com.brivivel.android.app.adapters.NotificationsAdapter;
import com.brivivel.android.app.fragments.EventsListFragment;
import com.brivivel.android.app.fragments.PoweredByBrivivelFragment;
import com.brivivel.android.app.fragments.TimeLineFragment;
import com.brivivel.android.app.fragments.slidingmenu.LeftMenuFragment;
import com.brivivel.android.app.fragments.slidingmenu.NotificationCenterFragment;
import com.brivivel.android.app.model.attendee.AbstractStory;
import com.brivivel.android.app.model.attendee.Attendee;
import com.brivivel.android.app.model.attendee.LikeStory;
import com.brivivel.android.app.model.features.base.Feature;
import com.brivivel.android.app.model.notifications.Announcement;
import com.brivivel.android.app.model.notifications.Notification;
import com.brivivel.android.app.model.profile.Attributes;
import com.brivivel.android.app.model.profile.Badge;
import com.brivivel.android.app.model.timeline.TimeLineItem;
import com.brivivel.android.app.model.timeline.TimeLinePostContentEntry;
import com.brivivel.android.app.providers.SocialProvider;
import com.squareup.picasso.Picasso;

import io.keen.client.android.KeenClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends BackendTestCase {

    /**
     * Collects the names of only those adapter items that are Feature instances, so headers and
     * other rows are skipped.
     */
    private static List<String> menuEntries(MainActivity activity) {
        ListAdapter adapter = ((ListView) activity.findViewById(R.id.menu_list_view)).getAdapter();
        List<String> names = new ArrayList<>();
        // The null check sits in the loop condition, so an empty list comes back while the menu
        // has no adapter yet, and an await polling on it just stays false.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof Feature) {
                names.add(((Feature) adapter.getItem(i)).name);
            }
        }
        return names;
    }

    /** The events reported into the app id's Keen collection, in order. */
    private static List<Map<String, Object>> reported() {
        return KeenClient.client().getEvents(RuntimeEnvironment.getApplication().getString(R.string.builder_app_id));
    }

    private static Map<String, Object> lastReported() {
        // Reads the list twice and takes the final entry; with nothing reported this is get(-1)
        // and throws, so callers run only after an event is known to exist.
        return reported().get(reported().size() - 1);
    }

    @Test
    public void theLauncherShowsTheEventsWithTheMenuAndTheNotificationCenter() {
        // setup() carries the activity through create, start, resume and visible in one call.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The menu holding "News" marks the guide as loaded; the fragment and title checks below
        // depend on it.
        await(() -> menuEntries(activity).contains("News"));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof EventsListFragment);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.left_drawer) instanceof LeftMenuFragment);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.right_drawer) instanceof NotificationCenterFragment);
        assertEquals("Events", activity.getSupportActionBar().getTitle());
        // Only Feature rows are counted, so index 0 is the first feature, which must be the events
        // list.
        assertEquals("Events", menuEntries(activity).get(0));
        await(() -> texts(activity.findViewById(R.id.content_frame)).contains("Design Meetup 2099"));
    }

    @Test
    public void eachEventShowsItsOwnGuideAndTimelineAfterTheApp() {
        // Signs in through the provider before any activity starts, so the event screens open for
        // a signed-in attendee.
        graph(null).get(SocialProvider.class).login("anna@example.com", "anna-pass").toBlocking().first();
        MainActivity app = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> menuEntries(app).contains("News"));

        MainActivity summit = launch("ev-summit");
        await(() -> menuEntries(summit).contains("Schedule"));
        ListView feed = (ListView) summit.findViewById(R.id.content_frame).findViewById(R.id.list);
        // More than two rows is waited for so the scan below sees a filled feed rather than a
        // partly loaded one.
        await(() -> feed.getAdapter() != null && feed.getAdapter().getCount() > 2);
        boolean map = false;
        for (int i = 0; i < feed.getAdapter().getCount(); i++) {
            // The |= keeps the flag true once any row is of MAP type.
            map |= ((TimeLineItem) feed.getAdapter().getItem(i)).getTimeLineType() == TimeLineItem.EntryType.MAP;
        }
        assertTrue("the map row shows on the first open", map);

        // both at snapshot 1: the second is answered 304 and keeps its own guide
        MainActivity gala = launch("ev-gala");
        await(() -> menuEntries(gala).contains("About"));
        MainActivity afterparty = launch("ev-afterparty");
        await(() -> menuEntries(afterparty).contains("Stream"));
        // The gala screen must not show the summit's welcome text, proving each event keeps its
        // own guide instead of reusing another's.
        assertFalse(texts(gala.findViewById(R.id.content_frame)).stream().anyMatch(t -> t.contains("Welcome to the Mobile Summit")));
    }

    @Test
    public void theFirstScreenShowsTheNotificationsIconWhichOpensTheCenter() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The options menu is built on a standalone MenuBuilder and passed through create and then
        // prepare, the order the framework uses, so visibility set while preparing is what gets
        // checked.
        MenuBuilder menu = new MenuBuilder(activity);
        activity.onCreateOptionsMenu(menu);
        activity.onPrepareOptionsMenu(menu);
        assertTrue(menu.findItem(R.id.action_notifications).isVisible());
        // the icon opens the right drawer, which holds the app's own center
        assertTrue(activity.onOptionsItemSelected(menu.findItem(R.id.action_notifications)));
        // Compares the exact class rather than using instanceof, so a subclass in the drawer would
        // fail.
        assertEquals(NotificationCenterFragment.class, activity.getSupportFragmentManager().findFragmentById(R.id.right_drawer).getClass());
    }

    @Test
    public void anAnnouncementInARecycledStoryRowKeepsItsIconWhenTheAvatarArrives() throws Exception {
        // The avatar is a local file; its file Uri becomes the actor's badge icon so Picasso loads
        // it from disk.
        File avatar = picture("carla.png");
        LikeStory like = new LikeStory();
        like.event = "ev-summit";
        like.createdAt = new Date();
        like.entry = new AbstractStory.StoryEntry();
        like.entry.actor = new Attendee();
        like.entry.actor.badge = new Badge();
        like.entry.actor.badge.attrs = new Attributes();
        like.entry.actor.badge.attrs.name = "Carla";
        like.entry.actor.badge.attrs.icon = Uri.fromFile(avatar).toString();
        like.entry.target = new TimeLinePostContentEntry();
        Announcement announcement = new Announcement();
        announcement.event = "ev-summit";
        announcement.createdAt = new Date();
        announcement.entry = new Announcement.AnnouncementEntry();
        announcement.entry.text = "Doors open";

        MainActivity activity = launch("ev-summit");
        Picasso picasso = Picasso.with(activity);
        // The count before loading is kept so the await below detects one new transformed bitmap
        // rather than relying on an absolute number.
        int transformed = picasso.getSnapshot().transformedBitmapCount;
        // The adapter is built by hand, so the test alone decides which notifications it holds.
        NotificationsAdapter adapter = new NotificationsAdapter(activity, activity.getBriefcaseHelper());
        adapter.swap(Collections.<Notification>singletonList(like), new HashMap<>());
        ListView list = new ListView(activity);
        list.setAdapter(adapter);
        // Attaching the list to the activity makes it lay out and create a row view for the story.
        activity.addContentView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // the row is drawn and its avatar loaded; Picasso hands it over once the looper clock moves 200 ms
        shadowOf(Looper.getMainLooper()).idle();
        await(() -> picasso.getSnapshot().transformedBitmapCount > transformed);
        // Swapping in a single announcement reuses row 0's view, the same view the avatar request
        // was aimed at.
        adapter.swap(Collections.<Notification>singletonList(announcement), new HashMap<>());
        ImageView icon = (ImageView) list.getChildAt(0).findViewById(R.id.main_icon);
        // Lets any late delivery from the earlier avatar request land before the icon is checked.
        letPicassoDeliver();
        // getCreatedFromResId names the resource behind the drawable; ic_alert means the
        // announcement's icon was not replaced by the avatar.
        assertEquals(R.drawable.ic_alert, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void anEventOpensOnItsTimelineAndBackWalksTheStackThenExits() {
        MainActivity activity = launch("ev-summit");
        await(() -> menuEntries(activity).contains("Schedule"));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof TimeLineFragment);
        assertEquals("Timeline", activity.getSupportActionBar().getTitle());

        // executePendingTransactions runs the commit at once, so the title check sees the new
        // fragment.
        activity.switchContent(PoweredByBrivivelFragment.newInstance());
        activity.getSupportFragmentManager().executePendingTransactions();
        assertEquals(activity.getString(R.string.about_this_app), activity.getSupportActionBar().getTitle());
        // The first back pops the about screen and restores the Timeline title; the second, at the
        // bottom of the stack, finishes the activity.
        activity.onBackPressed();
        activity.getSupportFragmentManager().executePendingTransactions();
        assertEquals("Timeline", activity.getSupportActionBar().getTitle());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aFirstStartWithoutTheServerShowsTheAppFromTheBundledSnapshot() {
        // Stopping the backend before the first start leaves the app nothing but what ships inside
        // it.
        backend.stop();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> menuEntries(activity).contains("News") && menuEntries(activity).contains("About"));
        assertTrue(texts(activity.findViewById(R.id.content_frame)).contains("Events of the season"));
    }

    @Test
    public void theFirstStartReportsTheInstallAndASessionAndASecondStartNeither() {
        // Two full starts in a row; each count below spans both, so install and session must each
        // be reported once in total.
        Robolectric.buildActivity(MainActivity.class).setup();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(1, reported().stream().filter(event -> "install".equals(event.get("action"))).count());
        assertEquals(1, reported().stream().filter(event -> "session".equals(event.get("action"))).count());
    }

    @Test
    public void aFeatureFromTheMenuAndASessionAfterMoreThanTenSecondsAwayAreReported() {
        // The controller is kept so the lifecycle can be driven after the first screen.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        await(() -> menuEntries(activity).contains("News"));
        ListView menu = (ListView) activity.findViewById(R.id.menu_list_view);
        int news = 0;
        while (!(menu.getAdapter().getItem(news) instanceof Feature) || !"News".equals(((Feature) menu.getAdapter().getItem(news)).name)) news++;
        // With a null view, position and id are both the found index.
        menu.performItemClick(null, news, news);
        // The click reports synchronously, so the newest event is the feature opening.
        Map<String, Object> opened = lastReported();
        assertEquals("root", opened.get("action"));
        assertEquals("f-news", opened.get("objectId"));
        assertEquals("feature-news", opened.get("objectType"));

        // Stopping and starting right away leaves less than 10 s between them, so the newest event
        // must still be the feature opening.
        controller.pause().stop().start();
        assertEquals("back after less than 10 s: no session", opened, lastReported());
        // Stops again so a stop time is stored before it is moved back below.
        controller.stop();
        // away for 11 s
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // Moving the stored stop time back 11000 ms makes the gap 11 s, over the 10 s limit;
        // apply() updates the in-memory value at once, so the next start reads it.
        prefs.edit().putLong("last_activity_stop", prefs.getLong("last_activity_stop", 0) - 11000).apply();
        controller.start();
        assertEquals("session", lastReported().get("action"));
    }
}
