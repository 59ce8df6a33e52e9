/*
 * Lists every session that names a given speaker across all schedule features in the app config,
 * in start-time order, and opens a session's detail screen on click. newInstance stores the
 * speaker id in the fragment arguments. onViewCreated subscribes to the config stream and, on each
 * emission, collects the matching sessions, each paired with the name of the feature it came from.
 * The helper repository and briefcase event id injected by Dagger are passed to the adapter.
 */
package com.brivivel.android.app.fragments.schedule;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.ListView;

import butterknife.InjectView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.adapters.guide.SessionsAdapter;
import com.brivivel.android.app.annotations.BriefcaseEventId;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.model.features.guide.ScheduleFeature;
import com.brivivel.android.app.model.features.items.Day;
import com.brivivel.android.app.model.features.items.Session;
import com.brivivel.android.app.repository.HelperRepository;
import com.brivivel.android.app.utils.Injectable;
import com.brivivel.android.app.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

public class SessionsInSpeakerFragment extends BaseAppFragment implements Injectable {

    /**
     * Argument key under which newInstance stores the speaker id and onViewCreated reads it back.
     */
    private static final String PARAM_SPEAKER_ID = "SessionsInSpeakerFragment.PARAM_SPEAKER_ID";

    @Inject HelperRepository mHelperRepository;
    @BriefcaseEventId @Inject String mBriefcaseEventId;

    @InjectView(R.id.list)
    protected ListView mListView;

    public static SessionsInSpeakerFragment newInstance(String speakerID) {
        SessionsInSpeakerFragment sessionsInSpeakerFragment = new SessionsInSpeakerFragment();

        Bundle extras = Utils.fromStringPair(PARAM_SPEAKER_ID, speakerID);
        sessionsInSpeakerFragment.setArguments(extras);
        return sessionsInSpeakerFragment;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.list_with_dividers;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final String paramSpeakerID = getArguments().getString(PARAM_SPEAKER_ID);

        // Every config emission rebuilds the list and a new adapter. The subscription is handed to
        // unsubscribeOnDestroyView to tie it to the view's lifetime.
        unsubscribeOnDestroyView(getBaseActivity().getHoustonProvider()
                .getApplicationConfig().subscribe(config -> {
                    final List<Pair<String, Session>> sessionsPairs = new ArrayList<>();

                    final List<ScheduleFeature> featureList =
                            config.data.getFeaturesByClass(ScheduleFeature.class);
                    // Only ScheduleFeature instances are requested, so other kinds of feature in
                    // the config are ignored.
                    for (final ScheduleFeature scheduleFeature : featureList) {
                        if (scheduleFeature.days != null) {
                            for (final Day day : scheduleFeature.days) {
                                if (day.sessions != null) {
                                    for (final Session session : day.sessions) {
                                        // Features, days or sessions with null lists are skipped.
                                        // A session matches when its speakers list contains the
                                        // speaker id as an element.
                                        if (session.speakers != null && session.speakers.contains(paramSpeakerID)) {
                                            // Each match keeps the feature name so that the click
                                            // handler can title the detail screen.
                                            sessionsPairs.add(Pair.create(scheduleFeature.name, session));
                                        }
                                    }
                                }
                            }
                        }
                    }

                    mListView.setPadding(0, 0, 0, 0);
                    mListView.setBackgroundColor(Color.WHITE);
                    mListView.setCacheColorHint(Color.WHITE);


                    // This separate list is sorted by startTime, while sessionsPairs keeps its
                    // collection order for the title lookup below.
                    List<Session> sessions = new ArrayList<>();
                    for (Pair<String, Session> pair : sessionsPairs) {
                        sessions.add(pair.second);
                    }
                    Collections.sort(sessions, Utils.compareBy(item -> item.startTime));

                    SessionsAdapter sessionsAdapter = new SessionsAdapter(getActivity(), sessions, mBriefcaseEventId,
                            SessionsAdapter.Mode.SESSIONS_IN_SPEAKER, mHelperRepository);
                    // Finds the feature name through the first pair whose session equals the
                    // clicked one. If no pair matches, title stays null and is passed on as it is.
                    sessionsAdapter.setOnItemClickListener(session -> {
                        String title = null;
                        for (Pair<String, Session> pair : sessionsPairs) {
                            if (session.equals(pair.second)) {
                                title = pair.first;
                                break;
                            }
                        }
                        getBaseActivity().switchContent(
                                SessionFragment.newInstance(title, session.id));
                    });
                    mListView.setAdapter(sessionsAdapter);
                })
        );
    }
}
