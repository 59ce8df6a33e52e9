/*
 * Drives the people screens on Robolectric: the attendee list and profile, a chat started from a
 * profile, the notification center in MainActivity's right drawer, and following on Twitter.
 * Before each test a user logs in, and screens open through the EventsTestCase helpers. Loads and
 * subscriptions deliver on the main looper, so every check polls with await until the view
 * settles. Assertions read the visible texts and also what the backend or the local briefcase
 * store now holds.
 */
package com.brivivel.android.app.people;

import android.app.AlertDialog;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.activities.MainActivity;
import com.brivivel.android.app.activities.ModalEventActivity;
import com.brivivel.android.app.events.EventsTestCase;
import com.brivivel.android.app.fragments.AttendeeActivityFragment;
import com.brivivel.android.app.fragments.AttendeeFragment;
import com.brivivel.android.app.fragments.ChatFragment;
import com.brivivel.android.app.fragments.ConversationsFragment;
import com.brivivel.android.app.fragments.PostDetailsFragment;
import com.brivivel.android.app.fragments.slidingmenu.GuideNotificationCenterFragment;
import com.brivivel.android.app.model.briefcase.NotificationClearBriefcase;
import com.brivivel.android.app.persistance.BriefcaseHelper;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.providers.SocialProvider;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * People, attendee profile, chat and notification center, opened as the app opens them.
 */
public class PeopleTest extends EventsTestCase {

    /**
     * One event id serves every test. graph(EVENT) gives the objects the event's screens and
     * checks share.
     */
    private static final String EVENT = "ev-summit";

    @Before
    public void loginAsAnna() {
        // Blocks on the first emission so the session exists before any screen opens. The login
        // goes through graph(null), and the event screens then see it.
        graph(null).get(SocialProvider.class).login("anna@example.com", "anna-pass").toBlocking().first();
    }

