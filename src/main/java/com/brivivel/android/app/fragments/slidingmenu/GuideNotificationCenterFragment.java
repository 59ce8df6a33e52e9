package com.brivivel.android.app.fragments.slidingmenu;

import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.brivivel.android.app.R;
import com.brivivel.android.app.activities.base.BaseNavigationDrawerActivity;
import com.brivivel.android.app.adapters.NotificationsAdapter;
import com.brivivel.android.app.annotations.AppId;
import com.brivivel.android.app.fragments.ConversationsFragment;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.fragments.bookmarks.BookmarkByEventFragment;
import com.brivivel.android.app.fragments.note.NotesFragment;
import com.brivivel.android.app.model.briefcase.ChatReadBriefcase;
import com.brivivel.android.app.model.briefcase.NotificationClearBriefcase;
import com.brivivel.android.app.model.notifications.Notification;
import com.brivivel.android.app.model.profile.Badge;
import com.brivivel.android.app.model.profile.Profile;
import com.brivivel.android.app.persistance.BriefcaseHelper;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.providers.ReminderHelper;
import com.brivivel.android.app.ui.Source;
import com.brivivel.android.app.utils.Injectable;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.utils.rx.FlattenOperator;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.observables.GroupedObservable;

import timber.log.Timber;

public class GuideNotificationCenterFragment extends NotificationCenterFragment implements Injectable {

    private static final String SAVE_STATE_SHOW_NOTIFICATION_ICON
            = "NotificationCenterFragment.SAVE_STATE_SHOW_NOTIFICATION_ICON";

    @InjectView(R.id.list) ListView mListView;

    @InjectView(R.id.no_notifications) View mNoNotificationsView;

    @InjectView(R.id.no_notification_image_view) ImageView mNoNotificationsImageView;

    @InjectView(R.id.notifications_container) View mNotificationsContainer;

    @InjectView(R.id.bookmarks_icon) ImageView mBookmarksIcon;

    @AppId @Inject String appId;
    private NotificationsAdapter mNotificationsAdapter;
    @Inject ReactiveDataFacade mReactiveDataFacade;

    private boolean mShowNotificationIcon;

    @Inject ReminderHelper mReminderHelper;

    private TextView mCounterTextView;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_notification_center_guide;
    }

    @OnClick(R.id.bookmarks)
    public void onBookmarksClick() {
        getBaseActivity().switchContent(BookmarkByEventFragment.newInstance(),
                Source.LEFT_MENU, true, true);
    }

    @OnClick(R.id.notes)
    public void onNotesClick() {
        getBaseActivity().switchContent(NotesFragment.newInstance(),
                Source.LEFT_MENU, true, true);
    }

    @OnClick(R.id.clear)
    public void onNotificationClear() {
        if (mNotificationsAdapter.getCount() > 0) {
            Notification notification = mNotificationsAdapter.getItem(0);
            getBaseActivity().getBriefcaseHelper().saveLocal(
                    new NotificationClearBriefcase(notification.getEvent(), notification.getId()));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Utils.setImageViewOverrideColor(mBookmarksIcon, 0xFF7C7C7C);
        Utils.setImageViewOverrideColor(mNoNotificationsImageView, 0xFF3D3D3D);

        mNotificationsAdapter = new NotificationsAdapter(getActivity(),
                getBaseActivity().getBriefcaseHelper());
        mListView.setAdapter(mNotificationsAdapter);

        unsubscribeOnDestroyView(
                Observable.combineLatest(mReactiveDataFacade.getNotifications(),
                        getBaseActivity().getBriefcaseHelper().getBriefcaseObservable(), (n, b) -> n)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(notifications -> {
                            mNotificationsAdapter.swap(notifications, new HashMap<>());
                            getBaseActivity().setHasNewNotifications(mNotificationsAdapter.getCount() > 0);
                            if (mNotificationsAdapter.getCount() > 0) {
                                mNoNotificationsView.setVisibility(View.GONE);
                                mNotificationsContainer.setVisibility(View.VISIBLE);
                            } else {
                                mNoNotificationsView.setVisibility(View.VISIBLE);
                                mNotificationsContainer.setVisibility(View.GONE);
                            }
                        })
        );

        unsubscribeOnDestroyView(mReminderHelper.updateReminderNotifications());

        mCounterTextView = (TextView) view.findViewById(R.id.counter);
        view.findViewById(R.id.messages).setOnClickListener(v -> getBaseActivity().switchContent(
                ConversationsFragment.newInstance(), Source.LEFT_MENU, true, true));
        unsubscribeOnDestroyView(newMessagesCounter()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(count -> mCounterTextView.setText(String.valueOf(count)),
                        ex -> Timber.e(ex, "new messages count error")));
    }

    private Observable<Integer> newMessagesCounter() {
        final Observable<List<String>> myBadgeIds = mReactiveDataFacade.getMyBadgesUpdates().first()
                .lift(new FlattenOperator<Badge>())
                .map(badge -> badge.id)
                .toList()
                .cache();

        final Observable<Map<String, String>> readMessagesObservable = getBaseActivity().getBriefcaseHelper()
                .getBriefcaseObservable()
                .map(list -> Observable.from(list)
                                .ofType(ChatReadBriefcase.class)
                                .toMap(b -> b.attrs.badge, b -> b.attrs.last)
                                .toBlocking()
                                .single()
                );

        return Observable
                .combineLatest(myBadgeIds, readMessagesObservable, Pair::create)
                .switchMap(pair -> {
                    final List<String> myIds = pair.first;
                    final Map<String, String> readMap = pair.second;
                    return mReactiveDataFacade.getChatUpdates()
                            .flatMap(messagesVector -> Observable.from(messagesVector)
                                    .groupBy(message -> ConversationsFragment.getOpponent(message, myIds).id)
                                    .flatMap(actorMessages -> {
                                        final String lastMsg = readMap.get(actorMessages.getKey());
                                        return actorMessages
                                                .filter(message -> lastMsg == null
                                                        || lastMsg.compareTo(message.id) < 0);
                                    })
                                    .count());
                });
    }

    @Override
    public void onResume() {
        super.onResume();

        unsubscribeOnPause(Observable.timer(5, 60, TimeUnit.SECONDS)
                        .subscribe(x -> mReactiveDataFacade.updateNotifications())
        );

        final BriefcaseHelper briefcaseHelper = getBaseActivity().getBriefcaseHelper();

        unsubscribeOnPause(
                mReactiveDataFacade.getProfileUpdates()
                        .filter(profile -> profile != null)
                        .first() // don't retrigger on profile changes
                        .flatMap(profile -> briefcaseHelper.getBriefcaseObservable())
                        .throttleWithTimeout(1, TimeUnit.MINUTES)
                        .switchMap(bs -> briefcaseHelper.sync())
                        .subscribe(
                                bs -> {
                                    Timber.d("Briefcase synced, numbers of breifcases = %d", bs.size());
                                },
                                ex -> {
                                    Timber.e(ex, "Silent briefcase sync error");
                                }
                        )
        );
    }

    public void setShowNotificationCenterIcon(boolean show) {
        mShowNotificationIcon = show;
    }

    @Override
    public BaseNavigationDrawerActivity getBaseActivity() {
        return (BaseNavigationDrawerActivity) super.getBaseActivity();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(SAVE_STATE_SHOW_NOTIFICATION_ICON,
                mShowNotificationIcon);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            mShowNotificationIcon = savedInstanceState
                    .getBoolean(SAVE_STATE_SHOW_NOTIFICATION_ICON);
        }
    }
}
