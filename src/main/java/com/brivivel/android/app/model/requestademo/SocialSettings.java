package com.brivivel.android.app.model.requestademo;

/**
 * Social settings of the app. A default instance (settings not loaded) enables everything.
 */
public class SocialSettings {
    public boolean twitterLogin = true;
    public boolean facebookLogin = true;
    public boolean googleLogin = true;
    public boolean linkedinLogin = true;

    public boolean twitterConnections = true;
    public boolean linkedinConnections = true;
}