    /** The visible texts of the list's rows. */
    private static List<String> rows(ListView list) {
        // Only attached children are read, so rows scrolled off screen are missing. Texts come in
        // on-screen order.
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.addAll(texts(list.getChildAt(i)));
        }
        return out;
    }

    /** MainActivity of the event, once its right drawer holds the notification center. */
    private static MainActivity withNotificationCenter() {
        MainActivity activity = launch(EVENT);
        // The drawer's fragment is added after launch. Without this wait, callers'
        // findFragmentById could return null or another fragment.
        await(() -> activity.getSupportFragmentManager().findFragmentById(R.id.right_drawer) instanceof GuideNotificationCenterFragment);
        return activity;
    }

    @Test
    public void peopleListsAttendeesAndOpensOne() {
        ModalEventActivity activity = open(EVENT, AttendeeFragment.newInstance());
        View people = awaitScreen(activity, AttendeeFragment.class).getView();
        ListView list = (ListView) people.findViewById(R.id.list);
        // The list fills after its load, so the test waits for all three attendees before reading
        // the rows.
        await(() -> list.getChildCount() == 3);
        assertEquals(java.util.Arrays.asList("Anna Lima", "Ben Okafor", "Carla Sousa"), rows(list));

        // Child 1 is the second name in the list, so its profile must open.
        list.getChildAt(1).performClick();
        View profile = awaitScreen(activity, AttendeeActivityFragment.class).getView();
        await(() -> texts(profile).contains("Okafor Apps"));
    }

    @Test
    public void aPullStillRunningWhenThePeopleListIsLeftEndsWithItsView() throws Exception {
        ModalEventActivity activity = open(EVENT, AttendeeFragment.newInstance());
        View people = awaitScreen(activity, AttendeeFragment.class).getView();
        // Starts a pull-to-refresh and leaves the screen before it can finish.
        pull((SwipeRefreshLayout) people.findViewById(R.id.swipe_layout));
        activity.switchContent(AttendeeActivityFragment.newInstance("a-ben"));
        activity.getSupportFragmentManager().executePendingTransactions();
        // The deadline is computed outside the lambda so it stays fixed. await then keeps idling
        // the looper for two seconds, long enough for a late answer to the refresh to arrive.
        long until = System.currentTimeMillis() + 2000;
        await(() -> System.currentTimeMillis() > until);
        // A refresh that ended after its view was gone must not replace or break the new content.
        assertTrue(content(activity) instanceof AttendeeActivityFragment);
    }

    @Test
    public void profileSendMessageOpensTheChatWhichSends() {
        ModalEventActivity activity = open(EVENT, AttendeeActivityFragment.newInstance("a-ben"));
        View profile = awaitScreen(activity, AttendeeActivityFragment.class).getView();
        await(() -> profile.findViewById(R.id.name_text_view).getVisibility() == View.VISIBLE);
        // the button listens once the attendee is loaded (a subscription posted to the main thread)
        await(() -> shadowOf((View) profile.findViewById(R.id.send_message_button)).getOnClickListener() != null);
        // Clicking before a listener is set would do nothing, hence the wait above.
        click(profile, R.id.send_message_button);

        View chat = awaitScreen(activity, ChatFragment.class).getView();
        await(() -> texts(chat).contains("Hi Anna, are you hiring juniors too?"));
        // an empty message is not sent
        type(chat, R.id.messageEditText, "   ");
        // This click on a whitespace-only message must send nothing. The count of two below proves
        // it, because a sent blank would make three.
        click(chat, R.id.sendButton);
        type(chat, R.id.messageEditText, "See you there");
        click(chat, R.id.sendButton);
        await(() -> texts(chat).contains("See you there"));
        // Two messages: the one already in the chat plus "See you there".
        assertEquals(2, graph(EVENT).get(SocialProvider.class).chatFetch().toBlocking().first().items.size());
    }

    @Test
    public void notificationCenterShowsAndClears() {
        // the notification center lives in the right drawer of MainActivity
        MainActivity activity = withNotificationCenter();
        View center = activity.getSupportFragmentManager().findFragmentById(R.id.right_drawer).getView();
        ListView list = (ListView) center.findViewById(R.id.list);
        // The event has two notifications. The list is read only once both rows are attached.
        await(() -> list.getChildCount() == 2);
        assertTrue(rows(list).contains("The keynote starts in 15 minutes in the main hall."));

        // Clearing shows the empty view. It also stores a NotificationClearBriefcase whose id is
        // "nc:clear:" plus the event id. saved.get(0) throws if nothing was stored.
        click(center, R.id.clear);
        await(() -> center.findViewById(R.id.no_notifications).getVisibility() == View.VISIBLE);
        List<NotificationClearBriefcase> saved = new ArrayList<>();
        graph(EVENT).get(BriefcaseHelper.class).forEach(NotificationClearBriefcase.class, saved::add);
        assertEquals("nc:clear:" + EVENT, saved.get(0).id);
    }

    @Test
    public void theAppsCenterListsTheNotificationsUnderTheirEventAndClearsThemFromItsHeader() {
        // Builds MainActivity with no event, so the drawer shows the app-wide center. That center
        // groups notifications under sticky event headers.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View center = activity.getSupportFragmentManager().findFragmentById(R.id.right_drawer).getView();
        StickyListHeadersListView list = (StickyListHeadersListView) center.findViewById(R.id.list);
        // getCount counts adapter items, not attached rows, so both notifications count even
        // before they are drawn.
        await(() -> list.getCount() == 2 && texts(center).contains("Mobile Summit 2015"));
        // the header's clear asks to confirm, then clears the event's notifications
        click(list, R.id.clear);
        click(list, R.id.clear_confirmation);
        // After the confirmation, all of the event's notifications are gone.
        await(() -> list.getCount() == 0);
    }

    @Test
    public void theEventsCenterCountsTheUnreadMessagesAndOpensTheConversationsThenTheChatWhichReadsThem() {
        MainActivity activity = withNotificationCenter();
        View center = activity.getSupportFragmentManager().findFragmentById(R.id.right_drawer).getView();
        TextView counter = (TextView) center.findViewById(R.id.counter);
        // One unread message is counted before the conversations are opened.
        await(() -> "1".equals(counter.getText().toString()));
        click(center, R.id.messages);
        ListView conversations = (ListView) awaitScreen(activity, ConversationsFragment.class).getView().findViewById(R.id.list);
        await(() -> rows(conversations).contains("Ben Okafor"));
        // Clicks the first conversation at adapter position 0.
        conversations.performItemClick(conversations.getChildAt(0), 0, 0);
        View chat = awaitScreen(activity, ChatFragment.class).getView();
        await(() -> texts(chat).contains("Hi Anna, are you hiring juniors too?"));
        // the user's own message is read as the chat shows it
        type(chat, R.id.messageEditText, "Send me your CV");
        click(chat, R.id.sendButton);
        await(() -> texts(chat).contains("Send me your CV"));
        activity.onBackPressed();
        // Back from the chat, the counter drops to 0 because showing the chat marked its messages
        // read.
        await(() -> "0".equals(counter.getText().toString()));

        // The new message is put straight into the backend, so the app knows nothing of it yet.
        backend.message(EVENT, "b-ben", "b-anna", "Sent it this morning");
        // Subscribing to updateChat makes the app fetch chat again, and only then does the counter
        // rise back to 1.
        graph(EVENT).get(ReactiveDataFacade.class).updateChat(null, null, 0).subscribe();
        await(() -> "1".equals(counter.getText().toString()));
    }

    @Test
    public void profileShowsTheActivityStreamAndATapOpensThePost() {
        ModalEventActivity activity = open(EVENT, AttendeeActivityFragment.newInstance("a-ben"));
        ListView list = (ListView) awaitScreen(activity, AttendeeActivityFragment.class).getView().findViewById(R.id.list);
        String story = "Ben Okafor commented on Carla Sousa's post";
        // Three items: the header and Ben's two activity entries.
        await(() -> list.getCount() == 3); // the header, Ben's photo, his reply
        // Scrolls so the third item is attached, because rows only sees attached children.
        list.setSelection(2);
        await(() -> rows(list).contains(story));
        int at = 0;
        while (!texts(list.getChildAt(at)).contains(story)) at++;
        // the row leaves the tap to the list
        assertFalse(list.getChildAt(at).isClickable());
        // Child indexes count from the first visible row, so the adapter position is
        // getFirstVisiblePosition() plus that index.
        list.performItemClick(list.getChildAt(at), list.getFirstVisiblePosition() + at, 0);

        View post = awaitScreen(activity, PostDetailsFragment.class).getView();
        await(() -> texts(post).contains("Welcome to the Mobile Summit! Coffee is in the main hall."));
    }

    @Test
    public void followOnTwitterShowsTheRequestSent() {
        // Ben has a twitter account; the social settings offer twitter connections
        ModalEventActivity activity = open(EVENT, AttendeeActivityFragment.newInstance("a-ben"));
        View profile = awaitScreen(activity, AttendeeActivityFragment.class).getView();
        await(() -> texts(profile).contains("Follow"));
        click(profile, R.id.twitter_button);
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Picks the dialog's first item, the Twitter connection, and the button label then turns
        // to "Following".
        shadowOf(dialog).clickOnItem(0);
        await(() -> texts(profile).contains("Following"));
    }
}
