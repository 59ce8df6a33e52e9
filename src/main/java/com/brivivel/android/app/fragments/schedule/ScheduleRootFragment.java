/*
 * Hosts a schedule feature as two pages, the full schedule and the user's own schedule, switched
 * by swiping or by two tab labels. newInstance stores the feature id and name. Once the
 * application config arrives, onViewCreated looks the feature up, keeps it for the options menu,
 * and either shows an empty placeholder when the feature has no days or attaches the two-page
 * adapter. The filter item depends on both the loaded feature and the current page, so the menu is
 * invalidated when the feature arrives and on each page change.
 */
package com.brivivel.android.app.fragments.schedule;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.brivivel.android.app.R;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.model.config.AppStageConfig;
import com.brivivel.android.app.model.features.base.Feature;
import com.brivivel.android.app.model.features.guide.ScheduleFeature;
import com.brivivel.android.app.utils.FeaturesUtils;
import com.brivivel.android.app.utils.Utils;

import rx.functions.Action1;

import timber.log.Timber;

public class ScheduleRootFragment extends BaseAppFragment {

    /**
     * Page indices shared by the tab handlers, the adapter's getItem and the menu check; the
     * adapter's count of 2 covers exactly these two.
     */
    private static final int PAGE_FULL_SCHEDULE = 0;
    private static final int PAGE_MY_SCHEDULE = 1;

    private static final String PARAM_FEATURE_ID = "ScheduleRootFragment.PARAM_FEATURE_ID";
    private static final String PARAM_FEATURE_TITLE
            = "ScheduleRootFragment.PARAM_FEATURE_TITLE";

    @InjectView(R.id.pager)
    ViewPager mViewPager;

    @InjectView(R.id.full_schedule)
    TextView mFullSchedule;

    @InjectView(R.id.my_schedule)
    TextView mMySchedule;

    @InjectView(R.id.content)
    View content;

    @InjectView(R.id.empty_container)
    View empty;

    @InjectView(R.id.empty_image)
    ImageView mEmptyImageView;

    /**
     * Null until the config subscription delivers; onPrepareOptionsMenu hides the filter while it
     * is null.
     */
    private ScheduleFeature mScheduleFeature;

    public static ScheduleRootFragment newInstance(Feature feature) {
        Bundle args = new Bundle();
        args.putString(PARAM_FEATURE_ID, feature.id);
        args.putString(PARAM_FEATURE_TITLE, feature.name);

        ScheduleRootFragment fragment = new ScheduleRootFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_schedule_root;
    }

    @Override
    public String getTitle(Context context) {
        // The title is the feature name stored by newInstance, available before the config loads.
        return getArguments().getString(PARAM_FEATURE_TITLE);
    }

    @OnClick(R.id.full_schedule)
    public void onFullScheduleClick()
    {
        mViewPager.setCurrentItem(PAGE_FULL_SCHEDULE);
    }

    @OnClick(R.id.my_schedule)
    public void onMyScheduleClick()
    {
        mViewPager.setCurrentItem(PAGE_MY_SCHEDULE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        unsubscribeOnDestroyView(getBaseActivity().getHoustonProvider().getApplicationConfig().subscribe(
                new Action1<AppStageConfig>() {
                    @Override
                    public void call(AppStageConfig appStageConfig) {

                        final String paramFeatureID = getArguments().getString(PARAM_FEATURE_ID);
                        final ScheduleFeature scheduleFeature = (ScheduleFeature)
                                appStageConfig.data.getFeatureById(paramFeatureID);
                        mScheduleFeature = scheduleFeature;

                        // The menu is rebuilt now that mScheduleFeature is set, since the filter
                        // item's visibility depends on it.
                        getBaseActivity().supportInvalidateOptionsMenu();

                        // Utils.nullSafe is passed true as the fallback for this days check.
                        final boolean allDaysEmpty = Utils.nullSafe(() -> scheduleFeature.days.isEmpty(), true);


                        // With no days, the empty container shows the feature's large icon tinted
                        // with the empty-image color instead of the pager.
                        if (allDaysEmpty)
                        {
                            Utils.setImageViewOverrideColor(
                                    mEmptyImageView, getResources().getColor(R.color.feature_empty_image));
                            mEmptyImageView.setImageResource(FeaturesUtils.getLargeIconResource(getBaseActivity(), mScheduleFeature));

                            empty.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            // Only this branch installs an adapter, so the pager has no pages
                            // while the placeholder is shown.
                            content.setVisibility(View.VISIBLE);
                            // set adapter for viewPager
                            mViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
                                @Override
                                public Fragment getItem(int position) {
                                    // FragmentPagerAdapter calls getItem only when it has no
                                    // fragment for that page yet, so each page fragment is built
                                    // from the feature id alone.
                                    BaseAppFragment fragment;
                                    switch (position) {
                                        case PAGE_FULL_SCHEDULE:
                                            fragment = SchedulePagerFragment.newInstance(paramFeatureID);
                                            break;

                                        case PAGE_MY_SCHEDULE:
                                            fragment = MyScheduleFragment.newInstance(paramFeatureID);
                                            break;

                                        default:
                                            // Not reached while getCount returns 2.
                                            throw new RuntimeException("Invalid position: " + position);
                                    }

                                    return fragment;
                                }

                                @Override
                                public int getCount() {
                                    return 2;
                                }
                            });
                        }
                    }
                }));

        // set page change listener - to react on click on pager
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // Registered outside the config subscription, so it is in place before any adapter is
            // attached. Any position above 0 highlights the my-schedule label and 0 highlights
            // full schedule; the menu is then invalidated because the filter is hidden on the
            // my-schedule page.
            @Override
            public void onPageSelected(int position) {
                if (position > 0) {
                    mFullSchedule.setBackgroundColor(getResources().getColor(R.color.bottom_navigation_normal));
                    mMySchedule.setBackgroundColor(getResources().getColor(R.color.bottom_navigation_active));
                }
                else {
                    mFullSchedule.setBackgroundColor(getResources().getColor(R.color.bottom_navigation_active));
                    mMySchedule.setBackgroundColor(getResources().getColor(R.color.bottom_navigation_normal));
                }

                // refresh options menu
                getBaseActivity().supportInvalidateOptionsMenu();
            }

            @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
            @Override public void onPageScrollStateChanged(int state) {}
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.filter, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // The filter shows only when the feature is loaded, has multiTrack settings and at least
        // one track, and the full-schedule page is current. Example: a multiTrack feature with
        // three tracks while page 1 is shown hides the item.
        boolean filterVisible =
                mScheduleFeature != null
                && mScheduleFeature.settings != null
                && mScheduleFeature.settings.multiTrack
                && mScheduleFeature.tracks != null
                && !mScheduleFeature.tracks.isEmpty()
                && mViewPager.getCurrentItem() != PAGE_MY_SCHEDULE;

        menu.findItem(R.id.menu_filter).setVisible(filterVisible);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_filter:
                // mScheduleFeature is non-null here because the item is only made visible once it
                // is loaded.
                ScheduleTracksFragment fragment = ScheduleTracksFragmentBuilder.newScheduleTracksFragment(mScheduleFeature.id);
                getBaseActivity().switchContent(fragment);
                break;

            default: break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Adds nothing to outState; it only logs the call.
        Timber.d("onSaveInstanceState()");
    }
}
