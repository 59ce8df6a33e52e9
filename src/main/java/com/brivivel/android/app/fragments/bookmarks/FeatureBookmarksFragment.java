/*
 * Shows the bookmarked, non-hidden items of one feature as a list and lets a social app pull to
 * sync bookmarks. onCreate reads the fragment arguments, resolves the feature class from its name,
 * and injects dependencies from an object graph built for the app and event. onViewCreated
 * combines the current feature with the set of bookmarked item ids; each new pair goes to
 * fillContent, which uses getAdapterFor to keep only bookmarked items and pick an adapter by
 * feature type. Swipe-to-refresh pushes into the updates subject, which starts a briefcase sync.
 * Injection in onCreate must finish before onViewCreated, which reads the injected fields.
 */
package com.brivivel.android.app.fragments.bookmarks;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.util.Pair;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;

import com.brivivel.android.app.BrivivelActivityModule;
import com.brivivel.android.app.BrivivelApplication;
import com.brivivel.android.app.R;
import com.brivivel.android.app.activities.ModalEventActivity;
import com.brivivel.android.app.adapters.AttendeeAdapter;
import com.brivivel.android.app.adapters.base.AbstractCustomViewAdapter;
import com.brivivel.android.app.adapters.base.ImmutableListCustomViewAdapter;
import com.brivivel.android.app.adapters.guide.ExhibitorsAdapter;
import com.brivivel.android.app.adapters.guide.PlacesAdapter;
import com.brivivel.android.app.adapters.guide.SessionsAdapter;
import com.brivivel.android.app.adapters.guide.SpeakersAdapter;
import com.brivivel.android.app.adapters.guide.SponsorsAdapter;
import com.brivivel.android.app.annotations.BriefcaseEventId;
import com.brivivel.android.app.data.Identifiable;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.model.attendee.Attendee;
import com.brivivel.android.app.model.briefcase.BookmarkableBriefcase;
import com.brivivel.android.app.model.features.BookmarkableFeature;
import com.brivivel.android.app.model.features.base.Feature;
import com.brivivel.android.app.model.features.fake.FakeAttendeeFeature;
import com.brivivel.android.app.model.features.guide.MapFeature;
import com.brivivel.android.app.model.features.guide.ScheduleFeature;
import com.brivivel.android.app.model.features.guide.list.ExhibitorsFeature;
import com.brivivel.android.app.model.features.guide.list.SpeakersFeature;
import com.brivivel.android.app.model.features.guide.list.SponsorsFeature;
import com.brivivel.android.app.model.features.items.Exhibitor;
import com.brivivel.android.app.model.features.items.Place;
import com.brivivel.android.app.model.features.items.Session;
import com.brivivel.android.app.model.features.items.Speaker;
import com.brivivel.android.app.model.features.items.Sponsor;
import com.brivivel.android.app.persistance.BriefcaseHelper;
import com.brivivel.android.app.providers.HoustonProvider;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.repository.HelperRepository;
import com.brivivel.android.app.utils.AppMetadataHelper;
import com.brivivel.android.app.utils.FeaturesUtils;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.utils.rx.RxUtils;
import com.hannesdorfmann.fragmentargs.FragmentArgs;
import com.hannesdorfmann.fragmentargs.annotation.Arg;

import dagger.ObjectGraph;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.PublishSubject;

import timber.log.Timber;

public class FeatureBookmarksFragment extends BaseAppFragment {

    @Arg
    String appId;

    @Arg
    String eventId;

    @Arg
    String featureId;

    @Arg
    String featureClassName;
    /**
     * Set in onCreate from featureClassName; onViewCreated compares it with FakeAttendeeFeature to
     * choose the data source.
     */
    Class<? extends Feature> featureClass;


    @BriefcaseEventId
    @Inject
    String mBriefcaseEventId;

    @Inject
    HoustonProvider mHoustonProvider;
    @Inject
    ReactiveDataFacade mReactiveDataFacade;

    @Inject
    AppMetadataHelper mAppMetadataHelper;

    @Inject
    HelperRepository mHelperRepository;
    @Inject
    BriefcaseHelper briefcaseHelper;


