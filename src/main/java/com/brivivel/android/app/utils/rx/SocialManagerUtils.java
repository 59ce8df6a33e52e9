/*
 * Turns the callback requests of the AndroidSocialNetworks library into RxJava Observables that
 * emit one value and complete, or fail with a RuntimeException carrying only the library's error
 * message. It also keeps a single SocialNetworkManager as a headless fragment found by a fixed
 * tag. The observables are cold: each subscription sends its request again. startSNcheckRoutine
 * chains them: it reads the current profile once and fetches the signed-in person only when the
 * profile lacks that network. It then connects and fills the profile, reloads it and shows a toast
 * on the main thread.
 */
package com.brivivel.android.app.utils.rx;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.androidsocialnetworks.lib.SocialNetwork;
import com.androidsocialnetworks.lib.SocialNetworkManager;
import com.androidsocialnetworks.lib.SocialPerson;
import com.androidsocialnetworks.lib.listener.OnCheckIsFriendCompleteListener;
import com.androidsocialnetworks.lib.listener.OnLoginCompleteListener;
import com.androidsocialnetworks.lib.listener.OnRequestAddFriendCompleteListener;
import com.androidsocialnetworks.lib.listener.OnRequestSocialPersonCompleteListener;
import com.brivivel.android.app.R;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.providers.SocialProvider;
import com.brivivel.android.app.utils.Utils;
import com.fasterxml.jackson.databind.ObjectMapper;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import timber.log.Timber;

/**
 * Rx forms of the AndroidSocialNetworks requests. Each request starts when subscribed, on the subscribing (main)
 * thread, and emits once.
 */
public final class SocialManagerUtils {

    /**
     * Both the lookup and the add use this tag, so changing it makes a manager added under the old
     * tag invisible and a second one gets added.
     */
    private static final String SOCIAL_NETWORK_TAG = "SocialManagerUtils.SOCIAL_NETWORK_TAG";

    private SocialManagerUtils() {
    }

    public static boolean isSocialNetworkManagerInitialized(Fragment fragment) {
        // commit() runs its transaction later, so this stays false right after
        // initializeSocialManager until the main looper has executed the add.
        return fragment.getFragmentManager().findFragmentByTag(SOCIAL_NETWORK_TAG) != null;
    }

    /**
     * The manager kept in the fragment's FragmentManager, added there when there is none yet.
     */
    public static SocialNetworkManager initializeSocialManager(Fragment fragment) {
        FragmentManager fragmentManager = fragment.getFragmentManager();
        // Whatever fragment holds the tag must be a SocialNetworkManager, or this cast throws
        // ClassCastException.
        SocialNetworkManager manager = (SocialNetworkManager) fragmentManager.findFragmentByTag(SOCIAL_NETWORK_TAG);
        if (manager == null) {
            manager = new SocialNetworkManager();
            // Added without a container, so it has no view; the transaction runs later on the main
            // looper, so the returned manager is not yet findable by tag when this method returns.
            fragmentManager.beginTransaction().add(manager, SOCIAL_NETWORK_TAG).commit();
        }
        return manager;
    }

    /**
     * Logs in unless already connected; emits the network id.
     */
    public static Observable<Integer> loginObservable(final SocialNetwork socialNetwork) {
        return Observable.create(subscriber -> {
            // A connected network skips requestLogin and emits its own id at once, so once a login
            // has finished, later subscriptions do not prompt the user again.
            if (socialNetwork.isConnected()) {
                subscriber.onNext(socialNetwork.getID());
                subscriber.onCompleted();
                // Without this return a second, unneeded login request would still be sent.
                return;
            }
            socialNetwork.requestLogin(new OnLoginCompleteListener() {
                @Override
                public void onLoginSuccess(int socialNetworkID) {
                    subscriber.onNext(socialNetworkID);
                    subscriber.onCompleted();
                }

                @Override
                public void onError(int socialNetworkID, String requestID, String errorMessage, Object data) {
                    // The network id, request id and data of the error are dropped, and
                    // subscribers see only the message.
                    subscriber.onError(new RuntimeException(errorMessage));
                }
            });
        });
    }

