/*
 * Shows the app's events as a grouped, searchable list. onCreate starts an update of the event
 * tuples and combines the latest tuple list with the latest search query into a cached stream
 * delivered on the main thread. onViewCreated binds the views, applies the app config to the
 * header, and renders each combined emission: it drops hidden events, filters by the query, groups
 * the events with DataUtils.sortEvents and builds a MergeAdapter. The options-menu search widget
 * pushes queries into mQuerySubject. Swipe-to-refresh on both the list and the empty view starts
 * the update again.
 */
package com.brivivel.android.app.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.activities.MainActivity;
import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.adapters.EventCardAdapter;
import com.brivivel.android.app.annotations.AppId;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.fragments.base.BaseFragment;
import com.brivivel.android.app.model.config.AppConfigDetails;
import com.brivivel.android.app.model.events.Event;
import com.brivivel.android.app.providers.HoustonProvider;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.utils.DataUtils;
import com.brivivel.android.app.utils.Injectable;
import com.brivivel.android.app.utils.rx.SocialManagerUtils;
import com.brivivel.android.app.widget.HeaderView;
import com.brivivel.android.app.widget.SearchWidget;
import com.commonsware.cwac.merge.MergeAdapter;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.BehaviorSubject;

import timber.log.Timber;

public class EventsListFragment extends BaseAppFragment implements Injectable {

    private static final String TAG = EventsListFragment.class.getSimpleName();

    public static EventsListFragment newInstance() {
        return new EventsListFragment();
    }

    /**
     * Set by the generated injector before onCreate reads mReactiveDataFacade.
     */
    @AppId @Inject String appId;
    @Inject HoustonProvider mHoustonProvider;
    @Inject ReactiveDataFacade mReactiveDataFacade;

    ListView list;

    SwipeRefreshLayout mNoEventsContainer;
    HeaderView mHeaderView;
    View mLoadingEventsContainer;
    SwipeRefreshLayout mSwipeRefreshLayout;

    private Observable<Pair<List<ReactiveDataFacade.EventCardTuple>, String>> mPairObservable;
    /**
     * Seeded with "" so combineLatest can emit as soon as the first tuple list arrives;
     * TextUtils.isEmpty treats both null and "" as no filter.
     */
    private final BehaviorSubject<String> mQuerySubject = BehaviorSubject.create("");
    public final Observable<String> searchObs = mQuerySubject.asObservable();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SocialManagerUtils.initializeSocialManager(this);
        setHasOptionsMenu(true);

