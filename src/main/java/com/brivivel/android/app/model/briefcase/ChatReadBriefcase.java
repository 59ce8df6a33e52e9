package com.brivivel.android.app.model.briefcase;

/**
 * Messages from one badge are read up to (and including) a message id.
 */
public class ChatReadBriefcase extends Briefcase<ChatReadBriefcase.ChatReadAttrs> {

    public static final String TYPE = "chat-read";

    public final String type;

    public ChatReadBriefcase() {
        type = TYPE;
    }

    /**
     * @param badge the other party's badge id
     * @param last  id of the last read message
     */
    public ChatReadBriefcase(String badge, String last) {
        super("chat:read:" + badge, new ChatReadAttrs(badge, last), true);
        type = TYPE;
    }

    public static class ChatReadAttrs {
        public String badge;
        public String last;

        public ChatReadAttrs() {
        }

        public ChatReadAttrs(String badge, String last) {
            this.badge = badge;
            this.last = last;
        }
    }
}
