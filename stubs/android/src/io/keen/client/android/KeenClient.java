/*
 * Stand-in for the Keen IO Android SDK (io.keen.client.android, 1.x jar line), which is not served on
 * Maven Central here. Written from the project's callers (KeenHelper, BaseActivity). Analytics is an
 * outside service: this client keeps every event it is given in memory, so a test can read them
 * (getEvents), and sends nothing.
 */
package io.keen.client.android;

import android.content.Context;
import android.text.TextUtils;

import io.keen.client.android.exceptions.KeenException;
import io.keen.client.android.exceptions.KeenInitializationException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class KeenClient {

    private static KeenClient sClient;

    private Map<String, Object> mGlobalProperties = new HashMap<>();
    private final List<Event> mEvents = new ArrayList<>();

    private KeenClient() {
    }

    /**
     * Sets up the shared client. Each call starts a new client with an empty event log. A missing
     * context, project id or write key fails.
     */
    public static synchronized void initialize(Context context, String projectId, String writeKey,
                                               String readKey) throws KeenInitializationException {
        if (context == null) {
            throw new KeenInitializationException("Android Context cannot be null.");
        }
        if (TextUtils.isEmpty(projectId)) {
            throw new KeenInitializationException("Invalid project id specified: " + projectId);
        }
        if (TextUtils.isEmpty(writeKey)) {
            throw new KeenInitializationException("Invalid write key specified: " + writeKey);
        }
        sClient = new KeenClient();
    }

    /**
     * The shared client; before {@link #initialize} there is none and this throws.
     */
    public static synchronized KeenClient client() {
        if (sClient == null) {
            throw new IllegalStateException("Please call KeenClient.initialize() before requesting the client.");
        }
        return sClient;
    }

    /**
     * Properties merged into every event added afterwards (an event's own keys win).
     */
    public synchronized void setGlobalProperties(Map<String, Object> globalProperties) {
        mGlobalProperties = globalProperties == null
                ? new HashMap<String, Object>()
                : new HashMap<>(globalProperties);
    }

    /**
     * Records the event under the collection. It stays in memory; nothing is sent.
     */
    public synchronized void addEvent(String eventCollection, Map<String, Object> event) throws KeenException {
        if (TextUtils.isEmpty(eventCollection)) {
            throw new KeenException("You must specify a non-null, non-empty event collection: " + eventCollection);
        }
        if (event == null) {
            throw new KeenException("You must specify a non-null event.");
        }
        Map<String, Object> properties = new LinkedHashMap<>(mGlobalProperties);
        properties.putAll(event);
        mEvents.add(new Event(eventCollection, Collections.unmodifiableMap(properties)));
    }

    /**
     * There is no server: the upload only reports that it finished.
     */
    public void upload(UploadFinishedCallback callback) {
        if (callback != null) {
            callback.callback();
        }
    }

    // ---- read by tests ----

    /**
     * The properties of each event added to the given collection, in order.
     */
    public synchronized List<Map<String, Object>> getEvents(String eventCollection) {
        List<Map<String, Object>> result = new ArrayList<>();
        for (Event event : mEvents) {
            if (event.collection.equals(eventCollection)) {
                result.add(event.properties);
            }
        }
        return result;
    }

    /**
     * One recorded event: its collection and its properties (global properties included).
     */
    public static final class Event {
        public final String collection;
        public final Map<String, Object> properties;

        Event(String collection, Map<String, Object> properties) {
            this.collection = collection;
            this.properties = properties;
        }
    }
}
