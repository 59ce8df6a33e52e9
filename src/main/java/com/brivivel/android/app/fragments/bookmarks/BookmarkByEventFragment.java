/*
 * Shows the user's bookmarks grouped by event, and within each event by feature, with a count of
 * bookmarked items per group. Visible briefcase entries from BriefcaseHelper become a map from
 * event id to a set of item ids. For each event, a per-event Dagger object graph then supplies the
 * config and attendee data used to count matches per bookmarkable feature and to name the event.
 * The resulting list reaches the adapter on the main thread: in single mode as the item groups of
 * the first event, otherwise as whole events. A swipe refresh pushes into the updates subject,
 * which starts a briefcase sync, and every subscription ends with the view. In single mode the
 * app's own event id becomes "s_" plus the app id, and both forms map back to a null event id.
 */
package com.brivivel.android.app.fragments.bookmarks;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;

import com.brivivel.android.app.BrivivelActivityModule;
import com.brivivel.android.app.BaseBrivivelApplication;
import com.brivivel.android.app.R;
import com.brivivel.android.app.adapters.bookmarks.BookmarksAdapter;
import com.brivivel.android.app.adapters.bookmarks.BookmarksEvent;
import com.brivivel.android.app.adapters.bookmarks.BookmarksItemDecoration;
import com.brivivel.android.app.adapters.bookmarks.BookmarksItemGroup;
import com.brivivel.android.app.annotations.AppId;
import com.brivivel.android.app.annotations.IsSingle;
import com.brivivel.android.app.data.Identifiable;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.model.briefcase.BookmarkableBriefcase;
import com.brivivel.android.app.model.config.AppConfigDetails;
import com.brivivel.android.app.model.config.Appearance;
import com.brivivel.android.app.model.config.ConfigDetails;
import com.brivivel.android.app.model.config.EventConfigDetails;
import com.brivivel.android.app.model.events.EventCard;
import com.brivivel.android.app.model.features.BookmarkableFeature;
import com.brivivel.android.app.model.features.base.Feature;
import com.brivivel.android.app.model.features.fake.FakeAttendeeFeature;
import com.brivivel.android.app.model.features.guide.MapFeature;
import com.brivivel.android.app.model.features.guide.ScheduleFeature;
import com.brivivel.android.app.model.features.guide.list.AboutFeature;
import com.brivivel.android.app.model.features.guide.list.CompaniesFeature;
import com.brivivel.android.app.model.features.guide.list.ExhibitorsFeature;
import com.brivivel.android.app.model.features.guide.list.SpeakersFeature;
import com.brivivel.android.app.model.features.guide.list.SponsorsFeature;
import com.brivivel.android.app.model.features.guide.list.StaffFeature;
import com.brivivel.android.app.model.features.guide.page.NewsFeature;
import com.brivivel.android.app.persistance.BriefcaseHelper;
import com.brivivel.android.app.providers.HoustonProvider;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.utils.AppMetadataHelper;
import com.brivivel.android.app.utils.Injectable;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.utils.rx.OperatorToObservableSet;
import com.brivivel.android.app.utils.rx.RxUtils;

import dagger.ObjectGraph;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func2;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;
import rx.subscriptions.Subscriptions;

import timber.log.Timber;

public class BookmarkByEventFragment extends BaseAppFragment implements Injectable {

    @InjectView(R.id.swipe_layout) SwipeRefreshLayout mSwipeRefreshLayout;
    @InjectView(R.id.recycler_view) RecyclerView mRecyclerView;
    @InjectView(R.id.empty) View mEmptyView;
    @InjectView(R.id.long_press_to_bookmark) TextView mLongPressToBookmark;

    @Inject @AppId String mAppId;
    @Inject @IsSingle boolean isSingle;
    @Inject AppMetadataHelper mAppMetadataHelper;
    @Inject Context ctx;
    @Inject ReactiveDataFacade mReactiveDataFacade;

