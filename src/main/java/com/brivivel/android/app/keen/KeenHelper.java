/*
 * Records analytics events with the Keen client. initializeKeen sets up the client and flips a
 * shared static flag. Each report method turns its arguments into alternating key/value strings
 * for sendReport. sendReport lays them over per-call defaults (event id and stored profile id) and
 * adds the resulting map to the collection named by the injected appId. Until initialization
 * succeeds, every report is dropped without error, and ad view impressions are sent once per
 * instance.
 */
package com.brivivel.android.app.keen;

import android.content.Context;
import android.content.SharedPreferences;

import com.brivivel.android.app.R;
import com.brivivel.android.app.annotations.AppId;
import com.brivivel.android.app.annotations.EventId;
import com.brivivel.android.app.annotations.ForApplication;
import com.brivivel.android.app.model.ads.Advertisement;
import com.brivivel.android.app.model.features.base.Feature;
import com.brivivel.android.app.utils.Utils;

import io.keen.client.android.KeenClient;
import io.keen.client.android.exceptions.KeenException;
import io.keen.client.android.exceptions.KeenInitializationException;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Singleton;

import timber.log.Timber;

@Singleton
@SuppressWarnings("Convert2streamapi")
public class KeenHelper {

    /**
     * Shared across instances and set true only by a successful initializeKeen. sendReport checks
     * it, so events sent before that, or after a failed initialization, are discarded.
     */
    private static boolean isActive = false;

    @Inject @AppId String appId;
    @Inject @EventId String eventId;
    @Inject @ForApplication SharedPreferences prefs;

    private static final String ACTION = "action";



    /**
     * An initialization failure is logged and swallowed, leaving isActive false rather than
     * throwing to the caller.
     */
    public static void initializeKeen(Context context) {
        try {
            KeenClient.initialize(context,
                    context.getString(R.string.keen_project_id),
                    context.getString(R.string.keen_write_key),
                    context.getString(R.string.keen_read_key));
            // The client attaches these global properties to every later event, alongside the
            // per-call map built in sendReport.
            KeenClient.client().setGlobalProperties(new HashMap<String, Object>() {{
                put("platform","Android");
                put("build", "v2.6.0.0");
            }});
            isActive = true;
        } catch (KeenInitializationException e) {
            Timber.e(e, "Keen initialization error");
        }
    }

    /**
     * Built fresh on each call, so profileId is reread from preferences every time. A missing
     * eventId or profileId becomes an empty string, never null.
     */
    private Map<String, Object> getDynamicDefaults() {
        Map<String, Object> defaults = new HashMap<>(8);
        defaults.put("event", eventId != null ? eventId : "");
        defaults.put("profile", prefs.getString("profileId", ""));
        return defaults;
    }

    /**
     * Expects alternating key/value pairs; every caller here passes an even count. Later pairs
     * override the defaults and earlier keys. A pair with a null key or value is skipped, so any
     * default stays. Example: reportCheckin("e7", true) sets event to e7, replacing the injected
     * eventId.
     */
    private void sendReport(String ... params) {
        if (isActive) {
            Map<String, Object> dynamicDefaults = getDynamicDefaults();
            for (int i = 0; i < params.length; i += 2) {
                String key = params[i];
                String value = params[i + 1];
                if (key != null && value != null) {
                    dynamicDefaults.put(key, value);
                }
            }
            try {
                // appId serves as the event collection name. A KeenException is logged with the
                // raw params and not rethrown.
                KeenClient.client().addEvent(appId, dynamicDefaults);
            } catch (KeenException e) {
                Timber.e(e, "Keen.io addEvent error. params: %s", Arrays.toString(params));
            }
        }
    }


    private static final String OBJECT_ID = "objectId";
    private static final String OBJECT_TYPE = "objectType";

    public void reportInstall() {
        sendReport(ACTION, "install");
    }

    public void reportSession() {
        sendReport(ACTION, "session");
    }

