package com.brivivel.android.app.fragments.guide;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.brivivel.android.app.R;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.model.config.AppConfigDetails;
import com.brivivel.android.app.utils.Utils;

/**
 * The guide dashboard, home of a single-event app: the config's feature tiles, and the buy-tickets
 * tile where the app sells tickets, in pages of nine side by side (a GuideDashboardGridFragment each).
 */
public class GuideDashboardFragment extends BaseAppFragment {

    private int mPages;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_guide_dashboard;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ViewPager pager = (ViewPager) view.findViewById(R.id.pager);
        pager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return GuideDashboardGridFragment.newInstance(position * 9);
            }

            @Override
            public int getCount() {
                return mPages;
            }
        });
        // Each config counts the pages again; each page rebuilds its own tiles.
        unsubscribeOnDestroyView(getBaseActivity().getHoustonProvider().getApplicationConfig()
                .subscribe(config -> {
                    AppConfigDetails data = config.data instanceof AppConfigDetails ? (AppConfigDetails) config.data : null;
                    boolean isSellTickets = Utils.nullSafe(() -> data.ticketing.settingsSellTickets, false);
                    mPages = (Utils.emptyIfNull(config.data.features).size() + (isSellTickets ? 1 : 0) + 8) / 9;
                    pager.getAdapter().notifyDataSetChanged();
                }));
    }
}
