/*
 * Wraps RpcApiClient with one method per remote JSON-RPC operation, each building an RpcRequest
 * from a method name and positional parameters. Nearly every call goes through registeredRequest
 * or registeredEventRequest. These wait on a shared, cached device-id observable, then call the
 * client with the API key, an event id, that device id, the expected result type and the signature
 * key. The device id comes from shared preferences, or on first use from a device.register call
 * whose result is saved back. Some methods post-process results: Keen reporting, Eventbrite
 * response mapping, and error explanation. The inTransaction overloads wrap work in the client's
 * beginBatch/commitBatch.
 */
package com.brivivel.android.app.providers;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.brivivel.android.app.R;
import com.brivivel.android.app.annotations.ApiKey;
import com.brivivel.android.app.annotations.AppId;
import com.brivivel.android.app.annotations.EventKey;
import com.brivivel.android.app.annotations.ForApplication;
import com.brivivel.android.app.keen.KeenHelper;
import com.brivivel.android.app.model.SessionPollsListResponse;
import com.brivivel.android.app.model.SocialNetwork;
import com.brivivel.android.app.model.ads.AdsListResponse;
import com.brivivel.android.app.model.attendee.Attendee;
import com.brivivel.android.app.model.attendee.AttendeeActivityItemsResponse;
import com.brivivel.android.app.model.attendee.AttendeeListResponse;
import com.brivivel.android.app.model.briefcase.Briefcase;
import com.brivivel.android.app.model.briefcase.BriefcaseListResponse;
import com.brivivel.android.app.model.chat.ChatMessagesResponse;
import com.brivivel.android.app.model.eventbrite.EventbriteAttendee;
import com.brivivel.android.app.model.eventbrite.EventbriteVerifyResponse;
import com.brivivel.android.app.model.events.EventResponse;
import com.brivivel.android.app.model.notifications.NotificationListResponse;
import com.brivivel.android.app.model.profile.BadgeListResponse;
import com.brivivel.android.app.model.profile.LoginResponse;
import com.brivivel.android.app.model.profile.Profile;
import com.brivivel.android.app.model.timeline.TimeLineResponse;
import com.brivivel.android.app.model.timeline.TimelineDetails;
import com.brivivel.android.app.model.timeline.attachment.Attachment;
import com.brivivel.android.app.model.timeline.recent.RecentNewsListResponse;
import com.brivivel.android.app.model.timeline.recent.RecentTweetsListResponse;
import com.brivivel.android.app.rpc.RpcApiClient;
import com.brivivel.android.app.rpc.RpcRequest;
import com.brivivel.android.app.utils.AppMetadataHelper;
import com.brivivel.android.app.utils.rx.RxUtils;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;

import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func0;
import rx.util.async.Async;

import timber.log.Timber;

/*
 * JSON RPC wrapper
 */
@Singleton
public class SocialProvider {
    /**
     * SharedPreferences key under which the registered device id is stored and read back on later
     * starts.
     */
    public static final String DEVICE_ID = "deviceId";

    /**
     * Derived once from the app id and passed as the last argument of every RPC call, including
     * device registration.
     */
    private final String signatureKey;

    /**
     * Obtained once in the constructor and reused for the device-id commit, so no other editor is
     * needed.
     */
    private final SharedPreferences.Editor mEditor;
    private final SharedPreferences mSharedPreferences;
    private final RpcApiClient mRpcClient;

    /**
     * Every request flatMaps on this observable, so no call is sent until a device id is known.
     * Because of cache(), the preference read or registration happens once per instance, and later
     * subscribers get the same id replayed. A terminal error is replayed the same way.
     */
    private final Observable<String> deviceIDObservable;

    /**
     * These fields are set by the injection adapter after the constructor returns. Only code that
     * runs later, such as registerDevice inside the flatMap, may read them.
     */
    @Inject
    @ApiKey
    protected String mApiKey;
    @Inject
    @EventKey
    protected String mEventId;
    @Inject
    ObjectMapper mMapper;
    @Inject
    AppMetadataHelper mAppMetadataHelper;
    @Inject
    KeenHelper mKeenHelper;
    @Inject
    Context mContext;