    private BookmarksAdapter mBookmarksAdapter;
    /**
     * Emits once per swipe refresh. The emitted value is ignored; it only triggers the sync chain
     * set up in onViewCreated.
     */
    private PublishSubject<Object> updates = PublishSubject.create();

    /**
     * Sets the display order of feature groups, because compareFunction ranks each group by its
     * class's index in this list.
     */
    final List<Class<? extends Feature>> featureOrder = Arrays.asList(
            FakeAttendeeFeature.class,
            ScheduleFeature.class,
            SpeakersFeature.class,
            SponsorsFeature.class, StaffFeature.class, CompaniesFeature.class, ExhibitorsFeature.class,
            AboutFeature.class, MapFeature.class,
            NewsFeature.class
    );

    // features not listed in featureOrder go last
    Func2<BookmarksItemGroup, BookmarksItemGroup, Integer> compareFunction = Utils.compareFuncBy((BookmarksItemGroup g) -> {
        // Example: a SpeakersFeature group gets index 2, so it sorts after a ScheduleFeature group
        // at index 1 and before a SponsorsFeature group at index 3.
        int pos = featureOrder.indexOf(g.featureClazz);
        if (pos == -1) {
            pos = Integer.MAX_VALUE;
        }
        return pos;
    });

    @Deprecated
    private Map<String, ObjectGraph> ogCache = new ConcurrentHashMap<>();

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_briefcase_events;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is built in onCreate, not onViewCreated, so it and its data survive view
        // re-creation; onViewCreated only attaches it to the new RecyclerView.
        mBookmarksAdapter = new BookmarksAdapter(ctx);
        mBookmarksAdapter.setBookmarksClickListener(itemGroup -> {
            String eventId = itemGroup.eventId;
            // Both the bare app id and its "s_" form stand for the app itself, so the detail
            // fragment receives a null event id for them. Any other id passes through unchanged.
            if (mAppId.equals(eventId) || ("s_" + mAppId).equals(eventId)) {
                eventId = null;
            }
            getBaseActivity().switchContent(FeatureBookmarksFragmentBuilder
                    .newFeatureBookmarksFragment(mAppId, eventId, itemGroup.featureClazz.getName(), itemGroup.featureId));
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // disable swipe-to-refresh if user is not registered
        mSwipeRefreshLayout.setEnabled(false);
        // Swipe becomes enabled only once the profile stream emits a non-null profile. Until then
        // it stays disabled by the line above.
        unsubscribeOnDestroyView(mReactiveDataFacade.getProfileUpdates()
                .filter(RxUtils.notNull)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(profile -> mSwipeRefreshLayout.setEnabled(true)));

        mLongPressToBookmark.setText(Html.fromHtml(getString(R.string.long_press_to_bookmark)));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        
        // setAdapter is skipped when the RecyclerView already holds this same adapter.
        if (mRecyclerView.getAdapter() != mBookmarksAdapter) {
            mRecyclerView.setAdapter(mBookmarksAdapter);
        }

        mRecyclerView.addItemDecoration(new BookmarksItemDecoration(getActivity()) {
            @Override
            public boolean isInBox(int position, RecyclerView.ViewHolder itemHolder) {
                // Only group items get the boxed decoration.
                return mBookmarksAdapter.getItemViewType(position) == BookmarksAdapter.TYPE_GROUP;
            }
        });

        // Only onChanged is overridden, so the empty state switches on full data-set change
        // notifications and not on item-range notifications.
        RecyclerView.AdapterDataObserver adapterDataObserver = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                if (mBookmarksAdapter.getItemCount() == 0) {
                    mEmptyView.setVisibility(View.VISIBLE);
                    mSwipeRefreshLayout.setVisibility(View.GONE);
                }else {
                    mEmptyView.setVisibility(View.GONE);
                    mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                }
            }
        };
        mBookmarksAdapter.registerAdapterDataObserver(adapterDataObserver);

