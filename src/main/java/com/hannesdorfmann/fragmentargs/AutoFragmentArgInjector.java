/*
 * Routes FragmentArgs injection through a fixed table of seven fragment classes, each paired with
 * its builder. The walk compares classes with ==, not instanceof, one hierarchy level at a time.
 * Which branch wins therefore depends on how near the listed class is, never on the order of the
 * checks. A fragment class that gets a new builder needs a branch here too, or its argument fields
 * stay unset and no error is raised.
 */
package com.hannesdorfmann.fragmentargs;

import com.brivivel.android.app.fragments.EventCardFragment;
import com.brivivel.android.app.fragments.EventCardFragmentBuilder;
import com.brivivel.android.app.fragments.LoginFragment;
import com.brivivel.android.app.fragments.LoginFragmentBuilder;
import com.brivivel.android.app.fragments.bookmarks.FeatureBookmarksFragment;
import com.brivivel.android.app.fragments.profile.SignupFragment;
import com.brivivel.android.app.fragments.profile.SignupFragmentBuilder;
import com.brivivel.android.app.fragments.bookmarks.FeatureBookmarksFragmentBuilder;
import com.brivivel.android.app.fragments.maps.MapFeatureFragment;
import com.brivivel.android.app.fragments.maps.MapFeatureFragmentBuilder;
import com.brivivel.android.app.fragments.schedule.ScheduleFilteredByTracksFragment;
import com.brivivel.android.app.fragments.schedule.ScheduleFilteredByTracksFragmentBuilder;
import com.brivivel.android.app.fragments.schedule.ScheduleTracksFragment;
import com.brivivel.android.app.fragments.schedule.ScheduleTracksFragmentBuilder;

/**
 * FragmentArgs' generated companion, checked in because no annotation processor runs:
 * {@code FragmentArgs.inject(fragment)} loads this class by name and calls {@link #inject}, which
 * hands the fragment to the checked-in *Builder of its class (the nearest listed class up its
 * hierarchy). A fragment of any other class is left as it is.
 */
public final class AutoFragmentArgInjector implements FragmentArgsInjector {

    @Override
    public void inject(Object target) {
        // Starting at the runtime class makes the nearest listed class win. For an unlisted
        // subclass of LoginFragment, the first pass matches nothing and the second matches
        // LoginFragment.
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            if (c == EventCardFragment.class) {
                // The cast holds because c is the target's own class or one of its superclasses.
                EventCardFragmentBuilder.injectArguments((EventCardFragment) target);
                // Returning stops the walk, so a listed ancestor further up is never injected a
                // second time.
                return;
            }
            if (c == LoginFragment.class) {
                LoginFragmentBuilder.injectArguments((LoginFragment) target);
                return;
            }
            if (c == FeatureBookmarksFragment.class) {
                FeatureBookmarksFragmentBuilder.injectArguments((FeatureBookmarksFragment) target);
                return;
            }
            if (c == ScheduleFilteredByTracksFragment.class) {
                ScheduleFilteredByTracksFragmentBuilder.injectArguments((ScheduleFilteredByTracksFragment) target);
                return;
            }
            if (c == ScheduleTracksFragment.class) {
                ScheduleTracksFragmentBuilder.injectArguments((ScheduleTracksFragment) target);
                return;
            }
            if (c == MapFeatureFragment.class) {
                MapFeatureFragmentBuilder.injectArguments((MapFeatureFragment) target);
                return;
            }
            if (c == SignupFragment.class) {
                SignupFragmentBuilder.injectArguments((SignupFragment) target);
                return;
            }
        }
    }
}
