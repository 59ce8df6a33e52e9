/*
 * A settings panel with one SocialSwitch per network that connects or disconnects the user's
 * social accounts. In badge mode it also toggles whether each connected network is shown for a
 * badge. onViewCreated combines the profile, the optional badge and the social settings streams
 * and rebuilds every switch on each emission. Connect taps go through the SocialNetworkManager
 * callbacks (onLoginSuccess, then onRequestSocialPersonSuccess) to link the account on the server
 * and refresh the profile. Badge toggles stay local in mapSwitchState until save sends them. The
 * fragment must be created by newInstance, because onCreate reads its arguments.
 */
package com.brivivel.android.app.fragments.settings;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.InjectViews;

import com.androidsocialnetworks.lib.SocialNetworkManager;
import com.androidsocialnetworks.lib.SocialPerson;
import com.androidsocialnetworks.lib.listener.OnLoginCompleteListener;
import com.androidsocialnetworks.lib.listener.OnRequestSocialPersonCompleteListener;
import com.brivivel.android.app.R;
import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.fragments.profile.ChangePasswordFragment;
import com.brivivel.android.app.fragments.profile.SignupFragment;
import com.brivivel.android.app.model.SocialNetwork;
import com.brivivel.android.app.model.exceptions.ExplainedException;
import com.brivivel.android.app.model.profile.Badge;
import com.brivivel.android.app.model.profile.Profile;
import com.brivivel.android.app.model.requestademo.SocialSettings;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.providers.SocialProvider;
import com.brivivel.android.app.rpc.JsonRpcException;
import com.brivivel.android.app.utils.Triple;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.utils.rx.RxUtils;
import com.brivivel.android.app.utils.rx.SocialManagerUtils;
import com.brivivel.android.app.widget.SocialSwitch;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

import timber.log.Timber;

/**
 * Fragment provides profile social networks panel
 */