    /**
     * Emits the signed-in user.
     */
    public static Observable<SocialPerson> requestPersonObservable(final SocialNetwork socialNetwork) {
        return Observable.create(subscriber ->
                socialNetwork.requestCurrentPerson(new OnRequestSocialPersonCompleteListener() {
                    @Override
                    public void onRequestSocialPersonSuccess(int socialNetworkID, SocialPerson socialPerson) {
                        subscriber.onNext(socialPerson);
                        subscriber.onCompleted();
                    }

                    @Override
                    public void onError(int socialNetworkID, String requestID, String errorMessage, Object data) {
                        subscriber.onError(new RuntimeException(errorMessage));
                    }
                }));
    }

    /**
     * Emits whether the signed-in user is already friends with (follows, is connected to) the user.
     */
    public static Observable<Boolean> checkFriendObservable(final SocialNetwork socialNetwork, final String userId) {
        return Observable.create(subscriber ->
                socialNetwork.requestCheckIsFriend(userId, new OnCheckIsFriendCompleteListener() {
                    @Override
                    public void onCheckIsFriendComplete(int socialNetworkID, String userID, boolean isFriend) {
                        // Emits the library's answer for userId; the userID passed back to the
                        // callback is not compared with it.
                        subscriber.onNext(isFriend);
                        subscriber.onCompleted();
                    }

                    @Override
                    public void onError(int socialNetworkID, String requestID, String errorMessage, Object data) {
                        subscriber.onError(new RuntimeException(errorMessage));
                    }
                }));
    }

    /**
     * Sends a friend (follow, connect) request to the user; emits the network id.
     */
    public static Observable<Integer> addFriendObservable(final SocialNetwork socialNetwork, final String userId) {
        return Observable.create(subscriber ->
                socialNetwork.requestAddFriend(userId, new OnRequestAddFriendCompleteListener() {
                    @Override
                    public void onRequestAddFriendComplete(int socialNetworkID, String userID) {
                        // Emits the network id rather than the user id, the same value type
                        // loginObservable emits.
                        subscriber.onNext(socialNetworkID);
                        subscriber.onCompleted();
                    }

                    @Override
                    public void onError(int socialNetworkID, String requestID, String errorMessage, Object data) {
                        subscriber.onError(new RuntimeException(errorMessage));
                    }
                }));
    }

    /**
     * After the user has acted through a network: when the profile has no account of that network yet, connects
     * the signed-in account to it (Utils.profileConnectAndFill), reloads the profile and tells the user.
     * Failures are only logged.
     */
    public static Subscription startSNcheckRoutine(final Activity activity,
                                                   final SocialNetwork socialNetwork,
                                                   final ReactiveDataFacade reactiveDataFacade,
                                                   final SocialProvider socialProvider,
                                                   final ObjectMapper mapper) {
        // The name of the app's own enum constant for this network is the key under which
        // profile.social holds that network's account.
        final String key = Utils.getBrivivelSn(socialNetwork).name();
        // first() takes only the profile current at subscription, and errors with
        // NoSuchElementException, which is then logged, if the stream completes empty. The filter
        // passes the profile only when it is non-null and its value for key, read through
        // Utils.nullSafe, is null or empty; otherwise the chain completes with no request and no
        // toast. The first observeOn sends the person request from the main thread. The second
        // brings each profile emitted by updateProfile back there for its toast. An error at any
        // step only reaches the Timber log.
        return reactiveDataFacade.getProfileUpdates()
                .first()
                .filter(profile -> profile != null
                        && TextUtils.isEmpty(Utils.nullSafe(() -> profile.social.get(key))))
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(profile -> requestPersonObservable(socialNetwork))
                .flatMap(person -> Utils.profileConnectAndFill(person, socialNetwork, socialProvider, mapper))
                .flatMap(ok -> reactiveDataFacade.updateProfile())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        profile -> Toast.makeText(activity, R.string.profile_updated, Toast.LENGTH_SHORT).show(),
                        ex -> Timber.e(ex, "social network check failed for %s", socialNetwork));
    }
}
