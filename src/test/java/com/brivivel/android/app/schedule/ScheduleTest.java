/*
 * Tests the schedule feature end to end: days and sessions, a session's details, reminders saved
 * by long press, the track filter, removal and the empty state. Tests that need a future session
 * restart the backend with the schedule JSON edited, shifting every session so the keynote starts
 * two hours ahead. keynoteStart then holds that shifted time for the alarm checks. A reminder is
 * checked in the local ScheduleBriefcase, in the server's briefcase list and in the shadowed
 * AlarmManager. Row panels animate with delays, so helpers advance the main looper in fixed steps
 * rather than waiting on wall time.
 */
package com.brivivel.android.app.schedule;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.brivivel.android.app.BackendTestCase;
import com.brivivel.android.app.R;
import com.brivivel.android.app.activities.ModalEventActivity;
import com.brivivel.android.app.fragments.schedule.MyScheduleFragment;
import com.brivivel.android.app.fragments.schedule.ScheduleFilteredByTracksFragment;
import com.brivivel.android.app.fragments.schedule.ScheduleRootFragment;
import com.brivivel.android.app.fragments.schedule.ScheduleTracksFragment;
import com.brivivel.android.app.fragments.schedule.SessionFragment;
import com.brivivel.android.app.model.briefcase.Briefcase;
import com.brivivel.android.app.model.briefcase.ScheduleBriefcase;
import com.brivivel.android.app.model.features.base.Feature;
import com.brivivel.android.app.model.features.items.Track;
import com.brivivel.android.app.providers.ReminderHelper;
import com.brivivel.android.app.providers.SocialProvider;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The schedule screens of the summit, opened as the left menu opens them, against the backend
 * stand-in.
 */
public class ScheduleTest extends BackendTestCase {

    /**
     * The keynote's startTime in the unedited schedule data. The shift is keynoteStart minus this
     * value, so the edited keynote starts exactly at keynoteStart.
     */
    private static final long KEYNOTE_START = 1434358800000L;

    /**
     * JUnit makes a new test instance per test, so a shift never carries over. Tests that do not
     * shift keep this equal to KEYNOTE_START.
     */
    private long keynoteStart = KEYNOTE_START;

    // ---- helpers

    /** Restarts the backend with the summit's schedule edited (times shifted, days replaced ...). */
    private void restartBackendWithSchedule(java.util.function.Consumer<ObjectNode> editSchedule) throws Exception {
        // findValues searches the whole tree, so every "features" array is walked. Only the entry
        // with id "f-schedule" is edited, and it is cast to ObjectNode.
        restartBackend(data -> {
            for (JsonNode feature : data.findValues("features")) {
                for (JsonNode f : feature) if (f.path("id").asText().equals("f-schedule")) editSchedule.accept((ObjectNode) f);
            }
        });
    }

    /** Moves every session so that the keynote starts in two hours. */
    private void keynoteInTwoHours(ObjectNode schedule) {
        // Truncates now to the whole minute, then adds 7,200,000 ms. For example, now 10:17:42.500
        // gives 10:17:00.000, so the keynote starts at 12:17:00.000. Each reminder of 15, 30 or 60
        // minutes then falls in the future.
        keynoteStart = System.currentTimeMillis() / 60000 * 60000 + 2 * 3600000L;
        long shift = keynoteStart - KEYNOTE_START;
        // Start and end move by the same amount, so every session keeps its length and its order.
        for (JsonNode day : schedule.path("days")) for (JsonNode s : day.path("sessions")) {
            ((ObjectNode) s).put("startTime", s.path("startTime").asLong() + shift).put("endTime", s.path("endTime").asLong() + shift);
        }
    }

    private static Feature schedule() {
        // Only the id and the name are set; the name is the title shown in the action bar.
        Feature feature = new Feature() { };
        feature.id = "f-schedule";
        feature.name = "Schedule";
        return feature;
    }

    private static TextView awaitShown(ModalEventActivity activity, String text) {
        // The one-element array lets the lambda hand out what it found. await repeats the search
        // until shown returns a view.
        TextView[] found = new TextView[1];
        await(() -> (found[0] = shown(activity.getWindow().getDecorView(), text)) != null);
        return found[0];
    }

