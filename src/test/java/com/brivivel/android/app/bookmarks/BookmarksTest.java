/*
 * Robolectric tests for following items, the bookmark screens and notes, run against the test
 * backend through the BackendTestCase helpers. A typical test logs in through SocialProvider,
 * opens a fragment in a ModalEventActivity, polls until a text appears, then clicks rows or menu
 * items. It then checks the result twice: once in the activity's BriefcaseHelper and once in the
 * briefcase list the server returns. The last test binds TagsAdapter directly on one reused
 * ViewHolder to check that state from a previous binding does not carry over.
 */
package com.brivivel.android.app.bookmarks;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.view.menu.MenuBuilder;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brivivel.android.app.BackendTestCase;
import com.brivivel.android.app.R;
import com.brivivel.android.app.activities.ModalEventActivity;
import com.brivivel.android.app.adapters.note.TagsAdapter;
import com.brivivel.android.app.fragments.base.BaseTaggableFeatureItemDetailsFragment;
import com.brivivel.android.app.fragments.bookmarks.BookmarkByEventFragment;
import com.brivivel.android.app.fragments.bookmarks.FeatureBookmarksFragment;
import com.brivivel.android.app.fragments.bookmarks.FeatureBookmarksFragmentBuilder;
import com.brivivel.android.app.fragments.guide.SpeakerDetailsFragment;
import com.brivivel.android.app.fragments.guide.SpeakersFragment;
import com.brivivel.android.app.fragments.note.AddTagFragment;
import com.brivivel.android.app.fragments.note.NewNoteFragment;
import com.brivivel.android.app.fragments.note.NotesFragment;
import com.brivivel.android.app.model.briefcase.Briefcase;
import com.brivivel.android.app.model.briefcase.FollowBriefcase;
import com.brivivel.android.app.model.briefcase.notes.EventTag;
import com.brivivel.android.app.model.briefcase.notes.NoteBriefcase;
import com.brivivel.android.app.model.briefcase.notes.NoteTag;
import com.brivivel.android.app.model.briefcase.notes.ObjectTag;
import com.brivivel.android.app.model.features.guide.list.SpeakersFeature;
import com.brivivel.android.app.model.features.items.Speaker;
import com.brivivel.android.app.providers.SocialProvider;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Following items, the bookmarks screens and notes, against the backend stand-in.
 */
public class BookmarksTest extends BackendTestCase {

    // ---- helpers

    private static String appId() {
        // Reads the builder_app_id string from the app's resources, which the feature bookmarks
        // fragment needs as its first argument.
        return RuntimeEnvironment.getApplication().getString(R.string.builder_app_id);
    }

    /**
     * Polls until a view showing the text exists and returns that same view, so callers act on the
     * match that ended the wait instead of looking it up a second time.
     */
    private static TextView awaitShown(View root, String text) {
        // A one-element array lets the lambda store the match, since a lambda can only capture
        // effectively final locals.
        TextView[] found = new TextView[1];
        await(() -> (found[0] = shown(root, text)) != null);
        return found[0];
    }

