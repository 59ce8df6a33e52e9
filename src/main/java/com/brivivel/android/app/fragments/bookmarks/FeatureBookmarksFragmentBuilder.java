package com.brivivel.android.app.fragments.bookmarks;

import android.os.Bundle;

/**
 * Builds a FeatureBookmarksFragment carrying four string arguments under fixed bundle keys;
 * injectArguments reads them back into the fragment's fields.
 */
public final class FeatureBookmarksFragmentBuilder {

  private final Bundle mArguments;

  public FeatureBookmarksFragmentBuilder(String appId, String eventId, String featureClassName,
          String featureId) {
    // These keys must match the ones checked in injectArguments.
    mArguments = new Bundle();
    mArguments.putString("appId", appId);
    mArguments.putString("eventId", eventId);
    mArguments.putString("featureClassName", featureClassName);
    mArguments.putString("featureId", featureId);
  }

  /**
   * Create a new instance of FeatureBookmarksFragment.
   */
  public static FeatureBookmarksFragment newFeatureBookmarksFragment(String appId, String eventId,
          String featureClassName, String featureId) {
    return new FeatureBookmarksFragmentBuilder(appId, eventId, featureClassName, featureId).build();
  }

  /**
   * Injects the arguments of this builder into the specified fragment.
   */
  public static final void injectArguments(FeatureBookmarksFragment f) {
    // Throws IllegalStateException when the bundle or any key is missing. Only key presence is
    // checked, so a key stored with a null value passes and yields a null field.
    Bundle args = f.getArguments();
    if (args == null) {
      throw new IllegalStateException("No arguments set");
    }
    if (!args.containsKey("eventId")) {
      throw new IllegalStateException("required argument eventId is not set");
    }
    f.eventId = args.getString("eventId");
    if (!args.containsKey("appId")) {
      throw new IllegalStateException("required argument appId is not set");
    }
    f.appId = args.getString("appId");
    if (!args.containsKey("featureClassName")) {
      throw new IllegalStateException("required argument featureClassName is not set");
    }
    f.featureClassName = args.getString("featureClassName");
    if (!args.containsKey("featureId")) {
      throw new IllegalStateException("required argument featureId is not set");
    }
    f.featureId = args.getString("featureId");
  }

  /**
   * Creates a fragment instance and fills the arguments into with provided arguments.
   */
  public FeatureBookmarksFragment build() {
    FeatureBookmarksFragment fragment = new FeatureBookmarksFragment();
    fragment.setArguments(mArguments);
    return fragment;
  }

  /**
   * Creates a fragment instance and fills the arguments into with provided arguments.
   *
   * @param f instance to inject arguments into.
   */
  public <F extends FeatureBookmarksFragment> F build(F f) {
    f.setArguments(mArguments);
    return f;
  }
}
