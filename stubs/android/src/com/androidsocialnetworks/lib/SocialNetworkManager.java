/*
 * Stand-in for the AndroidSocialNetworks library (com.androidsocialnetworks.lib), which is not served
 * on Maven Central here. Social sign-in is an outside service: this stand-in contacts nothing; a login
 * completes at once with a session and person made up from the network id. Written from the project's
 * callers (SocialPanelFragment, ProfileSettingsFragment, ImagePickFragment, AttendeeActivityFragment,
 * BadgePanelFragment).
 */
package com.androidsocialnetworks.lib;

import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Holds the networks, as a fragment a caller may keep in its FragmentManager. All four networks
 * are ready as soon as the manager exists: Twitter (id 1), LinkedIn (2), Google+ (3) and
 * Facebook (4).
 */
public class SocialNetworkManager extends Fragment {

    static final int TWITTER = 1;
    static final int LINKEDIN = 2;
    static final int GOOGLE_PLUS = 3;
    static final int FACEBOOK = 4;

    private final Map<Integer, SocialNetwork> mNetworks = new TreeMap<>();

    public SocialNetworkManager() {
        mNetworks.put(TWITTER, new SocialNetwork(TWITTER, "twitter"));
        mNetworks.put(LINKEDIN, new SocialNetwork(LINKEDIN, "linkedin"));
        mNetworks.put(GOOGLE_PLUS, new SocialNetwork(GOOGLE_PLUS, "googleplus"));
        mNetworks.put(FACEBOOK, new SocialNetwork(FACEBOOK, "facebook"));
    }

    /**
     * Networks are ready from the start, so the listener hears onSocialNetworkManagerInitialized
     * right away.
     */
    public void setOnInitializationCompleteListener(OnInitializationCompleteListener listener) {
        if (listener != null) {
            listener.onSocialNetworkManagerInitialized();
        }
    }

    /**
     * Every network, in id order.
     */
    public List<SocialNetwork> getInitializedSocialNetworks() {
        return new ArrayList<>(mNetworks.values());
    }

    /**
     * The network with that id; an unknown id throws IllegalArgumentException.
     */
    public SocialNetwork getSocialNetwork(int socialNetworkID) {
        SocialNetwork network = mNetworks.get(socialNetworkID);
        if (network == null) {
            throw new IllegalArgumentException("Social network with id = " + socialNetworkID + " not found");
        }
        return network;
    }

    public SocialNetwork getTwitterSocialNetwork() {
        return getSocialNetwork(TWITTER);
    }

    public SocialNetwork getLinkedInSocialNetwork() {
        return getSocialNetwork(LINKEDIN);
    }

    public interface OnInitializationCompleteListener {
        void onSocialNetworkManagerInitialized();
    }
}