    /**
     * Stores the constructor dependencies and builds the device-id pipeline. No network call is
     * made here.
     */
    @Inject
    public SocialProvider(@AppId String appId,
                          RpcApiClient rpcApiClient,
                          @ForApplication SharedPreferences sharedPreferences) {
        this.mSharedPreferences = sharedPreferences;
        this.mEditor = mSharedPreferences.edit();
        this.mRpcClient = rpcApiClient;
        // For example, appId "demo" gives signatureKey "app.demo".
        this.signatureKey = "app." + appId;

        // Async.start runs the preference read right away on a background scheduler. flatMap then
        // either wraps a stored id or, when the key is absent (null default), starts registration.
        this.deviceIDObservable = Async.start(() -> mSharedPreferences.getString(DEVICE_ID, null))
                .flatMap(cachedID -> {
                    final Observable<String> result;

                    if (cachedID != null) {
                        Log.d("social provider", "device id readed from prefs = " + cachedID);
                        result = Observable.just(cachedID);
                    } else {
                        Log.d("social provider", "registering device");
                        // On success the new id is logged and then stored with commit(), which
                        // writes synchronously on the emitting thread. A later instance then reads
                        // it from preferences instead of registering again.
                        result = registerDevice()
                                .doOnNext(deviceId -> Log.d("social provider", "device id registered = " + deviceId))
                                .doOnNext(deviceId -> this.mEditor.putString(DEVICE_ID, deviceId).commit());
                    }

                    return result;
                }).cache();
    }

    /**
     * Only reached from the device-id flatMap, after field injection, since it needs mContext and
     * mApiKey. The event id and device id are passed as null because no device id exists yet.
     */
    private Observable<String> registerDevice() {
        final TelephonyManager telephonyManager = ((TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE));
        String androidId = telephonyManager.getDeviceId();
        // TextUtils.isEmpty treats both null and "" as absent. In that case the identifier is left
        // out and only the three fixed parameters are sent; otherwise it is appended as the
        // fourth.
        if (TextUtils.isEmpty(androidId)) {
            return mRpcClient.call(new RpcRequest("device.register", Arrays.asList("android", "1", "1")), mApiKey, null, null, String.class, signatureKey);
        }
        return mRpcClient.call(new RpcRequest("device.register", Arrays.asList("android", "1", "1", androidId)), mApiKey, null, null, String.class, signatureKey);
    }

    /**
     * Defers the call until the cached device id arrives, then issues one RPC with it. The event
     * id passes through normalizeEventId first.
     */
    private <T> Observable<T> registeredEventRequest(RpcRequest request,
                                                     String eventId,
                                                     Class<T> type) {
        return deviceIDObservable.flatMap(deviceId ->
                mRpcClient.call(request, mApiKey, normalizeEventId(eventId), deviceId, type, signatureKey));
    }

    /**
     * Uses the injected default event id. Methods that target a specific event call
     * registeredEventRequest directly.
     */
    private <T> Observable<T> registeredRequest(RpcRequest request, Class<T> type) {
        return registeredEventRequest(request, mEventId, type);
    }

    /**
     * Sends the push registration id with the channel name "gcm".
     */
    public Observable<String> deviceSubscribe(String registrationId) {

        return registeredRequest(
                new RpcRequest("device.subscribe", "gcm", registrationId),
                String.class);

    }

    public Observable<EventResponse> eventList() {
        return registeredRequest(new RpcRequest("event.list"), EventResponse.class);
    }

    /*
        Login
     */
    public Observable<LoginResponse> login(SocialNetwork provider, String oAuthToken) {
        return registeredRequest(
                new RpcRequest("device.login", provider, oAuthToken),
                LoginResponse.class);
    }

    /*
        Login into profile
     */
    public Observable<LoginResponse> login(String login, String password) {
        // "brivivel" is sent as the provider name for the app's own login/password accounts, here
        // and in register and profileConnect.
        return registeredRequest(
                new RpcRequest("device.loginIntoProfile", "brivivel", login, password),
                LoginResponse.class);
    }

    /*
        Create new profile
     */
    public Observable<LoginResponse> register(String login, String password) {
        return registeredRequest(
                new RpcRequest("device.createProfile", "brivivel", login, password),
                LoginResponse.class);
    }

