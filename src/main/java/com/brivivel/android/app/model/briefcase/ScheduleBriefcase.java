/*
 * Builds a schedule bookmark for a session. The event, session id and reminder go into
 * ScheduleAttrs, which is handed to BookmarkableBriefcase with a key derived from the session id.
 * The getters read the event and session back out.
 */
package com.brivivel.android.app.model.briefcase;

public class ScheduleBriefcase
        extends BookmarkableBriefcase<ScheduleBriefcase.ScheduleAttrs> {

    public final String type;

    /**
     * Only sets the type tag; the inherited fields keep the superclass defaults.
     */
    public ScheduleBriefcase() {
        type = "schedule";
    }

    /**
     * @param event     event id
     * @param sessionId session id
     */
    public ScheduleBriefcase(String event,
                             String sessionId,
                             int reminder,
                             boolean add) {
        // Session "7" gives the key "session:7". The reminder value is stored exactly as given,
        // without any check.
        super("session:" + sessionId,
                new ScheduleAttrs(event, sessionId, reminder),
                add);

        type = "schedule";
    }

    @Override
    public String getEvent() {
        return attrs.event;
    }

    @Override
    public String getItemId() {
        return attrs.session;
    }

    public static class ScheduleAttrs {
        public String event;
        public String session;
        public int reminder;

        public ScheduleAttrs() {
        }

        public ScheduleAttrs(String event, String session, int reminder) {
            this.event = event;
            this.session = session;
            this.reminder = reminder;
        }
    }
}
