/*
 * Injects SocialPanelFragment's five network switches as one list, along with its progress bar and
 * button group, and clears all three fields on reset.
 */
package com.brivivel.android.app.fragments.settings;

import android.view.View;

import butterknife.ButterKnife;

import com.brivivel.android.app.R;
import com.brivivel.android.app.widget.SocialSwitch;

public class SocialPanelFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.brivivel.android.app.fragments.settings.SocialPanelFragment target, Object source) {
    View view;
    // The switches are listed as brivivel, twitter, facebook, google, linkedin, the same order as
    // the SocialNetwork constants, so a list index matches that order. Each lookup is required and
    // fails if its id is missing.
    target.mSocialSwitches = ButterKnife.Finder.listOf(
        (SocialSwitch) finder.findRequiredView(source, R.id.brivivel_switch, "mSocialSwitches"),
        (SocialSwitch) finder.findRequiredView(source, R.id.twitter_switch, "mSocialSwitches"),
        (SocialSwitch) finder.findRequiredView(source, R.id.facebook_switch, "mSocialSwitches"),
        (SocialSwitch) finder.findRequiredView(source, R.id.google_switch, "mSocialSwitches"),
        (SocialSwitch) finder.findRequiredView(source, R.id.linkedin_switch, "mSocialSwitches")
    );
    view = finder.findRequiredView(source, R.id.progress, "field 'mProgressBar'");
    target.mProgressBar = (android.widget.ProgressBar) view;
    view = finder.findRequiredView(source, R.id.buttons, "field 'mButtonsLayout'");
    target.mButtonsLayout = (android.view.ViewGroup) view;
  }

  public static void reset(com.brivivel.android.app.fragments.settings.SocialPanelFragment target) {
    target.mSocialSwitches = null;
    target.mProgressBar = null;
    target.mButtonsLayout = null;
  }
}
