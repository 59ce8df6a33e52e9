/*
 * Packs a feature id and a list of track ids into a Bundle and creates the filtered-schedule
 * fragment with it; injectArguments reads the same keys back into the fragment's fields. Every
 * fragment built from one builder gets the same Bundle instance.
 */
package com.brivivel.android.app.fragments.schedule;

import android.os.Bundle;

import java.util.ArrayList;

@SuppressWarnings("ALL")
public final class ScheduleFilteredByTracksFragmentBuilder {
  private final Bundle mArguments = new Bundle();

  public ScheduleFilteredByTracksFragmentBuilder(String paramFeatureID, ArrayList<String> selectedTracks) {
    mArguments.putString("paramFeatureID", paramFeatureID);
    mArguments.putStringArrayList("selectedTracks", selectedTracks);
  }

  public static ScheduleFilteredByTracksFragment newScheduleFilteredByTracksFragment(String paramFeatureID, ArrayList<String> selectedTracks) {
    return new ScheduleFilteredByTracksFragmentBuilder(paramFeatureID, selectedTracks).build();
  }

  /**
   * Throws IllegalStateException when the fragment has no arguments or either key is missing; a
   * key stored with a null value passes and is copied as null.
   */
  public static final void injectArguments(ScheduleFilteredByTracksFragment fragment) {
    Bundle args = fragment.getArguments();
    if (args == null) {
      throw new IllegalStateException("No arguments set");
    }

    if (!args.containsKey("selectedTracks")) {
      throw new IllegalStateException("required argument selectedTracks is not set");
    }
    fragment.selectedTracks = args.getStringArrayList("selectedTracks");

    if (!args.containsKey("paramFeatureID")) {
      throw new IllegalStateException("required argument paramFeatureID is not set");
    }
    fragment.mParamFeatureID = args.getString("paramFeatureID");
  }

  public ScheduleFilteredByTracksFragment build() {
    ScheduleFilteredByTracksFragment fragment = new ScheduleFilteredByTracksFragment();
    fragment.setArguments(mArguments);
    return fragment;
  }

  public <F extends ScheduleFilteredByTracksFragment> F build(F fragment) {
    fragment.setArguments(mArguments);
    return fragment;
  }
}
