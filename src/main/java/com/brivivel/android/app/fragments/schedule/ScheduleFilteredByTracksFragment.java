/*
 * Shows the sessions of one schedule feature that belong to a chosen set of tracks, in a
 * sticky-header list whose title reports the result count. The feature id and track ids arrive as
 * arguments. onViewCreated rebuilds the filtered, sorted list whenever the application config or
 * the briefcase emits, creating the adapter on the first pass and swapping data on later ones.
 * onPause keeps the list's scroll state in mState for the next first adapter setup.
 */
package com.brivivel.android.app.fragments.schedule;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Pair;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.adapters.base.AbstractCustomViewAdapter;
import com.brivivel.android.app.adapters.guide.SessionsAdapter;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.model.config.AppStageConfig;
import com.brivivel.android.app.model.features.guide.ScheduleFeature;
import com.brivivel.android.app.model.features.items.Day;
import com.brivivel.android.app.model.features.items.Session;
import com.brivivel.android.app.model.features.items.Track;
import com.brivivel.android.app.utils.DataUtils;
import com.brivivel.android.app.utils.Injectable;
import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

@FragmentWithArgs
public class ScheduleFilteredByTracksFragment extends BaseAppFragment implements Injectable {

    @Arg
    String mParamFeatureID;

    /**
     * Track ids to keep; the value "id_none" also asks for sessions that have no track.
     */
    @Arg
    ArrayList<String> selectedTracks;

    @InjectView(R.id.list)
    StickyListHeadersListView mListView;

    @InjectView(R.id.empty_text)
    TextView mEmptyText;

    @InjectView(R.id.empty_container)
    View mEmptyView;

    @InjectView(R.id.empty_image)
    ImageView mEmptyImage;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_sessions_filtered;
    }

    private Parcelable mState;

    /**
     * -1 means nothing has been loaded yet, which getTitle shows as the plain schedule title;
     * otherwise it is the number of sessions listed.
     */
    int totalCount = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ////////////// Get track list //////////////

        unsubscribeOnDestroyView(
                Observable.combineLatest(
                        getBaseActivity().getHoustonProvider().getApplicationConfig(),
                        getBaseActivity().getBriefcaseHelper().getBriefcaseObservable(),
                        Pair::create
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Pair<AppStageConfig, ?>>() {
                    // combineLatest emits once both sources have a value and again whenever either
                    // emits. pair.second is never read, so briefcase emissions only trigger a
                    // rebuild with the latest config. Delivery is on the main thread because the
                    // handler touches views.
                    @Override public void call(Pair<AppStageConfig, ?> pair) {
                        final ScheduleFeature scheduleFeature = (ScheduleFeature)
                                pair.first.data.getFeatureById(mParamFeatureID);

                        List<Session> sessions = new ArrayList<Session>();

                        // An empty selection yields an immutable empty list; nothing is added to
                        // it, and sorting it changes nothing.
                        if (selectedTracks.size() == 0){
                            sessions = Collections.emptyList();
                        } else {
                            List<Track> trackList = new ArrayList<>();
                            // Keeps the feature's tracks whose id is selected, ordered by title,
                            // which fixes the order sessions are appended in.
                            for (Track track : scheduleFeature.tracks)
                            {
                                if (selectedTracks.contains(track.id))
                                {
                                    trackList.add(track);
                                }
                            }

                            Collections.sort(trackList, (lhs, rhs) -> lhs.title.compareTo(rhs.title));

                            //////////////// Filter sessions by tracks ////////////////

                            // if "show without track" option selected, add sessions without track
                            boolean addWithoutTrack = selectedTracks.contains("id_none");

                            // Per day, sessions are appended track by track, and the contains
                            // check stops a session on several selected tracks being added twice.
                            // Example: selection ["a", "id_none"] and a day with S1 on [a, b], S2
                            // with no track and S3 on [c] gives S1, then S2, and drops S3.
                            for (Day day : scheduleFeature.days) {
                                for (Track track : trackList) {
                                    for (Session session : day.sessions) {
                                        if (session.track != null && session.track.contains(track.id) && !sessions.contains(session)) {
                                            sessions.add(session);
                                        }
                                    }
                                }
                                if (addWithoutTrack) {
                                    for (Session session : day.sessions) {
                                        // Null and empty track lists both count as without track;
                                        // such sessions cannot have matched a track above, so no
                                        // duplicate check is made.
                                        if (session.track == null || session.track.size() == 0) {
                                            sessions.add(session);
                                        }
                                    }
                                }
                            }
                        }
                        // Collections.sort is stable, so the second sort by start time leaves
                        // sessions with equal start times in priority order.
                        Collections.sort(sessions, new DataUtils.PriorityComparator());
                        Collections.sort(sessions, (lhs, rhs) -> lhs.startTime.compareTo(rhs.startTime));

                        ///////////// Create adapter, set it to list /////////////

                        totalCount = sessions.size();

                        // totalCount is set first so the activity reads the new count through
                        // getTitle.
                        getBaseActivity().setupTitle(ScheduleFilteredByTracksFragment.this);

                        mListView.setVisibility(View.VISIBLE);
                        mListView.setEmptyView(mEmptyView);
                        // The adapter is built only on the first emission after view creation;
                        // later emissions reuse it so the list keeps its position.
                        if (mListView.getAdapter() == null)
                        {
                            SessionsAdapter sessionsAdapter = new SessionsAdapter(getActivity(),
                                    sessions, getBaseActivity().getBriefcaseEventId(),
                                    SessionsAdapter.Mode.MY_SCHEDULE, getBaseActivity().getHelperRepository());
                            sessionsAdapter.setOnItemClickListener(new AbstractCustomViewAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(Object item) {
                                    getBaseActivity().switchContent(SessionFragment.newInstance(
                                            scheduleFeature.name, ((Session) item).id));
                                }
                            });

                            mListView.setAdapter(sessionsAdapter);

                            // restore state of listview
                            if (mState != null) {
                                // Saved state is applied only right after the adapter is first
                                // set, when the list has rows to position against.
                                mListView.onRestoreInstanceState(mState);
                            }
                        }
                        else
                        {
                            // refresh content in adapter
                            SessionsAdapter sessionsAdapter = (SessionsAdapter)mListView.getAdapter();
                            // The existing adapter takes the new list, then recomputes bookmarks
                            // and section starts before notifyDataSetChanged redraws rows.
                            sessionsAdapter.swap(sessions);
                            // when we need to update bookmarks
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

        // mState lives in this instance, not in a Bundle, so it helps only when this same fragment
        // gets a new view.
        mState = mListView.onSaveInstanceState();
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.filter_settings, menu);

        menu.findItem(R.id.menu_filter).setVisible(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_filter:
                // The track chooser receives the current selection; this fragment is closed before
                // the switch.
                ScheduleTracksFragment fragment = new ScheduleTracksFragmentBuilder(mParamFeatureID)
                        .selectedTracks(selectedTracks).build();

                closeFragment();
                getBaseActivity().switchContent(fragment, false, true);
                break;

            default: break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public String getTitle(Context context) {
        // Example: -1 gives the schedule title, 0 the no-results text, and 5 formats results_d
        // with 5.
        if (totalCount == -1)
            return context.getString(R.string.schedule);
        return (totalCount == 0)
                ? context.getString(R.string.no_results)
                : context.getString(R.string.results_d, totalCount);
    }
}
