package com.brivivel.android.app.model.briefcase;

/**
 * Notifications of one event up to (and including) a version are cleared.
 */
public class NotificationClearBriefcase
        extends Briefcase<NotificationClearBriefcase.NotificationClearAttrs> {

    public static final String TYPE = "notification-clear";

    public final String type;

    public NotificationClearBriefcase() {
        type = TYPE;
    }

    /**
     * @param event          event id
     * @param notificationId id of the last cleared notification
     */
    public NotificationClearBriefcase(String event, String notificationId) {
        // One entry per event: the id is "nc:clear:" plus the event id.
        super("nc:clear:" + event, new NotificationClearAttrs(notificationId), true);
        type = TYPE;
    }

    public static class NotificationClearAttrs {
        public String version;

        public NotificationClearAttrs() {
        }

        public NotificationClearAttrs(String version) {
            this.version = version;
        }
    }
}
