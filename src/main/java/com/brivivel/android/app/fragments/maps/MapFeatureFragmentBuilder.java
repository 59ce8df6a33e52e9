/*
 * Creates MapFeatureFragment instances whose featureId and featureName travel in an arguments
 * Bundle, and later copies those two values back into the fragment's fields. The constructor fills
 * the Bundle and build attaches it with setArguments. injectArguments may only run once arguments
 * are set, since it reads the same two keys.
 */
package com.brivivel.android.app.fragments.maps;

import android.os.Bundle;

@SuppressWarnings("ALL")
public final class MapFeatureFragmentBuilder {
  private final Bundle mArguments = new Bundle();

  public MapFeatureFragmentBuilder(String featureId, String featureName) {
    mArguments.putString("featureId", featureId);
    mArguments.putString("featureName", featureName);
  }

  public static MapFeatureFragment newMapFeatureFragment(String featureId, String featureName) {
    return new MapFeatureFragmentBuilder(featureId, featureName).build();
  }

  /**
   * Throws IllegalStateException when the Bundle or either key is missing; a key stored with a
   * null value still passes containsKey and yields a null field.
   */
  public static final void injectArguments(MapFeatureFragment fragment) {
    Bundle args = fragment.getArguments();
    if (args == null) {
      throw new IllegalStateException("No arguments set");
    }

    if (!args.containsKey("featureId")) {
      throw new IllegalStateException("required argument featureId is not set");
    }
    fragment.featureId = args.getString("featureId");

    if (!args.containsKey("featureName")) {
      throw new IllegalStateException("required argument featureName is not set");
    }
    fragment.featureName = args.getString("featureName");
  }

  public MapFeatureFragment build() {
    MapFeatureFragment fragment = new MapFeatureFragment();
    fragment.setArguments(mArguments);
    return fragment;
  }

  public <F extends MapFeatureFragment> F build(F fragment) {
    fragment.setArguments(mArguments);
    return fragment;
  }
}
