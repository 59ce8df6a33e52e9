/*
 * Stores one value per key as JSON in SharedPreferences and exposes it as RxJava observables.
 * Callers register each key with addItem, giving an update function and the Jackson type used to
 * parse it. Every other method looks the key up in mPersistableItemMap, so a key must be
 * registered first. update runs the registered function on the current stored value, writes the
 * result on writeHandler's thread, and discards results from requests that a newer one has
 * replaced. getUpdatesFor emits the stored value and reads it again whenever the preference key
 * changes, with getCached skipping the parse when the stored string is unchanged.
 */
package com.brivivel.android.app.providers;

import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;

import com.brivivel.android.app.annotations.ForApplication;
import com.brivivel.android.app.utils.rx.RxUtils;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.util.async.Async;

import timber.log.Timber;

public class ReactivePersistanceEngine {

    @Inject
    protected SharedPreferences mSharedPreferences;
    /**
     * getPrefs uses this store for keys registered with applicationWide set to true.
     */
    @ForApplication
    @Inject
    protected SharedPreferences mApplicationSharedPreferences;
    @Inject
    protected ObjectMapper mMapper;
    /**
     * update switches to this Handler's thread before it serialises and commits a result, so
     * commits run on that thread.
     */
    @Inject
    protected Handler writeHandler;

    private final Map<String, Object> mMemoryCache = new HashMap<>();
    private Map<String, PersistableItem> mPersistableItemMap = new HashMap<>();
    /**
     * Holds the start time of the newest update call for each key. It is a concurrent map because
     * update writes it on the caller's thread while the write step reads it on writeHandler's
     * thread.
     */
    private Map<String, Long> mRequestTimes = new ConcurrentHashMap<>();
    /**
     * Holds the JSON last read or written per key. When the stored string equals it, the value in
     * mMemoryCache is reused without parsing. Both maps are read and written under this engine's
     * lock, each key's two entries together.
     */
    private Map<String, String> mLastSharedPrefValues = new HashMap<>();

    /**
     * Registers the key in the non-application store. Registering the same key again replaces the
     * earlier registration.
     */
    public <T, A> void addItem(String key, Updatable<T, A> i, JavaType t) {
        mPersistableItemMap.put(key, new PersistableItem(i, t));
    }

    public <T, A> void addItem(String key, Updatable<T, A> i, JavaType t, boolean applicationWide) {
        mPersistableItemMap.put(key, new PersistableItem(i, t, applicationWide));
    }

    /**
     * Wraps a one-argument function as an Updatable that ignores the action and passes the current
     * value through an unchecked cast.
     */
    public <T> void addItem(String key, Func1<T, Observable<T>> i, JavaType t) {
        mPersistableItemMap.put(key, new PersistableItem((Object last, Object any) -> i.call((T) last), t));
    }

    /**
     * Wraps a function that ignores both the current value and the action.
     */
    public void addItem(String key, Func0<Observable<? extends Object>> i, JavaType t) {
        mPersistableItemMap.put(key, new PersistableItem((Object last, Object any) -> i.call(), t));
    }

    public Observable getUpdatesFor(String key) {
        // Starts from the value stored at subscription. If nothing is stored or parsing fails, it
        // runs an update instead, and if that fails too it emits nothing.
        Observable<Object> initial = Observable.defer(() -> getCached(key))
                .onErrorResumeNext((Throwable ex) -> {
                    return ReactivePersistanceEngine.this.update(key);
                })
                .onErrorResumeNext(Observable.empty());

        // Each change notification for the key reads the value again. A failed read is swallowed,
        // so one unreadable value does not end the stream, and concatMap keeps the reads in order.
        Observable updates = RxUtils.getSharedPrefUpdateObservable(getPrefs(key), key)
                .observeOn(Schedulers.computation())
                .concatMap(
                        any ->
                                getCached(key).onErrorResumeNext(Observable.empty())
                );

        // replay(1).refCount() shares one upstream among all subscribers and gives late
        // subscribers the last value. The upstream is released when the last subscriber leaves.
        return Observable.concat(initial, updates).replay(1).refCount();
    }

