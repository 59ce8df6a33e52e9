package com.brivivel.android.app.model.profile;

import java.util.Map;

public class Badge {
    public String id;
    public String rev;
    public Attributes attrs;
    /**
     * "disable_<SocialNetwork name>" -> true when that network is hidden on this badge.
     */
    public Map<String, Boolean> settings;
}