    /*
        Connect social network to profile
     */
    public Observable<String> profileConnect(SocialNetwork provider, String oAuthToken) {
        // Unlike login, the provider is sent as its toString() value.
        return registeredRequest(
                new RpcRequest("profile.connect", provider.toString(), oAuthToken),
                String.class);
    }

    /*
        Connect brivivel account to profile
    */
    public Observable<String> profileConnect(String login, String password) {
        return registeredRequest(
                new RpcRequest("profile.connect", "brivivel", login, password),
                String.class);
    }

    /*
        Disconnect social network from profile
     */
    public Observable<String> profileDisconnect(SocialNetwork provider, String oAuthToken) {
        return registeredRequest(
                new RpcRequest("profile.disconnect", provider.toString(), oAuthToken),
                String.class);
    }


    /*
        Set person profile setting
     */
    public Observable<String> profileSettings(String key, String value) {
        return registeredRequest(new RpcRequest("profile.settings", key, value), String.class);
    }


    /*
        Set person badge setting
     */
    public Observable<String> badgeSettings(String badgeId, String key, boolean value) {
        return registeredRequest(new RpcRequest("badge.settings", badgeId, key, value), String.class);
    }

    /*
        Logout attendee from device.
     */
    public Observable<String> logout() {
        return registeredRequest(new RpcRequest("device.logout"), String.class);
    }

    /*
        Get current attendee profile
     */
    public Observable<Profile> myProfile() {
        return registeredRequest(new RpcRequest("profile.me"), Profile.class);
    }

    /*
       Returns a list of badges for this profile and event.
    */
    public Observable<BadgeListResponse> badgesList() {
        return registeredRequest(new RpcRequest("badge.list"), BadgeListResponse.class);
    }

    /*
        Create new badge.
    */
    public Observable<String[]> badgeCreate(String currentUserName, String url, String company, String jobPosition, String lookingFor) {
        // The server replies with a string array, returned to the caller unchanged.
        return registeredRequest(new RpcRequest("badge.new", currentUserName, url, company, jobPosition, lookingFor), String[].class);
    }

    /*
        Save existing badge.
    */
    public Observable<String[]> badgeSave(String badgeId, String rev, String currentUserName, String url, String company, String jobPosition, String lookingFor) {
        return registeredRequest(
                new RpcRequest("badge.save", badgeId, rev, currentUserName, url, company, jobPosition, lookingFor), String[].class);
    }

    /*
        Attendee check in
     */
    public Observable<String[]> checkin(String eventId, String badgeId) {
        // Uses the event id given by the caller rather than mEventId, so check-in can target
        // another event.
        return registeredEventRequest(new RpcRequest("event.checkin", badgeId),
                eventId, String[].class);
    }

    /**
     * Returns the id unchanged, so null or any other value reaches the client as given.
     */
    private String normalizeEventId(String eventId) {
        return eventId;
    }

    /*
        Attendee check out
     */
    public Observable<String> checkout(final String eventId) {
        return registeredEventRequest(new RpcRequest("event.checkout"), eventId, String.class);
    }

    /*
      Returns the attendee list.
      Last-rev should be passed on additional calls if there is more data.
   */
    public Observable<AttendeeListResponse> attendeeAll(String cursor) {
        // Both null and "" count as no cursor here. chatFetch, timelineFetch and similar methods
        // test only for null, so an empty string would be sent to them as a cursor.
        if (TextUtils.isEmpty(cursor)) {
            return registeredRequest(new RpcRequest("attendee.all"), AttendeeListResponse.class);
        } else {
            return registeredRequest(new RpcRequest("attendee.all", cursor), AttendeeListResponse.class);
        }
    }

    /*
       Current attendee.
     */
    public Observable<Attendee> attendeeMe() {
        return registeredRequest(new RpcRequest("attendee.me"), Attendee.class);
    }

    /*
        Sends a message to other attendee badge.
     */
    public Observable<String[]> chatSend(String source, String target, String text) {
        return registeredRequest(
                new RpcRequest("chat.send", source, target, text)
                , String[].class);
    }