public class SocialPanelFragment extends BaseAppFragment implements
        SocialNetworkManager.OnInitializationCompleteListener,
        OnLoginCompleteListener,
        OnRequestSocialPersonCompleteListener {

    /**
     * Prefix of the badge setting keys: joined with a network name it gives, for example,
     * "disable_twitter", whose stored value is the opposite of the switch state.
     */
    private final static String DISABLE = "disable_";

    private SocialNetworkManager mSocialNetworkManager;
    private String badgeId;
    private boolean isForBadge;
    /**
     * Unsaved switch states keyed by SocialNetwork name. They survive re-emissions of the combined
     * stream, so a profile refresh does not reset the user's toggles, and save reads them.
     */
    private Map<String, Boolean> mapSwitchState = new HashMap<>();

    public final static String IS_FOR_BADGE = "isForBadge";

    @Inject ObjectMapper mMapper;
    @Inject ReactiveDataFacade mReactiveDataFacade;
    @Inject SocialProvider mSocialProvider;

    /**
     * The loop in onViewCreated pairs index i with SocialNetwork.values()[i] and socialEnable[i],
     * so this id order must match both the enum declaration order and that array.
     */
    @InjectViews({R.id.brivivel_switch, R.id.twitter_switch, R.id.facebook_switch, R.id.google_switch, R.id.linkedin_switch}) List<SocialSwitch> mSocialSwitches;
    @InjectView(R.id.progress) ProgressBar mProgressBar;
    @InjectView(R.id.buttons) ViewGroup mButtonsLayout;

    @Override
    public void onAttach(Activity activity) {
        // Injection happens here so the injected fields are ready before onCreate and
        // onViewCreated use them.
        super.onAttach(activity);
        ((BaseAppActivity) getActivity()).getObjectGraph().inject(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is expected to be set by newInstance. badgeId may be null, and the badge
        // stream is then skipped.
        badgeId = getArguments().getString("badgeId");
        isForBadge = getArguments().getBoolean(IS_FOR_BADGE);
        // Both branches obtain the manager the same way. They differ only in whether the listeners
        // are attached now or from the initialization callback.
        if (!SocialManagerUtils.isSocialNetworkManagerInitialized(this)) {
            mSocialNetworkManager = SocialManagerUtils.initializeSocialManager(this);
            mSocialNetworkManager.setOnInitializationCompleteListener(this);
        } else {
            mSocialNetworkManager = SocialManagerUtils.initializeSocialManager(this);
            // already initialized, so set the listeners right away
            onSocialNetworkManagerInitialized();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_social_panel, container, false);
        ButterKnife.inject(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Without a badge, a single null emission stands in for it, because combineLatest emits
        // only after every source has emitted at least once.
        Observable<Badge> badgeUpdates = (badgeId != null) ?
                mReactiveDataFacade.getBadgesUpdates(badgeId) :
                Observable.just(null);

        setProgress(true);

        // Emits again whenever any of the three sources emits, so the switch setup below runs
        // again for each profile, badge or settings update.
        unsubscribeOnDestroyView(Observable.combineLatest(
                mReactiveDataFacade.getProfileUpdates(),
                badgeUpdates,
                mReactiveDataFacade.getSocialSettings(),
                Triple::with)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(triple -> triple.first != null)
                .subscribe(triple -> {
                    // The spinner hides on the first combined value that carries a profile.
                    setProgress(false);

                    Profile profile = triple.first;
                    Badge badge = triple.second;
                    SocialSettings socialSettings = triple.third;
                    // Index 0 is the brivivel switch, which is hidden in badge mode; the others
                    // follow the server login settings.
                    boolean[] socialEnable = {!isForBadge, socialSettings.twitterLogin,
                            socialSettings.facebookLogin, socialSettings.googleLogin,
                            socialSettings.linkedinLogin};

                    final Map<String, String> social = profile.social;
                    final Map<String, String> profileSettings = profile.settings;

                    for (int i = 0; i < mSocialSwitches.size(); i++) {
                        if (!socialEnable[i]) {
                            mSocialSwitches.get(i).setVisibility(View.GONE);
                            continue;
                        } else {
                            mSocialSwitches.get(i).setVisibility(View.VISIBLE);
                        }

                        final SocialNetwork sn = SocialNetwork.values()[i];
                        final SocialSwitch socialSwitch = mSocialSwitches.get(i);

                        boolean active = true;
                        final String key = sn.name();
                        final String snId = social.get(key);

                        // The old listener is removed first, so the setActive calls below do not
                        // write programmatic states into mapSwitchState.
                        socialSwitch.setSwitchListener(null);

                        // A missing or empty id means the network is not connected: the switch is
                        // hidden and inactive, but the connect button is still wired.
                        if (!TextUtils.isEmpty(snId)) {
                            if (key.equals(SocialNetwork.brivivel.name())) { // if it's brivivel
                                socialSwitch.setAccountName(snId);
                            } else {
                                try {
                                    // The metadata is JSON stored under "<name>_metadata", for
                                    // example "twitter_metadata", and parsed into a string map. A
                                    // missing or malformed value is only logged and leaves the
                                    // account name unchanged.
                                    Map<String, String> snSettings = mMapper.readValue(
                                            profileSettings.get(key + "_metadata"),
                                            mMapper.getTypeFactory().constructMapType(HashMap.class, String.class, String.class));
                                    String nickname = snSettings.get("nickname");
                                    socialSwitch.setAccountName(nickname);
                                } catch (Exception e) {
                                    Timber.e(e, "Error while parsing social values");
                                }

                                if (isForBadge) {
                                    // The unsaved toggle comes first; else nullSafe gets the
                                    // badge's stored disable flag, negated, or else true.
                                    Boolean state = mapSwitchState.get(key);
                                    if (state == null) {
                                        state = Utils.nullSafe(() ->
                                                !badge.settings.get(DISABLE + key),
                                                true);
                                    }
                                    active = state;
                                    socialSwitch.setActive(active);

                                    // A toggle only records the new state locally; nothing reaches
                                    // the server until save is called.
                                    socialSwitch.setSwitchListener((buttonView, isChecked) ->
                                            mapSwitchState.put(key, isChecked)
                                    );
                                }
                            }

                            // Outside badge mode, and for brivivel, active stays true, so a
                            // connected account shows as active without a switch.
                            socialSwitch.showSwitch(isForBadge);
                            socialSwitch.setActive(active);
                        } else {
                            socialSwitch.showSwitch(false);
                            socialSwitch.setActive(false);
                        }

                        // The lambda captures this emission's snId, which decides between the
                        // connect and disconnect paths.
                        socialSwitch.setConnectOnClickListener(v -> socialButtonAction(sn, snId));
                    }
                }));
    }

    /**
     * INVISIBLE keeps the buttons' layout space while the spinner is shown, so the panel does not
     * jump.
     */
    private void setProgress(boolean show) {
        mButtonsLayout.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
        mProgressBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * With an empty id, this logs in (or just fetches the person if a session exists), or opens
     * signup for brivivel. Otherwise it opens password change for brivivel, or disconnects.
     * Progress is cleared here only on the disconnect path; the login path clears it in onError or
     * after the person request.
     */
    private void socialButtonAction(SocialNetwork sn, String id) {
        setProgress(true);

        // Only the disconnect branch replaces and subscribes to this observable.
        Observable<String> actionObservable = Observable.just("ok");

        final com.androidsocialnetworks.lib.SocialNetwork socialNetwork =
                Utils.getSocialNetworkByBrivivelSn(mSocialNetworkManager, sn);

        if (TextUtils.isEmpty(id)) {
            if (sn != SocialNetwork.brivivel) {
                // A new login reports to onLoginSuccess or onError. With an existing session, the
                // person request goes straight to onRequestSocialPersonSuccess.
                if (!socialNetwork.isConnected()) {
                    socialNetwork.requestLogin();
                } else {
                    socialNetwork.requestCurrentPerson();
                }
            } else {
                getBaseActivity().switchContent(SignupFragment.newInstance(true));
            }
        } else {
            if (sn == SocialNetwork.brivivel) {
                getBaseActivity().switchContent(ChangePasswordFragment.newInstance());
            } else {
                // disconnect
                actionObservable = mSocialProvider.profileDisconnect(sn, id)
                        .lift(RxUtils.mapError(ex -> {
                            // A JSON-RPC error whose message contains "Permission" becomes an
                            // ExplainedException with a user-readable text; other errors pass
                            // through unchanged.
                            if (ex instanceof JsonRpcException
                                    && ((JsonRpcException) ex).mRpcError.message
                                    .contains("Permission")) {
                                return new ExplainedException("Can not disconnect last Social Network.", ex);
                            }
                            return ex;
                        }))
                        .doOnNext($ -> {
                            // The local session is logged out only after the server disconnect has
                            // emitted.
                            if (socialNetwork != null) {
                                socialNetwork.logout();
                            }
                        });

                // The refreshed profile also feeds the combined stream in onViewCreated, which
                // rebuilds the switches. finallyDo clears progress on both success and error.
                unsubscribeOnDestroyView(actionObservable
                        .flatMap($ -> mReactiveDataFacade.updateProfile())
                        .observeOn(AndroidSchedulers.mainThread())
                        .finallyDo(() -> setProgress(false))
                        .subscribe(
                                data -> {
                                    Toast.makeText(getActivity(), getString(R.string.profile_updated), Toast.LENGTH_SHORT).show();
                                },
                                ex -> Utils.userError(getActivity(), ex, getString(R.string.can_not_login), "SN connect/disconnect error")
                        ));
            }
        }
    }

    public Observable<Boolean> save(String badgeId) {
        // Sends one badgeSettings request per toggled network, with the inverted state. For
        // example, {twitter=false} becomes badgeSettings(id, "disable_twitter", true).
        // mergeDelayError lets every request finish before an error is reported. count then emits
        // once, even for an empty map, so the result is true after all requests succeed and false
        // if any fails. The badge id comes from the parameter, not the field.
        return Observable.mergeDelayError(Observable.from(mapSwitchState.keySet())
                .map(s -> {
                    Boolean enabled = mapSwitchState.get(s);
                    return mSocialProvider.badgeSettings(badgeId, DISABLE + s, !enabled);
                }))
                .count()
                .map($ -> true)
                .onErrorReturn(ex -> {
                    Timber.e(ex, "badge settings save failed");
                    return false;
                });
    }

    /**
     * These argument keys are the ones onCreate reads back.
     */
    public static SocialPanelFragment newInstance(boolean isForBadge, String badgeId) {
        SocialPanelFragment fragment = new SocialPanelFragment();

        Bundle arguments = new Bundle();
        arguments.putString("badgeId", badgeId);
        arguments.putBoolean(IS_FOR_BADGE, isForBadge);
        fragment.setArguments(arguments);

        return fragment;
    }


    /**
     * Set listeners for get current social person
     */
    @Override
    public void onSocialNetworkManagerInitialized() {
        // Only networks the manager has already initialized get the login and person listeners.
        for (final com.androidsocialnetworks.lib.SocialNetwork socialNetwork : mSocialNetworkManager.getInitializedSocialNetworks()) {
            socialNetwork.setOnLoginCompleteListener(this);
            socialNetwork.setOnRequestCurrentPersonCompleteListener(this);
        }
    }

    /**
     * Launches when login is success and user is logged into SocialNetwork
     * from this step we will request user's information
     *
     * @param socialNetworkID ID of social network, from {@link SocialNetworkManager}
     */
    @Override
    public void onLoginSuccess(int socialNetworkID) {
        // Any pending person request is cancelled before a new one is issued for the same network.
        mSocialNetworkManager.getSocialNetwork(socialNetworkID).cancelGetCurrentSocialPersonRequest();
        mSocialNetworkManager.getSocialNetwork(socialNetworkID).requestCurrentPerson();
    }

    /**
     * Logs out of the social network and shows an alert unless the request was cancelled
     */
    @Override
    public void onError(int socialNetworkID, String requestID, String errorMessage, Object data) {
        mSocialNetworkManager.getSocialNetwork(socialNetworkID).logout();
        setProgress(false);
        // Messages containing "cancel" in any case, such as a user-cancelled login, get no alert;
        // progress is cleared either way.
        if (!errorMessage.toLowerCase().contains("cancel")) {
            Utils.showAlert(getActivity(), getString(R.string.can_not_login),
                    "SN connect/disconnect error");
        }
    }

    /**
     * Fires when requesting social personality of current network
     *
     * @param socialNetworkID ID of social network, from {@link SocialNetworkManager}
     * @param socialPerson    SocialPerson object that contains obtained information
     */
    @Override
    public void onRequestSocialPersonSuccess(int socialNetworkID, SocialPerson socialPerson) {
        // The session is logged out right away; the person data and the network object are still
        // passed on to profileConnectAndFill.
        mSocialNetworkManager.getSocialNetwork(socialNetworkID).logout();

        Observable<String> actionObservable = Observable.just(socialPerson)
                .flatMap(person -> Utils.profileConnectAndFill(person,
                        mSocialNetworkManager.getSocialNetwork(socialNetworkID),
                        mSocialProvider, mMapper))
                .lift(RxUtils.mapError(ex -> {
                    // Unlike the disconnect path, this needs an exact message match before it is
                    // turned into an ExplainedException.
                    if (ex instanceof JsonRpcException &&
                            ((JsonRpcException) ex).mRpcError.message
                                    .equals("Social network is linked to another account")) {
                        return new ExplainedException("This Social Network is linked to another account");
                    }
                    return ex;
                }))
                .doOnError($ -> mSocialNetworkManager.getSocialNetwork(socialNetworkID).logout());

        // After a successful connect, the profile refresh and progress handling work as in the
        // disconnect path.
        unsubscribeOnDestroyView(actionObservable
                .flatMap($ -> mReactiveDataFacade.updateProfile())
                .observeOn(AndroidSchedulers.mainThread())
                .finallyDo(() -> setProgress(false))
                .subscribe(
                        b -> Toast.makeText(getActivity(), R.string.profile_updated, Toast.LENGTH_SHORT).show(),
                        ex -> Utils.userError(getActivity(), ex, getString(R.string.can_not_login),
                                "SN connect/disconnect error")
                ));
    }
}
