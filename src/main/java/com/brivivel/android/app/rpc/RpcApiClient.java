/*
 * Builds, signs and sends JSON-RPC requests with OkHttp and passes each answer to the Rx
 * subscriber of its call. When subscribed, call() wraps the request in a Pending. It sends that
 * Pending alone, or, if the subscribing thread has an open Batch, files it under its Target until
 * commitBatch sends one array request per Target. send runs on an io worker and matches the
 * answers to the Pending entries by request id. The per-thread Batch is the only shared mutable
 * state, so beginBatch, the subscriptions and commitBatch must all happen on the same thread.
 */
package com.brivivel.android.app.rpc;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.Subscription;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;
import rx.subscriptions.Subscriptions;

import timber.log.Timber;

/**
 * JSON-RPC 2.0 client over HTTP (OkHttp): POSTs to "&lt;api url&gt;/rpc". The api key, event id
 * and device id travel as the headers X-Api-Key, X-Event-Id, X-Device-Id; X-Signature is the hex
 * HMAC-SHA1 of the body keyed with the signature key. Calls made on a thread between beginBatch
 * and commitBatch are sent together as one JSON-RPC batch at commit.
 */
public class RpcApiClient {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private final OkHttpClient mClient;
    private final ObjectMapper mMapper;
    private final String mUrl;

    /**
     * Open batch of the current thread, or null when none is open. Because it is per thread, calls
     * subscribed on another thread go out at once even while this thread has a batch open.
     */
    private final ThreadLocal<Batch> mBatch = new ThreadLocal<>();

    public RpcApiClient(OkHttpClient client, ObjectMapper mapper, String apiUrl) {
        mClient = client;
        mMapper = mapper;
        // A trailing slash is dropped before appending, so "base/" and "base" both give
        // "base/rpc".
        mUrl = (apiUrl.endsWith("/") ? apiUrl.substring(0, apiUrl.length() - 1) : apiUrl) + "/rpc";
    }

    /**
     * Emits the call's result read as {@code type}, or a JsonRpcException when the server answered
     * with an error. The request is sent when subscribed (inside an open batch: at commitBatch).
     */
    public <T> Observable<T> call(final RpcRequest request,
                                  final String apiKey,
                                  final String eventId,
                                  final String deviceId,
                                  final Class<T> type,
                                  final String signatureKey) {
        // Nothing happens until subscription. The thread-local batch is read at that moment, on
        // the subscribing thread, not when call() itself runs.
        return Observable.create((Subscriber<? super T> subscriber) -> {
            final Target target = new Target(apiKey, eventId, deviceId, signatureKey);
            final Pending<T> pending = new Pending<>(request, type, subscriber);
            final Batch batch = mBatch.get();
            if (batch != null) {
                batch.add(target, pending);
            } else {
                List<Pending<?>> single = new ArrayList<>();
                single.add(pending);
                // The worker is added to the subscriber, so unsubscribing before the task runs
                // cancels the request.
                subscriber.add(send(target, single, false));
            }
        });
    }

    public void beginBatch() {
        Batch batch = mBatch.get();
        if (batch == null) {
            batch = new Batch();
            mBatch.set(batch);
        }
        // Nested begins only raise the depth, so begin, begin, commit, commit sends once, at the
        // second commit.
        batch.depth++;
    }

    /**
     * Sends the calls collected since the outermost beginBatch; unsubscribing cancels the send.
     */
    public Subscription commitBatch() {
        final Batch batch = mBatch.get();
        // The pre-decrement lets the outermost commit reach zero and fall through. A commit with
        // no open batch does nothing.
        if (batch == null || --batch.depth > 0) {
            return Subscriptions.empty();
        }
        // The batch is detached before sending, so calls subscribed from here on go out on their
        // own instead of joining a batch that has already been sent.
        mBatch.remove();
        final CompositeSubscription subscription = new CompositeSubscription();
        // One POST per distinct Target, in the order the targets first appeared, since calls with
        // different keys or ids cannot share headers or a signature.
        for (Map.Entry<Target, List<Pending<?>>> group : batch.groups.entrySet()) {
            subscription.add(send(group.getKey(), group.getValue(), true));
        }
        return subscription;
    }

