/*
 * Shows a checkable list of a schedule feature's tracks, with an "all" entry at the top and a
 * "none" entry at the bottom, and passes the checked ids on to a filtered schedule screen.
 * onViewCreated reads the app config once, builds the track list, restores earlier choices from
 * mSelectedTracks and hands the list to the adapter. Each click flips one entry, and check() keeps
 * the "all" entry in step with the rest. The Done action collects the ids of every checked entry,
 * including the two added entries, and opens the filtered view with them.
 */
package com.brivivel.android.app.fragments.schedule;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.adapters.TracksAdapter;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.model.config.AppStageConfig;
import com.brivivel.android.app.model.features.guide.ScheduleFeature;
import com.brivivel.android.app.model.features.items.Day;
import com.brivivel.android.app.model.features.items.Session;
import com.brivivel.android.app.model.features.items.Track;
import com.brivivel.android.app.utils.Utils;
import com.hannesdorfmann.fragmentargs.annotation.Arg;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import butterknife.InjectView;

public class ScheduleTracksFragment extends BaseAppFragment {

    /**
     * mFeatureId is the required id of the schedule feature to read. mSelectedTracks is optional
     * and holds ids chosen on an earlier visit, which may include "id_all" and "id_none".
     */
    @Arg String mFeatureId;
    @Arg(required = false) ArrayList<String> mSelectedTracks;

    @InjectView(R.id.list) ListView mListView;

    private TracksAdapter mTracksAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Needed so that onCreateOptionsMenu is called and the Done action appears.
        setHasOptionsMenu(true);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.list;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A centred, upper-case caption is added as a list header above the tracks.
        TextView header = new TextView(view.getContext());
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        header.setLayoutParams(lp);
        header.setText(R.string.track);
        header.setAllCaps(true);
        header.setGravity(Gravity.CENTER_HORIZONTAL);

        mListView.addHeaderView(header);

        mTracksAdapter = new TracksAdapter(getActivity());
        mListView.setAdapter(mTracksAdapter);

        // toBlocking().first() waits on the config stream for its first value, so the list is
        // built once and does not follow later config changes.
        AppStageConfig config = getBaseActivity().getHoustonProvider().getApplicationConfig().toBlocking().first();
        ScheduleFeature feature = (ScheduleFeature) config.data.getFeatureById(mFeatureId);

        if (feature == null) {
            Utils.showAlert(getActivity(), getString(R.string.empty));
        } else if (feature.tracks == null || feature.tracks.isEmpty()) {
            Utils.showAlert(getActivity(), getString(R.string.empty));
        } else {
            Map<Track, List<Session>> trackSessionsMap = new HashMap<>();

            // Every track of the feature gets every session of every day
            for (Day day : feature.days) { for (Session session : day.sessions) {
                for (Track track : feature.tracks) {
                    if (trackSessionsMap.get(track) == null) trackSessionsMap.put(track, new ArrayList<Session>());
                    trackSessionsMap.get(track).add(session);
                }
            }}

            // A track becomes a key only after it receives at least one session, so with no days
            // or no sessions this list is empty and the alert below is shown. HashMap key order is
            // arbitrary, which is why the list is sorted below.
            List<Track> tracks = new ArrayList<>(trackSessionsMap.keySet());
            if (tracks.isEmpty()) {
                Utils.showAlert(getActivity(), getString(R.string.empty));
            } else {
                Track trackALL = Track.all(getActivity());
                Track trackNone = Track.none(getActivity());
                // Restores an earlier choice: each real track is checked exactly when its id is in
                // the set, and the two added entries are checked only when their own ids are
                // present. With no earlier choice, every entry starts unchecked.
                if (mSelectedTracks != null && !mSelectedTracks.isEmpty()) {
                    trackALL.isChecked = false;
                    Set<String> selectedTracksIds = new HashSet<>(mSelectedTracks);
                    for (Track track : tracks)
                        track.isChecked = selectedTracksIds.contains(track.id);
                    if (selectedTracksIds.contains("id_all")) trackALL.isChecked = true;
                    if (selectedTracksIds.contains("id_none")) trackNone.isChecked = true;
                } else {
                    trackALL.isChecked = false;
                    trackNone.isChecked = false;

                    for (Track track : tracks)
                        track.isChecked = false;
                }

                // The real tracks are sorted by title before the added entries go in, so "all"
                // ends up at index 0 and "none" at the end; check() depends on this order.
                Collections.sort(tracks, (lhs, rhs) -> lhs.title.compareTo(rhs.title));

                tracks.add(0, trackALL);
                tracks.add(trackNone);

                mTracksAdapter.swap(tracks);
                mTracksAdapter.setOnItemClickListener(item ->
                        onTrackClick(item));
                mListView.setSelector(R.drawable.list_selector_events_list);
            }
        }
    }

    /**
     * Flips the clicked entry, then lets check() adjust the other entries and redraw the list.
     */
    public void onTrackClick(Track track) {
        track.isChecked = !track.isChecked;

        check(track);
    }

    /**
     * Index 0 must hold the "all" entry. Checking or unchecking it copies its state to every later
     * entry, "none" included. Any other click recounts the entries from index 1 onward and checks
     * "all" only when all of them are checked. For example, three tracks plus "none" give five
     * items, so "all" turns on only when the count reaches four.
     */
    private void check(Track track) {
        List<Track> tracks = mTracksAdapter.getItems();

        if (track.id.equals("id_all")) {
            for (int index = 1; index < tracks.size(); index++)
                tracks.get(index).isChecked = track.isChecked;
        } else {
            int count = 0;
            for (int index = 1; index < tracks.size(); index++)
                if (tracks.get(index).isChecked) count++;
            tracks.get(0).isChecked = count >= tracks.size() - 1;
        }

        mTracksAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Item id 1 is the id matched in onOptionsItemSelected.
        MenuItem item = menu.add(Menu.NONE, 1, Menu.NONE, getString(R.string.done));
        item.setIcon(R.drawable.ic_action_check);
        item.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;

        switch (item.getItemId()) {
            case 1:
                // Gathers the ids of all checked entries in list order, so "id_all" and "id_none"
                // are passed on just like real track ids.
                List<Track> tracks = mTracksAdapter.getItems();

                ArrayList<String> result_tracks = new ArrayList<>();
                for (int index = 0; index < tracks.size(); index++) {
                    Track track = tracks.get(index);
                    if (track.isChecked) {
                        result_tracks.add(track.id);
                    }
                }
                // Leaves this screen first, then shows the schedule for the same feature filtered
                // by the gathered ids.
                getBaseActivity().onBackPressed();
                getBaseActivity().switchContent(
                        ScheduleFilteredByTracksFragmentBuilder.newScheduleFilteredByTracksFragment(mFeatureId, result_tracks));
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.filter_by);
    }
}
