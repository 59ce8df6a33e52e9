/*
 * Builds SignupFragment instances with an argument Bundle under the keys connect and nextEventId;
 * injectArguments copies those values back into the fragment's fields.
 */
package com.brivivel.android.app.fragments.profile;

import android.os.Bundle;

public final class SignupFragmentBuilder {
  private final Bundle mArguments = new Bundle();

  public SignupFragmentBuilder() {
  }

  public SignupFragmentBuilder connect(boolean connect) {
    mArguments.putBoolean("connect", connect);
    return this;
  }

  public SignupFragmentBuilder nextEventId(String nextEventId) {
    mArguments.putString("nextEventId", nextEventId);
    return this;
  }

  /**
   * A fragment with no Bundle at all is an error. Each key is copied only if present, so unset
   * fields keep their initial values.
   */
  public static final void injectArguments(SignupFragment fragment) {
    Bundle args = fragment.getArguments();
    if (args == null) {
      throw new IllegalStateException("No arguments set");
    }
    if (args.containsKey("nextEventId")) {
      fragment.nextEventId = args.getString("nextEventId");
    }
    if (args.containsKey("connect")) {
      fragment.connect = args.getBoolean("connect");
    }
  }

  public SignupFragment build() {
    SignupFragment fragment = new SignupFragment();
    fragment.setArguments(mArguments);
    return fragment;
  }

  /**
   * Attaches the builder's Bundle to a fragment created by the caller, which may be a subclass.
   */
  public <F extends SignupFragment> F build(F fragment) {
    fragment.setArguments(mArguments);
    return fragment;
  }
}