        // Results are discarded here because the refreshed list reaches the screen through
        // getEventTuplesListUpdates; errors are swallowed so a failed update does not crash.
        unsubscribeOnDestroy(mReactiveDataFacade.updateEventTuplesList().subscribe(ok -> {}, ex -> {}));
        // cache shares a single upstream subscription and replays emissions, so a view recreated
        // during the fragment's lifetime gets the list again without re-subscribing upstream.
        mPairObservable = Observable.combineLatest(
                mReactiveDataFacade.getEventTuplesListUpdates(),
                searchObs,
                (tuples, query) -> new Pair<>(tuples, query))
                .observeOn(AndroidSchedulers.mainThread())
                .cache(1);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_events;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        list = (ListView) view.findViewById(R.id.list);
        mNoEventsContainer = (SwipeRefreshLayout) view.findViewById(R.id.no_events_container);
        mHeaderView = (HeaderView) view.findViewById(R.id.header_view);
        mLoadingEventsContainer = view.findViewById(R.id.loading_events_container);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_layout);

        // Clears any query left from an earlier view, which makes the list re-render unfiltered.
        mQuerySubject.onNext(null);

        unsubscribeOnDestroyView(mHoustonProvider.getApplicationConfig().subscribe(conf -> {
            try {
                // A wrong data type or missing field throws here, and the catch then falls back to
                // the header placeholder.
                AppConfigDetails appConfigDetails = (AppConfigDetails) conf.data;
                Timber.d("appConfigDetails.appearance: " + appConfigDetails.appearance);
                mHeaderView.setVisibility(View.VISIBLE);
                mHeaderView.setAppearance(appConfigDetails.appearance, true);

            } catch (Exception e) {
                Timber.e(e, "ERROR");
                mHeaderView.showPlaceholder();
            }
        }));

        unsubscribeOnDestroyView(mPairObservable.subscribe(dataWithSearch -> {
            // Copied so filtering never touches the list the facade emitted.
            List<ReactiveDataFacade.EventCardTuple> tuples = new ArrayList<>(dataWithSearch.first);
            List<ReactiveDataFacade.EventCardTuple> visibleTuples = new ArrayList<>();
            for (ReactiveDataFacade.EventCardTuple tuple : tuples) {
                // An event is skipped if its hidden flag is set, or if its visibility is non-null,
                // empty or "hidden", and the event is not attended. For example, visibility
                // "hidden" with attended true is kept, and a null visibility is kept unless the
                // hidden flag is set.
                Event event = tuple.first;
                // getting rid of hidden events
                if ((event.hidden != null && event.hidden.status)
                        || (tuple.second.visibility != null &&
                        // unless event attended
                        !tuple.first.attended &&
                        (TextUtils.isEmpty(tuple.second.visibility) ||
                                tuple.second.visibility.equals("hidden")))) {
                    continue;
                }
                visibleTuples.add(tuple);
            }

            List<ReactiveDataFacade.EventCardTuple> searchResultTuples = new ArrayList<>();
            // A null or empty query lets every visible event through.
            if (TextUtils.isEmpty(dataWithSearch.second)) {
                searchResultTuples.addAll(visibleTuples);
            } else {
                // The match is a case-insensitive substring test on name, venue, address and
                // about; for example, "park" matches a venue of "Central Park".
                String searchQuery = dataWithSearch.second.toLowerCase();
                for (ReactiveDataFacade.EventCardTuple tuple : visibleTuples) {
                    String name = tuple.second.name.toLowerCase();
                    String venue = tuple.second.venue.toLowerCase();
                    String address = tuple.second.address.toLowerCase();
                    String about = tuple.second.about.toLowerCase();
                    if ((!TextUtils.isEmpty(name) && name.contains(searchQuery)) ||
                            (!TextUtils.isEmpty(venue) && venue.contains(searchQuery)) ||
                            (!TextUtils.isEmpty(address) && address.contains(searchQuery)) ||
                            (!TextUtils.isEmpty(about) && about.contains(searchQuery))) {
                        searchResultTuples.add(tuple);
                    }
                }
            }

            // groups gives the order of the section titles, and data maps each title to its
            // events.
            DataUtils.SortedData<ReactiveDataFacade.EventCardTuple> data =
                    DataUtils.sortEvents(getActivity(), searchResultTuples);

            // Each group contributes a disabled separator view followed by its card adapter, so
            // list positions count the separators too.
            final MergeAdapter mergeAdapter = new MergeAdapter();
            for (String title : data.groups) {
                mergeAdapter.addView(getSeparator(title), false);
                mergeAdapter.addAdapter(new EventCardAdapter(getActivity(), data.data.get(title)));
            }
            list.setAdapter(mergeAdapter);
            // position is a MergeAdapter position, so getItem maps it back into the correct
            // group's adapter, and separators are not clickable.
            list.setOnItemClickListener((parent, itemView, position, id) -> {
                ReactiveDataFacade.EventCardTuple tuple =
                        (ReactiveDataFacade.EventCardTuple) mergeAdapter.getItem(position);
                // A checked-in attendee goes straight into MainActivity for that event; otherwise
                // the event card is shown in this activity.
                if (tuple.first.attendee != null && tuple.first.attendee.checkedIn) {
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    BaseAppActivity.putArgs(intent, appId, tuple.first.id);
                    startActivity(intent);
                } else {
                    BaseFragment f = EventCardFragment.newInstance(tuple.first.id);
                    getBaseActivity().switchContent(f);
                }
            });
            // The count includes separators, so it is zero only when there are no groups at all.
            // The loading view is hidden only once some events exist.
            if (mergeAdapter.getCount() == 0) {
                mNoEventsContainer.setVisibility(View.VISIBLE);
            } else {
                mNoEventsContainer.setVisibility(View.GONE);
                mLoadingEventsContainer.setVisibility(View.GONE);
            }
        }, ex -> {
            // After an error this subscription ends, so no further lists reach this view.
            mNoEventsContainer.setVisibility(View.VISIBLE);
            Log.e(TAG, "ERROR", ex);
        }));


        setupSwipeToRefresh(mSwipeRefreshLayout);
        setupSwipeToRefresh(mNoEventsContainer);
    }

    /**
     * A pull refreshes the config provider and runs the event update again. materialize turns
     * items, completion and errors alike into notifications, so the spinner stops whatever the
     * outcome; the new data itself arrives through mPairObservable.
     */
    private void setupSwipeToRefresh(final SwipeRefreshLayout swipeRefreshLayout) {
        swipeRefreshLayout.setOnRefreshListener(() -> {
            mHoustonProvider.refresh();
            mReactiveDataFacade.updateEventTuplesList()
                    .materialize()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(notification -> swipeRefreshLayout.setRefreshing(false));
        });
        swipeRefreshLayout.setColorScheme(
                R.color.appearance_light_blue,
                R.color.appearance_green,
                R.color.appearance_yellow,
                R.color.appearance_red);
    }

    private View getSeparator(String text) {
        // Inflated with no parent because MergeAdapter places the view in the list itself.
        TextView textView = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.events_separator, null);
        textView.setText(text);
        return textView;
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.events);
    }

    @Override
    public boolean isNotificationMenuVisible() {
        return true;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        Timber.d("onCreateOptionsMenu");
        inflater.inflate(R.menu.search, menu);
        SearchWidget searchWidget = SearchWidget.from(getActivity(), menu);
        searchWidget.setVisible(true);

        // Resets the filter whenever the menu is rebuilt, so the list matches the new, empty
        // search widget.
        mQuerySubject.onNext(null);
        searchWidget.setOnSearchQueryChangedListener(new SearchWidget.OnSearchQueryChangedListener() {
            @Override
            public void onSearchQueryChanged(String searchQuery) {
                mQuerySubject.onNext(searchQuery);
            }

            @Override
            public void onSearchClosed() {
                // Closing the search shows all visible events again.
                mQuerySubject.onNext(null);
            }
        });
    }
}