    private static void runAnimations() {
        // Moves the main looper clock forward ten times by 700 ms, 7 seconds in all. Each step
        // runs the tasks posted for that span, including those posted by tasks run in earlier
        // steps.
        for (int i = 0; i < 10; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
    }

    private static void login(String email, String password) {
        // Blocks on the first emission, so the session is logged in before the caller opens any
        // screen.
        graph(null).get(SocialProvider.class).login(email, password).toBlocking().first();
    }

    private static List<Briefcase> server() {
        // Reads the server's copy of the account's briefcases through a new graph for the event.
        // The caller can therefore check what was uploaded, independently of the activity's local
        // list.
        return graph("ev-summit").get(SocialProvider.class).briefcaseSync(null).toBlocking().first().items;
    }

    /**
     * Looks the field up on owner rather than on the target's runtime class, so a field declared
     * on a superclass can be read; with a null target it reads a static field.
     */
    private static Object field(Object target, Class<?> owner, String name) throws Exception {
        Field f = owner.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }

    /** RxJava's io threads that work for a worker now: all of them less the idle ones in its pool. */
    private static int ioThreadsInUse() {
        try {
            // The pool class is loaded by name and read through reflection, because the test has
            // no public access to it.
            Class<?> pool = Class.forName("rx.schedulers.CachedThreadScheduler$CachedWorkerPool");
            // The idle workers waiting in this queue still own live threads, so they must be
            // subtracted from the thread count.
            Field idle = pool.getDeclaredField("expiringWorkerQueue");
            idle.setAccessible(true);
            // Counts every live thread whose name carries the cached scheduler's prefix, whether
            // it is busy or idle.
            long threads = Thread.getAllStackTraces().keySet().stream()
                    .filter(t -> t.isAlive() && t.getName().startsWith("RxCachedThreadScheduler-")).count();
            // Reads the pool's static INSTANCE and subtracts the size of its idle queue. For
            // example, 5 live threads with 3 idle workers gives 2 in use.
            return (int) threads - ((java.util.Collection<?>) idle.get(field(null, pool, "INSTANCE"))).size();
        } catch (Exception e) {
            // A reflection failure fails the test rather than returning a wrong count.
            throw new AssertionError(e);
        }
    }

    // ---- what a user does

    @Test
    public void longPressFollowsASpeakerAndSavesTheFollowBriefcase() {
        // Only a logged-in profile can have the follow uploaded; the later server check depends on
        // this login.
        login("ben@example.com", "ben-pass");
        Bundle args = new Bundle();
        // The fragment reads its feature id and name under these literal keys.
        args.putString("AbstractFeatureFragment.PARAM_FEATURE_ID", "f-speakers");
        args.putString("AbstractFeatureFragment.PARAM_FEATURE_NAME", "Speakers");
        SpeakersFragment speakers = new SpeakersFragment();
        speakers.setArguments(args);
        // Opening with the event id makes the follow carry that event, which is checked below.
        ModalEventActivity activity = open("ev-summit", speakers);
        View root = activity.getWindow().getDecorView();

        // Walks up from the name's text to the row view with id main; the long click is then sent
        // to that row's parent.
        View row = awaitShown(root, "Marco Rossi");
        while (row.getId() != R.id.main) row = (View) row.getParent();
        // The baseline is taken before the long press, so the final wait compares against the busy
        // thread count from before the save started.
        int ioThreads = ioThreadsInUse();
        ((View) row.getParent()).performLongClick();
        // Half a second on the looper clock lets the confirmation appear before it is looked for;
        // runAnimations then plays out everything still posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNotNull("the confirmation shows", shown(root, "Following"));
        runAnimations();

        // Waits for the local follow first, because it is written asynchronously after the long
        // press.
        await(() -> !activity.getBriefcaseHelper().getBriefcasesByType(FollowBriefcase.class).isEmpty());
        FollowBriefcase follow = activity.getBriefcaseHelper().getBriefcasesByType(FollowBriefcase.class).get(0);
        assertEquals("sp-marco", follow.getItemId());
        assertEquals("ev-summit", follow.getEvent());
        // The server keys a follow as "follow:" plus the item id; the entry must also not be
        // hidden.
        await(() -> {
            for (Briefcase b : server()) if (b.id.equals("follow:sp-marco") && !b.hidden.status) return true;
            return false;
        });
        // the io thread that saved the follow goes back to RxJava's pool
        await(() -> ioThreadsInUse() <= ioThreads);
    }

    /**
     * Logs in with the second account, opens the bookmarks-by-event screen without an event, pulls
     * to refresh, and follows the Schedule row into that feature's bookmarks.
     */
    @Test
    public void bookmarksByEventSyncOnPullAndOpenTheFeatureBookmarks() throws Exception {
        login("anna@example.com", "anna-pass");
        ModalEventActivity activity = open(null, BookmarkByEventFragment.newInstance());
        BookmarkByEventFragment fragment = awaitScreen(activity, BookmarkByEventFragment.class);
        View root = fragment.getView();
        // The hint string contains markup, so the tags are stripped with a regex to compare
        // against the text as displayed.
        awaitShown(root, activity.getString(R.string.long_press_to_bookmark).replaceAll("<[^>]+>", ""));

        SwipeRefreshLayout swipe = (SwipeRefreshLayout) root.findViewById(R.id.swipe_layout);
        // The pull is sent only once the layout is enabled.
        await(swipe::isEnabled);
        pull(swipe);

        awaitShown(root, "Mobile Summit 2015");
        TextView schedule = awaitShown(root, "Schedule");
        // The count badge is a sibling of the feature title in the same row, so it is found
        // through the title's parent.
        assertEquals("1", ((TextView) ((View) schedule.getParent()).findViewById(R.id.bookmarks_count)).getText().toString());

        ((View) schedule.getParent()).performClick();
        View feature = awaitScreen(activity, FeatureBookmarksFragment.class).getView();
        awaitShown(feature, "Reactive Android");
    }

    /**
     * Runs without a login and starts with no follows; a follow saved locally while the screen is
     * open must appear on its own.
     */
    @Test
    public void featureBookmarksListTheFollowedItemsAndOpenTheirDetails() {
        ModalEventActivity activity = open("ev-summit", FeatureBookmarksFragmentBuilder.newFeatureBookmarksFragment(
                appId(), "ev-summit", SpeakersFeature.class.getName(), "f-speakers"));
        View root = awaitScreen(activity, FeatureBookmarksFragment.class).getView();
        awaitShown(root, activity.getString(R.string.long_press_to_bookmark).replaceAll("<[^>]+>", ""));

        // A speaker follow is saved only through the helper, with no reload of the screen; the
        // list updates to it.
        activity.getBriefcaseHelper().saveLocal(new FollowBriefcase("ev-summit", "sp-ines", FollowBriefcase.FollowType.speaker, true));
        TextView ines = awaitShown(root, "Inês Carvalho");
        // The unfollowed speaker stays out of the list.
        assertNull(shown(root, "Marco Rossi"));

        ((View) ines.getParent().getParent()).performClick();
        // Tapping a row starts a new ModalEventActivity. It carries the details fragment's class
        // name in its extras instead of switching fragments in place.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ModalEventActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(SpeakerDetailsFragment.class.getName(), next.getStringExtra("ModalEventActivity.PARAM_FRAGMENT_CLASS"));
    }

    @Test
    public void aNoteWithTagsIsWrittenFromItemDetailsSavedAndListed() throws Exception {
        login("ben@example.com", "ben-pass");
        ModalEventActivity activity = open("ev-summit", SpeakerDetailsFragment.newInstance("Speakers", "sp-ines"));
        SpeakerDetailsFragment details = awaitScreen(activity, SpeakerDetailsFragment.class);
        // The options menu is built into a bare MenuBuilder, then created and prepared by hand, so
        // that the more item's action view exists and can be clicked.
        MenuBuilder menu = new MenuBuilder(activity);
        details.onCreateOptionsMenu(menu, activity.getMenuInflater());
        details.onPrepareOptionsMenu(menu);
        MenuItemCompat.getActionView(menu.findItem(R.id.more)).performClick();
        // The popup is held in a private field of the taggable base class, so it is read through
        // reflection to reach its content.
        View popup = ((PopupWindow) field(details, BaseTaggableFeatureItemDetailsFragment.class, "mPopupWindow")).getContentView();
        assertEquals("Add note", ((TextView) popup.findViewById(R.id.notes_text)).getText().toString());
        popup.findViewById(R.id.notes_menu).performClick();

        View note = awaitScreen(activity, NewNoteFragment.class).getView();
        // A new note starts tagged with the item it was written from.
        awaitShown(note, "Inês Carvalho");
        ((EditText) note.findViewById(R.id.note_text)).setText("Ask about the slides");
        ((View) shown(note, "Tag").getParent()).performClick();

        View addTag = awaitScreen(activity, AddTagFragment.class).getView();
        ((EditText) addTag.findViewById(R.id.tag)).setText("mar");
        TextView marco = awaitShown(addTag, "Marco Rossi");
        assertNull("already tagged", shown(addTag, "Inês Carvalho"));
        ((View) marco.getParent().getParent()).performClick();

        // Returning from the tag screen shows the note fragment again, so its view is looked up
        // anew before the added tag is checked.
        note = awaitScreen(activity, NewNoteFragment.class).getView();
        awaitShown(note, "Marco Rossi");
        // Selecting this options item triggers the save that the following wait looks for on the
        // server.
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(1));

        await(() -> {
            for (Briefcase b : server()) if (b instanceof NoteBriefcase) return true;
            return false;
        });
        NoteBriefcase saved = activity.getBriefcaseHelper().getBriefcasesByType(NoteBriefcase.class).get(0);
        List<String> tags = new ArrayList<>();
        // Each tag is rendered as type:title. The expected order is the original tag first, then
        // the one added on the tag screen.
        for (NoteTag tag : saved.attrs.tags) tags.add(tag.getType() + ":" + tag.getTitle());
        assertEquals("[object-tag:Inês Carvalho, object-tag:Marco Rossi]", tags.toString());

        // The notes list for the added speaker shows the note, with its tags joined by a comma.
        activity.switchContent(NotesFragment.newInstance("sp-marco"));
        View notes = awaitScreen(activity, NotesFragment.class).getView();
        awaitShown(notes, "Ask about the slides");
        assertTrue(shown(notes, "Inês Carvalho, Marco Rossi") != null);
    }

