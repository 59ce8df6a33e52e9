package com.brivivel.android.app.model;

/**
 * The app's own network ids. The names are the keys of Profile.social and of the
 * "disable_<name>" / "<name>_metadata" settings, and the order is the order of the rows in the
 * social panel (0 is the brivivel e-mail account).
 */
public enum SocialNetwork {
    brivivel, twitter, facebook, google, linkedin
}
