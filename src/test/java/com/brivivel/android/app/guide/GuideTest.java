/*
 * Drives the guide screens through Robolectric and checks what they show against the backend's
 * config. Each test opens a fragment inside a ModalEventActivity, or launches MainActivity, and
 * waits for the resulting screen. It then reads the rows of that screen's list or grid, clicks
 * one, and asserts the next screen, intent, download, toast or alert. openScreen sets the activity
 * field, which screen, content and most tests then read, so openScreen has to run first in those
 * tests. The last test swaps in an application whose is_single flag reads true, together with a
 * backend started from a different JSON file.
 */
package com.brivivel.android.app.guide;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brivivel.android.app.BackendTestCase;
import com.brivivel.android.app.BrivivelApplication;
import com.brivivel.android.app.R;
import com.brivivel.android.app.activities.MainActivity;
import com.brivivel.android.app.activities.ModalEventActivity;
import com.brivivel.android.app.fragments.WebViewFeatureFragment;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.fragments.guide.AboutDetailsFragment;
import com.brivivel.android.app.fragments.guide.AboutListFragment;
import com.brivivel.android.app.fragments.guide.DocumentsFragment;
import com.brivivel.android.app.fragments.guide.GuideDashboardFragment;
import com.brivivel.android.app.fragments.guide.GuideDashboardGridFragment;
import com.brivivel.android.app.fragments.guide.NewsDetailsFragment;
import com.brivivel.android.app.fragments.guide.PagerFragment;
import com.brivivel.android.app.fragments.guide.SpeakerDetailsFragment;
import com.brivivel.android.app.fragments.guide.SpeakersInSessionFragment;
import com.brivivel.android.app.fragments.guide.SpeakersFragment;
import com.brivivel.android.app.fragments.guide.SponsorDetailsFragment;
import com.brivivel.android.app.fragments.guide.SponsorsFragment;
import com.brivivel.android.app.fragments.maps.MapFeatureFragmentBuilder;
import com.brivivel.android.app.fragments.schedule.SessionFragment;
import com.brivivel.android.app.fragments.slidingmenu.LeftMenuFragment;
import com.brivivel.android.app.model.features.base.Feature;
import com.brivivel.android.app.model.features.guide.list.AboutFeature;
import com.brivivel.android.app.model.features.items.FileItem;
import com.brivivel.android.app.providers.HoustonProvider;
import com.brivivel.backend.BackendStub;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The guide screens, opened as the app opens them, against the backend stand-in's config.
 */
public class GuideTest extends BackendTestCase {

    /**
     * Assigned only by openScreen; screen and content pass it to the inherited helpers, so they
     * depend on openScreen having run earlier in the same test.
     */
    private ModalEventActivity activity;

    /**
     * Opens the fragment through the inherited open, keeps the returned activity, and then waits
     * for a shown fragment of the same class, returning whatever awaitScreen finds rather than the
     * argument itself.
     */
    private Fragment openScreen(String eventId, BaseAppFragment fragment) {
        activity = open(eventId, fragment);
        return screen(fragment.getClass());
    }

    private <F extends Fragment> F screen(Class<F> screen) {
        return awaitScreen(activity, screen);
    }

    /**
     * The activity's current content fragment, which tests use to reach the dashboard grid right
     * after openScreen.
     */
    private Fragment content() {
        return content(activity);
    }

