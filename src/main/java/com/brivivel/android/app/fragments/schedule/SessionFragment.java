/*
 * Shows one session, found by id in the application config, with its details in a list header and
 * its polls as rows below. onViewCreated first adds the header and the polls adapter. Two
 * subscriptions then fill them: each config emission binds the header through bindSession, and the
 * social provider's poll stream swaps the poll items in on the main thread. Both subscriptions end
 * when the view is destroyed.
 */
package com.brivivel.android.app.fragments.schedule;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.adapters.timeline.SessionPollsAdapter;
import com.brivivel.android.app.adapters.timeline.SocialAdapterContainer;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.fragments.guide.SpeakersInSessionFragment;
import com.brivivel.android.app.model.config.AppStageConfig;
import com.brivivel.android.app.model.features.guide.ScheduleFeature;
import com.brivivel.android.app.model.features.guide.list.SpeakersFeature;
import com.brivivel.android.app.model.features.items.Session;
import com.brivivel.android.app.model.features.items.Speaker;
import com.brivivel.android.app.providers.SocialProvider;
import com.brivivel.android.app.utils.Injectable;
import com.brivivel.android.app.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;

import timber.log.Timber;

/**
 * One session: title, day and time, place, description and speakers (a tap lists them), then
 * the session's polls.
 */
public class SessionFragment extends BaseAppFragment implements Injectable, SocialAdapterContainer {

    /**
     * Argument keys written by newInstance; the title is read by getTitle and the session id by
     * onViewCreated.
     */
    private static final String PARAM_TITLE = "SessionFragment.PARAM_TITLE";
    private static final String PARAM_SESSION_ID = "SessionFragment.PARAM_SESSION_ID";

    @Inject SocialProvider mSocialProvider;

    @InjectView(R.id.list)
    ListView mListView;

    private SessionPollsAdapter mPollsAdapter;

    /**
     * @param title the schedule feature's name, shown as the screen title (may be null)
     */
    public static SessionFragment newInstance(String title, String sessionId) {
        Bundle args = new Bundle();
        args.putString(PARAM_TITLE, title);
        args.putString(PARAM_SESSION_ID, sessionId);
        SessionFragment fragment = new SessionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_session;
    }

    @Override
    public String getTitle(Context context) {
        // Null when the caller passed no title.
        return getArguments().getString(PARAM_TITLE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final String sessionId = getArguments().getString(PARAM_SESSION_ID);

        // The header is inflated against the list to get layout params but is not attached. It is
        // added as a non-selectable header before setAdapter, so it sits above the polls.
        final View header = getActivity().getLayoutInflater().inflate(R.layout.session_details_header, mListView, false);
        mListView.addHeaderView(header, null, false);
        // Kept in a field so the poll subscription can swap new items into it.
        mPollsAdapter = new SessionPollsAdapter(true, this);
        mListView.setAdapter(mPollsAdapter);

        // Every config emission rebinds the header, so updated session data replaces the old text.
        unsubscribeOnDestroyView(getBaseActivity().getHoustonProvider().getApplicationConfig()
                .subscribe(config -> bindSession(header, config, sessionId)));

        // Poll loading errors are only logged; the header still shows and the list keeps its
        // earlier rows.
        unsubscribeOnDestroyView(mSocialProvider.pollsForSession(sessionId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> mPollsAdapter.swap(response.getItems()),
                        ex -> Timber.e(ex, "can not load polls of session %s", sessionId)));
    }

    private void bindSession(View header, AppStageConfig config, String sessionId) {
        Session session = null;
        // Every feature and session is visited even after a match, so a session with the same id
        // in a later feature replaces an earlier one.
        for (ScheduleFeature feature : config.data.getFeaturesByClass(ScheduleFeature.class)) {
            for (Session s : feature.getBookmarkableItems()) {
                if (s.id.equals(sessionId)) session = s;
            }
        }
        // With an unknown id the header keeps the field values from the layout.
        if (session == null) {
            return;
        }

        ((TextView) header.findViewById(R.id.title_text_view)).setText(session.title);
        ((TextView) header.findViewById(R.id.time_text_view)).setText(DateUtils.formatDateRange(getActivity(),
                session.startTime.getTime(), session.endTime.getTime(),
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_UTC));
        Utils.setValueOrHide(session.location, (TextView) header.findViewById(R.id.location_text_view));
        // The description is parsed as HTML only when present; a null description is passed
        // through as null.
        Utils.setValueOrHide(session.description == null ? null : Html.fromHtml(session.description),
                (TextView) header.findViewById(R.id.description_text_view));

        // Speaker names come from every speakers feature, in the order the features list them,
        // with each name kept once. A session whose speakers list is null yields no names.
        List<String> names = new ArrayList<>();
        for (SpeakersFeature feature : config.data.getFeaturesByClass(SpeakersFeature.class)) {
            for (Speaker speaker : Utils.emptyIfNull(feature.speakers)) {
                if (session.speakers != null && session.speakers.contains(speaker.id) && !names.contains(speaker.name)) {
                    names.add(speaker.name);
                }
            }
        }
        TextView speakers = (TextView) header.findViewById(R.id.speakers_text_view);
        // Two names A and B become "A, B"; with no names, null is passed.
        Utils.setValueOrHide(names.isEmpty() ? null : TextUtils.join(", ", names), speakers);
        // The click listener is set even when no names were found.
        speakers.setOnClickListener(v ->
                getBaseActivity().switchContent(SpeakersInSessionFragment.newInstance(sessionId)));
    }

    @Override
    public void disableSwipeToRefresh(boolean disable) {
        // This screen has no swipe to refresh.
    }
}