        // The observer is removed when the view is destroyed. The adapter outlives the view, and
        // without this it would keep toggling views that are no longer shown.
        unsubscribeOnDestroyView(Subscriptions.create(() -> {
            mBookmarksAdapter.unregisterAdapterDataObserver(adapterDataObserver);
        }));

        mSwipeRefreshLayout.setOnRefreshListener(() -> updates.onNext(null));
        mSwipeRefreshLayout.setColorSchemeResources(
                R.color.appearance_light_blue,
                R.color.appearance_green,
                R.color.appearance_yellow,
                R.color.appearance_red
        );

        BriefcaseHelper bh = getBaseActivity().getBriefcaseHelper();
        // In single mode the app-level key is "s_" plus mAppId. The click listener and
        // getObjectGraphForEvent both recognise that form.
        Observable<Map<String, Set<String>>> bookmarkedIdByEvent = splitBookmarksByEvent(bh, mAppId, isSingle);
        // switchMap drops the per-event build still in flight whenever the bookmark map changes,
        // so only the latest map is turned into a list.
        Observable<List<BookmarksEvent>> bookmarksListObservable = bookmarkedIdByEvent
                .switchMap(this::buildBookmarksEventList);
        // The list is sorted by event name on the emitting thread before it moves to the main
        // thread.
        unsubscribeOnDestroyView(bookmarksListObservable
                        .doOnNext(list -> Collections.sort(list, Utils.compareBy(be -> be.name)))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(bookmarksEvents -> {
                            // In single mode only the first event after the name sort is used, and
                            // the adapter receives just its item groups. With no events it
                            // receives an empty list, which shows the empty view.
                            if (isSingle) {
                                if (bookmarksEvents.size() > 0) {
                                    mBookmarksAdapter.setItemGroups(bookmarksEvents.get(0).items);
                                } else {
                                    mBookmarksAdapter.setItemGroups(Collections.emptyList());
                                }
                            } else {
                                mBookmarksAdapter.setBookmarkEvents(bookmarksEvents);
                            }
                            Timber.d("events are %s", bookmarksEvents.toString());
                        })
        );

