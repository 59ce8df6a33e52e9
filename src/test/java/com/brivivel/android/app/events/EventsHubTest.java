/*
 * UI tests for the events hub: the searchable events list, event cards and their check-in states,
 * event codes and access codes, badge check-in, ticket login by order or barcode, the
 * request-a-demo form, the left menu's checkout, relaunch, and the card header. Small helpers turn
 * list rows into joined text and find views or buttons. The tests then drive screens opened in
 * ModalEventActivity or MainActivity. Where a flow ends on the server, results are checked by
 * reading the event list back through SocialProvider or the test backend's records.
 */
package com.brivivel.android.app.events;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.activities.MainActivity;
import com.brivivel.android.app.activities.ModalEventActivity;
import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.fragments.BadgesListFragment;
import com.brivivel.android.app.fragments.EventCardFragment;
import com.brivivel.android.app.fragments.EventCodeFragment;
import com.brivivel.android.app.fragments.EventPasswordFragment;
import com.brivivel.android.app.fragments.EventsListFragment;
import com.brivivel.android.app.fragments.PoweredByBrivivelFragment;
import com.brivivel.android.app.fragments.RequestADemoFragment;
import com.brivivel.android.app.fragments.eventbrite.BarcodeScannerFragment;
import com.brivivel.android.app.fragments.eventbrite.EventbriteLoginFragment;
import com.brivivel.android.app.fragments.profile.SignupFragment;
import com.brivivel.android.app.model.config.Image;
import com.brivivel.android.app.model.events.Event;
import com.brivivel.android.app.model.events.EventCard;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.providers.SocialProvider;
import com.brivivel.android.app.widget.HeaderView;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.squareup.picasso.Picasso;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EventsHubTest extends EventsTestCase {

    /**
     * Renders every adapter position, separator rows included, with a null convertView and joins
     * each row's texts with "|", so a row can be compared as one string.
     */
    private static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            out.add(String.join("|", texts(adapter.getView(i, null, list))));
        }
        return out;
    }

    private static int rowOf(ListView list, String name) {
        List<String> rows = rows(list);
        // Matches by prefix and returns the first row that matches; a miss fails with the full row
        // list in the message.
        for (int i = 0; i < rows.size(); i++) if (rows.get(i).startsWith(name)) return i;
        throw new AssertionError(name + " not in " + rows);
    }

    /**
     * A depth-first search through the view tree that returns the first SearchView it reaches, or
     * null if there is none.
     */
    private static SearchView searchView(View view) {
        if (view instanceof SearchView) return (SearchView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                SearchView found = searchView(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private void loginAsAnna() {
        graph(null).get(SocialProvider.class).login("anna@example.com", "anna-pass").toBlocking().first();
    }

    private static String button(ModalEventActivity activity) {
        EventCardFragment card = awaitScreen(activity, EventCardFragment.class);
        TextView button = (TextView) card.getView().findViewById(R.id.check_in_button);
        // The check-in button's text is filled in asynchronously, so this waits for any text
        // before returning it.
        await(() -> button.getText().length() > 0);
        return button.getText().toString();
    }

    @Test
    public void eventsListShowsVisibleEventsInSectionsSearchesAndOpensTheCard() {
        ModalEventActivity activity = open(null, EventsListFragment.newInstance());
        EventsListFragment fragment = awaitScreen(activity, EventsListFragment.class);
        ListView list = (ListView) fragment.getView().findViewById(R.id.list);
        // Waits until the adapter holds at least one row, meaning the events have loaded.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);

        String shown = String.join("\n", rows(list));
        assertTrue(shown, shown.contains("Mobile Summit 2015") && shown.contains("Founders Gala")
                && shown.contains("Android Workshop") && shown.contains("Design Meetup 2099"));
        // The list must leave out an event that is hidden.
        assertFalse("a hidden event is left out", shown.contains("Summit Afterparty"));
        // Four events in more than four rows shows that separator rows are mixed in.
        assertTrue("separators head the sections", rows(list).size() > 4);
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.loading_events_container).getVisibility());

        SearchView search = searchView(activity.getWindow().getDecorView());
        // Passing false filters the list without submitting the query.
        search.setQuery("lx factory", false);
        await(() -> !String.join("\n", rows(list)).contains("Mobile Summit"));
        assertTrue(String.join("\n", rows(list)).contains("Design Meetup 2099"));
        search.setQuery("no such thing", false);
        // A query with no match shows the empty-state container.
        await(() -> fragment.getView().findViewById(R.id.no_events_container).getVisibility() == View.VISIBLE);
        // Clearing the query brings back the full list.
        search.setQuery("", false);
        await(() -> String.join("\n", rows(list)).contains("Android Workshop"));

        int row = rowOf(list, "Android Workshop");
        // The row index is passed as both position and id.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        assertEquals("Check in", button(activity));
        assertTrue(texts(content(activity).getView()).contains("Startup Lisboa"));
    }

    @Test
    public void eventCardShowsEachCheckInStateAndEventCodeFindsHiddenEvents() {
        ModalEventActivity meetup = open(null, EventCardFragment.newInstance("ev-meetup"));
        String notYetOpen = button(meetup);
        // An event whose check-in has not opened yet shows a text starting with this prefix
        // instead of the button label.
        assertTrue(notYetOpen, notYetOpen.startsWith("Check-in starts "));

        ModalEventActivity summit = open(null, EventCardFragment.newInstance("ev-summit"));
        assertEquals("Check in", button(summit));
        // Without a login, checking in leads to the signup screen.
        click(content(summit).getView(), R.id.check_in_button);
        awaitScreen(summit, SignupFragment.class);

        ModalEventActivity codes = open(null, EventCodeFragment.newInstance());
        View code = awaitScreen(codes, EventCodeFragment.class).getView();
        // Submitting the code screen empty, with an unknown code, and then with a code that
        // belongs to a hidden event gives three different outcomes; the last one opens that
        // event's card.
        click(code, R.id.find_event);
        assertEquals("Please enter the code", alert());
        type(code, R.id.enter_code, "NOPE");
        click(code, R.id.find_event);
        assertEquals("Nothing found", alert());
        type(code, R.id.enter_code, "PARTY15");
        click(code, R.id.find_event);
        assertEquals("Check-in is now closed", button(codes));
        click(content(codes).getView(), R.id.check_in_button);
        // The card of a closed event refuses check-in with an alert.
        assertEquals("This event is closed and no longer accepts check-ins.", alert());
    }

    @Test
    public void protectedEventAsksItsCodeThenChecksInWithTheChosenBadge() {
        loginAsAnna();
        ModalEventActivity activity = open(null, EventCardFragment.newInstance("ev-workshop"));
        assertEquals("Check in", button(activity));
        click(content(activity).getView(), R.id.check_in_button);

        View password = awaitScreen(activity, EventPasswordFragment.class).getView();
        // The access code is checked in three steps: empty, wrong, then the correct code, after
        // which the badge list opens.
        click(password, R.id.check_in);
        assertEquals("Please enter the access code of this event.", alert());
        type(password, R.id.access_code, "1111");
        click(password, R.id.check_in);
        assertEquals("The access code you entered is not valid for this event.", alert());
        type(password, R.id.access_code, "4242");
        click(password, R.id.check_in);

        BadgesListFragment badges = awaitScreen(activity, BadgesListFragment.class);
        ListView list = (ListView) badges.getView().findViewById(R.id.list);
        // the list has a footer: wait for a badge row itself
        await(() -> list.getAdapter() != null && list.getCount() > list.getFooterViewsCount());
        // Choosing the check-in menu item checks in with the badge list's current choice.
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(R.id.checkin));

        Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), started[0].getComponent().getClassName());
        Intent expected = new Intent();
        BaseAppActivity.putArgs(expected, activity.getAppId(), "ev-workshop");
        // Bundle has no value equality, so the extras are compared through toString against an
        // intent built by the same putArgs.
        assertEquals(expected.getExtras().toString(), started[0].getExtras().toString());
        boolean checkedIn = false;
        for (Event e : graph(null).get(SocialProvider.class).eventList().toBlocking().first().items) {
            // The server's event list shows whether the check-in was stored.
            if (e.id.equals("ev-workshop")) checkedIn = e.attendee != null && e.attendee.checkedIn;
        }
        assertTrue("event.checkin reached the server", checkedIn);
    }

    @Test
    public void aTicketedCardWithoutVisibilityOpensTheTicketLogin() throws Exception {
        restartBackend(data -> {
            // Removes the visibility field from one event's card before the backend restarts, so
            // the card is served without it.
            for (JsonNode e : data.path("events")) if (e.path("id").asText().equals("ev-gala")) ((ObjectNode) e.path("card")).remove("visibility");
        });

        loginAsAnna();
        ModalEventActivity activity = open(null, EventCardFragment.newInstance("ev-gala"));
        assertEquals("Check in", button(activity));
        click(content(activity).getView(), R.id.check_in_button);
        // Such a card sends check-in to the ticket login instead of the badge list.
        awaitScreen(activity, EventbriteLoginFragment.class);
    }

    /** Opens the gala's ticket login and logs in with Eve's order. */
    private static ModalEventActivity logInWithEvesOrder() {
        ModalEventActivity activity = open("ev-gala", EventbriteLoginFragment.newInstance("ev-gala"));
        View login = awaitScreen(activity, EventbriteLoginFragment.class).getView();
        type(login, R.id.email_edit_text, "eve@example.com");
        type(login, R.id.order_id_edit_text, "ORD-1");
        click(login, R.id.login_button);
        return activity;
    }

    @Test
    public void ticketLoginVerifiesOrderOrScannedBarcodeAndFindsNoUnregisteredTicket() throws Exception {
        ModalEventActivity activity = logInWithEvesOrder();
        // The order is not registered yet, so the login is refused with this alert.
        assertEquals("not found", alert());

        backend.registerTicket("ev-gala", "eve@example.com", "ORD-1", "BC-1", "Eve Gala");
        // After the ticket is registered, the same form is submitted again without being retyped.
        click(content(activity).getView(), R.id.login_button);
        await(() -> activity.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The attendee is stored in the app preferences under eventbrite_attendee.
        assertTrue("the attendee is kept for the event",
                activity.getAppSharedPreferences().getString("eventbrite_attendee", "").contains("Eve Gala"));

        // Enabling the camera feature lets the scan button lead to the scanner screen.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        ModalEventActivity scanning = open("ev-gala", EventbriteLoginFragment.newInstance("ev-gala"));
        click(awaitScreen(scanning, EventbriteLoginFragment.class).getView(), R.id.scan_button);
        BarcodeScannerFragment scanner = awaitScreen(scanning, BarcodeScannerFragment.class);
        // the camera stand-in hands over the code it was shown
        scanner.handleResult(new Result("BC-1", null, null, BarcodeFormat.CODE_128));
        await(() -> scanning.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(scanning).getNextStartedActivity().getComponent().getClassName());

        // Ben checked in with Eve's ticket: a login with it from another profile is refused
        graph(null).get(SocialProvider.class).login("ben@example.com", "ben-pass").toBlocking().first();
        // Another profile checks in with the same order first. The stored attendee is then cleared
        // so the next login cannot rely on it.
        graph(null).get(SocialProvider.class).eventbriteCheckin(activity, "b-ben", "eve@example.com", "ORD-1", null, "ev-gala").toBlocking().first();
        loginAsAnna();
        activity.getAppSharedPreferences().edit().remove("eventbrite_attendee").commit();
        ModalEventActivity used = logInWithEvesOrder();
        // The used ticket is refused: the activity stays open and no attendee is stored.
        assertEquals("This ticket has already been used.", alert());
        assertFalse(used.isFinishing());
        assertEquals("", used.getAppSharedPreferences().getString("eventbrite_attendee", ""));
    }

    @Test
    public void poweredByOpensRequestADemoWhichChecksTheFormAndSendsIt() {
        ModalEventActivity activity = open(null, RequestADemoFragment.newInstance());
        awaitScreen(activity, RequestADemoFragment.class);
        // Starting on the demo form and then switching to the powered-by screen gives its button a
        // screen to lead back to.
        activity.switchContent(PoweredByBrivivelFragment.newInstance());
        View about = awaitScreen(activity, PoweredByBrivivelFragment.class).getView();
        assertTrue(((TextView) about.findViewById(R.id.app_id)).getText().toString().contains("brivivel-demo"));
        click(about, R.id.request_a_demo_button);

        View form = awaitScreen(activity, RequestADemoFragment.class).getView();
        click(form, R.id.submit_button);
        // Validation stops at the first empty field, the name, before the e-mail is looked at.
        assertEquals("Please enter your name", ((TextView) form.findViewById(R.id.name_edit_text)).getError().toString());
        type(form, R.id.name_edit_text, "Dora");
        type(form, R.id.email_edit_text, "dora.example.com");
        click(form, R.id.submit_button);
        assertEquals("Please enter a valid e-mail", ((TextView) form.findViewById(R.id.email_edit_text)).getError().toString());
        type(form, R.id.email_edit_text, "dora@example.com");
        type(form, R.id.phone_edit_text, "555-0101");
        click(form, R.id.submit_button);
        await(() -> form.findViewById(R.id.success_container).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, form.findViewById(R.id.form_container).getVisibility());
        assertTrue(texts(form).contains("Thank you! We will contact you soon."));
        // The backend records the request exactly as sent, with company sent as an empty string
        // because it was never typed.
        assertEquals("[{\"name\":\"Dora\",\"email\":\"dora@example.com\",\"company\":\"\",\"phone\":\"555-0101\"}]",
                backend.demoRequests().toString());

        // With the backend stopped, a new form's submit must fail with an error alert and keep the
        // form visible.
        backend.stop();
        activity.switchContent(RequestADemoFragment.newInstance());
        // Waits for a new fragment instance with its own view, distinct from the form used above.
        await(() -> content(activity).getView() != form && content(activity) instanceof RequestADemoFragment
                && content(activity).getView() != null);
        View again = content(activity).getView();
        type(again, R.id.name_edit_text, "Dora");
        type(again, R.id.email_edit_text, "dora@example.com");
        click(again, R.id.submit_button);
        assertEquals("Error", alert());
        assertEquals(View.VISIBLE, again.findViewById(R.id.form_container).getVisibility());
    }

    @Test
    public void leftMenuListsTheCheckedInEventAndChecksOutOfIt() {
        loginAsAnna();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView menu = (ListView) activity.findViewById(R.id.menu_list_view);
        // The checked-in section header and the event row both have to be present before the
        // checkout button is clicked.
        await(() -> rows(menu).contains("Your events (checked in)") && rows(menu).contains("Mobile Summit 2015"));

        // Uses an exact row match, because the row for a checked-in event holds only its name.
        int row = rows(menu).indexOf("Mobile Summit 2015");
        assertTrue(menu.getAdapter().getItem(row) instanceof ReactiveDataFacade.EventCardTuple);
        menu.getAdapter().getView(row, null, menu).findViewById(R.id.menu_event_checkout_button).performClick();
        // The checkout button opens a confirmation dialog; confirming it sends the checkout.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Check out of Mobile Summit 2015?", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        await(() -> !rows(menu).contains("Mobile Summit 2015"));
        // With no checked-in events left, the section header disappears too.
        assertFalse(rows(menu).contains("Your events (checked in)"));
        for (Event e : graph(null).get(SocialProvider.class).eventList().toBlocking().first().items) {
            if (e.id.equals("ev-summit")) assertFalse("event.checkout reached the server", e.attendee.checkedIn);
        }
    }

    @Test
    public void theAppRelaunchesOnItsEventsAfterAnEventWasOpen() {
        loginAsAnna();
        // Opening an event first shows that event's own menu, with its features such as Schedule.
        MainActivity event = launch("ev-summit");
        ListView eventMenu = (ListView) event.findViewById(R.id.menu_list_view);
        await(() -> eventMenu.getAdapter() != null && rows(eventMenu).contains("Schedule"));

        // A MainActivity started afterwards without extras opens on the events: the checked-in
        // section and the events content.
        MainActivity app = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView menu = (ListView) app.findViewById(R.id.menu_list_view);
        await(() -> menu.getAdapter() != null && rows(menu).contains("Your events (checked in)"));
        await(() -> texts(app.findViewById(R.id.content_frame)).contains("Design Meetup 2099"));
    }

    @Test
    public void pullToRefreshReloadsTheEventsAndACheckedInEventOpensItself() throws Exception {
        loginAsAnna();
        ModalEventActivity activity = open(null, EventsListFragment.newInstance());
        View view = awaitScreen(activity, EventsListFragment.class).getView();
        ListView list = (ListView) view.findViewById(R.id.list);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);

        int row = rowOf(list, "Mobile Summit 2015");
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        // A logged-in user who is checked in gets MainActivity started for the event instead of
        // the card.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        Intent expected = new Intent();
        BaseAppActivity.putArgs(expected, activity.getAppId(), "ev-summit");
        assertEquals(expected.getExtras().toString(), started.getExtras().toString());

        // checked out elsewhere: the pull reloads the tuples and the tap now opens the card
        graph(null).get(SocialProvider.class).checkout("ev-summit").toBlocking().first();
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) view.findViewById(R.id.swipe_layout);
        // The layout is set refreshing first so the later wait for isRefreshing to turn false sees
        // the reload end, rather than passing at once.
        swipe.setRefreshing(true);
        assertTrue(swipe.isRefreshing());
        pull(swipe);
        await(() -> !swipe.isRefreshing());
        int again = rowOf(list, "Mobile Summit 2015");
        list.performItemClick(list.getAdapter().getView(again, null, list), again, again);
        awaitScreen(activity, EventCardFragment.class);
        // After the server-side checkout and the reload, tapping the same event opens its card and
        // starts no activity.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aCardHeaderSwitchedToTextBeforeItsIconArrivesShowsTheText() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Picasso picasso = Picasso.with(activity);
        HeaderView header = new HeaderView(activity);
        activity.addContentView(header, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Runs the same steps for the two header kinds that load an icon.
        for (String kind : new String[]{"icon-color", "icon-icon"}) {
            File file = picture(kind + ".png");
            EventCard card = new EventCard();
            card.name = "Mobile Summit";
            card.header = kind;
            card.icon = new Image();
            card.icon.origin = new Image.Origin();
            card.icon.origin.cropUrl = Uri.fromFile(file).toString();
            // The transformation count is read before the load, so the wait below counts only this
            // round: one more for icon-color, two more for icon-icon.
            int transformed = picasso.getSnapshot().transformedBitmapCount;
            header.setEventCard(card, Color.BLUE);
            // Picasso holds the icon's view only weakly
            View icon = header.findViewById(R.id.image_header);
            // the icon (and the blurred background) loaded; Picasso hands them over once the looper clock moves 200 ms
            shadowOf(Looper.getMainLooper()).idle();
            await(() -> picasso.getSnapshot().transformedBitmapCount >= transformed + (kind.equals("icon-icon") ? 2 : 1));
            // Switching the same header to text before the loaded bitmaps are delivered must still
            // leave the name shown after delivery.
            card.header = "text";
            header.setEventCard(card, Color.BLUE);
            letPicassoDeliver();
            assertNotNull(icon);
            assertNotNull(shown(header, "Mobile Summit"));
        }
    }
}
