/*
 * Supplies the app config as one shared stream. Subscribers first get the config saved on the
 * device, or the copy bundled in assets when nothing is saved and the app is single or has no
 * event id. They then get a copy fetched from the server, and one more for each refresh request.
 * Each fetch sends the stored snapshot number, and a fetched copy is saved through
 * PersistanceManager, while a 304 reply yields the saved copy. The requests subject drives
 * refetches, and the errors subject reports refresh failures outside the config stream. Demo
 * requests and event card lookups go to the REST client with the injected api key.
 */
package com.brivivel.android.app.providers;

import android.content.Context;
import android.util.Log;

import com.brivivel.android.app.annotations.ApiKey;
import com.brivivel.android.app.annotations.EventId;
import com.brivivel.android.app.model.config.AppStageConfig;
import com.brivivel.android.app.model.events.EventCardResponse;
import com.brivivel.android.app.persistance.PersistanceManager;
import com.brivivel.android.app.rest.RestClient;
import com.brivivel.android.app.rpc.RpcRequest;
import com.brivivel.android.app.utils.AppMetadataHelper;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.InputStream;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import retrofit.RetrofitError;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

import timber.log.Timber;

@Singleton
public class HoustonProvider {

    @Inject PersistanceManager preferences;

    @Inject RestClient apiClient;

    @Inject ObjectMapper mMapper;

    @ApiKey
    @Inject String mApiKey;

    @EventId
    @Inject String mEventId;

    @Inject Context context;

    @Inject AppMetadataHelper mAppMetadataHelper;

    /**
     * Each null pushed here starts one more server fetch for current subscribers of the config
     * stream.
     */
    private final PublishSubject<Void> requests = PublishSubject.create();
    /**
     * Refresh fetch failures are sent here for listeners of errors(), while the config stream
     * itself goes on with the saved config.
     */
    private final PublishSubject<Throwable> errors = PublishSubject.create();

    /**
     * Built on the first call of getApplicationConfig and returned to every later caller;
     * synchronized there keeps two threads from building two streams.
     */
    private Observable<AppStageConfig> mConfigObservable;

    public synchronized Observable<AppStageConfig> getApplicationConfig() {

        if (mConfigObservable == null) {
            mConfigObservable = createAppObservable();
            // start it immediately after
            requests.onNext(null);
        }
        return mConfigObservable;
    }

    private Observable<AppStageConfig> createAppObservable() {
        // concat subscribes to the network part only after the saved-config part completes, so a
        // non-null saved copy is emitted first. The first fetch drops its error and just
        // completes. Refresh fetches swap an error for the saved config, so the merged stream
        // stays subscribed to requests. replay(1) with refCount shares one upstream subscription
        // among all subscribers and gives a late subscriber the latest config.
        return Observable.concat(
                getSavedConfigObservable()
                        .filter(c -> c != null)
                        .subscribeOn(Schedulers.io()), // avoid thread blocking on main
                // fetch latest and ignore error
                Observable
                    .merge(
                        // fire request
                        loadLatest().onErrorResumeNext(Observable.empty()),
                        // fire on refresh requests
                        requests.flatMap(nothing -> loadLatest()
                                .doOnError(ex -> {
                                    Timber.e(ex, "LOL ERROR");
                                    if (!checkNotModified(ex)) {
                                        // propagate real errors
                                        errors.onNext(ex);
                                    }
                                })
                                // we need to catch any other error, because
                                // we have to keep subscription alive
                                .onErrorResumeNext(ex -> Observable.just(getSavedConfig())))))
                        .observeOn(AndroidSchedulers.mainThread())
                        .replay(1)
                        .refCount();
    }

    public Observable<AppStageConfig> getSavedConfigObservable() {
       // defer postpones reading preferences, and maybe assets, until subscription, so
       // subscribeOn(io) in createAppObservable moves that read off the main thread.
       return Observable.defer(() -> {
            Timber.d("subscribing to saved config");
            return Observable.just(getSavedConfig());
        });
    }

