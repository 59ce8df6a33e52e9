package com.brivivel.android.app.utils.rx;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.brivivel.android.app.model.exceptions.ExplainedException;
import com.brivivel.android.app.rpc.JsonRpcException;
import com.brivivel.android.app.utils.Utils;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.functions.Action0;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.Subscriptions;
import timber.log.Timber;

public final class RxUtils {

    /**
     * A filter predicate that keeps the non-null items.
     */
    public static final Func1<Object, Boolean> notNull = item -> item != null;

    private RxUtils() {
    }

    /**
     * An observer that ignores every item and the end of the stream; an error is only logged.
     */
    public static <T> Observer<T> nop() {
        return new Observer<T>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Timber.w(e, "ignored error");
            }

            @Override
            public void onNext(T t) {
            }
        };
    }

    /**
     * Emits the key each time its value in the preferences changes, while subscribed.
     */
    public static Observable<String> getSharedPrefUpdateObservable(final SharedPreferences prefs, final String key) {
        return Observable.create(subscriber -> {
            final SharedPreferences.OnSharedPreferenceChangeListener listener = (sharedPreferences, changedKey) -> {
                if (key.equals(changedKey) && !subscriber.isUnsubscribed()) {
                    subscriber.onNext(changedKey);
                }
            };
            prefs.registerOnSharedPreferenceChangeListener(listener);
            subscriber.add(Subscriptions.create(() -> prefs.unregisterOnSharedPreferenceChangeListener(listener)));
        });
    }

    /**
     * Replaces a null list with an empty one.
     */
    @SuppressWarnings("unchecked")
    public static <T extends List> Func1<T, T> emptyIfNull() {
        return list -> list != null ? list : (T) new ArrayList();
    }

    /**
     * Loads page after page, starting after lastRev (null: from the start), each page after the rev of the last
     * item of the one before, and emits their items, until a page comes back empty.
     */
    public static <T> Observable<T> loadAllfromLastRev(final String lastRev,
                                                       final Func1<String, Observable<List<T>>> pageLoader,
                                                       final Func1<T, String> revOf) {
        return Observable.defer(() -> pageLoader.call(lastRev))
                .concatMap(page -> {
                    if (page == null || page.isEmpty()) {
                        return Observable.<T>empty();
                    }
                    String nextRev = revOf.call(page.get(page.size() - 1));
                    Observable<T> items = Observable.from(page);
                    // a page that does not move the rev on would be loaded again and again
                    if (nextRev == null || nextRev.equals(lastRev)) {
                        return items;
                    }
                    return items.concatWith(loadAllfromLastRev(nextRev, pageLoader, revOf));
                });
    }

    /**
     * Runs the action when the downstream unsubscribes.
     */
    public static <T> Observable.Operator<T, T> doOnUnsubscribe(final Action0 action) {
        return child -> {
            child.add(Subscriptions.create(action));
            return new Subscriber<T>(child) {
                @Override
                public void onCompleted() {
                    child.onCompleted();
                }

                @Override
                public void onError(Throwable e) {
                    child.onError(e);
                }

                @Override
                public void onNext(T t) {
                    child.onNext(t);
                }
            };
        };
    }

    /**
     * Replaces an error with the one the function gives for it.
     */
    public static <T> Observable.Operator<T, T> mapError(final Func1<Throwable, Throwable> errorMapper) {
        return child -> new Subscriber<T>(child) {
            @Override
            public void onCompleted() {
                child.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                child.onError(errorMapper.call(e));
            }

            @Override
            public void onNext(T t) {
                child.onNext(t);
            }
        };
    }

    /**
     * Explains JSON-RPC errors to the user: the arguments are pairs (text in the server's error message, message
     * for the user), then the message for any other RPC error. The explained error is an ExplainedException
     * caused by the RPC error. Other errors pass unchanged.
     */
    public static <T> Observable.Operator<T, T> explainRpcErrors(final String... patternsAndMessages) {
        return mapError(ex -> {
            if (!(ex instanceof JsonRpcException)) {
                return ex;
            }
            String message = ((JsonRpcException) ex).mRpcError.message;
            int pairs = patternsAndMessages.length / 2;
            for (int i = 0; i < pairs; i++) {
                if (message != null && message.contains(patternsAndMessages[2 * i])) {
                    return new ExplainedException(patternsAndMessages[2 * i + 1], ex);
                }
            }
            if (patternsAndMessages.length % 2 == 1) {
                return new ExplainedException(patternsAndMessages[patternsAndMessages.length - 1], ex);
            }
            return ex;
        });
    }

    /**
     * For each query (lower-cased; null or empty: no filter) and each item stream, the items that match it
     * (see Utils.match).
     */
    public static <T> Observable<Observable<T>> search(Observable<String> query, Observable<Observable<T>> items) {
        return Observable.combineLatest(query, items, (pattern, itemsObs) ->
                TextUtils.isEmpty(pattern) ? itemsObs : itemsObs.filter(item -> Utils.match(pattern, item)));
    }

    /**
     * Runs the list through the operator chain, synchronously, and returns the resulting list.
     */
    public static <T> List<T> traverse(List<? extends T> items, Func1<Observable<T>, Observable<T>> op) {
        return op.call(Observable.<T>from(items)).toList().toBlocking().single();
    }

    /**
     * Runs the call (asynchronously, on OkHttp's threads) when subscribed, and emits its response; unsubscribing
     * cancels it.
     */
    public static Observable<Response> fromOkCall(final Call call) {
        return Observable.create(subscriber -> {
            subscriber.add(Subscriptions.create(call::cancel));
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    subscriber.onError(e);
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    subscriber.onNext(response);
                    subscriber.onCompleted();
                }
            });
        });
    }

    /**
     * Runs the function on the io scheduler, once per subscription, and emits its value.
     */
    public static <T> Observable<T> async(final Func0<T> func) {
        return Observable.defer(() -> Observable.just(func.call()))
                .subscribeOn(Schedulers.io());
    }
}
