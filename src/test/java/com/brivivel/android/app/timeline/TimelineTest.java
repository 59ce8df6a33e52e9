/*
 * Drives the event timeline as a logged-in user: the mixed feed, likes, hide and unhide, reports,
 * writing and editing posts, taking and uploading a photo, replies, the gallery and polls. Screens
 * open through EventsTestCase helpers. Each result is checked in the drawn rows and again by
 * fetching from the backend through the event's SocialProvider. rows forces a tall layout so every
 * feed item is attached at once. row and pick poll with await, since feed updates and dialogs
 * arrive on the main looper.
 */
package com.brivivel.android.app.timeline;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.activities.ModalEventActivity;
import com.brivivel.android.app.activities.PhotoActivity;
import com.brivivel.android.app.adapters.timeline.TimeLineAdapter;
import com.brivivel.android.app.events.EventsTestCase;
import com.brivivel.android.app.fragments.LoginFragment;
import com.brivivel.android.app.fragments.PhotoDetailsFragment;
import com.brivivel.android.app.fragments.PostDetailsFragment;
import com.brivivel.android.app.fragments.TimeLineFragment;
import com.brivivel.android.app.fragments.create_post.EditMessageFragment;
import com.brivivel.android.app.model.timeline.AbstractTimeLineContentItem;
import com.brivivel.android.app.model.timeline.TimeLinePhoto;
import com.brivivel.android.app.model.timeline.TimeLinePost;
import com.brivivel.android.app.model.timeline.TimelineDetails;
import com.brivivel.android.app.providers.SocialProvider;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The summit's timeline as Anna uses it, against the backend stand-in.
 */
public class TimelineTest extends EventsTestCase {

    private static final String EVENT = "ev-summit";

    private SocialProvider provider() {
        return graph(EVENT).get(SocialProvider.class);
    }

    private ModalEventActivity openAsAnna(com.brivivel.android.app.fragments.base.BaseAppFragment fragment) {
        // The login blocks, so the screen's first load already sees the session.
        provider().login("anna@example.com", "anna-pass").toBlocking().first();
        return open(EVENT, fragment);
    }

    private static ListView list(ModalEventActivity activity) {
        return (ListView) awaitScreen(activity, TimeLineFragment.class).getView().findViewById(R.id.list);
    }