    public void reportFeature(Feature f) {
        sendReport(ACTION, "root", OBJECT_ID, f.id, OBJECT_TYPE, f.type);
    }

    public void reportObjectDetails(String parentId, String objectType, String objectId) {
        sendReport(ACTION, "details", OBJECT_ID, objectId, OBJECT_TYPE, objectType, "parentId", parentId);
    }

    public void reportFavorite(String eventId, int reminderInMinutes) {
        // The number is converted to text because params are String varargs; for example, 15
        // becomes "15".
        sendReport(ACTION, "favorite", OBJECT_ID, eventId, "reminder", Integer.toString(reminderInMinutes));
    }

    public void reportProfileCreated() {
        sendReport(ACTION, "profile");
    }

    public void reportMadePost(String postId) {
        sendReport(ACTION, "post", OBJECT_ID, postId);
    }

    public void reportMadePhoto(String photoId) {
        sendReport(ACTION, "photo", OBJECT_ID, photoId);
    }

    public void reportChatSend(String msgId) {
        sendReport(ACTION, "chat", OBJECT_ID, msgId);
    }

    public void reportLike(String postId, String whoseId) {
        sendReport(ACTION, "like", OBJECT_ID, postId, "attendee", whoseId);
    }

    public void reportReply(String toPostId, String whoseId) {
        sendReport(ACTION, "reply", OBJECT_ID, toPostId, "attendee", whoseId);
    }

    public void reportCheckin(String eventId, boolean firstTime) {
        sendReport(ACTION, "checkin", OBJECT_ID, eventId, "event", eventId, "firstTime", Boolean.toString(firstTime));
    }

    public void reportCheckout(String eventId) {
        sendReport(ACTION, "checkout", OBJECT_ID, eventId);
    }

    public void reportViewTimeline() {
        sendReport(ACTION, "view", TARGET, "timeline");
    }

    public void reportViewActivityScreenOf(String ownerId) {
        sendReport(ACTION, "view", TARGET, "activity", OWNER, ownerId);
    }

    public void reportViewContentScreenOf(String ownerId, String contentId) {
        sendReport(ACTION, "view", TARGET, "content", OWNER, ownerId, "content", contentId);
    }

    /**
     * These constants are declared below their users, but static final constants are set at class
     * load, so the order has no effect.
     */
    private static final String TARGET = "target";
    private static final String OWNER = "owner";

    /**
     * Holds ad ids whose view was already reported by this instance. The id is recorded even when
     * the report was dropped because Keen was inactive, so that view is never retried.
     */
    private Set<String> mSentImpressions = new HashSet<>();

    public void reportAdsView(Advertisement ad, String myAttendeeId) {
        if (!mSentImpressions.contains(ad.id)) {
            reportAds(ad, myAttendeeId, "ads.view");
            mSentImpressions.add(ad.id);
        }
    }

    /**
     * Unlike views, actions are not deduplicated; each call sends an event.
     */
    public void reportAdsAction(Advertisement ad, String myAttendeeId) {
        reportAds(ad, myAttendeeId, "ads.action");
    }

    private void reportAds(Advertisement ad, String myAttendeeId, String event) {
        // With no stored deviceId this is null. sendReport then skips the device pair, while
        // adChecksum still concatenates it as text; for example, ad 42 gives "42|null".
        String deviceId = prefs.getString("deviceId", null);
        sendReport(
                ACTION, event,
                "attendee", myAttendeeId, // My attendeeId
                "device", deviceId, // My deviceId
                "adId", ad.id, // Advertisement id
                "adType", ad.type, // Advertisement type
                "targetId", ad.targetId, // Advertisement redirect id
                "adChecksum", ad.id + "|" + deviceId, // The key that can map specific [ad, device] pair
                "targetType", Utils.nullSafe(() -> ad.entities.target.getType())
        );
    }

    public void reportUserVote(String pollId, String myAttendeeId) {
        sendReport(ACTION, "vote", "poll", pollId, "attendee", myAttendeeId);
    }

}
