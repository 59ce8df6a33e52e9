/*
 * Edits a draft note whose text lives in the EditText and whose tags live in mTags, a list owned
 * by the fragment object rather than its views. Tags enter through handleAddTag, either from the
 * item lookup started in onCreate or from AddTagFragment, and change through editTag and
 * removeTag, which match tags by title and then call showTags. showTags rebuilds the adapter only
 * while the view exists, so changes made while another screen covers this one are shown by
 * onViewCreated later. saveNote copies mTags into a NoteBriefcase, hands it to an io worker and
 * closes the screen.
 */
package com.brivivel.android.app.fragments.note;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.brivivel.android.app.R;
import com.brivivel.android.app.adapters.note.TagsAdapter;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.model.briefcase.notes.EventTag;
import com.brivivel.android.app.model.briefcase.notes.NoteBriefcase;
import com.brivivel.android.app.model.briefcase.notes.NoteTag;
import com.brivivel.android.app.model.briefcase.notes.ObjectTag;
import com.brivivel.android.app.model.briefcase.notes.Taggable;
import com.brivivel.android.app.model.features.BookmarkableFeature;
import com.brivivel.android.app.persistance.BriefcaseHelper;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

/**
 * Writes a new note: its text and its tags. The tags are added, edited and removed through
 * AddTagFragment, which reports back to this screen as its target. Saving keeps the note as a
 * NoteBriefcase of the current briefcase event.
 */
public class NewNoteFragment extends BaseAppFragment {

    /**
     * Arguments key for the id of the item to tag; a null value is stored as well and reads back
     * as null.
     */
    private static final String PARAM_ITEM_ID = "NewNoteFragment.PARAM_ITEM_ID";

    /**
     * Kept with the fragment, so the tags survive while AddTagFragment is shown over this screen.
     */
    private final ArrayList<NoteTag> mTags = new ArrayList<>();

    /**
     * Both views are set in onViewCreated and cleared in onDestroyView; showTags tests mTagsView
     * for null before touching it.
     */
    private EditText mTextView;
    private RecyclerView mTagsView;

    public static NewNoteFragment newInstance() {
        return newInstanceFromFeatureItem(null);
    }

    /**
     * A new note already tagged with the item of this id (null: no tag).
     */
    public static NewNoteFragment newInstanceFromFeatureItem(String itemId) {
        Bundle args = new Bundle();
        args.putString(PARAM_ITEM_ID, itemId);
        NewNoteFragment fragment = new NewNoteFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.add_note);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_new_note;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        String itemId = getArguments().getString(PARAM_ITEM_ID);
        // The lookup runs only on a fresh creation, when there is no saved state, and only for a
        // non-null id.
        if (itemId != null && savedInstanceState == null) {
            // Results arrive on the main thread because handleAddTag may rebuild the adapter; a
            // failed or empty lookup only logs.
            unsubscribeOnDestroy(findItem(itemId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(item -> handleAddTag(Utils.getItemAsTag(getBaseActivity().getBriefcaseEventId(), item)),
                            ex -> Timber.e(ex, "Can not find the item to tag")));
        }
    }

    /**
     * The taggable item with this id among the bookmarkable features' items and the attendees.
     */
    private Observable<Object> findItem(String itemId) {
        // Both sources take only their first emission, so the search covers one snapshot of the
        // configuration and one of the attendee list, with null lists treated as empty.
        ReactiveDataFacade dataFacade = getBaseActivity().getObjectGraph().get(ReactiveDataFacade.class);
        Observable<Object> featureItems = getBaseActivity().getHoustonProvider().getApplicationConfig()
                .first()
                .flatMapIterable(config -> Utils.emptyIfNull(config.data.features))
                .ofType(BookmarkableFeature.class)
                .flatMapIterable(feature -> Utils.emptyIfNull((List<Object>) feature.getBookmarkableItems()));
        Observable<Object> attendees = dataFacade.getAttendeeAllUpdates()
                .first()
                .flatMapIterable(Utils::emptyIfNull);
        // merge interleaves the two sources, so whichever matching item arrives first wins; if
        // neither yields a Taggable with this id, first() ends with a NoSuchElementException,
        // which reaches the error handler in onCreate.
        return Observable.merge(featureItems, attendees)
                .filter(item -> item instanceof Taggable && itemId.equals(((Taggable) item).getId()))
                .first();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTextView = (EditText) view.findViewById(R.id.note_text);
        mTagsView = (RecyclerView) view.findViewById(R.id.tags_list);
        mTagsView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Rebuilds the list from mTags, which may have changed while the view was destroyed.
        showTags();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mTextView = null;
        mTagsView = null;
    }