    /** The session row (its R.id.main) showing the title. */
    private static View row(ModalEventActivity activity, String title) {
        View v = awaitShown(activity, title);
        while (v.getId() != R.id.main) v = (View) v.getParent();
        return v;
    }

    /** Lets the row animations and their delays run out. */
    private static void runAnimations() {
        // Ten steps of 700 ms give 7 s of looper time, past the 3 s fallback of the panel and its
        // fade.
        for (int i = 0; i < 10; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
    }

    /**
     * Long-presses the session's row and lets the panel fade in (it falls back after 3 s), again
     * while a briefcase or config update that lands meanwhile rebinds the row; returns the row.
     */
    private static View longPress(ModalEventActivity activity, String title, int panel) {
        View[] item = new View[1];
        // Each attempt finds the row again, because a rebind can replace it. It long-presses,
        // idles 700 ms, and succeeds only if the panel is shown. A rebind that hid the panel makes
        // await press again.
        await(() -> {
            // The panels are siblings of R.id.main, so they are looked up from its parent.
            item[0] = (View) row(activity, title).getParent();
            item[0].findViewById(R.id.main).performLongClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
            return item[0].findViewById(panel).isShown();
        });
        return item[0];
    }

    private static void remind(ModalEventActivity activity, String title, int button) {
        longPress(activity, title, button).findViewById(button).performClick();
        // Lets the panel close and any work posted to the looper run before the caller checks
        // briefcases or alarms.
        runAnimations();
    }

    private static ScheduleBriefcase saved(ModalEventActivity activity, String sessionId) {
        // Linear scan by session id. Returns null when the session was never saved.
        for (ScheduleBriefcase b : activity.getBriefcaseHelper().getBriefcasesByType(ScheduleBriefcase.class)) {
            if (b.getItemId().equals(sessionId)) return b;
        }
        return null;
    }

    private static List<String> serverBriefcases() {
        List<String> ids = new ArrayList<>();
        for (Briefcase b : graph("ev-summit").get(SocialProvider.class).briefcaseSync(null).toBlocking().first().items) {
            // One string covers both states: " hidden" is appended only when hidden is set and
            // true, and a null hidden counts as shown.
            ids.add(b.id + (b.hidden != null && b.hidden.status ? " hidden" : ""));
        }
        return ids;
    }

    private static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
    }

    private static void loginAsBen() {
        // Logs in before a screen opens, so saved sessions reach the server's briefcase list.
        graph(null).get(SocialProvider.class).login("ben@example.com", "ben-pass").toBlocking().first();
    }

    // ---- what a user does

    @Test
    public void scheduleShowsDaysWithTimedSessionsAndOpensASessionWithSpeakersAndPolls() {
        ModalEventActivity activity = open("ev-summit", ScheduleRootFragment.newInstance(schedule()));
        awaitScreen(activity, ScheduleRootFragment.class);
        // The title comes from the feature's name.
        assertEquals("Schedule", activity.getSupportActionBar().getTitle());

        assertTrue(awaitShown(activity, "Offline first apps") != null);
        assertTrue("the day is a tab title", shown(activity.getWindow().getDecorView(), "Mon, Jun 15") != null);
        View keynote = row(activity, "Opening keynote");
        List<String> texts = new ArrayList<>();
        for (int id : new int[]{R.id.time_text_view, R.id.location_text_view}) {
            // Newer platform time formats put U+202F, a narrow no-break space, before AM/PM. It is
            // replaced so the comparison uses plain spaces.
            texts.add(((TextView) keynote.findViewById(id)).getText().toString().replace('\u202f', ' '));
        }
        assertEquals("[9:00 AM - 10:00 AM, Main hall]", texts.toString());
        // The track colour is a ColorDrawable background. Any other drawable would fail this cast.
        assertEquals(0xFF2A7AB0, ((android.graphics.drawable.ColorDrawable) keynote.findViewById(R.id.track_view).getBackground()).getColor());

        keynote.performClick();
        View details = awaitScreen(activity, SessionFragment.class).getView();
        awaitShown(activity, "Where mobile products go next.");
        assertTrue(shown(details, "Inês Carvalho") != null);
        assertTrue(shown(details, "Main hall") != null);
        ListView list = (ListView) details.findViewById(R.id.list);
        // Two items: the session details and the poll that follows them.
        await(() -> list.getAdapter().getCount() == 2);
        assertEquals("the keynote's poll follows the details", "How was the keynote?",
                ((com.brivivel.android.app.model.timeline.quickpoll.QuickPollTimeLineItem) list.getAdapter().getItem(1)).entry.question);
    }