    public Observable update(String key, Object action) {
        // Only a result whose request time still matches is saved. For example, if calls start at
        // 100 and 105 and the result for 100 arrives later, the map holds 105, so that result is
        // logged and not written.
        final long requestTime = System.currentTimeMillis();
        mRequestTimes.put(key, requestTime);

        // The key must already be registered; otherwise the map lookup returns null and this line
        // throws.
        final Updatable<Object, Object> updatable = mPersistableItemMap.get(key).updatable;
        // A missing or unreadable stored value reaches updatable.update as null. cache() runs this
        // chain once and shares it between the eager subscription below and the subscribers of the
        // returned observable.
        final Observable<Object> updated =
                getCached(key)
                .onErrorReturn(ex -> {
                    // doesn't matter what really was the error,
                    // any error happened while getting cached value
                    // will be equivalent to absence of cached value
                    return null;
                })
                .flatMap(cached -> updatable.update(cached, action))
                .observeOn(AndroidSchedulers.handlerThread(writeHandler))
                .doOnNext(res -> {
                    if (mRequestTimes.get(key).equals(requestTime)) {
                        try {
                            String json = mMapper.writeValueAsString(res);
                            // Both caches are set under the lock before the commit, so a getCached
                            // call that sees the new string reuses this object instead of parsing
                            // it.
                            synchronized (ReactivePersistanceEngine.this) {
                                mMemoryCache.put(key, res);
                                mLastSharedPrefValues.put(key, json);
                            }
                            // commit returns false when the write fails. The loop retries until it
                            // succeeds, which blocks writeHandler's thread meanwhile.
                            while (!getPrefs(key).edit().putString(key, json).commit()) {
                                Timber.d("changes did'n commited for %s, retrying", key);
                            }
                        } catch (JsonProcessingException e) {
                            // The result is still emitted downstream but is not stored in either
                            // cache or the preferences.
                            Timber.e(e, "can not save updated result %s for key %s", res, key);
                        }
                    } else {
                        Timber.d("result received, but request is outdated. key=%s", key);
                    }
                })
                .observeOn(Schedulers.computation())
                .cache();

        // subscribe eagerly so the update runs on its own; errors are only logged
        Subscription s = updated.subscribe(ok -> {
                },
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable ex) {
                        Timber.e(ex, "error happened while updating '%s'", key);
                    }
                }
        );

        // unsubscribing from the returned observable also cancels the eager subscription
        return updated.lift(RxUtils.doOnUnsubscribe(() -> {
            s.unsubscribe();
        }));
    }

    /**
     * Runs the registered update with a null action.
     */
    public <T> Observable<T> update(String key) {
        return update(key, null);
    }

    /**
     * Synchronized so the two caches are compared and read as a consistent pair. Parsing runs
     * later on the io scheduler and takes the lock again only to store its result.
     */
    private synchronized Observable<Object> getCached(String key) {
        final String prefStr;
        if (getPrefs(key).contains(key)) {
            prefStr = getPrefs(key).getString(key, null);
            // Jackson writes a null result as the string "null", so it is emitted as null without
            // parsing.
            if ("null".equals(prefStr)) {
                return Observable.just(null);
            }
        } else {
            prefStr = null;
        }

        // Covers both an absent key and a null string. The error means nothing is saved, and
        // callers treat it as an absent value.
        if (prefStr == null) {
            return Observable.error(new RuntimeException("nothing was saved yet"));
        } else if (prefStr.equals(mLastSharedPrefValues.get(key))) {
            return Observable.just(mMemoryCache.get(key));
        } else {
            return Async.<Object>start(
                    () -> {
                        try {
                            Object prefsRes = mMapper.readValue(prefStr, mPersistableItemMap.get(key).javaType);
                            synchronized (ReactivePersistanceEngine.this) {
                                mMemoryCache.put(key, prefsRes);
                                mLastSharedPrefValues.put(key, prefStr);
                            }
                            return prefsRes;
                        } catch (Exception e) {
                            Log.e("Persistance", "error happend", e);
                            // Removing the unparseable value makes the next read report nothing
                            // saved instead of failing on the same string. apply writes
                            // asynchronously.
                            getPrefs(key).edit().remove(key).apply();
                            // The rethrow turns the failure into an error on the returned
                            // observable, and getUpdatesFor then falls back to running an update.
                            throw new RuntimeException(e);
                        }
                    },
                    Schedulers.io());
        }

    }

    /**
     * Chooses the store from the key's registration, so it throws for a key that was never
     * registered.
     */
    public SharedPreferences getPrefs(String key) {
        return mPersistableItemMap.get(key).isApplicationWide ? mApplicationSharedPreferences : mSharedPreferences;
    }

    private class PersistableItem {
        final Updatable updatable;
        final JavaType javaType;
        final boolean isApplicationWide;

        /**
         * Entries built this way use mSharedPreferences.
         */
        public PersistableItem(Updatable updatable, JavaType javaType) {
            this(updatable, javaType, false);
        }

        public PersistableItem(Updatable updatable, JavaType javaType, boolean isApplicationWide) {
            this.updatable = updatable;
            this.javaType = javaType;
            this.isApplicationWide = isApplicationWide;
        }
    }

    /**
     * Receives the current value, which is null when none is stored or it cannot be read, and the
     * action, which is null when update(key) is used. Each value the returned observable emits is
     * saved, if its request is still the newest.
     */
    public interface Updatable<T, A> {
        public Observable<T> update(T current, A action);
    }
}
