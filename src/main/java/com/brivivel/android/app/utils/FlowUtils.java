package com.brivivel.android.app.utils;

import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.annotations.EventId;
import com.brivivel.android.app.annotations.IsSingle;
import com.brivivel.android.app.fragments.base.BaseFragment;
import com.brivivel.android.app.fragments.profile.SignupFragment;
import com.brivivel.android.app.fragments.profile.SignupFragmentBuilder;
import com.brivivel.android.app.fragments.settings.AppSettingsFragment;
import com.brivivel.android.app.fragments.settings.EventBadgeSettings;
import com.brivivel.android.app.providers.ReactiveDataFacade;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

import timber.log.Timber;

/**
 * The login / profile flow: which screen a user without a profile (or, in an event, without a
 * badge checked in) must go through before an action that needs one.
 */
public class FlowUtils {

    private final ReactiveDataFacade mReactiveDataFacade;
    private final String mEventId;
    private final boolean mIsSingle;

    @Inject
    public FlowUtils(ReactiveDataFacade reactiveDataFacade, @EventId String eventId, @IsSingle Boolean isSingle) {
        mReactiveDataFacade = reactiveDataFacade;
        mEventId = eventId;
        mIsSingle = isSingle;
    }

    private boolean isEvent() {
        return mEventId != null || mIsSingle;
    }

    /**
     * In an event the user counts as logged in with an attendee of it; in the app with a profile.
     */
    private Observable<Boolean> isLogined() {
        return isEvent()
                ? mReactiveDataFacade.getMyAttendeeUpdates().map(attendee -> attendee != null)
                : mReactiveDataFacade.getProfileUpdates().map(profile -> profile != null);
    }

    /**
     * Runs the action at once when the user is logged in; otherwise shows the login / complete
     * profile screen and runs the action once that has succeeded.
     */
    public Subscription loginedAction(Action0 action, BaseAppActivity activity) {
        return isLogined()
                .first()
                .flatMap(logined -> {
                    if (logined) {
                        return Observable.just(true);
                    }
                    return loginOrCompleteProfileFragment()
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnNext(activity::switchContent)
                            .flatMap(fragment -> isLogined().filter(l -> l).first());
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(any -> action.call(), e -> Timber.e(e, "login flow failed"));
    }

    /**
     * Emits the screen to show next: sign-up when there is no profile; in an event the badge
     * editor (completing the profile when there is no attendee yet); in the app the account
     * settings.
     */
    public Observable<BaseFragment> loginOrCompleteProfileFragment() {
        return mReactiveDataFacade.getProfileUpdates()
                .first()
                .flatMap(profile -> {
                    if (profile == null) {
                        return Observable.<BaseFragment>just(new SignupFragmentBuilder().nextEventId(mEventId).build());
                    }
                    if (!isEvent()) {
                        return Observable.<BaseFragment>just(AppSettingsFragment.newInstance());
                    }
                    return mReactiveDataFacade.getMyAttendeeUpdates()
                            .first()
                            .map(attendee -> attendee == null
                                    ? EventBadgeSettings.newInstance(true)
                                    : EventBadgeSettings.newInstance(attendee.badge.id));
                });
    }

    /**
     * Shows the sign-up screen (it carries the event to go on to after the profile is made).
     */
    public static void showCreateProfileFragment(SignupFragment fragment, BaseAppActivity activity) {
        activity.switchContent(fragment);
    }
}