    /**
     * Each row of the feed as the list shows it, laid out tall enough to hold every row: the rows are
     * attached to the window as the ones a user taps (ButterKnife's click debouncing re-enables clicks
     * through a post on the clicked view, which never runs for a view outside the window).
     */
    private static List<View> rows(ListView list) {
        // A 100,000 px exact height gives every feed item its own attached child, and none is
        // recycled away.
        int height = 100000;
        // The layout is requested again so items added since the last pass get children.
        list.requestLayout();
        // The width is at least 480 even while the list is still unlaid, with width 0, so rows
        // measure to a usable size.
        list.measure(View.MeasureSpec.makeMeasureSpec(Math.max(list.getWidth(), 480), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, list.getMeasuredWidth(), height);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    private static View row(ListView list, String text) {
        View[] found = new View[1];
        await(() -> {
            for (View row : rows(list)) {
                // A substring match, so part of a row's text is enough.
                if (texts(row).stream().anyMatch(t -> t.contains(text))) {
                    found[0] = row;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    private static void pick(String label) {
        // A dismissed dialog stays the latest one, so isShowing tells the new dialog from the old.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        CharSequence[] items = shadowOf(dialog).getItems();
        // Clicks the first item whose label matches exactly; with no match, the AssertionError
        // names the label.
        for (int i = 0; i < items.length; i++) {
            if (items[i].toString().equals(label)) {
                shadowOf(dialog).clickOnItem(i);
                return;
            }
        }
        throw new AssertionError("no item " + label);
    }

    private TimelineDetails thread(String id) {
        // Reads the thread from the server, blocking on its first answer.
        return provider().fetchTimelinePostThread(id).toBlocking().first();
    }

    @Test
    public void feedShowsPostsPhotosPollsRecentItemsAndMap() {
        ListView list = list(openAsAnna(TimeLineFragment.newInstance()));
        assertNotNull(row(list, "Welcome to the Mobile Summit!"));
        assertNotNull(row(list, "Main stage is ready"));
        assertNotNull(row(list, "Which track do you follow most?"));
        // Summary rows of recent items, separate from the posts themselves.
        assertNotNull(row(list, "2 new stories"));
        assertNotNull(row(list, "1 new tweets"));
        TimeLineAdapter adapter = (TimeLineAdapter) list.getAdapter();
        boolean map = false;
        // The map entry has no text to search for, so it is found by adapter item type. |= keeps
        // map true once it is set.
        for (int i = 0; i < adapter.getCount(); i++) {
            map |= adapter.getItem(i).getTimeLineType() == com.brivivel.android.app.model.timeline.TimeLineItem.EntryType.MAP;
        }
        assertTrue(map);
    }

    @Test
    public void aUserLoggedInOnTheAppsScreensActsInTheEventAsHerself() {
        // A null event opens the app-level login, outside any event.
        ModalEventActivity app = open(null, LoginFragment.newInstance(null));
        View login = awaitScreen(app, LoginFragment.class).getView();
        type(login, R.id.email_edit_text, "anna@example.com");
        type(login, R.id.password_edit_text, "anna-pass");
        click(login, R.id.sign_up_button);
        // Waits until login has replaced the login screen.
        await(() -> !(content(app) instanceof LoginFragment));

        ModalEventActivity activity = open(EVENT, TimeLineFragment.newInstance());
        row(list(activity), "Welcome to the Mobile Summit!").findViewById(R.id.like_button).performClick();
        // The like is counted under the logged-in attendee, so the event knows the app's user.
        await(() -> thread("c-welcome").likes.contains("a-anna"));
        row(list(activity), "Who is going to the Reactive Android talk").findViewById(R.id.more_button).performClick();
        // Edit is offered only on her own post.
        pick("Edit");
        awaitScreen(activity, EditMessageFragment.class);
    }

    @Test
    public void likeHideUnhideAndReportAreReflectedInTheFeed() {
        ListView list = list(openAsAnna(TimeLineFragment.newInstance()));
        row(list, "Welcome to the Mobile Summit!").findViewById(R.id.like_button).performClick();
        await(() -> thread("c-welcome").likes.contains("a-anna"));
        // Her like raised the count to two.
        assertNotNull(row(list, "2 likes"));

        // Anna's own question: hidden, shown marked, then shown again
        View own = row(list, "Who is going to the Reactive Android talk");
        own.findViewById(R.id.more_button).performClick();
        pick("Hide");
        // Hidden own content stays in her feed, marked as hidden.
        assertNotNull(row(list, "Hidden from the timeline"));
        row(list, "Hidden from the timeline").findViewById(R.id.more_button).performClick();
        pick("Unhide");
        await(() -> rows(list).stream().noneMatch(r -> texts(r).contains("Hidden from the timeline")));

        // reported content leaves the reporter's feed
        row(list, "Welcome to the Mobile Summit!").findViewById(R.id.more_button).performClick();
        pick("Mark as inappropriate");
        // After a report, no row holds any part of the post's text.
        await(() -> rows(list).stream().noneMatch(r -> texts(r).stream().anyMatch(t -> t.contains("Welcome to the Mobile"))));
    }

    @Test
    public void postIsWrittenRefusedWhenEmptyAndEdited() {
        ModalEventActivity activity = openAsAnna(TimeLineFragment.newInstance());
        ListView list = list(activity);
        click(awaitScreen(activity, TimeLineFragment.class).getView(), R.id.new_post_button);
        View editor = awaitScreen(activity, EditMessageFragment.class).getView();
        click(editor, R.id.send_button);
        // An empty message is refused with this alert and not sent.
        assertEquals("Please write a message first.", alert());

        type(editor, R.id.message_edit_text, "See you at the party");
        click(editor, R.id.send_button);
        // The list is found again because the screen changed after sending.
        list = list(activity);
        assertNotNull(row(list, "See you at the party"));
        await(() -> provider().timelineFetch(null).toBlocking().first().items.stream()
                .anyMatch(i -> i instanceof TimeLinePost && "See you at the party".equals(((TimeLinePost) i).entry.attrs.text)));

        ListView feed = list;
        // Waits until no row still shows the pending "Sending…" marker before opening the post's
        // menu.
        await(() -> rows(feed).stream().noneMatch(r -> texts(r).contains("Sending…")));
        row(list, "See you at the party").findViewById(R.id.more_button).performClick();
        pick("Edit");
        View edit = awaitScreen(activity, EditMessageFragment.class).getView();
        type(edit, R.id.message_edit_text, "See you at the after-party");
        click(edit, R.id.send_button);
        assertNotNull(row(list(activity), "See you at the after-party"));
        await(() -> provider().timelineFetch(null).toBlocking().first().items.stream()
                .anyMatch(i -> i instanceof TimeLinePost && "See you at the after-party".equals(((TimeLinePost) i).entry.attrs.text)));
    }

    @Test
    public void photoIsTakenOnTheTimelineUploadedAndPostedOrCancelled() throws Exception {
        // A three-byte temp file is the picture, compared byte for byte after upload.
        File picture = File.createTempFile("photo", ".jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{1, 2, 3});
        }
        ModalEventActivity activity = openAsAnna(TimeLineFragment.newInstance());
        click(awaitScreen(activity, TimeLineFragment.class).getView(), R.id.new_photo_button);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // camera
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PhotoActivity.class.getName(), camera.intent.getComponent().getClassName());
        // Returns PhotoActivity's result with the picture path, the way the camera screen would.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK,
                new Intent().putExtra("PhotoActivity.RESULT_IMAGE_PATH", picture.getPath()));
        View editor = awaitScreen(activity, EditMessageFragment.class).getView();
        type(editor, R.id.message_edit_text, "Lunch");
        click(editor, R.id.send_button);
        assertNotNull(row(list(activity), "Lunch"));
        TimeLinePhoto[] posted = new TimeLinePhoto[1];
        await(() -> (posted[0] = (TimeLinePhoto) provider().timelineFetch(null).toBlocking().first().items.stream()
                .filter(i -> i instanceof TimeLinePhoto && "Lunch".equals(((TimeLinePhoto) i).entry.attrs.title))
                .findFirst().orElse(null)) != null);
        // The photo's url points under the backend's /uploads/. Downloading it gives back the same
        // three bytes, so the file was uploaded unchanged.
        assertTrue(posted[0].entry.attrs.url.startsWith(backend.url() + "/uploads/"));
        try (InputStream in = new URL(posted[0].entry.attrs.url).openStream()) {
            assertArrayEquals(new byte[]{1, 2, 3}, okio.Okio.buffer(okio.Okio.source(in)).readByteArray());
        }

        // a cancelled camera leaves the timeline as it was
        int items = provider().timelineFetch(null).toBlocking().first().items.size();
        click(awaitScreen(activity, TimeLineFragment.class).getView(), R.id.new_photo_button);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        awaitScreen(activity, TimeLineFragment.class);
        assertEquals(items, provider().timelineFetch(null).toBlocking().first().items.size());
    }

    @Test
    public void aCaptionAddedToAnUntitledPhotoShowsWhileItIsSent() {
        provider().login("anna@example.com", "anna-pass").toBlocking().first();
        // Creates a photo with an empty title straight through the provider before the feed opens.
        provider().timelineCreatePhoto("", backend.url() + "/uploads/none.jpg", new ArrayList<>()).toBlocking().first();
        ModalEventActivity activity = open(EVENT, TimeLineFragment.newInstance());
        ListView list = list(activity);
        View[] photo = new View[1];
        // The photo row is the one with a pager and the author's name.
        await(() -> (photo[0] = rows(list).stream().filter(r -> r.findViewById(R.id.pager) != null
                && texts(r).contains("Anna Lima")).findFirst().orElse(null)) != null);
        photo[0].findViewById(R.id.more_button).performClick();
        pick("Edit");
        View editor = awaitScreen(activity, EditMessageFragment.class).getView();
        type(editor, R.id.message_edit_text, "Lunch");
        // the stand-in answers nothing while it is held, so the edit stays pending
        synchronized (backend) {
            click(editor, R.id.send_button);
            // The caption must show before the server answers the edit.
            assertNotNull(row(list(activity), "Lunch"));
        }
    }

    @Test
    public void postThreadShowsRepliesAndTakesOne() {
        ModalEventActivity activity = openAsAnna(PostDetailsFragment.newInstance("c-welcome", false));
        View details = awaitScreen(activity, PostDetailsFragment.class).getView();
        // A reply shows as the author's name, a colon, then its text.
        await(() -> texts(details).contains("Ben Okafor: Thanks, see you there!"));
        type(details, R.id.reply_edit_text, "On my way");
        click(details, R.id.send_button);
        // endsWith ignores the name prefix of the new reply.
        await(() -> texts(details).stream().anyMatch(t -> t.endsWith(": On my way")));
        // Two replies: the one already there plus "On my way".
        assertEquals(2, thread("c-welcome").replies.size());
    }

    @Test
    public void photoGalleryOpensAtItsIndex() {
        // Index 1 opens the second id, "c-stage", whose caption is awaited.
        ModalEventActivity activity = openAsAnna(PhotoDetailsFragment.newInstance(new String[]{"c-welcome", "c-stage"}, 1));
        View details = awaitScreen(activity, PhotoDetailsFragment.class).getView();
        await(() -> texts(details).contains("Main stage is ready"));
    }

    @Test
    public void pollIsVotedThenThanksThenResults() {
        ListView list = list(openAsAnna(TimeLineFragment.newInstance()));
        View question = row(list, "Which track do you follow most?");
        // nothing picked: no vote is sent
        click(question, R.id.submit_button);
        // The question row still has its submit button, so no vote was sent.
        assertNotNull(row(list, "Which track do you follow most?").findViewById(R.id.submit_button));

        // The row is found again because the list may have rebound it.
        question = row(list, "Which track do you follow most?");
        click(question, R.id.item_1);
        click(question, R.id.submit_button);
        View thanks = row(list, "Thanks for voting!");
        thanks.findViewById(R.id.show_results).performClick();
        // the results as the server counts them, Anna's vote included
        View results = row(list, "2 votes");
        List<String> texts = texts(results);
        assertTrue(texts.toString(), texts.contains("Your vote: A"));
        assertTrue(texts.toString(), texts.contains("50%"));
        // The results replace the thanks text.
        assertFalse(texts.contains("Thanks for voting!"));
    }
}