    /** The rows of the list (or grid) once it has some, as shown. */
    private List<View> rows(Fragment screen, int id) {
        // Waits until an adapter is set and has at least one item, so an empty list is left to
        // await to decide rather than returning an empty result.
        AdapterView<?> list = (AdapterView<?>) screen.getView().findViewById(id);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        List<View> rows = new ArrayList<>();
        // A null convertView asks the adapter for a new row view at each position; the cast relies
        // on list and grid adapters being ListAdapters.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(((ListAdapter) list.getAdapter()).getView(i, null, (ViewGroup) list));
        }
        return rows;
    }

    private static String text(View view, int id) {
        View v = view.findViewById(id);
        // A view that is GONE or INVISIBLE reads as null, so tests assert a hidden button by
        // expecting null; a visible view must be a TextView or the cast fails.
        return v.getVisibility() == View.VISIBLE ? ((TextView) v).getText().toString() : null;
    }

    @Test
    public void dashboardShowsFeaturesByPriorityAndOpensOne() {
        // This event's dashboard has nine tiles; the first three and the ninth are checked by
        // name, which fixes the tile order the other tests click by position.
        List<View> tiles = rows(openScreen("ev-summit", GuideDashboardGridFragment.newInstance(0)), R.id.grid_view);
        assertEquals(9, tiles.size());
        assertEquals(Arrays.asList("Schedule", "Speakers", "Sponsors"), Arrays.asList(text(tiles.get(0), R.id.name_text_view),
                text(tiles.get(1), R.id.name_text_view), text(tiles.get(2), R.id.name_text_view)));
        assertEquals("Live stream", text(tiles.get(8), R.id.name_text_view));
        ((AdapterView<?>) content().getView().findViewById(R.id.grid_view)).performItemClick(tiles.get(8), 8, 8);
        // Clicking position 8, the live stream tile, opens the web view feature, whose WebView has
        // last loaded the live page address.
        assertEquals("http://localhost/live", shadowOf((WebView) screen(WebViewFeatureFragment.class).getView()
                .findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void speakersListOpensDetailsWithDescriptionAndSessions() {
        // Position 1 is the speakers tile in this event's dashboard order.
        List<View> tiles = rows(openScreen("ev-summit", GuideDashboardGridFragment.newInstance(0)), R.id.grid_view);
        ((AdapterView<?>) content().getView().findViewById(R.id.grid_view)).performItemClick(tiles.get(1), 1, 1);
        List<View> speakers = rows(screen(SpeakersFragment.class), R.id.list);
        assertEquals("Inês Carvalho", text(speakers.get(0), R.id.name_text_view));
        assertEquals("Marco Rossi", text(speakers.get(1), R.id.name_text_view));
        // Clicking the first rendered row opens the details of the first listed speaker, which
        // works because the adapter attaches the click handling in getView.
        speakers.get(0).performClick();
        SpeakerDetailsFragment details = screen(SpeakerDetailsFragment.class);
        // The details title is the feature's name, not the speaker's.
        assertEquals("Speakers", details.getTitle(activity));
        // Both child fragments can appear after the details screen itself, so the test waits for
        // both containers before reading either.
        await(() -> details.getChildFragmentManager().findFragmentById(R.id.description_container) != null
                && details.getChildFragmentManager().findFragmentById(R.id.sessions_container) != null);
        View description = details.getChildFragmentManager().findFragmentById(R.id.description_container).getView();
        assertEquals("ines@brivivel.example", text(description, R.id.email_button));
        // This speaker has no phone button shown, which text reports as null.
        assertEquals(null, text(description, R.id.phone_button));
        assertEquals("Inês Carvalho", text(details.getView(), R.id.name_text_view));
        assertEquals(View.VISIBLE, details.getView().findViewById(R.id.documents_button).getVisibility());
    }

    @Test
    public void sponsorDetailsHideEmptyButtons() {
        List<View> tiles = rows(openScreen("ev-summit", GuideDashboardGridFragment.newInstance(0)), R.id.grid_view);
        ((AdapterView<?>) content().getView().findViewById(R.id.grid_view)).performItemClick(tiles.get(2), 2, 2);
        rows(screen(SponsorsFragment.class), R.id.list).get(0).performClick();
        SponsorDetailsFragment details = screen(SponsorDetailsFragment.class);
        // Only the description container is waited for here, since nothing below reads sessions.
        await(() -> details.getChildFragmentManager().findFragmentById(R.id.description_container) != null);
        View description = details.getChildFragmentManager().findFragmentById(R.id.description_container).getView();
        assertEquals("acme.example", text(description, R.id.website_button));
        assertEquals(null, text(description, R.id.email_button));
        // The documents button is GONE for this sponsor, whereas it is VISIBLE for the speaker in
        // the previous test.
        assertEquals(View.GONE, details.getView().findViewById(R.id.documents_button).getVisibility());
    }

    @Test
    public void aboutListsSectionsAndOpensOne() {
        // With a null event id the dashboard is built from a different config, where position 2 is
        // the about feature.
        List<View> tiles = rows(openScreen(null, GuideDashboardGridFragment.newInstance(0)), R.id.grid_view);
        ((AdapterView<?>) content().getView().findViewById(R.id.grid_view)).performItemClick(tiles.get(2), 2, 2);
        AboutListFragment about = screen(AboutListFragment.class);
        // The list is kept so the click below goes through the same AdapterView that rows read
        // from.
        AdapterView<?> list = (AdapterView<?>) about.getView().findViewById(R.id.list);
        List<View> sections = rows(about, R.id.list);
        assertEquals(Arrays.asList("Who we are", "Contact"), Arrays.asList(text(sections.get(0), R.id.title_text_view),
                text(sections.get(1), R.id.title_text_view)));
        list.performItemClick(sections.get(1), 1, 1);
        // The detail screen's title matches the clicked section, position 1.
        assertEquals("Contact", text(screen(AboutDetailsFragment.class).getView(), R.id.title_text_view));
        // an about without sections opens the (empty) list
        assertTrue(LeftMenuFragment.getFeatureFragment(activity.getKeenHelper(), new AboutFeature(), activity) instanceof AboutListFragment);
    }

    @Test
    public void newsPagesWithNavigator() {
        // Position 4 opens the news pager for this event.
        List<View> tiles = rows(openScreen("ev-summit", GuideDashboardGridFragment.newInstance(0)), R.id.grid_view);
        ((AdapterView<?>) content().getView().findViewById(R.id.grid_view)).performItemClick(tiles.get(4), 4, 4);
        PagerFragment pager = screen(PagerFragment.class);
        View view = pager.getView();
        // The title is filled in asynchronously, so each check waits for the expected text instead
        // of asserting at once.
        await(() -> "Summit schedule published".equals(text(view, R.id.title_text_view)));
        assertEquals(View.VISIBLE, view.findViewById(R.id.multiple_items_container).getVisibility());
        view.findViewById(R.id.next_button).performClick();
        await(() -> "Workshop rooms announced".equals(text(view, R.id.title_text_view)));
        // getFragments can be null before the pager has added its pages.
        await(() -> pager.getChildFragmentManager().getFragments() != null);
        boolean shown = false;
        // shown is set only by a news page that is user-visible and has its link button GONE;
        // other pages leave it unchanged, so one match is enough.
        for (Fragment page : pager.getChildFragmentManager().getFragments()) {
            shown |= page instanceof NewsDetailsFragment && page.getUserVisibleHint()
                    && View.GONE == page.getView().findViewById(R.id.link_button).getVisibility();
        }
        assertTrue(shown);
    }

    @Test
    public void mapListsPlacesWithPins() {
        // The map fragment is opened directly by feature id and name, and its title appears in the
        // action bar.
        List<View> places = rows(openScreen("ev-summit", MapFeatureFragmentBuilder.newMapFeatureFragment("f-venue", "Venue")), R.id.list);
        assertEquals("Venue", activity.getSupportActionBar().getTitle());
        assertEquals(Arrays.asList("Main hall", "Cafe"), Arrays.asList(text(places.get(0), R.id.name_text_view),
                text(places.get(1), R.id.name_text_view)));
        // Clicking the second place loads that place's map image in the web view feature.
        places.get(1).performClick();
        assertEquals("http://localhost/images/cafe-map.png", shadowOf((WebView) screen(WebViewFeatureFragment.class).getView()
                .findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void documentsSortedByNameAndDownloadedOnTap() {
        // The files are passed with b.pdf first, so A.docx in row 0 shows that the list reorders
        // them by name.
        FileItem b = new FileItem();
        b.name = "b.pdf";
        b.url = "http://localhost/files/b.pdf";
        FileItem a = new FileItem();
        a.name = "A.docx";
        a.url = "http://localhost/files/a.docx";
        DocumentsFragment documents = (DocumentsFragment) openScreen("ev-summit", DocumentsFragment.newInstance(Arrays.asList(b, a)));
        List<View> rows = rows(documents, R.id.list);
        // After sorting, b.pdf is at position 1, the row clicked below.
        assertEquals("A.docx", text(rows.get(0), R.id.name_text_view));
        ((AdapterView<?>) documents.getView().findViewById(R.id.list)).performItemClick(rows.get(1), 1, 1);
        DownloadManager dm = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // Exactly one request has been enqueued with the download manager, and the toast is the
        // start message formatted with the clicked file's name.
        assertEquals(1, shadowOf(dm).getRequestCount());
        assertEquals(activity.getString(R.string.start_loading_message, "b.pdf"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dashboardSellsTicketsWhenTheConfigDoes() {
        // Under the null-id config the dashboard has four tiles, and the fourth is labelled from
        // the buy_ticket string resource rather than from the config.
        List<View> tiles = rows(openScreen(null, GuideDashboardGridFragment.newInstance(0)), R.id.grid_view);
        assertEquals(4, tiles.size());
        assertEquals(activity.getString(R.string.buy_ticket), text(tiles.get(3), R.id.name_text_view));
        ((AdapterView<?>) content().getView().findViewById(R.id.grid_view)).performItemClick(tiles.get(3), 3, 3);
        // The ticket tile starts an ACTION_VIEW intent for the ticket page instead of opening a
        // screen.
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.eventbrite.com/e/eb-112233", browser.getDataString());
    }

    @Test
    public void speakerSessionsByStartTimeAndASessionsSpeakers() {
        // Opens the speaker details directly with a title and speaker id, without going through
        // the dashboard.
        SpeakerDetailsFragment details = (SpeakerDetailsFragment) openScreen("ev-summit", SpeakerDetailsFragment.newInstance("Speakers", "sp-ines"));
        await(() -> details.getChildFragmentManager().findFragmentById(R.id.sessions_container) != null);
        List<View> sessions = rows(details.getChildFragmentManager().findFragmentById(R.id.sessions_container), R.id.list);
        assertEquals(Arrays.asList("Opening keynote", "Reactive Android"), Arrays.asList(text(sessions.get(0), R.id.title_text_view),
                text(sessions.get(1), R.id.title_text_view)));
        // The click goes to the row's main child view, where the session link is attached, rather
        // than to the row itself.
        sessions.get(1).findViewById(R.id.main).performClick();
        View session = screen(SessionFragment.class).getView();
        // a config update while the speaker's screen is in the back stack
        List<Boolean> done = new ArrayList<>();
        // refresh emits Booleans into done; the test waits for a false emission and only then
        // checks the session screen.
        activity.getHoustonProvider().refresh().subscribe(done::add);
        await(() -> done.contains(false));
        // After the refresh, the session screen still in the back stack lists both speakers,
        // joined by a comma and a space.
        await(() -> "Inês Carvalho, Marco Rossi".equals(text(session, R.id.speakers_text_view)));
        // Tapping the speakers line opens the list of speakers in this session.
        session.findViewById(R.id.speakers_text_view).performClick();
        List<View> speakers = rows(screen(SpeakersInSessionFragment.class), R.id.list);
        assertEquals(Arrays.asList("Inês Carvalho", "Marco Rossi"), Arrays.asList(text(speakers.get(0), R.id.name_text_view),
                text(speakers.get(1), R.id.name_text_view)));
    }

    @Test
    public void singleNewsPageShowsPlainTitle() {
        List<View> tiles = rows(openScreen(null, GuideDashboardGridFragment.newInstance(0)), R.id.grid_view);
        ((AdapterView<?>) content().getView().findViewById(R.id.grid_view)).performItemClick(tiles.get(0), 0, 0);
        View view = screen(PagerFragment.class).getView();
        await(() -> "Brivivel guide 2.6 is out".equals(text(view, R.id.one_item_title_text_view)));
        assertEquals(View.GONE, view.findViewById(R.id.multiple_items_container).getVisibility());
    }

    @Test
    public void webViewFeatureWithoutPageAlertsFromTheLeftMenu() {
        // launch returns a MainActivity for this event, whose left menu is filled in
        // asynchronously.
        MainActivity main = launch("ev-afterparty");
        ListView menu = (ListView) main.findViewById(R.id.menu_list_view);
        int[] stream = {-1};
        // Each poll scans the whole menu and keeps the last position whose item is a Feature named
        // Stream; items of other types are skipped.
        await(() -> {
            for (int i = 0; menu.getAdapter() != null && i < menu.getAdapter().getCount(); i++) {
                Object item = menu.getAdapter().getItem(i);
                if (item instanceof Feature && "Stream".equals(((Feature) item).name)) stream[0] = i;
            }
            return stream[0] >= 0;
        });
        // A null view is enough, because performItemClick passes the position and id to the menu's
        // item click listener.
        menu.performItemClick(null, stream[0], stream[0]);
        // The message of the latest alert is compared with the expected text word for word.
        assertEquals("WebView is empty!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    /** A single-event build: its is_single setting reads true. */
    public static class SingleEventApplication extends BrivivelApplication {
        /**
         * Built on the first call and reused after that, so every call returns the same wrapper.
         */
        private Resources resources;

        @Override
        public Resources getResources() {
            if (resources == null) {
                Resources base = super.getResources();
                // The wrapper shares the base assets, display metrics and configuration and
                // changes only getBoolean.
                resources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
                    @Override
                    public boolean getBoolean(int id) {
                        // is_single always reads true; every other id falls back to the base
                        // value.
                        return id == R.bool.is_single || super.getBoolean(id);
                    }
                };
            }
            return resources;
        }
    }

    @Test
    @Config(application = SingleEventApplication.class)
    public void aSingleEventAppOpensOnTheDashboardInPagesOfNineTiles() throws Exception {
        // The inherited backend is stopped and replaced by one serving single-event.json, and
        // api_url is then pointed at the new backend's url for the app to read.
        backend.stop();
        backend = new BackendStub(0, new File("src/test/resources/single-event.json")).start();
        System.setProperty("api_url", backend.url());
        // its event config, saved as a first start saves the build's bundled snapshot
        graph(null).get(HoustonProvider.class).pullAndCache().toBlocking().first();
        // setup runs MainActivity through its lifecycle up to resumed and visible, with no event
        // id passed.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GuideDashboardFragment dashboard = awaitScreen(main, GuideDashboardFragment.class);
        ListView menu = (ListView) main.findViewById(R.id.menu_list_view);
        await(() -> menu.getAdapter() != null && menu.getAdapter().getCount() > 0);
        // In this build the first menu entry is the timeline, named from a string resource.
        assertEquals(main.getString(R.string.timeline), ((Feature) menu.getAdapter().getItem(0)).name);

        ViewPager pager = (ViewPager) dashboard.getView().findViewById(R.id.pager);
        // Waits until two pages exist both in the adapter and as child fragments, since the tests
        // below read page 0 and page 1 by index.
        await(() -> pager.getAdapter().getCount() == 2 && dashboard.getChildFragmentManager().getFragments().size() == 2);
        // The second page is selected before its grid is read.
        pager.setCurrentItem(1);
        List<Fragment> pages = dashboard.getChildFragmentManager().getFragments();
        // The first page holds nine tiles.
        assertEquals(9, rows(pages.get(0), R.id.grid_view).size());
        List<View> tiles = rows(pages.get(1), R.id.grid_view);
        assertEquals(Arrays.asList("Live stream", main.getString(R.string.buy_ticket)),
                Arrays.asList(text(tiles.get(0), R.id.name_text_view), text(tiles.get(1), R.id.name_text_view)));
        AdapterView<?> grid = (AdapterView<?>) pages.get(1).getView().findViewById(R.id.grid_view);
        // The ticket tile is at position 1 of the second page and opens the single event's ticket
        // page.
        grid.performItemClick(tiles.get(1), 1, 1);
        assertEquals("https://www.eventbrite.com/e/eb-445566", shadowOf(main).getNextStartedActivity().getDataString());
        // Position 0 of the same page is the live stream tile, which opens the web view feature on
        // the live page address.
        grid.performItemClick(tiles.get(0), 0, 0);
        assertEquals("http://localhost/live", shadowOf((WebView) awaitScreen(main, WebViewFeatureFragment.class).getView()
                .findViewById(R.id.web_view)).getLastLoadedUrl());
    }
}