    private Subscription send(final Target target, final List<Pending<?>> calls, final boolean asBatch) {
        final Scheduler.Worker worker = Schedulers.io().createWorker();
        worker.schedule(() -> {
            try {
                final Object body;
                // A batch is always sent as an array, even with one call in it; a lone call
                // outside a batch is sent as a bare object.
                if (asBatch) {
                    List<RpcRequest> requests = new ArrayList<>();
                    for (Pending<?> p : calls) {
                        requests.add(p.request);
                    }
                    body = requests;
                } else {
                    body = calls.get(0).request;
                }
                // The bytes are serialised once and used both as the body and as the signature
                // input, so the two always agree.
                final byte[] bytes = mMapper.writeValueAsBytes(body);
                final Request.Builder builder = new Request.Builder()
                        .url(mUrl)
                        .post(RequestBody.create(JSON, bytes));
                if (target.apiKey != null) builder.header("X-Api-Key", target.apiKey);
                if (target.eventId != null) builder.header("X-Event-Id", target.eventId);
                if (target.deviceId != null) builder.header("X-Device-Id", target.deviceId);
                if (target.signatureKey != null) builder.header("X-Signature", sign(target.signatureKey, bytes));

                Timber.d("rpc -> %s", calls.size() == 1 ? calls.get(0).request.method : calls.size() + " calls");
                final Response response = mClient.newCall(builder.build()).execute();
                // The body is read before the status check. A non-2xx status becomes an
                // IOException that fails every call in this send.
                final String text = response.body().string();
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code() + " from " + mUrl);
                }
                final JsonNode answer = mMapper.readTree(text);
                final Map<Integer, JsonNode> byId = new HashMap<>();
                // Array answers are indexed by their own id, and an entry without an id maps to 0
                // through asInt. A single object is filed under the one call's id, whatever id it
                // carries.
                if (answer.isArray()) {
                    for (JsonNode one : answer) {
                        byId.put(one.path("id").asInt(), one);
                    }
                } else {
                    byId.put(calls.get(0).request.id, answer);
                }
                for (Pending<?> p : calls) {
                    // A call whose id is absent from the answer gets null, and deliver fails it
                    // with "no answer".
                    p.deliver(byId.get(p.request.id));
                }
            } catch (Throwable ex) {
                // A failure in serialising, signing, transport or parsing is reported to every
                // call of this send.
                for (Pending<?> p : calls) {
                    p.fail(ex);
                }
            } finally {
                worker.unsubscribe();
            }
        });
        return worker;
    }

    /**
     * Hex HMAC-SHA1 of the body: the 20 MAC bytes become 40 lower-case hex digits, and %02x writes
     * a negative byte such as -1 as "ff".
     */
    private static String sign(String key, byte[] body) throws Exception {
        final Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA1"));
        final StringBuilder hex = new StringBuilder();
        for (byte b : mac.doFinal(body)) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private final class Pending<T> {
        final RpcRequest request;
        final Class<T> type;
        final Subscriber<? super T> subscriber;

        Pending(RpcRequest request, Class<T> type, Subscriber<? super T> subscriber) {
            this.request = request;
            this.type = type;
            this.subscriber = subscriber;
        }

        void deliver(JsonNode response) {
            if (subscriber.isUnsubscribed()) {
                return;
            }
            if (response == null) {
                subscriber.onError(new IOException("no answer for " + request.method));
                return;
            }
            final JsonNode error = response.get("error");
            if (error != null && !error.isNull()) {
                final JsonRpcException.RpcError rpcError = new JsonRpcException.RpcError();
                rpcError.code = error.path("code").asInt();
                rpcError.message = error.path("message").asText();
                rpcError.data = error.get("data");
                subscriber.onError(new JsonRpcException(rpcError));
                return;
            }
            final T result;
            try {
                final JsonNode value = response.get("result");
                // A missing or JSON-null result is emitted as a null value followed by completion,
                // not as an error.
                result = value == null || value.isNull() ? null : mMapper.treeToValue(value, type);
            } catch (Exception ex) {
                subscriber.onError(ex);
                return;
            }
            subscriber.onNext(result);
            subscriber.onCompleted();
        }

        void fail(Throwable ex) {
            if (!subscriber.isUnsubscribed()) {
                subscriber.onError(ex);
            }
        }
    }

    /**
     * Groups calls that share headers. Equality goes through key(), so two Targets with the same
     * four values, nulls included, fall into one batch group.
     */
    private static final class Target {
        final String apiKey;
        final String eventId;
        final String deviceId;
        final String signatureKey;

        Target(String apiKey, String eventId, String deviceId, String signatureKey) {
            this.apiKey = apiKey;
            this.eventId = eventId;
            this.deviceId = deviceId;
            this.signatureKey = signatureKey;
        }

        private String key() {
            return apiKey + '\n' + eventId + '\n' + deviceId + '\n' + signatureKey;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Target && key().equals(((Target) o).key());
        }

        @Override
        public int hashCode() {
            return key().hashCode();
        }
    }

    private static final class Batch {
        int depth;
        final Map<Target, List<Pending<?>>> groups = new LinkedHashMap<>();

        void add(Target target, Pending<?> pending) {
            List<Pending<?>> list = groups.get(target);
            if (list == null) {
                list = new ArrayList<>();
                groups.put(target, list);
            }
            list.add(pending);
        }
    }
}