        // materialize turns each sync result or failure into a notification, so an error is
        // handled here and does not end the updates subscription. switchMap abandons a sync that
        // is still running when another refresh arrives.
        unsubscribeOnDestroyView(updates
                .switchMap(any -> bh.sync().materialize())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(materializedSyncObservable -> {
                    // The spinner stops on every notification. That includes the completion
                    // notification, which is neither onNext nor onError and so does nothing else.
                    mSwipeRefreshLayout.setRefreshing(false);
                    if (materializedSyncObservable.isOnNext()) {
                        Timber.d("briefcases synced");
                    } else if (materializedSyncObservable.isOnError()) {
                        Utils.userError(getActivity(),
                                materializedSyncObservable.getThrowable(),
                                getString(R.string.can_not_update_bookmarks),
                                "Briefcases sync error");
                    }
                }));
    }

    /**
     * Rebuilds the map each time the briefcase list emits, and switchMap discards a build that has
     * not finished. Only BookmarkableBriefcase entries that are not hidden count, and they are
     * grouped by getEvent. Example: with isSingle and app id "a1", entries for events "a1" and
     * "e2" give the keys "s_a1" and "e2".
     */
    private static Observable<Map<String, Set<String>>> splitBookmarksByEvent(
            BriefcaseHelper bh,
            String appId,
            boolean isSingle
    ) {
        return bh.getBriefcaseObservable()
                .switchMap(briefcases -> {
                    return Observable.from(briefcases)
                            .ofType(BookmarkableBriefcase.class)
                            .filter(o -> !o.isBriefcaseHidden())
                            .groupBy(BookmarkableBriefcase::getEvent)
                            .flatMap(eventBriefcases -> {
                                final String briefcaseEventId = eventBriefcases.getKey();
                                final String finalEventId = (isSingle && appId.equals(briefcaseEventId))
                                        ? "s_" + appId
                                        : briefcaseEventId;
                                // Each group's item ids are gathered into a Set, so a bookmarked
                                // item that appears twice counts once.
                                final Observable<Set<String>> bookmarkedItemIds = eventBriefcases
                                        .map(BookmarkableBriefcase::getItemId)
                                        .lift(new OperatorToObservableSet<>());
                                Timber.d("set bookmarks id collected");
                                return bookmarkedItemIds.map(set -> Pair.create(finalEventId, set));
                            })
                            .toMap(o -> o.first,
                                    o -> o.second);
                });
    }

    /**
     * For each event id, this resolves the event's graph, counts bookmarked items per feature and
     * wraps the sorted groups in a BookmarksEvent. toList emits one list, and only after every
     * per-event stream has completed.
     */
    private Observable<List<BookmarksEvent>> buildBookmarksEventList(Map<String, Set<String>> bookmarksByEvent) {
        final Set<String> events = bookmarksByEvent.keySet();
        return Observable.from(events).flatMap(eventId -> {
            // The graph is taken from ogCache when present, so later map emissions reuse the same
            // per-event providers.
            ObjectGraph og = getObjectGraphForEvent(eventId);
            final HoustonProvider houstonProvider = og.get(HoustonProvider.class);
            final ReactiveDataFacade reactiveDataFacade = og.get(ReactiveDataFacade.class);
            Set<String> bookmarked = bookmarksByEvent.get(eventId);
            final Observable<Observable<BookmarkableFeature>> featuresObservable = getEventFeatures(houstonProvider, reactiveDataFacade);

            // switchMap restarts the per-feature counting each time a new feature set is emitted,
            // and discards the count still running.
            Observable<List<BookmarksItemGroup>> group = featuresObservable.switchMap(
                features -> features.flatMap(feature -> {
                    Feature f = (Feature) feature;
                    List<? extends Identifiable> items = Utils.emptyIfNull(feature.getBookmarkableItems());
                    // Counts the feature's items whose id is in this event's bookmarked set. A
                    // feature with zero matches maps to null and is filtered out. Example: items
                    // x, y, z with bookmarked {y, z, q} give a group with count 2.
                    return Observable.from(items).filter(item -> bookmarked.contains(item.getId())).count()
                            .map((count) -> count == 0 ? null :
                                    new BookmarksItemGroup(count, f.id, f.name, feature.getClass(), eventId));
                })
                .filter(RxUtils.notNull)
                .toSortedList(compareFunction)
            );
            Timber.d("returning obs");

            // Each sorted group list becomes one BookmarksEvent. An event whose config fails drops
            // out, because getBookmarksEvent resumes with an empty stream.
            return group.doOnNext((x) -> Timber.d("group emitted"))
                    .flatMap(list -> getBookmarksEvent(eventId, houstonProvider, list));
        }).toList();
    }

    /**
     * Names the event from its saved config, pulling and caching the config when none is saved
     * yet. The items passed in are carried through unchanged.
     */
    private Observable<BookmarksEvent> getBookmarksEvent(
            String eventId,
            HoustonProvider houstonProvider,
            List<BookmarksItemGroup> items
    ) {
        Timber.d("before checking houston");

        // Config loading is subscribed on the io scheduler, and the mapping below runs on the
        // thread that delivers each config.
        return houstonProvider.getSavedConfigObservable()
                .subscribeOn(Schedulers.io())
                .doOnNext((x) -> Timber.d("config emitted"))
                .flatMap(c -> (c == null) ? houstonProvider.pullAndCache() : Observable.just(c))

                .doOnNext((a) -> Timber.d("config resolved"))

                .map(config -> {
                    BookmarksEvent event;
                    ConfigDetails details = config.data;
                    // App-level config uses the appearance label, falling back to the application
                    // name when the label is null or empty. Any other details are cast to
                    // EventConfigDetails and use the event card's name.
                    if (details instanceof AppConfigDetails) {
                        AppConfigDetails appConfigData = (AppConfigDetails) details;
                        final Appearance appearance = appConfigData.appearance;
                        String name = appearance.label;
                        if (TextUtils.isEmpty(name)) {
                            name = mAppMetadataHelper.getApplicationName();
                        }
                        Timber.d("returning bookmark event");
                        event = new BookmarksEvent(
                                name,
                                eventId,
                                Utils.<String>nullSafe(() -> appearance.icon.getURL()),
                                items
                        );
                    } else {
                        EventConfigDetails eventConfigData = (EventConfigDetails) details;
                        final EventCard appearance = eventConfigData.card;
                        Timber.d("returning bookmark event");
                        event = new BookmarksEvent(
                                appearance.name,
                                eventId,
                                Utils.<String>nullSafe(() -> appearance.icon.getURL()),
                                items
                        );
                    }
                    return event;
                })
                .onErrorResumeNext((ex) -> {
                    // Errors are logged and the event then yields nothing, so one failing event
                    // leaves the other events in the list.
                    Timber.e(ex, "error while loading event data");
                    return Observable.empty();
                });
    }

    /**
     * Builds the event's bookmarkable features, always starting with the attendee pseudo-feature
     * and followed by the config's features.
     */
    private Observable<Observable<BookmarkableFeature>> getEventFeatures(
            HoustonProvider houstonProvider,
            ReactiveDataFacade reactiveDataFacade
    ) {
        // first() takes only the current attendee data, so later attendee updates do not rebuild
        // the feature set.
        Observable<FakeAttendeeFeature> attendeeFeatureObservable = reactiveDataFacade
                .getAttendeeAllUpdates()
                .first()
                .map((all) -> new FakeAttendeeFeature(all, ctx));

        // The saved config, or a fresh pull when none is saved yet (as in getBookmarksEvent).
        Observable<Observable<BookmarkableFeature>> features =
                houstonProvider.getSavedConfigObservable()
                        .flatMap(c -> (c == null) ? houstonProvider.pullAndCache() : Observable.just(c))
                        .map(config -> Observable.from(config.data.features).ofType(BookmarkableFeature.class)
                        );

        // combineLatest waits until the attendee feature and a config have each arrived, then
        // emits a new inner stream whenever the config emits again. Each inner stream starts with
        // the attendee feature, followed by the config's BookmarkableFeature entries.
        return Observable
                .combineLatest(attendeeFeatureObservable, features, (attendeeFeature, featuresObs) -> {
                    return Observable.<BookmarkableFeature>concat(Observable.just(attendeeFeature), featuresObs);
                    })
                .onErrorReturn((ex) -> {
                    // On error the outer stream emits one empty inner stream and completes, so
                    // this event ends up with an empty group list.
                    Timber.e(ex, "error, while combining bookmarked features");
                    return Observable.empty();
                });
    }

    /**
     * Returns the cached graph for the id or builds one by adding a BrivivelActivityModule to the
     * app's graph, and caches the new graph.
     */
    @Deprecated
    private ObjectGraph getObjectGraphForEvent(String briefcaseEventId) {
        ObjectGraph cached = ogCache.get(briefcaseEventId);
        if (cached == null) {
            // Both forms of the app id give a null module argument, so the graph serves the app
            // itself. Other ids configure the module for that event.
            String s = !mAppId.equals(briefcaseEventId) && !("s_" + mAppId).equals(briefcaseEventId)
                          ? briefcaseEventId
                          : null;

            // The app-level graph is looked up by mAppId even for other events, so every event
            // graph extends the same app graph.
            ObjectGraph appObjectGraph = BaseBrivivelApplication.getApp(getActivity()).getObjectGraph(mAppId);
            ObjectGraph eventObjectGraph = appObjectGraph.plus(new BrivivelActivityModule(s));
            ogCache.put(briefcaseEventId, eventObjectGraph);
            cached = eventObjectGraph;
        }
        return cached;
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.bookmarks);
    }

    /**
     * Takes no arguments; dependencies arrive through member injection and views through view
     * binding.
     */
    public static BookmarkByEventFragment newInstance() {
        return new BookmarkByEventFragment();
    }
}
