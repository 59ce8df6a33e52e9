/*
 * Lets the user add, edit or remove one tag on a note, either by typing free text or by picking a
 * matching event, attendee or guide item from a suggestion list. newInstance stores the existing
 * tag ids and titles, plus an optional title being edited, in the arguments; getInitialTagTitle
 * reads that title back and switches the screen between add and edit mode. onViewCreated wires the
 * text field so each change re-runs search, which concatenates events, attendees and feature items
 * into one MergeAdapter that replaces the list adapter. Every typed or clicked choice goes through
 * handleDoneClick, which reports to the target fragment and closes this one.
 */
package com.brivivel.android.app.fragments.note;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.activities.base.BaseActivity;
import com.brivivel.android.app.adapters.AttendeeAdapter;
import com.brivivel.android.app.adapters.EventCardAdapter;
import com.brivivel.android.app.adapters.base.AbstractCustomViewAdapter;
import com.brivivel.android.app.adapters.base.ImmutableListCustomViewAdapter;
import com.brivivel.android.app.adapters.guide.ExhibitorsAdapter;
import com.brivivel.android.app.adapters.guide.PlacesAdapter;
import com.brivivel.android.app.adapters.guide.SessionsAdapter;
import com.brivivel.android.app.adapters.guide.SpeakersAdapter;
import com.brivivel.android.app.adapters.guide.SponsorsAdapter;
import com.brivivel.android.app.annotations.BriefcaseEventId;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.model.briefcase.notes.NoteTag;
import com.brivivel.android.app.model.briefcase.notes.Taggable;
import com.brivivel.android.app.model.briefcase.notes.TextTag;
import com.brivivel.android.app.model.features.HasItems;
import com.brivivel.android.app.model.features.base.Feature;
import com.brivivel.android.app.model.features.guide.MapFeature;
import com.brivivel.android.app.model.features.guide.ScheduleFeature;
import com.brivivel.android.app.model.features.guide.list.ExhibitorsFeature;
import com.brivivel.android.app.model.features.guide.list.SpeakersFeature;
import com.brivivel.android.app.model.features.guide.list.SponsorsFeature;
import com.brivivel.android.app.model.features.items.SearchableItem;
import com.brivivel.android.app.model.features.items.Session;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.utils.FeaturesUtils;
import com.brivivel.android.app.utils.Injectable;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.utils.rx.RxUtils;
import com.commonsware.cwac.merge.MergeAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.android.widget.WidgetObservable;
import rx.functions.Func1;
import rx.internal.util.UtilityFunctions;
import rx.schedulers.Schedulers;

import timber.log.Timber;

/**
 * Must be shown with a NewNoteFragment as its target fragment, since the add, edit and delete
 * paths all cast getTargetFragment to that type.
 */
public class AddTagFragment extends BaseAppFragment implements Injectable {

    private static final String PARAM_TAG_TITLE = "AddTagFragment.PARAM_TAG_TITLE";
    private static final String PARAM_EXISTING_TAGS = "AddTagFragment.PARAM_EXISTING_TAGS";
    private static final String PARAM_EXISTING_TAGS_IDS = "AddTagFragment.PARAM_EXISTING_TAGS_IDS";
    /**
     * Only posts the delayed focus-and-keyboard task; onPause clears its queue.
     */
    private Handler mHandler = new Handler();

    @InjectView(R.id.tag) EditText mTagView;
    @InjectView(R.id.suggestions_list) ListView mListView;
    @InjectView(R.id.empty) View mEmptyView;
    @InjectView(R.id.empty_text) TextView mEmptyTextView;
    /**
     * Titles of tags already on the note, replaced by the argument list in onViewCreated;
     * handleDoneClick uses them to skip duplicate text tags.
     */
    private List<String> mExistingTags = new ArrayList<>();
    /**
     * Ids of items already tagged, replaced by the argument list in onViewCreated; every search
     * source filters these ids out, so tagged items never appear as suggestions.
     */
    private List<String> mExistingTagsIDS = new ArrayList<>();

    @Inject ReactiveDataFacade mReactiveDataFacade;
    /**
     * The qualified event id, passed to the suggestion adapters and to Utils.getItemAsTag when a
     * clicked item is turned into a tag.
     */
    @BriefcaseEventId @Inject String mBriefcaseEventId;


    /**
     * Add mode: no initial title is stored, so getInitialTagTitle returns null.
     */
    public static AddTagFragment newInstance(ArrayList<String> existingTagsIDS, ArrayList<String> existingTagsTitles) {
        return newInstance(existingTagsIDS, existingTagsTitles, null);
    }