    /**
     * Binds one holder in turn to a speaker tag, an event tag and the add-tag cell, in the way a
     * recycled list cell is reused.
     */
    @Test
    public void aRecycledTagCellKeepsNeitherTheTintNorTheLongPressOfItsFormerTag() {
        Speaker marco = new Speaker();
        marco.id = "sp-marco";
        marco.name = "Marco Rossi";
        // Positions 0 and 1 are these two tags; position 2 is the add-tag cell that follows them.
        TagsAdapter adapter = new TagsAdapter(Arrays.asList(new ObjectTag("ev-summit", marco),
                new EventTag("ev-summit", "Mobile Summit", backend.url() + "/uploads/summit.png")));
        List<NoteTag> longPressed = new ArrayList<>();
        adapter.setOnTagClickListener(new TagsAdapter.OnTagClickListener() {
            @Override public void onAddTagClick() { }
            @Override public void onTagClick(NoteTag tag) { }
            // Only long presses are recorded, so the final assert shows whether the add-tag cell
            // still fires the listener left over from an earlier tag binding.
            @Override public void onTagLongClick(NoteTag tag) { longPressed.add(tag); }
        });
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        // A single holder is created and reused for every position, so whatever a bind leaves on
        // the views is seen by the next bind.
        TagsAdapter.ViewHolder holder = adapter.createViewHolder(list, 0);
        // Gives the item view a parent, as it would have inside a list.
        new FrameLayout(RuntimeEnvironment.getApplication()).addView(holder.itemView);
        adapter.bindViewHolder(holder, 0); // the speaker without a picture shows the tinted placeholder
        adapter.bindViewHolder(holder, 1);
        // Binding the event tag must clear the color filter that the speaker's placeholder set on
        // the same ImageView.
        assertNull("the event's icon is not tinted", ((ImageView) holder.itemView.findViewById(R.id.icon)).getColorFilter());
        adapter.bindViewHolder(holder, 2); // the add-tag cell
        holder.itemView.findViewById(R.id.root_container).performLongClick();
        assertTrue(longPressed.isEmpty());
    }
}
