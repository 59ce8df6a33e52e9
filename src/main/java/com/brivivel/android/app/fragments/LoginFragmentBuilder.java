/*
 * Collects LoginFragment arguments in a Bundle, keyed by field name. build attaches that Bundle to
 * a new fragment, and injectArguments later copies back only the keys present, leaving other
 * fields at their defaults.
 */
package com.brivivel.android.app.fragments;

import android.os.Bundle;

public final class LoginFragmentBuilder {
  private final Bundle mArguments = new Bundle();

  public LoginFragmentBuilder connect(boolean connect) {
    mArguments.putBoolean("connect", connect);
    return this;
  }

  public LoginFragmentBuilder initialEmail(String initialEmail) {
    mArguments.putString("initialEmail", initialEmail);
    return this;
  }

  public LoginFragmentBuilder nextEventId(String nextEventId) {
    mArguments.putString("nextEventId", nextEventId);
    return this;
  }

  public static final void injectArguments(LoginFragment fragment) {
    Bundle args = fragment.getArguments();
    // A fragment with no arguments at all is treated as an error rather than left at its defaults.
    if (args == null) throw new IllegalStateException("No arguments set");
    if (args.containsKey("nextEventId")) {
      fragment.nextEventId = (java.lang.String) args.getString("nextEventId");
    }
    if (args.containsKey("initialEmail")) {
      fragment.initialEmail = (java.lang.String) args.getString("initialEmail");
    }
    if (args.containsKey("connect")) {
      fragment.connect = (boolean) args.getBoolean("connect");
    }
  }

  public LoginFragment build() {
    // Each call attaches the builder's own Bundle object, the same one every setter wrote into.
    LoginFragment fragment = new LoginFragment();
    fragment.setArguments(mArguments);
    return fragment;
  }

  /**
   * Inject builder arguments into concrete fragment instance.
   *
   * @param fragment LoginFragment instance or its subclass.
   */
  public <F extends LoginFragment> F build(F fragment) {
    fragment.setArguments(mArguments);
    return fragment;
  }
}
