/*
 * Builds a follow bookmark for an event. It packs the event, the follow kind and the target id
 * into FollowAttrs and passes them to BookmarkableBriefcase under a key made from the target id.
 * The overridden getters read the event and item id back from those attributes.
 */
package com.brivivel.android.app.model.briefcase;

public class FollowBriefcase
        extends BookmarkableBriefcase<FollowBriefcase.FollowAttrs> {

    public final String type;

    /**
     * Only sets the type tag and leaves the inherited state as the superclass no-arg constructor
     * makes it.
     */
    public FollowBriefcase() {
        type = "follow";
    }

    public FollowBriefcase(String event,
                           String personId,
                           FollowType followType,
                           boolean follow) {
        // The key prefixes the target id, so person id "42" becomes "follow:42". The follow flag
        // is passed on unchanged.
        super("follow:" + personId,
                new FollowAttrs(event, followType, personId),
                follow);

        type = "follow";
    }

    @Override
    public String getEvent() {
        return attrs.event;
    }

    @Override
    public String getItemId() {
        return attrs.targetId;
    }

    public enum FollowType {profile, sponsor, speaker, exhibitor, mapPlace}

    public static class FollowAttrs {
        public String event;
        public FollowType followType;
        public String targetId;

        public FollowAttrs() {
        }

        public FollowAttrs(String event, FollowType followType, String targetId) {
            this.event = event;
            this.followType = followType;
            this.targetId = targetId;
        }
    }
}
