/*
 * Shows the note briefcases as a list, newest first, optionally narrowed to notes tagged with one
 * item id taken from the arguments. onViewCreated subscribes to the briefcase stream; each emitted
 * list is filtered and sorted, then replaces the whole adapter content on the main thread, and the
 * subscription ends with the view. The add action opens NewNoteFragment with the same item id.
 */
package com.brivivel.android.app.fragments.note;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.model.briefcase.notes.NoteBriefcase;
import com.brivivel.android.app.model.briefcase.notes.NoteTag;
import com.brivivel.android.app.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

import timber.log.Timber;

/**
 * Lists the user's notes, newest first: all of them, or those tagged with one item. The action adds
 * a note (tagged with that item).
 */
public class NotesFragment extends BaseAppFragment {

    private static final String PARAM_ITEM_ID = "NotesFragment.PARAM_ITEM_ID";

    public static NotesFragment newInstance() {
        return newInstance(null);
    }

    /**
     * The notes tagged with the item of this id (null: all notes).
     */
    public static NotesFragment newInstance(String itemId) {
        Bundle args = new Bundle();
        // A null id is stored too and means no tag filter.
        args.putString(PARAM_ITEM_ID, itemId);
        NotesFragment fragment = new NotesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private String getItemId() {
        // Read from the arguments on every call, including once per note inside the filter.
        return getArguments().getString(PARAM_ITEM_ID);
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.notes);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_notes;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final ListView listView = (ListView) view.findViewById(R.id.list);
        // The empty view shows whenever the adapter holds no notes, which includes the time before
        // the first emission.
        listView.setEmptyView(view.findViewById(R.id.empty));
        final NotesAdapter adapter = new NotesAdapter(getActivity());
        listView.setAdapter(adapter);

        // flatMap turns each emitted list into one sorted list, so every change to the briefcases
        // yields a complete new list of notes.
        unsubscribeOnDestroyView(getBaseActivity().getBriefcaseHelper().getBriefcaseObservable()
                .flatMap(briefcases -> Observable.from(briefcases)
                        .ofType(NoteBriefcase.class)
                        .filter(note -> !(note.hidden != null && note.hidden.status) && note.attrs != null)
                        .filter(note -> getItemId() == null || Utils.isTaggedWith(note, getItemId()))
                        .toSortedList((a, b) -> Long.valueOf(b.timestamp).compareTo(a.timestamp)))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(notes -> {
                    // Clearing first makes addAll replace the old list instead of appending to it.
                    adapter.clear();
                    adapter.addAll(notes);
                }, ex -> Timber.e(ex, "Can not load notes")));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.add(Menu.NONE, 1, 0, R.string.add_note).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 1) {
            // Passes the same item id, so the new note starts tagged with the listed item, or
            // untagged when all notes are shown.
            getBaseActivity().switchContent(NewNoteFragment.newInstanceFromFeatureItem(getItemId()));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * A note's text, and the titles of its tags under it.
     */
    static class NotesAdapter extends ArrayAdapter<NoteBriefcase> {

        NotesAdapter(Context context) {
            super(context, R.layout.adapter_item_note, new ArrayList<>());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the recycled row when the ListView offers one.
            View view = convertView != null ? convertView
                    : LayoutInflater.from(getContext()).inflate(R.layout.adapter_item_note, parent, false);
            NoteBriefcase note = getItem(position);
            ((TextView) view.findViewById(R.id.note_text)).setText(note.attrs.text);
            List<String> titles = new ArrayList<>();
            // Null tags count as none, which hides the tags line below.
            for (NoteTag tag : Utils.emptyIfNull(note.attrs.tags)) {
                titles.add(tag.getTitle());
            }
            TextView tagsView = (TextView) view.findViewById(R.id.note_tags);
            tagsView.setText(TextUtils.join(", ", titles));
            tagsView.setVisibility(titles.isEmpty() ? View.GONE : View.VISIBLE);
            return view;
        }
    }
}
