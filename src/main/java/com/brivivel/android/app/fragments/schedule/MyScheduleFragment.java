/*
 * Shows the sessions of one schedule feature that the user has bookmarked, and redraws whenever
 * the bookmark set, the application config or the search query changes. The bookmark stream and
 * the config stream are joined with combineLatest into an inner observable of matching sessions.
 * That observable is passed with searchObs through RxUtils.search, and switchMap collects the
 * latest inner stream into a list. The main-thread subscriber sorts the list by start time and
 * either builds the adapter or refreshes the one already attached. The list state saved in onPause
 * is reapplied only when a new adapter is attached.
 */
package com.brivivel.android.app.fragments.schedule;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.adapters.guide.SessionsAdapter;
import com.brivivel.android.app.fragments.base.SearchableFragment;
import com.brivivel.android.app.model.briefcase.ScheduleBriefcase;
import com.brivivel.android.app.model.features.guide.ScheduleFeature;
import com.brivivel.android.app.model.features.items.Session;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.utils.rx.RxUtils;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import timber.log.Timber;

public class MyScheduleFragment extends SearchableFragment {

    /**
     * Argument key written by newInstance and read back in onViewCreated.
     */
    private static final String PARAM_FEATURE_ID = "MyScheduleFragment.PARAM_FEATURE_ID";

    /**
     * List view state captured in onPause; it is restored only on the branch that creates a new
     * adapter, such as after the view is rebuilt.
     */
    private Parcelable mState;

    /**
     * Written on the computation thread each time the combiner runs, and read later by the item
     * click handler to pass to SessionFragment.
     */
    private String mFeatureName;

    @InjectView(R.id.list)
    StickyListHeadersListView mListView;

    @InjectView(R.id.empty_container)
    View mEmpty;

    @InjectView(R.id.long_press_to_bookmark)
    TextView longPressToBookmark;

    /**
     * onViewCreated reads the feature id from getArguments() without a null check, so instances
     * are expected to come from this factory.
     */
    public static MyScheduleFragment newInstance(String featureId) {
        MyScheduleFragment scheduleFragment = new MyScheduleFragment();
        Bundle b = Utils.fromStringPair(PARAM_FEATURE_ID, featureId);
        scheduleFragment.setArguments(b);
        return scheduleFragment;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_my_schedule;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Timber.d("onCreate()");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        longPressToBookmark.setText(Html.fromHtml(getString(R.string.long_press_to_save_sessions)));

        final String paramFeatureID = getArguments().getString(PARAM_FEATURE_ID);

        // ids of the sessions the user has bookmarked and not hidden
        Observable<Set<String>> selectedSessionsObs = getBaseActivity()
                .getBriefcaseHelper()
                .getBriefcaseObservable()
                .flatMap(b -> Observable.from(b)
                        .ofType(ScheduleBriefcase.class)
                        .filter(sb -> !sb.isBriefcaseHidden())
                        .map(ScheduleBriefcase::getItemId)
                        .toList()
                        .map(HashSet::new));

        // Every emission from either source yields a fresh Observable of sessions, not a list, so
        // filtering is redone against the newest bookmark set and config. The feature id must
        // resolve to a ScheduleFeature for the cast. Null days are turned into an empty sequence.
        Observable<Observable<Session>> sessionsObservable = Observable
                .combineLatest(selectedSessionsObs,
                        getBaseActivity()
                                .getHoustonProvider()
                                .getApplicationConfig()
                                .observeOn(Schedulers.computation()),
                        (selectedSet, appStageConfig) -> {
                            ScheduleFeature scheduleFeature = (ScheduleFeature) appStageConfig.data.getFeatureById(paramFeatureID);
                            mFeatureName = scheduleFeature.name;
                            return Observable.from(Utils.emptyIfNull(scheduleFeature.days))
                                    .flatMapIterable(day -> day.sessions)
                                    .filter(session -> selectedSet.contains(session.id));
                        });

        // switchMap drops an inner stream still being collected once a newer one arrives, so only
        // the latest combination reaches the UI. The subscription is released with the view.
        unsubscribeOnDestroyView(RxUtils.search(searchObs, sessionsObservable)
                .switchMap(sessionsWrapper -> sessionsWrapper.toList())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(sessionList -> {
                    // An empty result only toggles visibility; any existing adapter keeps its old
                    // data until the next non-empty list arrives.
                    if (sessionList.isEmpty()) {
                        mListView.setVisibility(View.GONE);
                        mEmpty.setVisibility(View.VISIBLE);
                    } else {
                        mListView.setVisibility(View.VISIBLE);
                        mEmpty.setVisibility(View.GONE);

                        // Sorts in place in ascending startTime order before the list reaches the
                        // adapter.
                        Collections.sort(sessionList, (l, r) -> l.startTime.compareTo(r.startTime));

                        // Only the first non-empty result creates the adapter; later results reuse
                        // it so the list keeps its position.
                        if (mListView.getAdapter() == null) {
                            SessionsAdapter sessionsAdapter = new SessionsAdapter(getActivity(),
                                    sessionList,
                                    getBaseActivity().getBriefcaseEventId(),
                                    SessionsAdapter.Mode.MY_SCHEDULE,
                                    getBaseActivity().getHelperRepository());
                            sessionsAdapter.setOnItemClickListener(session ->
                                    getBaseActivity().switchContent(
                                            SessionFragment.newInstance(
                                                    mFeatureName, session.id)));
                            mListView.setAdapter(sessionsAdapter);

                            if (mState != null) {
                                mListView.onRestoreInstanceState(mState);
                            }
                        } else {
                            // The data is swapped, bookmark state is invalidated and section heads
                            // are recomputed before notifyDataSetChanged, so the redraw uses the
                            // updated state.
                            SessionsAdapter sessionsAdapter = (SessionsAdapter) mListView.getAdapter();
                            sessionsAdapter.swap(sessionList);
                            sessionsAdapter.onBookmarksNeedInvalidate();
                            sessionsAdapter.initializeFirstItemsInSections();
                            sessionsAdapter.notifyDataSetChanged();
                        }
                    }
                }));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Captured on every pause so that a rebuilt view can scroll back once its new adapter is
        // set.
        mState = mListView.onSaveInstanceState();
    }
}