    /*
        Returns a list of messages to the current active user.
        A cursor may be passed on subsequent calls.
     */
    public Observable<ChatMessagesResponse> chatFetch() {
        return registeredRequest(new RpcRequest("chat.fetch"), ChatMessagesResponse.class);
    }

    /**
     * A null cursor delegates to the no-argument overload, producing the same request without a
     * cursor parameter.
     */
    public Observable<ChatMessagesResponse> chatFetch(String cursor) {
        if (cursor == null) {
            return chatFetch();
        } else {
            return registeredRequest(
                    new RpcRequest("chat.fetch", cursor), ChatMessagesResponse.class);
        }
    }

    /*
        Create new timeline message.
    */
    public Observable<String[]> timelineCreatePost(String message, List<? extends Attachment> attachments) {
        // A null or empty attachments list leaves the parameter out entirely. The edit methods
        // below always send the list, even when it is null.
        RpcRequest request = attachments != null && !attachments.isEmpty()
                ? new RpcRequest("content.post.create", message, attachments)
                : new RpcRequest("content.post.create", message);
        return registeredRequest(request, String[].class);
    }

    /*
       Create new timeline photo.
    */
    public Observable<String[]> timelineCreatePhoto(String message, String thumbnailUrl, List<Attachment> attachments) {
        return registeredRequest(
                new RpcRequest("content.photo.create", message, thumbnailUrl, attachments)
                , String[].class);
    }

    /*
        Edit timeline message.
    */
    public Observable<String[]> timelineEditPost(String id, String rev, String message, List<? extends Attachment> attachments) {
        return registeredRequest(
                new RpcRequest("content.post.edit", id, rev, message, attachments)
                , String[].class);
    }

    /*
        Edit timeline photo.
    */
    public Observable<String[]> timelineEditPhoto(String id, String rev, String message, List<Attachment> attachments) {
        return registeredRequest(
                new RpcRequest("content.photo.edit", id, rev, message, attachments)
                , String[].class);
    }

    /*
        Get a messages list of current event.
    */
    public Observable<TimeLineResponse> timelineFetch(String cursor) {
        // A null cursor fetches from the start. Otherwise the cursor is sent as the single
        // parameter.
        if (cursor == null) {
            return registeredRequest(new RpcRequest("timeline.fetch"), TimeLineResponse.class);
        } else {
            return registeredRequest(new RpcRequest("timeline.fetch", cursor), TimeLineResponse.class);
        }
    }

    /*
        List attendees that were recently active.
    */
    public Observable<AttendeeListResponse> recentAttendees() {
        return registeredRequest(new RpcRequest("recent.attendees"), AttendeeListResponse.class);
    }

    /*
        LIKE POST
     */
    public Observable<String> like(String postId, final String authorBadgeId) {
        // The Keen report runs in doOnNext, so it happens only after the server replies and once
        // per emitted value. Nothing is reported unless the result is subscribed to.
        return registeredRequest(new RpcRequest("content.like", postId), String.class)
                .doOnNext(s -> mKeenHelper.reportLike(postId, authorBadgeId));
    }

    /*
        UNLIKE POST
     */
    public Observable<String> unlike(String postId) {
        return registeredRequest(new RpcRequest("content.unlike", postId), String.class);
    }

    /*
        Fetch a thread of timeline post if exist.
     */
    public Observable<TimelineDetails> fetchTimelinePostThread(String postId) {
        return registeredRequest(new RpcRequest("content.post.fetchThread", postId), TimelineDetails.class);
    }

    public Observable<TimelineDetails> fetchTimelinePhotoThread(String photoId) {
        return registeredRequest(new RpcRequest("content.photo.fetchThread", photoId), TimelineDetails.class);
    }

    /*
        Reply to timeline message
    */
    public Observable<String[]> replyTo(String postId, String message, final String authorBadgeId) {
        // The first element of the returned ids is reported to Keen as the new reply. An empty
        // array would throw inside doOnNext, and Rx delivers that to the subscriber as onError.
        return registeredRequest(new RpcRequest("content.replyTo", postId, message), String[].class)
                .doOnNext(ids -> mKeenHelper.reportReply(ids[0], authorBadgeId));
    }