    public Observable<AppStageConfig> pullAndCache() {
        // Fetches and saves once, outside the shared config stream, so its result does not reach
        // getApplicationConfig subscribers.
        return loadLatest();
    }

    private boolean checkNotModified(Throwable ex) {
        if (ex instanceof RetrofitError) {
            RetrofitError retrofitError = (RetrofitError) ex;
            // Only a 304 Not Modified reply counts; an error without a response returns false.
            if (retrofitError.getResponse() != null && retrofitError.getResponse().getStatus() == 304) {
                return true;
            }
        }
        return false;
    }

    private AppStageConfig getSavedConfig() {
        Log.d("app config provider", "reading saved config");
        AppStageConfig config = preferences.getAppConfig();
        // load from assets snapshot
        if (config == null && (mEventId == null || mAppMetadataHelper.isSingle())) {
            try {
                InputStream is = context.getAssets().open("config.json");
                config = mMapper.readValue(is, AppStageConfig.class);
                preferences.saveApplicationConfig(config);
            } catch (Exception e) {
                Timber.e(e, "can not read config from assets");
            }
        }
        return config;
    }

    private Observable<AppStageConfig> loadLatest() {
        Log.d("app config provider", "loading from network");
        // The stored snapshot number is sent as the client version, for example "0" before any
        // config was saved.
        String currentVersion = "" + preferences.getCurrentApplicationVersion();

        return appStageConfig(currentVersion)
                .doOnNext(any -> Log.d("app config provider", "config loaded from network"))
                .doOnNext(config -> preferences.saveApplicationConfig(config))
                .onErrorResumeNext((ex) -> {
                    // A 304 means the server has nothing newer, so the saved copy is emitted
                    // instead; it can be null if nothing was saved.
                    if (checkNotModified(ex)) {
                        return Observable.just(preferences.getAppConfig());
                    }
                    throw new RuntimeException(ex);
                });

    }

    // returns began immediately(true) and finished (false)
    public Observable<Boolean> refresh() {
        // Emits true at once, then false when the next config arrives or the stream ends or fails.
        // skip(1) drops the first value, which for a late subscriber is the replayed one, and
        // first takes the next. materialize with last turns any ending, error included, into one
        // notification mapped to false. cache runs this once for all subscribers.
        Observable<Boolean> loadingStatus = Observable.concat(
                Observable.just(true),
                getApplicationConfig()
                        // skip first
                        .skip(1)
                        .first()
                        .materialize()
                        .last()
                        .map(any -> false))
                        .cache()
                        .observeOn(AndroidSchedulers.mainThread());

                // Asks for the refetch now; loadingStatus is cold, so none of it runs until the
                // caller subscribes.
                requests.onNext(null);

        return loadingStatus;
    }

    public Observable<Boolean> requestADemo(String name, String email, String company, String phone) {
        // Any status other than 200, and any failure, yields false, so this stream never ends with
        // an error.
        return apiClient.requestADemo(new RpcRequest("hub.requestDemo", name, email, company, phone))
                .map (response -> response.getStatus() == 200)
                .onErrorReturn(any -> {
                    Timber.e(any, "request a demo failed");
                    return false;
                });

    }

    public Observable<Throwable> errors() {
        // asObservable hides the subject, so callers can listen but cannot push errors.
        return errors.asObservable();
    }

    private Observable<AppStageConfig> appStageConfig(String clientAppVersion) {
        // The api key, the event id (null when isSingle is true) and the stored version go with
        // every fetch.
        return apiClient.latestSnapshot(
                new RpcRequest("hub.snapshot.fetch"),
                mApiKey,
                mAppMetadataHelper.isSingle() ? null : mEventId,
                clientAppVersion);
    }

    public Observable<Map<String, EventCardResponse>> eventCards(Map<String, Integer> events) {
        // Errors are not handled here and reach the subscriber.
        return apiClient.eventCards(new RpcRequest("hub.snapshot.eventCard", events), mApiKey);
    }
}
