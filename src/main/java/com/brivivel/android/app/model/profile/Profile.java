package com.brivivel.android.app.model.profile;

import java.util.Map;

/**
 * The "profile.me" result.
 */
public class Profile {
    public String id;
    /**
     * SocialNetwork name -> account id (or login) on that network; empty or missing when not
     * connected.
     */
    public Map<String, String> social;
    /**
     * Profile settings, e.g. "disable_messaging" -> "true"/"false" and "<network>_metadata" -> a
     * JSON object string (with "nickname", "profileURL").
     */
    public Map<String, String> settings;
}