    /*
       Edit message reply from a thread.
    */
    public Observable<String[]> editReply(String postId, String rev, String message) {
        return registeredRequest(new RpcRequest("content.editReply", postId, rev, message), String[].class);
    }

    /*
        Marks content as hidden
     */
    public Observable<String> contentHide(final String postId) {
        return registeredRequest(new RpcRequest("content.hide", postId), String.class);
    }

    /*
        Marks content as visible
     */
    public Observable<String> contentUnhide(final String postId) {
        return registeredRequest(new RpcRequest("content.unhide", postId), String.class);
    }

    /*
     Marks content as inappropriate
    */
    public Observable<String> contentMarkInappropriate(final String postId) {
        return registeredRequest(new RpcRequest("content.markAsInappropriate", postId), String.class);
    }


    /**
     * The attendee id is always the first parameter; the cursor is appended only when non-null.
     */
    public Observable<AttendeeActivityItemsResponse> activityFetch(String cursor, String attendeeId) {
        if (cursor == null) {
            return registeredRequest(new RpcRequest("activity.fetch", attendeeId), AttendeeActivityItemsResponse.class);
        } else {
            return registeredRequest(new RpcRequest("activity.fetch", attendeeId, cursor), AttendeeActivityItemsResponse.class);
        }
    }

    public Observable<Attendee> attendeeFetch(String id) {
        return registeredRequest(new RpcRequest("attendee.fetch", id), Attendee.class);
    }

    public Observable<NotificationListResponse> notifyFetch(String cursor) {
        if (cursor == null) {
            return registeredRequest(new RpcRequest("notify.fetch"), NotificationListResponse.class);
        } else {
            return registeredRequest(new RpcRequest("notify.fetch", cursor), NotificationListResponse.class);
        }
    }

    public Observable<String[]> briefcaseSave(Briefcase briefcase) {
        return registeredRequest(new RpcRequest("briefcase.save", briefcase), String[].class);
    }

    /**
     * Same cursor rule as the other fetch methods: null leaves the cursor parameter out.
     */
    public Observable<BriefcaseListResponse> briefcaseSync(String cursor) {
        if (cursor == null) {
            return registeredRequest(new RpcRequest("briefcase.sync"),
                    BriefcaseListResponse.class);
        } else {
            return registeredRequest(new RpcRequest("briefcase.sync", cursor),
                    BriefcaseListResponse.class);
        }
    }

    public Observable<RecentTweetsListResponse> recentTweets() {
        return registeredRequest(new RpcRequest("recent.tweets"), RecentTweetsListResponse.class);
    }

    public Observable<RecentNewsListResponse> recentNews() {
        return registeredRequest(new RpcRequest("recent.news"), RecentNewsListResponse.class);
    }

    /**
     * Checked when the method is called, before any Observable exists, so a negative position
     * throws to the caller rather than reaching onError.
     */
    public Observable<String[]> vote(String qpId, int position) {
        if (position < 0) {
            throw new IllegalArgumentException("position should >= 0");
        }

        // The caller's zero-based position is sent one-based: position 0 is sent as 1, position 2
        // as 3. Integer.MAX_VALUE would wrap to Integer.MIN_VALUE.
        return registeredRequest(
                new RpcRequest("poll.vote", qpId, position + 1), String[].class);
    }

    public Observable<SessionPollsListResponse> pollsForSession(String sessionId) {
        return registeredRequest(
                new RpcRequest("poll.linkedTo", sessionId), SessionPollsListResponse.class);
    }

    /**
     * The reply is read as a raw JSON array and converted by eventbriteMapTransformer. Any status
     * it rejects becomes onError.
     */
    public Observable<EventbriteVerifyResponse> eventbriteVerifyBarcode(String barcode, String eventId) {
        return registeredEventRequest(
                new RpcRequest("eventbrite.verifyBarcode", barcode), eventId, ArrayNode.class)
                .map(this::eventbriteMapTransformer);
    }

    public Observable<EventbriteVerifyResponse> eventbriteVerifyOrder(String email, String orderId, String eventId) {
        return registeredEventRequest(
                new RpcRequest("eventbrite.verifyOrder", email, orderId), eventId, ArrayNode.class)
                .map(this::eventbriteMapTransformer);
    }