    @InjectView(R.id.list)
    ListView mListView;
    @InjectView(R.id.empty)
    View mEmptyView;
    @InjectView(R.id.swipe_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @InjectView(R.id.long_press_to_bookmark)
    TextView mLongPressToBookmark;


    /**
     * Emits once per pull-to-refresh gesture; onViewCreated maps each emission to a briefcase
     * sync.
     */
    private PublishSubject<Void> updates = PublishSubject.create();

    @Override protected int getLayoutResource() {
        return R.layout.fragment_bookmarks;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills appId, eventId, featureId and featureClassName from the arguments bundle, so it
        // must run before any of them is read below.
        FragmentArgs.inject(this);
        try {
            // The cast is unchecked. A name with no loadable class aborts onCreate with a
            // RuntimeException that wraps the ClassNotFoundException.
            featureClass = (Class<? extends Feature>) Class.forName(featureClassName);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }

        // The app's graph, extended with an activity module for eventId, supplies every @Inject
        // field of this fragment, including the @BriefcaseEventId string.
        ObjectGraph objectGraph = BrivivelApplication.getApp(getActivity())
                .getObjectGraph(appId)
                .plus(new BrivivelActivityModule(eventId));

        // Must run here because onViewCreated dereferences mReactiveDataFacade,
        // mAppMetadataHelper, mHelperRepository and mHoustonProvider.
        objectGraph.inject(this);
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Refresh stays off until a non-null profile arrives; the subscription below turns it back
        // on in a social app.
        mSwipeRefreshLayout.setEnabled(false);

        // Null profiles are dropped. Each non-null profile re-enables refresh only when the app is
        // social, and this is done on the main thread because it touches the view.
        unsubscribeOnDestroyView(
                mReactiveDataFacade.getProfileUpdates()
                    .filter(RxUtils.notNull)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((profile) -> mSwipeRefreshLayout.setEnabled(mAppMetadataHelper.isSocial()))
        );

        if (mAppMetadataHelper.isSocial()) {
            // Each gesture emits into updates. The spinner is stopped later by the sync
            // subscriber, not by this listener.
            mSwipeRefreshLayout.setOnRefreshListener(() -> updates.onNext(null));
            mSwipeRefreshLayout.setColorScheme(R.color.appearance_light_blue,
                    R.color.appearance_green, R.color.appearance_yellow, R.color.appearance_red);
        } else {
            mSwipeRefreshLayout.setEnabled(false);
        }

        // The string resource holds HTML markup, so it is rendered through Html.fromHtml rather
        // than set as plain text.
        mLongPressToBookmark.setText(Html.fromHtml(getString(R.string.long_press_to_bookmark)));


        // ids of bookmarked items that are not hidden
        Observable<Set<String>> briefcaseIds = mHelperRepository.briefcaseHelper.getBriefcaseObservable()
                .flatMap(l -> Observable.from(l)
                        .ofType(BookmarkableBriefcase.class)
                        .filter(b -> b.hidden != null && !b.hidden.status)
                        .map(b -> b.getItemId())
                        .toList()
                        .map(list -> new HashSet<>(list))
                );


        // FakeAttendeeFeature is rebuilt from every attendee update. Every other feature is looked
        // up by featureId in each emitted application config, so featureId is only used on this
        // second path.
        Observable<Feature> featureObservable;
        if (featureClass.equals(FakeAttendeeFeature.class)) {
            featureObservable = mReactiveDataFacade.getAttendeeAllUpdates()
                    .map(attendees -> {
                        return new FakeAttendeeFeature(attendees, getActivity());
                    });
        } else {
            featureObservable = mHoustonProvider.getApplicationConfig()
                    .map(config -> config.data.getFeatureById(featureId));
        }

        // combineLatest renders nothing until both streams have emitted once, then re-renders
        // whenever either emits. The id set holds item ids of BookmarkableBriefcase entries whose
        // hidden is non-null with status false. For example, if an item is un-bookmarked, a
        // smaller set arrives and the list is rebuilt without that item.
        unsubscribeOnDestroyView(
                Observable.combineLatest(
                        featureObservable,
                        briefcaseIds,
                        (feature, ids) -> Pair.create(feature, ids))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe((pair) -> {
                            fillContent(pair.first, pair.second);
                        })
        );


        // switchMap drops the result of a sync still running when a new refresh arrives.
        // materialize turns an error into a notification, so a failed sync does not end this
        // subscription and later refreshes still work.
        unsubscribeOnDestroyView(updates
                .switchMap(u -> briefcaseHelper.sync().materialize())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // Runs for every notification, including the completion after a successful
                    // sync, so the spinner stops whichever way the sync ends.
                    mSwipeRefreshLayout.setRefreshing(false);
                    if (response.isOnNext()) {
                        Timber.d("briefcases synced");
                    } else if (response.isOnError()) {
                        Utils.userError(getActivity(), response.getThrowable(), getString(R.string.can_not_update_bookmarks), "Briefcases sync error");
                    }
                }));

    }

    private <T extends Feature & BookmarkableFeature> void fillContent(Feature feature, Set<String> briefcaseIds) {
        // Unchecked cast; the feature passed in is expected to implement BookmarkableFeature.
        T bookmarkableFeature = (T) feature;
        AbstractCustomViewAdapter baseAdapter = getAdapterFor(bookmarkableFeature, briefcaseIds);

        Utils.nullSafe(() -> {
            // Clicks open the item's detail screen through handleItemClick, using the feature's
            // name to choose it.
            baseAdapter.setOnItemClickListener(item -> {
                handleItemClick(feature.name, item);
            });
        });

        mListView.setAdapter(baseAdapter);

        // An adapter with no rows shows the empty view instead of the list, and the reverse when
        // it has rows, so exactly one of the two is visible.
        if (baseAdapter.getCount() == 0) {
            mEmptyView.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        } else {
            mEmptyView.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        }

    }

    private void handleItemClick(String featureName, Object item) {
        // Returns null for items without a detail screen; in that case the click does nothing.
        // Otherwise the detail fragment opens in a modal activity for the same app and event.
        BaseAppFragment fragment = Utils.getItemDetailsFragment(featureName, item);
        if (fragment != null) {
            startActivity(ModalEventActivity.intent(getActivity(), appId, eventId, fragment));
        }
    }



    /**
     * Keeps only the bookmarkable items whose getId is in briefcaseIds, then picks an adapter from
     * the first instanceof test that matches. For example, items with ids a, b and c and a set {b}
     * leave a one-item list holding b.
     */
    private <T extends Feature & BookmarkableFeature> AbstractCustomViewAdapter getAdapterFor(T feature, Set<String> briefcaseIds) {
        ImmutableListCustomViewAdapter adapter = null;

        List<? extends Identifiable> items = feature.getBookmarkableItems();
        List<? extends Identifiable> itemsFiltered = RxUtils.traverse(
                items, (Observable<Identifiable> i) -> i.filter(item -> briefcaseIds.contains(item.getId())));

        // The sponsor, speaker and exhibitor adapters get the feature's icon as a placeholder. The
        // session adapter runs in BOOKMARKS mode with its own click listener. The attendee adapter
        // is filled through swap instead of its constructor.
        if (feature instanceof SponsorsFeature) {
            List<Sponsor> sponsors = (List<Sponsor>) itemsFiltered;
            int placeholder = FeaturesUtils.getIconResource(getBaseActivity(), feature);
            adapter = new SponsorsAdapter(getBaseActivity(), sponsors, mHelperRepository, mBriefcaseEventId, placeholder);
        } else if (feature instanceof SpeakersFeature) {
            List<Speaker> speakers = (List<Speaker>) itemsFiltered;
            int placeholder = FeaturesUtils.getIconResource(getBaseActivity(), feature);
            adapter = new SpeakersAdapter(getBaseActivity(), speakers, mHelperRepository, mBriefcaseEventId, placeholder);
        } else if (feature instanceof ExhibitorsFeature) {
            List<Exhibitor> exhibitors = (List<Exhibitor>) itemsFiltered;
            int placeholder = FeaturesUtils.getIconResource(getBaseActivity(), feature);
            adapter = new ExhibitorsAdapter(getBaseActivity(), exhibitors, mHelperRepository, mBriefcaseEventId, placeholder);
        } else if (feature instanceof ScheduleFeature) {
            List<Session> sessions = (List<Session>) itemsFiltered;
            SessionsAdapter sessionsAdapter = new SessionsAdapter(getActivity(), sessions, mBriefcaseEventId, SessionsAdapter.Mode.BOOKMARKS, mHelperRepository);
            sessionsAdapter.setOnItemClickListener(item -> {
                handleItemClick(feature.name, item);
            });
            adapter = sessionsAdapter;
        } else if (feature instanceof MapFeature) {
            List<Place> places = (List<Place>) itemsFiltered;
            adapter = new PlacesAdapter(getActivity(), places, mHelperRepository, mBriefcaseEventId);
        } else if (feature instanceof FakeAttendeeFeature) {
            List<Attendee> attendees = (List<Attendee>) itemsFiltered;
            AttendeeAdapter attendeeAdapter = new AttendeeAdapter(getActivity(), mHelperRepository, mBriefcaseEventId);
            attendeeAdapter.swap(attendees);
            adapter = attendeeAdapter;
        }

        // Stays null when the feature matches none of the branches above.
        return adapter;
    }


    /**
     * The title is the same bookmarks string whatever the feature is.
     */
    @Override public String getTitle(Context context) {
        return context.getString(R.string.bookmarks);
    }
}
