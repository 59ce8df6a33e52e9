/*
 * Shows the user's badges in a pull-to-refresh list with an "add new" footer, either as a plain
 * list whose rows open that badge's settings, or, when created with a target fragment, as a
 * single-choice selector. onViewCreated subscribes to the facade's badge updates, sorts each batch
 * and swaps it into the adapter, while onResume and the swipe gesture only request refreshes whose
 * results arrive through that subscription. In selector mode the chosen badge id goes to the
 * target fragment from the checkin menu item or after a newly created badge is saved.
 * Subscriptions are tied to view destruction or pause.
 */
package com.brivivel.android.app.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnItemClick;

import com.brivivel.android.app.R;
import com.brivivel.android.app.adapters.BadgesAdapter;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.fragments.settings.EventBadgeSettings;
import com.brivivel.android.app.model.ProfileDataBundle;
import com.brivivel.android.app.model.profile.Badge;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.utils.Injectable;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.utils.rx.RxUtils;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.Subscriptions;

/**
 * Displays the user's badges, optionally as a badge selector
 */
public class BadgesListFragment extends BaseAppFragment
        implements EventBadgeSettings.BadgeSaveListener, Injectable {

    @InjectView(R.id.list)
    ListView list;
    @InjectView(R.id.swipe_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @Inject
    ReactiveDataFacade mReactiveDataFacade;

    /**
     * When set through setInitialData, the new-badge screen opens prefilled with this bundle;
     * otherwise it opens through the plain factory.
     */
    private ProfileDataBundle initialData = null;
    private BadgesAdapter mBadgesAdapter;
    /**
     * Set in onCreate from whether a target fragment exists; it drives choice mode, checkin
     * visibility, the tooltip and whether saves report back.
     */
    private boolean isSelector = false;

    /**
     * Implemented by the target fragment, which receives the chosen badge id once this list has
     * closed.
     */
    public interface BadgeSelectListener {
        void onBadgeSelected(String badgeId);
    }

    /**
     * @return instance for the regular badge list(no selection)
     */
    public static BadgesListFragment newInstance() {
        // A null target leaves isSelector false in onCreate.
        return newInstance(null);
    }

    /**
     * @param targetFragment fragment that should receive callback about selected badge
     *                       if target fragment is not null selection mode enabled(item checks and checkin menu item)
     * @return instance for the selector(use onBadgeSelected callback)
     */
    public static <T extends Fragment & BadgeSelectListener> BadgesListFragment newInstance(@Nullable T targetFragment) {
        BadgesListFragment fragment = new BadgesListFragment();
        fragment.setTargetFragment(targetFragment, 42);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBadgesAdapter = new BadgesAdapter(getActivity());
        isSelector = getTargetFragment() != null;
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Single choice is needed in selector mode so the checkin handler can read the checked
        // position.
        list.setChoiceMode(isSelector ? ListView.CHOICE_MODE_SINGLE : ListView.CHOICE_MODE_NONE);
        // materialize wraps items, completion and errors alike as notifications, and first keeps
        // only the earliest, so the spinner stops on success or failure without an error reaching
        // subscribe.
        mSwipeRefreshLayout.setOnRefreshListener(() -> unsubscribeOnDestroyView(
            mReactiveDataFacade.updateMyBadges()
                    .observeOn(AndroidSchedulers.mainThread())
                    .materialize()
                    .first()
                    .subscribe(notification -> mSwipeRefreshLayout.setRefreshing(false)))
        );
        mSwipeRefreshLayout.setColorScheme(R.color.appearance_light_blue, R.color.appearance_green,
                R.color.appearance_yellow, R.color.appearance_red);
        // Inflated with the list as parent but not attached, so it gets list layout params; it is
        // added before setAdapter, which older ListView versions require.
        View footerView = LayoutInflater.from(getActivity()).inflate(R.layout.adapter_item_badge_new, list, false);
        footerView.setOnClickListener(v -> onAddNewProfileClick());
        list.addFooterView(footerView);
        list.setAdapter(mBadgesAdapter);
        if (isSelector) {
            // Preselects the first row so checkin always finds a checked position.
            list.setItemChecked(0, true);
        }
        // The sort runs in doOnNext before the hop to the main thread and reorders the emitted
        // list in place; reversing compareBy on id gives descending ids, e.g. a, c, b becomes c,
        // b, a.
        unsubscribeOnDestroyView(
                mReactiveDataFacade.getMyBadgesUpdates()
                        .doOnNext(badges -> Collections.sort(badges,
                                Collections.reverseOrder(Utils.compareBy((Badge badge) -> badge.id))))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(badges -> {
                            mBadgesAdapter.swap(badges);
                            getActivity().supportInvalidateOptionsMenu();//in order to show checkin button when list isn't empty anymore
                        }, ex -> Utils.userError(getActivity(), ex, "Unknown error while badges fetching", "error updating badges"))
        );
    }

    @Override
    public void onResume() {
        super.onResume();
        // The result is discarded because fresh badges reach the adapter through the update
        // subscription made in onViewCreated.
        unsubscribeOnDestroyView(mReactiveDataFacade.updateMyBadges().subscribe(RxUtils.nop()));
        if (isSelector) {//if we are in selection mode, show checkin tip with delay
            // The tooltip appears two seconds after resume; binding it to pause drops the timer if
            // the user leaves first.
            unsubscribeOnPause(Observable.timer(2, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((v) -> {
                        Toast toast = new Toast(getActivity());
                        int margin = getResources().getDimensionPixelSize(R.dimen.normal_margin);
                        // The y offset is action bar height minus the normal margin, e.g. 56 - 16
                        // = 40 px from the top right corner.
                        toast.setGravity(Gravity.TOP | Gravity.RIGHT, 0, getBaseActivity().getSupportActionBar().getHeight() - margin);
                        View view = LayoutInflater.from(getActivity()).inflate(R.layout.checkin_tooltip, null);
                        toast.setView(view);
                        toast.setDuration(Toast.LENGTH_LONG);
                        // Cancelling on pause keeps the long toast from lingering over the next
                        // screen.
                        unsubscribeOnPause(Subscriptions.create(() -> toast.cancel()));
                        toast.show();
                    }));
        }
    }

    @OnItemClick(R.id.list)
    protected void onBadgeClick(View view, int position) {
        if (isSelector) {
            // In selector mode a tap only moves the check; the footer has its own click listener.
            list.setItemChecked(position, true);
        } else {
            getBaseActivity()
                    .switchContent(EventBadgeSettings.newInstance(
                            mBadgesAdapter.getItem(position).id));
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_badges_list;
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.profiles);
    }

    /**
     * Only in selector mode is this fragment registered to hear about the saved badge.
     */
    private void onAddNewProfileClick() {
        final EventBadgeSettings eventBadgeSettings;
        if (initialData != null) {
            eventBadgeSettings = EventBadgeSettings.newInstance(initialData);
        } else {
            eventBadgeSettings = EventBadgeSettings.newInstance(false);
        }
        if (isSelector) {
            eventBadgeSettings.setBadgeSaveListener(this);
        }
        getBaseActivity().switchContent(eventBadgeSettings);
    }

    /**
     * Returns true when the save was handled here by closing both screens and passing the id on;
     * outside selector mode it returns false.
     */
    @Override
    public boolean onBadgeSaved(String badgeId) {
        if (isSelector) {
            // Captured before the two closeFragment calls pop the settings screen and this list.
            BadgeSelectListener targetFragment = (BadgeSelectListener) getTargetFragment();
            closeFragment();//eventBadgeSettings
            closeFragment();//badgeList
            //to execute popBackStack synchronously(currently it posted to mainThread queue)
            getActivity().getSupportFragmentManager().executePendingTransactions();
            targetFragment.onBadgeSelected(badgeId);
            return true;
        }
        return false;
    }

    public void setInitialData(ProfileDataBundle profileDataBundle) {
        initialData = profileDataBundle;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The menu is inflated in both modes; onPrepareOptionsMenu decides whether checkin shows.
        inflater.inflate(R.menu.fragment_select_badge, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem checkin = menu.findItem(R.id.checkin);
        // Re-evaluated after each adapter swap, because the update subscriber invalidates the
        // options menu.
        checkin.setVisible(isSelector && mBadgesAdapter.getCount() > 0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.checkin) {
            // The checked position comes from the single-choice list, preset to 0 in
            // onViewCreated.
            BadgeSelectListener targetFragment = (BadgeSelectListener) getTargetFragment();
            closeFragment();
            targetFragment.onBadgeSelected(
                    mBadgesAdapter.getItem(list.getCheckedItemPosition()).id);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
