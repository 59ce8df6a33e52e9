/*
 * Shows a schedule feature as a pager with one page per day. The pager adapter is rebuilt each
 * time the application config emits, and bookmark marks are redrawn whenever the briefcase
 * changes. DaysAdapter builds each page as a list backed by a SessionsAdapter. It adds that
 * adapter to mAdapters and removes it when the page is destroyed, so briefcase updates reach only
 * live pages. Both subscriptions end with the view, and onDestroyView empties mAdapters.
 */
package com.brivivel.android.app.fragments.schedule;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;

import butterknife.InjectView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.adapters.guide.SessionsAdapter;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.model.features.guide.ScheduleFeature;
import com.brivivel.android.app.model.features.items.Day;
import com.brivivel.android.app.model.features.items.Session;
import com.brivivel.android.app.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * The full schedule of one schedule feature: a page per day, each listing the day's sessions by
 * start time under time headers. A tap opens the session.
 */
public class SchedulePagerFragment extends BaseAppFragment {

    /**
     * Argument key for the feature id; newInstance writes it and onViewCreated reads it back.
     */
    private static final String PARAM_FEATURE_ID = "SchedulePagerFragment.PARAM_FEATURE_ID";

    @InjectView(R.id.days_pager)
    ViewPager mViewPager;

    /**
     * Adapters of the day pages currently shown; their bookmark marks follow the briefcase.
     */
    private final List<SessionsAdapter> mAdapters = new ArrayList<>();

    /**
     * Storing the id in the arguments lets it survive fragment recreation.
     */
    public static SchedulePagerFragment newInstance(String featureId) {
        SchedulePagerFragment fragment = new SchedulePagerFragment();
        fragment.setArguments(Utils.fromStringPair(PARAM_FEATURE_ID, featureId));
        return fragment;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_schedule_pager;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final String featureId = getArguments().getString(PARAM_FEATURE_ID);

        unsubscribeOnDestroyView(getBaseActivity().getHoustonProvider().getApplicationConfig()
                .subscribe(config -> {
                    // The id must name a ScheduleFeature in the current config, or the cast or the
                    // later feature.name read fails.
                    ScheduleFeature feature = (ScheduleFeature) config.data.getFeatureById(featureId);
                    // The current page is read before the adapter is replaced and restored
                    // afterwards, so a config update keeps the user on the same day instead of
                    // going back to the first page.
                    int current = mViewPager.getCurrentItem();
                    // Null days become an empty list, which gives a pager with no pages.
                    mViewPager.setAdapter(new DaysAdapter(feature.name, Utils.emptyIfNull(feature.days)));
                    mViewPager.setCurrentItem(current);
                }));

        // Briefcase changes are delivered on the main thread so every adapter on a live page can
        // redraw its bookmark marks on the UI.
        unsubscribeOnDestroyView(getBaseActivity().getBriefcaseHelper().getBriefcaseObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(briefcases -> {
                    for (SessionsAdapter adapter : mAdapters) {
                        adapter.onBookmarksNeedInvalidate();
                    }
                }));
    }

    @Override
    public void onDestroyView() {
        // Drops the adapters of the destroyed view's pages; a new view registers its own as its
        // pages are created.
        mAdapters.clear();
        super.onDestroyView();
    }

    /**
     * One page per day. The page object is the list view itself, tagged with its SessionsAdapter
     * so that destroyItem knows which adapter to unregister.
     */
    private class DaysAdapter extends PagerAdapter {

        private final String mFeatureName;
        private final List<Day> mDays;

        DaysAdapter(String featureName, List<Day> days) {
            mFeatureName = featureName;
            mDays = days;
        }

        @Override
        public int getCount() {
            return mDays.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // A day without sessions is titled by its one-based number, so position 2 gives the
            // day_d string with 3. Otherwise the title is the start date of the first session in
            // stored order, which is not sorted here. It is shown as abbreviated weekday and date,
            // without the year, in UTC.
            List<Session> sessions = Utils.emptyIfNull(mDays.get(position).sessions);
            if (sessions.isEmpty()) {
                return getString(R.string.day_d, position + 1);
            }
            return DateUtils.formatDateTime(getActivity(), sessions.get(0).startTime.getTime(),
                    DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_ABBREV_ALL
                            | DateUtils.FORMAT_NO_YEAR | DateUtils.FORMAT_UTC);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The sessions are copied before sorting, so the day's own list keeps its order.
            // Sorting by startTime puts them in order under the time headers.
            List<Session> sessions = new ArrayList<>(Utils.emptyIfNull(mDays.get(position).sessions));
            Collections.sort(sessions, Utils.compareBy(item -> item.startTime));

            SessionsAdapter adapter = new SessionsAdapter(getActivity(), sessions,
                    getBaseActivity().getBriefcaseEventId(), SessionsAdapter.Mode.SCHEDULE_FEATURE,
                    getBaseActivity().getHelperRepository());
            // A tap opens the session and passes the feature name as its screen title.
            adapter.setOnItemClickListener(session ->
                    getBaseActivity().switchContent(SessionFragment.newInstance(mFeatureName, session.id)));
            // Registered so that briefcase changes reach this page's adapter.
            mAdapters.add(adapter);

            StickyListHeadersListView list = new StickyListHeadersListView(container.getContext());
            list.setAdapter(adapter);
            // The tag links the view back to its adapter for destroyItem.
            list.setTag(adapter);
            container.addView(list);
            return list;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View list = (View) object;
            // Removing by the tagged adapter keeps mAdapters limited to pages that are currently
            // instantiated.
            mAdapters.remove(list.getTag());
            container.removeView(list);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself as the page key, so an identity check is
            // enough.
            return view == object;
        }
    }
}
