/*
 * Stand-in for the AndroidSocialNetworks library (com.androidsocialnetworks.lib), which is not served
 * on Maven Central here. Social sign-in is an outside service: this stand-in contacts nothing; a login
 * completes at once with a session and person made up from the network id. Written from the project's
 * callers (SocialPanelFragment, ProfileSettingsFragment, ImagePickFragment, AttendeeActivityFragment,
 * BadgePanelFragment).
 */
package com.androidsocialnetworks.lib;

import com.androidsocialnetworks.lib.listener.OnCheckIsFriendCompleteListener;
import com.androidsocialnetworks.lib.listener.OnLoginCompleteListener;
import com.androidsocialnetworks.lib.listener.OnRequestAddFriendCompleteListener;
import com.androidsocialnetworks.lib.listener.OnRequestSocialPersonCompleteListener;

import java.util.HashSet;
import java.util.Set;

/**
 * One network's session. Requests complete at once, on the calling thread, and report to the
 * listener set for them. For network id N named "name": the token is "standin-name-token-N", the
 * person's id "standin-name-user-N", its name "Name User" and its picture
 * "https://name.invalid/avatar/standin-name-user-N.png" (a reserved host, so never contacted).
 */
public class SocialNetwork {

    static final String REQUEST_GET_CURRENT_PERSON = "SocialNetwork.REQUEST_GET_CURRENT_PERSON";

    private final int mId;
    private final String mName;
    private boolean mConnected;
    private String mAccessToken;
    private OnLoginCompleteListener mOnLoginCompleteListener;
    private OnRequestSocialPersonCompleteListener mOnRequestCurrentPersonCompleteListener;
    /** Users a friend request was sent to in this session. */
    private final Set<String> mFriends = new HashSet<>();

    SocialNetwork(int id, String name) {
        mId = id;
        mName = name;
    }

    /**
     * The network id (1 Twitter, 2 LinkedIn, 3 Google+, 4 Facebook).
     */
    public int getID() {
        return mId;
    }

    public boolean isConnected() {
        return mConnected;
    }

    /**
     * The token of the last login; it stays readable after logout. Null before any login.
     */
    public String getAccessToken() {
        return mAccessToken;
    }

    public void setOnLoginCompleteListener(OnLoginCompleteListener listener) {
        mOnLoginCompleteListener = listener;
    }

    public void setOnRequestCurrentPersonCompleteListener(OnRequestSocialPersonCompleteListener listener) {
        mOnRequestCurrentPersonCompleteListener = listener;
    }

    /**
     * Signs in: the session opens at once and the login listener hears onLoginSuccess.
     */
    public void requestLogin() {
        mConnected = true;
        mAccessToken = "standin-" + mName + "-token-" + mId;
        if (mOnLoginCompleteListener != null) {
            mOnLoginCompleteListener.onLoginSuccess(mId);
        }
    }

    /**
     * Signs in and tells the given listener.
     */
    public void requestLogin(OnLoginCompleteListener listener) {
        setOnLoginCompleteListener(listener);
        requestLogin();
    }

    /**
     * Hands the signed-in person to the person listener; without a session the listener hears
     * onError instead.
     */
    public void requestCurrentPerson() {
        requestCurrentPerson(mOnRequestCurrentPersonCompleteListener);
    }

    public void requestCurrentPerson(OnRequestSocialPersonCompleteListener listener) {
        if (listener == null) {
            return;
        }
        if (!mConnected) {
            listener.onError(mId, REQUEST_GET_CURRENT_PERSON, "Not logged in to " + mName, null);
            return;
        }
        SocialPerson person = new SocialPerson();
        person.id = "standin-" + mName + "-user-" + mId;
        person.name = Character.toUpperCase(mName.charAt(0)) + mName.substring(1) + " User";
        person.avatarURL = "https://" + mName + ".invalid/avatar/" + person.id + ".png";
        person.profileURL = "https://" + mName + ".invalid/" + person.id;
        listener.onRequestSocialPersonSuccess(mId, person);
    }

    /**
     * A user is a friend once a friend request was sent to them in this session.
     */
    public void requestCheckIsFriend(String userID, OnCheckIsFriendCompleteListener listener) {
        if (!mConnected) {
            listener.onError(mId, "SocialNetwork.REQUEST_CHECK_IS_FRIEND", "Not logged in to " + mName, null);
            return;
        }
        listener.onCheckIsFriendComplete(mId, userID, mFriends.contains(userID));
    }

    public void requestAddFriend(String userID, OnRequestAddFriendCompleteListener listener) {
        if (!mConnected) {
            listener.onError(mId, "SocialNetwork.REQUEST_ADD_FRIEND", "Not logged in to " + mName, null);
            return;
        }
        mFriends.add(userID);
        listener.onRequestAddFriendComplete(mId, userID);
    }

    /**
     * Requests complete at once, so none is ever pending; nothing to cancel.
     */
    public void cancelGetCurrentSocialPersonRequest() {
    }

    /**
     * Ends the session.
     */
    public void logout() {
        mConnected = false;
    }
}