    @Test
    public void longPressSchedulesAReminderSavedToTheServerAndListedInMySchedule() throws Exception {
        // Without the shift the keynote lies in the past and no alarm would be set, as
        // aPastSessionOrNoAlertSchedulesNoReminder shows.
        restartBackendWithSchedule(this::keynoteInTwoHours);
        loginAsBen();
        ModalEventActivity activity = open("ev-summit", ScheduleRootFragment.newInstance(schedule()));
        remind(activity, "Opening keynote", R.id.remind_in_15_min_button);

        ScheduleBriefcase briefcase = saved(activity, "s-keynote");
        // The reminder is stored in minutes before the start.
        assertEquals(15, briefcase.attrs.reminder);
        assertFalse(briefcase.isBriefcaseHidden());
        await(() -> serverBriefcases().contains("session:s-keynote"));

        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        // Trigger time = keynoteStart − 15 × 60,000 ms. For example, a 12:17:00 keynote rings at
        // 12:02:00.
        assertEquals(keynoteStart - 15 * 60000L, alarm.triggerAtTime);
        // Passing the alarm's saved intent to the receiver stands for the alarm firing, and the
        // receiver shows the notification.
        new ReminderHelper.ReminderReceiver().onReceive(activity, shadowOf(alarm.operation).getSavedIntent());
        Notification shownNotification = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("Opening keynote", shadowOf(shownNotification).getContentTitle().toString());

        activity.findViewById(R.id.my_schedule).performClick();
        View mySchedule = null;
        // My Schedule lives as a child fragment of the root, so it is found in the child manager.
        // mine is copied into a final local for the lambda.
        for (Fragment f : awaitScreen(activity, ScheduleRootFragment.class).getChildFragmentManager().getFragments()) {
            if (f instanceof MyScheduleFragment) mySchedule = f.getView();
        }
        View mine = mySchedule;
        await(() -> shown(mine, "Opening keynote") != null);
        // Exactly one entry: the keynote, the only saved session.
        assertEquals(1, ((se.emilsjolander.stickylistheaders.StickyListHeadersListView) mine.findViewById(R.id.list)).getAdapter().getCount());
    }

    @Test
    public void trackFilterListsTheCheckedTracksSessionsAndReopensWithTheSelection() throws Exception {
        // Reactive Android is in both tracks
        restartBackendWithSchedule(schedule -> ((ObjectNode) schedule.path("days").get(1).path("sessions").get(0)).putArray("track").add("t-engineering").add("t-product"));
        ModalEventActivity activity = open("ev-summit", ScheduleRootFragment.newInstance(schedule()));
        awaitScreen(activity, ScheduleRootFragment.class);
        awaitShown(activity, "Opening keynote");
        // the left menu keeps a config subscription alive in the app; here the test does
        activity.getHoustonProvider().getApplicationConfig().subscribe();
        // Opens the track picker from the options menu.
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(R.id.menu_filter));

