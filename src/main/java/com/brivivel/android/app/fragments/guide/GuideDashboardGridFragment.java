/*
 * Shows one page of at most nine feature tiles from the application config and opens the chosen
 * feature. onViewCreated subscribes to HoustonProvider's config, sorts its features by priority,
 * appends a ticket-buying tile when ticket selling is enabled, and slices the list from the start
 * index stored by newInstance. onItemClick either opens the ticket page for that tile or asks
 * LeftMenuFragment for the feature's fragment, flags it as launched from the guide and switches
 * the activity to it.
 */
package com.brivivel.android.app.fragments.guide;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.adapters.FeaturesGridAdapter;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.fragments.base.BaseFragment;
import com.brivivel.android.app.fragments.slidingmenu.LeftMenuFragment;
import com.brivivel.android.app.keen.KeenHelper;
import com.brivivel.android.app.model.config.AppConfigDetails;
import com.brivivel.android.app.model.config.AppStageConfig;
import com.brivivel.android.app.model.features.base.Feature;
import com.brivivel.android.app.model.features.fake.BuyTicketsFeature;
import com.brivivel.android.app.providers.HoustonProvider;
import com.brivivel.android.app.utils.DataUtils;
import com.brivivel.android.app.utils.Injectable;
import com.brivivel.android.app.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import butterknife.InjectView;
import butterknife.OnItemClick;

public class GuideDashboardGridFragment extends BaseAppFragment implements Injectable {

    @InjectView(R.id.grid_view) GridView mGridView;
    @Inject
    HoustonProvider mHoustonProvider;
    @Inject
    KeenHelper mKeenHelper;

    private static final String PARAM_START_FROM = "GuildeDashboardGridFragment.PARAM_START_FROM";

    /**
     * startFrom is the index of the first tile on this page, and it must not exceed the number of
     * features, or subList throws.
     */
    public static GuideDashboardGridFragment newInstance(int startFrom) {
        Bundle args = new Bundle();
        args.putInt(PARAM_START_FROM, startFrom);
        GuideDashboardGridFragment fragment = new GuideDashboardGridFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_guide_dashboard_grid;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The subscription is handed to unsubscribeOnDestroyView so that it ends along with this
        // view.
        unsubscribeOnDestroyView(mHoustonProvider.getApplicationConfig()
                        .subscribe((AppStageConfig config) -> {
                            int paramStartFrom = getArguments().getInt(PARAM_START_FROM);
                            // Copying before sorting leaves config.data.features in its original
                            // order.
                            List<Feature> featureList = new ArrayList<>(config.data.features);
                            Collections.sort(featureList, new DataUtils.PriorityComparator());
                            // The capacity leaves room for the one extra ticket tile.
                            ArrayList<Feature> featuresCopy = new ArrayList<>(featureList.size() + 1);
                            featuresCopy.addAll(featureList);
                            // When config.data is not an AppConfigDetails, data is null and
                            // nullSafe yields false, so no ticket tile is added.
                            AppConfigDetails data = config.data instanceof AppConfigDetails ? (AppConfigDetails) config.data : null;
                            boolean isSellTickets = Utils.nullSafe(() -> data.ticketing.settingsSellTickets, false);
                            if (isSellTickets) {
                                featuresCopy.add(new BuyTicketsFeature(data.ticketing.eventId, getActivity()));
                            }
                            // Takes up to nine tiles starting at paramStartFrom. For example, with
                            // 20 entries and a start of 18, the end is min(20, 27) = 20, which
                            // gives two tiles.
                            List<Feature> finalFeatureList = featuresCopy.subList(paramStartFrom, Math.min(featuresCopy.size(), paramStartFrom + 9));
                            FeaturesGridAdapter featuresAdapter = new FeaturesGridAdapter(getBaseActivity());
                            featuresAdapter.swap(finalFeatureList);
                            mGridView.setAdapter(featuresAdapter);
                        }));
    }

    @OnItemClick(R.id.grid_view)
    public void onItemClick(int position) {
        Feature feature = (Feature) mGridView.getAdapter().getItem(position);
        if (feature instanceof BuyTicketsFeature) {
            // Ticket tiles bypass fragment navigation and open the ticket page using the tile's
            // event id.
            Utils.openEventbriteBuyTicketsPage(getActivity(), ((BuyTicketsFeature) feature).mEventbriteEventId);
        } else {
            try {
                BaseFragment fragment = LeftMenuFragment.getFeatureFragment(mKeenHelper, feature, getBaseActivity());
                Bundle args = fragment.getArguments();
                // The flag is written into the fragment's existing arguments so the opened feature
                // knows it came from the guide.
                args.putBoolean("BaseAppFragment.PARAM_IS_LAUNCHED_FROM_GUIDE", true);
                fragment.setArguments(args);
                getBaseActivity().switchContent(fragment);
            } catch (Exception e) {
                e.printStackTrace();
                Utils.showAlert(getActivity(), "" + e.getLocalizedMessage());
            }
        }
    }

}
