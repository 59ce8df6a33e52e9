package com.brivivel.android.app.fragments.base;

import android.content.Intent;
import android.os.Bundle;

import com.androidsocialnetworks.lib.SocialNetworkManager;
import com.brivivel.android.app.R;
import com.brivivel.android.app.activities.MainActivity;
import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.annotations.EventId;
import com.brivivel.android.app.annotations.IsSingle;
import com.brivivel.android.app.fragments.EventCardFragment;
import com.brivivel.android.app.fragments.EventsListFragment;
import com.brivivel.android.app.fragments.settings.EventBadgeSettings;
import com.brivivel.android.app.model.SocialNetwork;
import com.brivivel.android.app.model.attendee.Attendee;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.providers.SocialProvider;
import com.brivivel.android.app.utils.Injectable;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.utils.rx.SocialManagerUtils;
import com.hannesdorfmann.fragmentargs.annotation.Arg;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Logs in (or, with {@link #connect}, connects the account to the current profile) by e-mail or
 * through a social network, refreshes the user's data and goes on: to the event {@link #nextEventId}
 * when given, to completing the profile in an event without an attendee yet, else back to the start.
 */
public abstract class BaseLoginFragment extends BaseAppFragment implements Injectable {

    @Arg(required = false)
    public String nextEventId;

    @Arg(required = false)
    public boolean connect;

    @Inject protected SocialProvider mSocialProvider;
    @Inject protected ReactiveDataFacade mReactiveDataFacade;
    @Inject @EventId String mEventId;
    @Inject @IsSingle Boolean mIsSingle;

    private SocialNetworkManager mSocialNetworkManager;

    protected abstract void showProgress();

    protected abstract void hideProgress();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSocialNetworkManager = SocialManagerUtils.initializeSocialManager(this);
    }

    protected void loginWithEmail(String email, String password) {
        proceed(connect ? mSocialProvider.profileConnect(email, password) : mSocialProvider.login(email, password));
    }

    /**
     * @param socialNetworkId the sign-in library's network id (1 Twitter, 2 LinkedIn, 3 Google+, 4 Facebook)
     */
    protected void loginWith(int socialNetworkId) {
        final com.androidsocialnetworks.lib.SocialNetwork network = mSocialNetworkManager.getSocialNetwork(socialNetworkId);
        final SocialNetwork sn = Utils.getBrivivelSn(network);
        proceed(SocialManagerUtils.loginObservable(network)
                .first()
                .flatMap(id -> connect
                        ? mSocialProvider.profileConnect(sn, network.getAccessToken())
                        : mSocialProvider.login(sn, network.getAccessToken())));
    }

    /**
     * Runs the login call, then refreshes the profile, badges, attendee and events (their errors
     * ignored) and goes on.
     */
    protected void proceed(Observable<?> loginCall) {
        showProgress();
        unsubscribeOnDestroyView(loginCall
                .last()
                .flatMap(any -> mReactiveDataFacade.updateProfile())
                .flatMap(profile -> Observable.mergeDelayError(
                        mReactiveDataFacade.updateMyBadges(),
                        mReactiveDataFacade.updateEventTuplesList(),
                        mReactiveDataFacade.updateMyAttendee())
                        .onErrorReturn(e -> null)
                        .count())
                .flatMap(count -> mReactiveDataFacade.getMyAttendeeUpdates().first())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onLoggedIn, e -> {
                    hideProgress();
                    Utils.userError(getActivity(), e,
                            getString(connect ? R.string.can_not_connect_account : R.string.wrong_email_or_password),
                            "login failed");
                }));
    }

    protected void onLoggedIn(Attendee attendee) {
        hideProgress();
        BaseAppActivity activity = getBaseActivity();
        if (connect) {
            closeFragment();
        } else if (nextEventId != null) {
            // the events list stays under the card, as EventCodeFragment leaves it
            activity.switchContent(EventsListFragment.newInstance(), true, false);
            activity.switchContent(EventCardFragment.newInstance(nextEventId), false, true);
        } else if (mEventId == null && !mIsSingle) {
            activity.switchContent(EventsListFragment.newInstance(), true, false);
        } else if (attendee == null) {
            activity.switchContent(EventBadgeSettings.newInstance(true), true, true);
        } else {
            // the whole event screen changes with the user: start it again
            Intent intent = new Intent(activity, MainActivity.class);
            BaseAppActivity.putArgs(intent, activity.getAppId(), activity.getEventId());
            startActivity(intent);
            activity.finish();
        }
    }
}