    public Observable<String[]> eventbriteCheckin(Context ctx,
                                                  String badgeId,
                                                  String email,
                                                  String order,
                                                  String code,
                                                  String eventId) {
        // ctx is used only to resolve three string resources at call time. They are passed to
        // RxUtils.explainRpcErrors along with the error texts "already used" and "not found", and
        // the resulting operator is applied to this call's stream through lift.
        return registeredEventRequest(
                new RpcRequest("eventbrite.checkin", badgeId, email, order, code),
                eventId, String[].class)
                .lift(RxUtils.explainRpcErrors(
                        "already used", ctx.getString(R.string.ticket_allready_used_eventbrite_message),
                        "not found", ctx.getString(R.string.ticket_is_already_used),
                        ctx.getString(R.string.could_not_proceed_at_the_moment_error)
                ));
    }

    public Observable<String> profileForgotPassword(final String email) {
        return registeredRequest(new RpcRequest("account.forgotPassword", email), String.class);
    }

    public Observable<String> profileResetPassword(String email, String pin, String newPassword) {
        return registeredRequest(new RpcRequest("account.resetPassword", email, pin, newPassword), String.class);
    }

    public Observable<String> accountChangePassword(String oldPassword, String newPassword) {
        return registeredRequest(new RpcRequest("account.changePassword", oldPassword, newPassword), String.class);
    }

    /**
     * Load the ads from the server
     *
     * @param cursor Optional last rev, use to fetch further ads
     */
    public Observable<AdsListResponse> adsAll(final String cursor) {
        // As in attendeeAll, null and "" both fetch from the start without a cursor parameter.
        if (TextUtils.isEmpty(cursor)) {
            return registeredRequest(new RpcRequest("ads.all"), AdsListResponse.class);
        } else {
            return registeredRequest(new RpcRequest("ads.all", cursor), AdsListResponse.class);
        }
    }


    /**
     * Expects an array of the form [status, attendee]. For example, ["used", {...}] yields status
     * "used" with the parsed attendee.
     */
    final EventbriteVerifyResponse eventbriteMapTransformer(final ArrayNode node) {

        // path(0) returns a missing node rather than null for an empty array, and its asText() is
        // "". That empty status then takes the throwing branch below.
        final String status = node.path(0).asText();
        EventbriteVerifyResponse result;

        if ("verified".equals(status) || "exists".equals(status) || "used".equals(status)) {
            // If converting element 1 fails, the error is logged and an empty EventbriteAttendee
            // is used, so the accepted status still reaches the caller.
            try {
                final EventbriteAttendee attendee = mMapper.treeToValue(node.get(1), EventbriteAttendee.class);
                result = new EventbriteVerifyResponse(status, attendee);

            } catch (Exception parseError) {
                Timber.e(parseError, "eventbrite parse error");
                result = new EventbriteVerifyResponse(status, new EventbriteAttendee());
            }
        } else {
            // Any status other than the three accepted ones becomes the exception message. Inside
            // map() this reaches the subscriber as onError.
            throw new RuntimeException(status);
        }

        return result;
    }

    /**
     * Opens a batch, runs func and returns its value. commitBatch runs in finally, so the batch is
     * closed even when func throws, and the exception still propagates.
     */
    public <T> T inTransaction(final Func0<T> func) {
        try {
            mRpcClient.beginBatch();
            return func.call();
        } finally {
            mRpcClient.commitBatch();
        }
    }

    /**
     * Nothing happens until subscription. Each subscriber then opens its own batch, subscribes to
     * src, and always commits in finally, even if subscribing throws.
     */
    public <T> Observable<T> inTransaction(final Observable<T> src) {
        return Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                mRpcClient.beginBatch();
                try {
                    // Adding src's subscription to the outer subscriber means that unsubscribing
                    // from the returned Observable also cancels src.
                    subscriber.add(src.subscribe(subscriber));
                } finally {
                    // commitBatch's return value is added to the subscriber, so it is released
                    // together with the subscriber when that unsubscribes.
                    subscriber.add(mRpcClient.commitBatch());
                }
            }
        });
    }
}
