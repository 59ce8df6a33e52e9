/*
 * Collects arguments for a ScheduleTracksFragment in a Bundle under the keys "featureId" and
 * "selectedTracks", and attaches that Bundle to a new or a given fragment. injectArguments reads
 * them back into the fragment's fields. It throws IllegalStateException when the Bundle is missing
 * or holds no feature id.
 */
package com.brivivel.android.app.fragments.schedule;

import android.os.Bundle;

import java.util.ArrayList;

public final class ScheduleTracksFragmentBuilder {

    private final Bundle mArguments;

    public ScheduleTracksFragmentBuilder(
            final java.lang.String featureId
    ) {
        mArguments = new Bundle();
        mArguments.putString("featureId", featureId);
    }

    public static ScheduleTracksFragment newScheduleTracksFragment(final java.lang.String featureId) {
        return new ScheduleTracksFragmentBuilder(featureId).build();
    }

    /**
     * Optional; if this is never called, injectArguments leaves mSelectedTracks untouched.
     */
    public ScheduleTracksFragmentBuilder selectedTracks (final java.util.ArrayList<java.lang.String> selectedTracks) {
        mArguments.putStringArrayList("selectedTracks", selectedTracks);
        return this;
    }

    public static final void injectArguments(final ScheduleTracksFragment instance) {
        final Bundle args = instance.getArguments();
        if( args == null ) {
            throw new IllegalStateException("No arguments set");
        }
        if( !args.containsKey("featureId") ) {
            throw new IllegalStateException("required argument featureId is not set");
        }
        instance.mFeatureId = args.getString("featureId");
        if( args.containsKey("selectedTracks") ) {
            instance.mSelectedTracks = args.getStringArrayList("selectedTracks");
        }
    }

    
    public ScheduleTracksFragment build() {
        final ScheduleTracksFragment result = new ScheduleTracksFragment();
        result.setArguments(mArguments);
        return result;
    }

    
    /**
     * Lets an instance of a subclass receive the same arguments. The builder's single Bundle is
     * what gets handed over, both here and in build().
     */
    public <F extends ScheduleTracksFragment> F build(final F instance) {
        instance.setArguments(mArguments);
        return instance;
    }

}
