/*
 * Lists the speakers assigned to one schedule session. The session id arrives through the
 * arguments. On view creation the fragment subscribes to the application config stream, and the
 * subscription ends with the view. For each config it receives, it scans every speakers feature
 * for speakers whose session list contains the id, keeping each speaker paired with its feature's
 * name. It then restyles the list and installs a new adapter. Tapping a speaker looks up that
 * feature name and opens the speaker details screen with it.
 */
package com.brivivel.android.app.fragments.guide;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.ListView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.adapters.guide.SpeakersAdapter;
import com.brivivel.android.app.annotations.AppStageId;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.model.config.AppStageConfig;
import com.brivivel.android.app.model.features.guide.list.SpeakersFeature;
import com.brivivel.android.app.model.features.items.Speaker;
import com.brivivel.android.app.repository.HelperRepository;
import com.brivivel.android.app.utils.FeaturesUtils;
import com.brivivel.android.app.utils.Injectable;
import com.brivivel.android.app.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import butterknife.InjectView;

import rx.functions.Action1;

/**
 * Shows speakers that are in the given session
 */
public class SpeakersInSessionFragment extends BaseAppFragment implements Injectable {
    /**
     * Key under which newInstance stores the session id; onViewCreated reads it back with the same
     * key.
     */
    private static final String PARAM_SESSION_ID = "SpeakersInSessionFragment.PARAM_SESSION_ID";

    /**
     * Filled by the inject adapter's injectMembers and passed into each SpeakersAdapter, so
     * injection has to be done before a config arrives.
     */
    @Inject
    HelperRepository mHelperRepository;
    @Inject
    @AppStageId
    String mAppStageID;

    /**
     * Bound from R.id.list in the list_with_dividers layout.
     */
    @InjectView(R.id.list) protected ListView mListView;

    public static SpeakersInSessionFragment newInstance(String sessionId) {

        SpeakersInSessionFragment fragment = new SpeakersInSessionFragment();
        Bundle args = Utils.fromStringPair(PARAM_SESSION_ID, sessionId);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.list_with_dividers;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Declared final so the subscriber and the click lambda can capture it.
        final String paramSessionID = getArguments().getString(PARAM_SESSION_ID);
        // The subscription is released with the view; each config emission rebuilds the list and
        // adapter from scratch.
        unsubscribeOnDestroyView(
                getBaseActivity()
                        .getHoustonProvider()
                        .getApplicationConfig()
                        .subscribe(
                                new Action1<AppStageConfig>() {
                                    @Override
                                    public void call(AppStageConfig config) {
                                        // Each pair keeps the feature name beside its speaker,
                                        // because the click handler needs that name as the details
                                        // title.
                                        final List<Pair<String, Speaker>> speakers = new ArrayList<Pair<String, Speaker>>();
                                        List<SpeakersFeature> featureList = config.data.getFeaturesByClass(SpeakersFeature.class);
                                        for (SpeakersFeature speakersFeature : featureList) {
                                            // Features with no speaker list are skipped, and so
                                            // are speakers with no session list, in the inner
                                            // check.
                                            if (speakersFeature.speakers != null) {
                                                for (Speaker s : speakersFeature.speakers) {
                                                    // Matching uses contains, so the id must equal an
                                                    // entry exactly. For example, a feature "Keynote"
                                                    // with speakers A [s1] and B [s2] yields only
                                                    // ("Keynote", A) for id "s1". A speaker listed under
                                                    // two features is added twice.
                                                    if (s.scheduleSessions != null && s.scheduleSessions.contains(paramSessionID)) {
                                                        speakers.add(Pair.create(speakersFeature.name, s));
                                                    }
                                                }
                                            }
                                        }

                                        // Styling is set again on every emission: no padding, and
                                        // a white background with a matching cache color hint, so
                                        // the list draws white while scrolling.
                                        mListView.setPadding(0, 0, 0, 0);
                                        mListView.setBackgroundColor(Color.WHITE);
                                        mListView.setCacheColorHint(Color.WHITE);

                                        // The adapter takes bare speakers in the same order as the
                                        // pairs list.
                                        List<Speaker> speakersWithoutTitles = new ArrayList<Speaker>();
                                        for (Pair<String, Speaker> stringSpeakerPair : speakers) {
                                            speakersWithoutTitles.add(stringSpeakerPair.second);
                                        }
                                        SpeakersAdapter speakersAdapter = new SpeakersAdapter(getActivity(), speakersWithoutTitles, mHelperRepository, mAppStageID, FeaturesUtils.getDefaultSpeakersPlaceholder());
                                        speakersAdapter.setDontSetBackground(true);
                                        // Clicks are resolved by a linear scan with equals; the
                                        // first matching pair supplies the title, so with
                                        // duplicates the first feature wins. If nothing matches,
                                        // the title stays null.
                                        speakersAdapter.setOnItemClickListener(speaker -> {
                                                    String title = null;
                                                    for (Pair<String, Speaker> stringSpeakerPair : speakers) {
                                                        if (stringSpeakerPair.second.equals(speaker)) {
                                                            title = stringSpeakerPair.first;
                                                            break;
                                                        }
                                                    }
                                                    // Opens the details screen for the tapped speaker,
                                                    // passing the feature name and the speaker's id.
                                                    getBaseActivity().switchContent(SpeakerDetailsFragment.newInstance(title, speaker.id));
                                                }
                                        );
                                        // Setting a new adapter replaces the one from the previous
                                        // config emission.
                                        mListView.setAdapter(speakersAdapter);
                                    }
                                }
                        ));
    }
}
