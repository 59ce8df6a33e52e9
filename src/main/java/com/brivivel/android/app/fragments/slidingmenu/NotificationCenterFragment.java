/*
 * Fills the drawer's notification list by combining three streams: notifications, event tuples and
 * the briefcase. Whenever any of them emits, the tuples are turned into a map from event id to
 * event card. The adapter then receives the notifications and that map on the main thread. After
 * that, the activity's new-notification flag is set from the adapter's count. Subclasses skip all
 * of this and keep only the base view setup.
 */
package com.brivivel.android.app.fragments.slidingmenu;

import android.os.Bundle;
import android.util.Pair;
import android.view.View;

import com.brivivel.android.app.R;
import com.brivivel.android.app.adapters.NotificationsAdapter;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.model.events.EventCard;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.utils.Injectable;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import timber.log.Timber;

/**
 * The content of the right drawer, and the app's own notification center: the user's notifications
 * of all events, each under its event's header, which clears that event's notifications. An event
 * shows GuideNotificationCenterFragment instead.
 */
public class NotificationCenterFragment extends BaseAppFragment implements Injectable {

    @Inject ReactiveDataFacade mDataFacade;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_notification_center;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // GuideNotificationCenterFragment fills its own layout
        if (getClass() != NotificationCenterFragment.class) {
            return;
        }
        final NotificationsAdapter adapter = new NotificationsAdapter(getActivity(), getBaseActivity().getBriefcaseHelper());
        ((StickyListHeadersListView) view.findViewById(R.id.list)).setAdapter(adapter);

        // combineLatest waits until each stream has emitted once, then recomputes on every later
        // emission. The briefcase value itself is unused, so a briefcase change only triggers a
        // redraw.
        unsubscribeOnDestroyView(Observable.combineLatest(mDataFacade.getNotifications(),
                mDataFacade.getEventTuplesListUpdates(), getBaseActivity().getBriefcaseHelper().getBriefcaseObservable(),
                (notifications, tuples, briefcases) -> {
                    // A later tuple with the same event id overwrites an earlier one in the map.
                    Map<String, EventCard> cards = new HashMap<>();
                    for (ReactiveDataFacade.EventCardTuple tuple : tuples) {
                        cards.put(tuple.first.id, tuple.second);
                    }
                    return Pair.create(notifications, cards);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(pair -> {
                    adapter.swap(pair.first, pair.second);
                    // The flag is true whenever the adapter reports at least one row after the
                    // swap.
                    getBaseActivity().setHasNewNotifications(adapter.getCount() > 0);
                }, ex -> Timber.e(ex, "notifications load error")));
    }
}
