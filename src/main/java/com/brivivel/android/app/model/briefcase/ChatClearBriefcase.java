package com.brivivel.android.app.model.briefcase;

import com.fasterxml.jackson.annotation.JsonIgnore;

/**
 * The conversation with one badge is cleared up to (and including) a message id.
 */
public class ChatClearBriefcase extends Briefcase<ChatClearBriefcase.ChatClearAttrs> {

    public static final String TYPE = "chat-clear";

    public final String type;

    public ChatClearBriefcase() {
        type = TYPE;
    }

    /**
     * @param badge   the other party's badge id
     * @param version id of the last cleared message
     */
    public ChatClearBriefcase(String badge, String version) {
        super("chat:clear:" + badge, new ChatClearAttrs(badge, version), true);
        type = TYPE;
    }

    @JsonIgnore
    public String getBadgeId() {
        return attrs.badge;
    }

    public static class ChatClearAttrs {
        public String badge;
        public String version;

        public ChatClearAttrs() {
        }

        public ChatClearAttrs(String badge, String version) {
            this.badge = badge;
            this.version = version;
        }
    }
}