    private void showTags() {
        if (mTagsView == null) {
            return;
        }
        // A fresh adapter wraps the same mTags list on every call, so it shows the list's current
        // content.
        TagsAdapter adapter = new TagsAdapter(mTags);
        adapter.setOnTagClickListener(new TagsAdapter.OnTagClickListener() {
            @Override
            public void onAddTagClick() {
                openAddTag(null);
            }

            @Override
            public void onTagClick(NoteTag tag) {
                openAddTag(tag.getTitle());
            }

            @Override
            public void onTagLongClick(NoteTag tag) {
                // Removes the first tag with this title, so of two tags titled alike only one goes
                // per long press.
                removeTag(tag.getTitle());
            }
        });
        mTagsView.setAdapter(adapter);
    }

    /**
     * Opens AddTagFragment over this screen; a title opens it to edit that tag.
     */
    private void openAddTag(String title) {
        ArrayList<String> ids = new ArrayList<>();
        ArrayList<String> titles = new ArrayList<>();
        // titles gets every tag but ids only the ids of ObjectTag and EventTag, so with other
        // NoteTag kinds the two lists differ in length and do not line up by index.
        for (NoteTag tag : mTags) {
            titles.add(tag.getTitle());
            if (tag instanceof ObjectTag) {
                ids.add(((ObjectTag) tag).object.getId());
            } else if (tag instanceof EventTag) {
                ids.add(((EventTag) tag).id);
            }
        }
        AddTagFragment fragment = AddTagFragment.newInstance(ids, titles, title);
        // Registers this instance as target, with request code 0, so AddTagFragment can reach it.
        fragment.setTargetFragment(this, 0);
        getBaseActivity().switchContent(fragment);
    }

    public void handleAddTag(NoteTag tag) {
        if (tag != null) {
            mTags.add(tag);
            showTags();
        }
    }

    /**
     * Replaces the tag titled oldTitle with the new tag.
     */
    public void editTag(String oldTitle, NoteTag newTag) {
        // When no tag has oldTitle, the list stays as it is and newTag is dropped.
        int pos = indexOf(oldTitle);
        if (pos != -1) {
            mTags.set(pos, newTag);
            showTags();
        }
    }

    public void removeTag(String title) {
        int pos = indexOf(title);
        if (pos != -1) {
            mTags.remove(pos);
            showTags();
        }
    }

    private int indexOf(String title) {
        for (int i = 0; i < mTags.size(); i++) {
            // TextUtils.equals treats two null titles as equal, so a null title finds the first
            // untitled tag.
            if (TextUtils.equals(mTags.get(i).getTitle(), title)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.add(Menu.NONE, 1, 0, R.string.save_note).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 1) {
            saveNote();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * A note without text is not kept. Saving runs on an io worker, as the bookmark controllers do.
     */
    private void saveNote() {
        // Trimming makes whitespace-only text empty: three spaces become the empty string and the
        // method returns without saving or closing.
        String text = mTextView.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        final NoteBriefcase note = new NoteBriefcase(getBaseActivity().getBriefcaseEventId(), text,
                new ArrayList<>(mTags), true);
        final BriefcaseHelper briefcaseHelper = getBaseActivity().getBriefcaseHelper();
        // The save is only scheduled; closeFragment runs at once without waiting for it to finish.
        Schedulers.io().createWorker().schedule(() -> briefcaseHelper.saveLocal(note));
        closeFragment();
    }
}