        ListView tracks = (ListView) awaitScreen(activity, ScheduleTracksFragment.class).getView().findViewById(R.id.list);
        List<String> rows = new ArrayList<>();
        // Starts at 1, so adapter item 0 is left out of the compared titles.
        for (int i = 1; i < tracks.getAdapter().getCount(); i++) rows.add(((Track) tracks.getAdapter().getItem(i)).title);
        assertEquals("[All, Engineering, Product, Without track]", rows.toString());
        ((View) awaitShown(activity, "Engineering").getParent()).performClick();
        // The menu item with id 1 leads to the filtered list.
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(1));

        awaitScreen(activity, ScheduleFilteredByTracksFragment.class);
        awaitShown(activity, "Reactive Android");
        assertTrue(shown(activity.getWindow().getDecorView(), "Offline first apps") != null);
        assertNull(shown(activity.getWindow().getDecorView(), "Opening keynote"));
        // With Engineering checked, the list holds only the two sessions shown above.
        assertEquals("2 results", activity.getSupportActionBar().getTitle());

        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(R.id.menu_filter));
        awaitScreen(activity, ScheduleTracksFragment.class);
        // On reopening, the earlier selection is restored: Engineering checked, Product not.
        assertTrue(((android.widget.CheckBox) ((View) awaitShown(activity, "Engineering").getParent()).findViewById(R.id.checkbox)).isChecked());
        assertFalse(((android.widget.CheckBox) ((View) awaitShown(activity, "Product").getParent()).findViewById(R.id.checkbox)).isChecked());
        ((View) awaitShown(activity, "Product").getParent()).performClick();
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(1));
        awaitScreen(activity, ScheduleFilteredByTracksFragment.class);
        awaitShown(activity, "Opening keynote");
        // Engineering plus Product gives three sessions, because the session with both tracks
        // appears once.
        assertEquals("a session of two checked tracks is listed once", "3 results", activity.getSupportActionBar().getTitle());
    }

    // ---- the rules and branches beneath it

    @Test
    public void removingAScheduledSessionHidesItsBriefcaseCancelsTheAlarmAndEmptiesMySchedule() throws Exception {
        restartBackendWithSchedule(this::keynoteInTwoHours);
        loginAsBen();
        ModalEventActivity activity = open("ev-summit", ScheduleRootFragment.newInstance(schedule()));
        remind(activity, "Opening keynote", R.id.remind_in_30_min_button);
        // The 30-minute reminder of the shifted keynote set exactly one alarm.
        assertEquals(1, alarms().getScheduledAlarms().size());

        // a scheduled session offers removal
        longPress(activity, "Opening keynote", R.id.remove_alert).findViewById(R.id.remind_remove_yes).performClick();
        runAnimations();

        // Removal hides the briefcase rather than deleting it, so saved still finds it, now marked
        // hidden.
        assertTrue(saved(activity, "s-keynote").isBriefcaseHidden());
        assertTrue(alarms().getScheduledAlarms().isEmpty());
        // The server keeps the briefcase too, listed as hidden.
        await(() -> serverBriefcases().contains("session:s-keynote hidden"));
        activity.findViewById(R.id.my_schedule).performClick();
        awaitShown(activity, "Your schedule is empty.\nLong press a session to save it here.");
    }

    @Test
    public void aPastSessionOrNoAlertSchedulesNoReminder() {
        // The schedule is unshifted here, so the keynote is in the past.
        ModalEventActivity activity = open("ev-summit", ScheduleRootFragment.newInstance(schedule()));
        remind(activity, "Opening keynote", R.id.remind_in_60_min_button);
        remind(activity, "Offline first apps", R.id.remind_cancel_button);
        // The 60-minute choice is still saved, and the cancel button saves a reminder of 0.
        assertEquals(60, saved(activity, "s-keynote").attrs.reminder);
        assertEquals(0, saved(activity, "s-offline").attrs.reminder);
        assertTrue("the 2015 keynote is over and no alert is no alert", alarms().getScheduledAlarms().isEmpty());
    }

    @Test
    public void aFeatureWithoutDaysShowsItsEmptyIcon() throws Exception {
        // Replaces the days with an empty array, so the feature has no sessions at all.
        restartBackendWithSchedule(schedule -> schedule.set("days", new ArrayNode(com.fasterxml.jackson.databind.node.JsonNodeFactory.instance)));
        ModalEventActivity empty = open("ev-summit", ScheduleRootFragment.newInstance(schedule()));
        View root = awaitScreen(empty, ScheduleRootFragment.class).getView();
        await(() -> root.findViewById(R.id.empty_container).isShown());
        // Only the empty container shows, not the content.
        assertFalse(root.findViewById(R.id.content).isShown());
    }
}
