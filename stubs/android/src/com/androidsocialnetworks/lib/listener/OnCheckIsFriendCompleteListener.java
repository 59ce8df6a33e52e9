/*
 * Stand-in for the AndroidSocialNetworks library (com.androidsocialnetworks.lib), which is not served
 * on Maven Central here. Social sign-in is an outside service: this stand-in contacts nothing; a login
 * completes at once with a session and person made up from the network id. Written from the project's
 * callers (SocialPanelFragment, ProfileSettingsFragment, ImagePickFragment, AttendeeActivityFragment,
 * BadgePanelFragment).
 */
package com.androidsocialnetworks.lib.listener;

/**
 * Told whether a user is a friend of the signed-in one.
 */
public interface OnCheckIsFriendCompleteListener {

    void onCheckIsFriendComplete(int socialNetworkID, String userID, boolean isFriend);

    void onError(int socialNetworkID, String requestID, String errorMessage, Object data);
}
