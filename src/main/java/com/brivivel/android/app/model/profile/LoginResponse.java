package com.brivivel.android.app.model.profile;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The result of the login and register calls. The app reads nothing from it: the profile is
 * fetched afterwards with "profile.me".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LoginResponse {
}