    /**
     * A non-null initTagTitle puts the fragment in edit mode. The title, the menu icon, the text
     * watcher and handleDoneClick all branch on it.
     */
    public static AddTagFragment newInstance(ArrayList<String> existingTagsIDS, ArrayList<String> existingTagsTitles, String initTagTitle) {
        Bundle args = new Bundle();
        args.putStringArrayList(PARAM_EXISTING_TAGS_IDS, existingTagsIDS);
        args.putStringArrayList(PARAM_EXISTING_TAGS, existingTagsTitles);
        args.putString(PARAM_TAG_TITLE, initTagTitle);

        AddTagFragment addTagFragment = new AddTagFragment();
        addTagFragment.setArguments(args);
        return addTagFragment;
    }

    @Override
    public String getTitle(Context context) {
        if (getInitialTagTitle() == null) {
            return context.getString(R.string.add_tag);
        } else {
            return context.getString(R.string.edit_tag);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_add_note_tag;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Item id 1 is the confirm action; onPrepareOptionsMenu and onOptionsItemSelected look it
        // up by the same id.
        menu.add(Menu.NONE, 1, 0, R.string.add_note).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // mTagView stays null until the views are injected, so the icon is only set once the view
        // exists; onViewCreated invalidates the menu to reach this point again.
        if (mTagView != null) {
            Drawable icon;
            if (getInitialTagTitle() == null) {
                icon = getResources().getDrawable(R.drawable.ic_action_add_note_tag);
            } else {
                icon = getResources().getDrawable(R.drawable.ic_action_edit_tag);
            }

            // Trimming means whitespace-only text, such as "  ", also gets the dimmed icon,
            // matching the check that blocks confirming blank text.
            if (TextUtils.isEmpty(mTagView.getText().toString().trim())) {
                icon.setAlpha(77); // 30%
            } else {
                icon.setAlpha(255);
            }

            MenuItem item = menu.findItem(1);
            item.setIcon(icon);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case 1:
                // Blank input is ignored, but the item still counts as handled because the method
                // returns true after the switch.
                if (!TextUtils.isEmpty(mTagView.getText().toString().trim())) {
                    handleDoneClick(new TextTag(mTagView.getText().toString().trim()));
                }
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * A null tag does nothing and leaves the fragment open. In edit mode the tag replaces the
     * initial title. In add mode a text tag is skipped when its title is already in mExistingTags,
     * while other tag types are added without a title check because search already removed tagged
     * ids.
     */
    private void handleDoneClick(NoteTag noteTag) {
        if (noteTag != null) {
            if (getInitialTagTitle() != null) {
                ((NewNoteFragment) getTargetFragment()).editTag(getInitialTagTitle(), noteTag);
            } else {
                if (noteTag.getType().equals("text-tag")) {
                    if (!mExistingTags.contains(noteTag.getTitle())) {
                        ((NewNoteFragment) getTargetFragment()).handleAddTag(noteTag);
                    }
                } else {
                    ((NewNoteFragment) getTargetFragment()).handleAddTag(noteTag);
                }
            }
            // Reached for any non-null tag, so the fragment also closes when a duplicate text tag
            // was skipped.
            closeFragment();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Rebuilds the menu now that mTagView is injected, so onPrepareOptionsMenu can set the
        // icon.
        getBaseActivity().supportInvalidateOptionsMenu();

        // The empty view shows whenever the adapter is null or empty, which drives the hint and
        // no-suggestion texts below.
        mListView.setEmptyView(mEmptyView);

        mExistingTags = getArguments().getStringArrayList(PARAM_EXISTING_TAGS);
        mExistingTagsIDS = getArguments().getStringArrayList(PARAM_EXISTING_TAGS_IDS);

        // Focus and keyboard are requested 50 ms later. The null checks cover the view or activity
        // being gone by then, and onPause removes the pending task.
        mHandler.postDelayed(() -> {
            if (mTagView != null && getBaseActivity() != null) {
                mTagView.requestFocus();
                InputMethodManager imm = (InputMethodManager) getBaseActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(mTagView, 0);
            }
        }, 50);

        mTagView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // In edit mode, clearing the field removes the tag entirely and closes the
                // fragment; in add mode empty text only refreshes the menu icon.
                if (getInitialTagTitle() != null) {
                    if (TextUtils.isEmpty(s)) {
                        deleteTag();
                    }
                }
                // Invalidating makes onPrepareOptionsMenu recompute the icon alpha for the new
                // text.
                getBaseActivity().supportInvalidateOptionsMenu();
            }
        });

        mTagView.setImeActionLabel(getString(R.string.done), EditorInfo.IME_ACTION_DONE);
        mTagView.setOnEditorActionListener((v, actionId, event) -> {
            boolean handled = false;
            // Either a hardware Enter key or the IME Done action confirms. Both are consumed even
            // when the text is blank, so nothing else handles them.
            if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || actionId == EditorInfo.IME_ACTION_DONE) {
                if (!TextUtils.isEmpty(mTagView.getText().toString().trim())) {
                    handleDoneClick(new TextTag(mTagView.getText().toString().trim()));
                }
                handled = true;
            }
            return handled;
        });

        // The stream starts with null so the empty-field hint shows before any typing. switchMap
        // drops an unfinished search when the text changes, so only the latest query's adapter
        // reaches the list. Queries are lowercased first, and the subscription is released when
        // the view is destroyed.
        unsubscribeOnDestroyView(
                Observable.<String>just(null)
                        .concatWith(WidgetObservable.text(mTagView)
                                        .map(event -> event.text().toString())
                        )
                        .switchMap(s -> TextUtils.isEmpty(s) ? Observable.<MergeAdapter>just(null) : search(s.toLowerCase()))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(adapter -> {
                            // A null adapter means the field is empty.
                            if (adapter == null) {
                                mEmptyTextView.setText(R.string.start_typing_to_see_suggestions);
                            } else if (adapter.isEmpty()) {
                                // The first "+" in the no-suggestions text is replaced by a
                                // one-character image span, using the edit icon in edit mode and
                                // the add icon otherwise.
                                String emptyText = getString(R.string.add_tag_no_suggestions);

                                SpannableStringBuilder spannyString= new SpannableStringBuilder(emptyText);

                                int iconRes = R.drawable.ic_add_tag_empty_edit;
                                if (getInitialTagTitle() == null) {
                                    iconRes = R.drawable.ic_add_tag_empty_add;
                                }

                                ImageSpan span = new ImageSpan(getActivity(), iconRes);
                                spannyString.setSpan (span, emptyText.indexOf("+"), emptyText.indexOf("+") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                                mEmptyTextView.setText(spannyString);
                            }
                            // A null or empty adapter clears the list, so the empty view with the
                            // text set above is displayed.
                            mListView.setAdapter(adapter);
                        }, ex -> Utils.userError(getActivity(), ex, getString(R.string.error), "Fail")));

        // Set after subscribing, so the text observable emits the edited title and suggestions are
        // searched for it; the cursor is placed at the end.
        if (getInitialTagTitle() != null) {
            mTagView.setText(getInitialTagTitle());
            mTagView.setSelection(getInitialTagTitle().length());
        }
    }

    /**
     * Removes the tag being edited from the target fragment and closes; it relies on edit mode, as
     * its only caller in this code checks getInitialTagTitle first.
     */
    public void deleteTag() {
        ((NewNoteFragment) getTargetFragment()).removeTag(getInitialTagTitle());
        closeFragment();
    }

    @Override
    protected boolean hideKeyboardOnPause() {
        //we'll close it by ourselfs
        return false;
    }

    /**
     * Builds three sources of (section name, adapter) pairs: checked-in events, attendees, and
     * items of guide features from the app config. Each source takes the first emission of its
     * upstream, so all of them complete. The result emits one MergeAdapter holding only the
     * non-empty sections, and each section's clicks are routed to handleObjectClick.
     */
    public Observable<MergeAdapter> search(final String pattern) {
        Timber.d("search: " + pattern);
        final Context ctx = getBaseActivity();

        Observable<Pair<String, AbstractCustomViewAdapter>> houstonItems =
                getBaseActivity().getHoustonProvider()
                        .getApplicationConfig()
                        .first()
                        .observeOn(Schedulers.computation())
                        .flatMap(config -> {
                            final ArrayList<Feature> features;
                            // Missing features become an empty list, so this source then emits no
                            // pairs.
                            if (config.data.features != null) {
                                features = new ArrayList<>(config.data.features);
                            } else {
                                features = new ArrayList<>();
                            }
                            // Features are ordered by their position in this list. Unlisted types
                            // get Integer.MAX_VALUE and go last; for example "feature-maps" (index
                            // 8) comes before any unlisted type. Collections.sort is stable, so
                            // unlisted features keep their config order.
                            List<String> order = Arrays.asList(
                                    "feature-people", "feature-schedule", "feature-speakers",
                                    "feature-sponsors", "feature-staff", "feature-companies",
                                    "feature-exhibitors","feature-about", "feature-maps", "feature-news"
                            );
                            Comparator<Feature> comparator = Utils.compareBy(
                                    feature -> {
                                        int x = order.indexOf(feature.type);
                                        return x == -1 ? Integer.MAX_VALUE : x;
                                    }
                            );
                            Collections.sort(features, comparator);
                            return Observable
                                    .from(features)
                                    .filter(feature -> feature instanceof HasItems)
                                    .flatMap(feature -> {
                                        final Observable<Pair<String, AbstractCustomViewAdapter>> adaptersForFeature;

                                        if (feature instanceof SpeakersFeature) {
                                            final SpeakersFeature speakersFeature = (SpeakersFeature) feature;

                                            adaptersForFeature = getAdaptersForFeature(
                                                    speakersFeature,
                                                    speakersFeature,
                                                    items -> new SpeakersAdapter(
                                                            ctx,
                                                            items,
                                                            getBaseActivity().getHelperRepository(),
                                                            mBriefcaseEventId,
                                                            FeaturesUtils.getIconResource(ctx, speakersFeature)
                                                    ),
                                                    pattern,
                                                    getBaseActivity()
                                            );
                                        } else if (feature instanceof SponsorsFeature) {
                                            final SponsorsFeature sponsorsFeature =
                                                    (SponsorsFeature) feature;

                                            adaptersForFeature = getAdaptersForFeature(
                                                    sponsorsFeature,
                                                    sponsorsFeature,
                                                    items -> new SponsorsAdapter(
                                                            ctx,
                                                            items,
                                                            getBaseActivity().getHelperRepository(),
                                                            mBriefcaseEventId,
                                                            FeaturesUtils.getIconResource(ctx, sponsorsFeature)
                                                    ),
                                                    pattern,
                                                    getBaseActivity()
                                            );
                                        } else if (feature instanceof ExhibitorsFeature) {
                                            final ExhibitorsFeature exhibitorsFeature =
                                                    (ExhibitorsFeature) feature;

                                            adaptersForFeature = getAdaptersForFeature(
                                                    exhibitorsFeature,
                                                    exhibitorsFeature,
                                                    items -> new ExhibitorsAdapter(
                                                            ctx,
                                                            items,
                                                            getBaseActivity().getHelperRepository(),
                                                            mBriefcaseEventId,
                                                            FeaturesUtils.getIconResource(ctx, exhibitorsFeature)
                                                    ),
                                                    pattern,
                                                    getBaseActivity()
                                            );
                                        } else if (feature instanceof MapFeature) {
                                            final MapFeature mapFeature =
                                                    (MapFeature) feature;

                                            adaptersForFeature = getAdaptersForFeature(
                                                    mapFeature,
                                                    mapFeature,
                                                    items -> new PlacesAdapter(
                                                            ctx,
                                                            items,
                                                            getBaseActivity().getHelperRepository(),
                                                            mBriefcaseEventId
                                                    ),
                                                    pattern,
                                                    getBaseActivity()
                                            );
                                        } else if(feature instanceof ScheduleFeature) {
                                            final ScheduleFeature scheduleFeature = (ScheduleFeature) feature;
                                            // Schedule suggestions use only the bookmarkable
                                            // sessions, adapted to HasItems through a method
                                            // reference.
                                            final HasItems<Session> hasItems = scheduleFeature::getBookmarkableItems;

                                            adaptersForFeature = getAdaptersForFeature(
                                                    scheduleFeature,
                                                    hasItems,
                                                    items -> new SessionsAdapter(
                                                            ctx,
                                                            items,
                                                            mBriefcaseEventId,
                                                            SessionsAdapter.Mode.BOOKMARKS,
                                                            getBaseActivity().getHelperRepository()
                                                    ),
                                                    pattern,
                                                    getBaseActivity()
                                            );
                                        } else {
                                            adaptersForFeature = Observable.<Pair<String, AbstractCustomViewAdapter>>empty();
                                        }
                                        return adaptersForFeature;
                                    })
                                    .filter(RxUtils.notNull);
                        });

        Observable<Pair<String, AbstractCustomViewAdapter>> events = mReactiveDataFacade
                .getEventTuplesListUpdates()
                .first()
                .flatMapIterable(UtilityFunctions.identity())
                .filter(eventCardEventPair -> eventCardEventPair.first.attendee != null
                        && eventCardEventPair.first.attendee.checkedIn)
                .filter(eventCardEventPair -> Utils.match(pattern, eventCardEventPair))
                .filter(tuple -> !mExistingTagsIDS.contains(tuple.first.id))
                .toSortedList((o, o2) -> o.second.startDate.compareTo(o2.second.startDate))
                .map(myEvents -> {
                    EventCardAdapter adapter = new EventCardAdapter(ctx, myEvents);
                    // This listener is replaced in the merge step, which sets a new one on every
                    // non-empty adapter.
                    adapter.setOnItemClickListener(item -> handleObjectClick(null, item));
                    return Pair.create(ctx.getString(R.string.events), (AbstractCustomViewAdapter) adapter);
                });

        // Attendees are matched against the pattern and already-tagged ids are dropped; toList
        // emits one pair even when nothing matches.
        Observable<Pair<String, AbstractCustomViewAdapter>> socialItems = mReactiveDataFacade
                .getAttendeeAllUpdates()
                .first()
                .flatMapIterable(UtilityFunctions.identity())
                .filter(attendee -> Utils.match(pattern, attendee))
                .filter(attendee -> !mExistingTagsIDS.contains(attendee.id))
                .toList()
                .map(people -> {
                    AttendeeAdapter attendeeAdapter = new AttendeeAdapter(
                            getBaseActivity(),
                            people,
                            getBaseActivity().getHelperRepository(),
                            mBriefcaseEventId
                    );
                    attendeeAdapter.setOnItemClickListener(item -> handleObjectClick(null, item));

                    return Pair.create(getBaseActivity().getString(R.string.people), (AbstractCustomViewAdapter)attendeeAdapter);
                });

        // concat subscribes to the sources one after another, so sections appear as events,
        // people, then features in sorted order. toList waits for all three to complete before the
        // merge.
        final Observable<List<Pair<String, AbstractCustomViewAdapter>>> objects = Observable.concat(events, socialItems, houstonItems).toList();

        return objects.map(adapters -> {
            MergeAdapter mergeAdapter = new MergeAdapter();
            for (final Pair<String, AbstractCustomViewAdapter> pair : adapters) {
                // Sections with no matches are left out. If every section is empty, the
                // MergeAdapter is empty and the no-suggestions text shows.
                if (!pair.second.isEmpty()) {
                    pair.second.setOnItemClickListener(object -> handleObjectClick(pair.first, object));

                    mergeAdapter.addAdapter(pair.second);
                }
            }

            return mergeAdapter;
        });
    }

    /**
     * Turns one feature's items into a single section. Null items give no pair at all; otherwise
     * exactly one pair is emitted, even when no item matches. The adapter is built by adapterFunc
     * and named after the feature.
     */
    private <I extends SearchableItem & Taggable> Observable<Pair<String, AbstractCustomViewAdapter>> getAdaptersForFeature(
            final Feature feature,
            final HasItems<I> hasItems,
            final Func1<List<I>, ImmutableListCustomViewAdapter> adapterFunc,
            final String pattern,
            final BaseActivity baseActivity) {

        final String name = feature.name;
        // Items are read once, when the search is built, not when the observable is subscribed.
        final List<I> items = hasItems.getItems();
        final Observable<Pair<String, AbstractCustomViewAdapter>> result;

        if (items == null) {
            result = Observable.empty();
        } else {
            result = Observable.from(items)
                    .filter(item -> Utils.match(pattern, item))
                    .filter(taggable -> !mExistingTagsIDS.contains(taggable.getId()))
                    .toList().map(listItems -> {
                        final ImmutableListCustomViewAdapter adapter = adapterFunc.call(listItems);
                        // Replaced in the merge step by the same call, so clicks from this adapter
                        // end up in handleObjectClick either way.
                        adapter.setOnItemClickListener(item -> handleObjectClick(feature.name, item));

                        return Pair.create(name, (AbstractCustomViewAdapter)adapter);
                    });
        }

        return result;
    }

    /**
     * The section name is not used; the clicked item is converted to a tag with the event id, and
     * a null result from getItemAsTag leaves the fragment open.
     */
    private void handleObjectClick(String name, Object object) {
        handleDoneClick(Utils.getItemAsTag(mBriefcaseEventId, object));
    }

    /**
     * Read from the arguments on each call; null means add mode and non-null means edit mode.
     */
    public String getInitialTagTitle() {
        return getArguments().getString(PARAM_TAG_TITLE);
    }

    @Override
    public void onPause() {
        // Dropping the pending task stops the delayed focus-and-keyboard request from running
        // after the fragment is paused.
        mHandler.removeCallbacksAndMessages(null);
        super.onPause();
    }
}
