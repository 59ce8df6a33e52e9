/*
 * Stand-in for the AndroidSocialNetworks library (com.androidsocialnetworks.lib), which is not served
 * on Maven Central here. Social sign-in is an outside service: this stand-in contacts nothing; a login
 * completes at once with a session and person made up from the network id. Written from the project's
 * callers (SocialPanelFragment, ProfileSettingsFragment, ImagePickFragment, AttendeeActivityFragment,
 * BadgePanelFragment).
 */
package com.androidsocialnetworks.lib;

/**
 * The signed-in user of a network.
 */
public class SocialPerson {

    /** The user's id on the network. */
    public String id;
    /** The user's display name. */
    public String name;
    /** Address of the user's picture. */
    public String avatarURL;
    /** Address of the user's profile page. */
    public String profileURL;
}
