/*
 * Binds the four social buttons of one ButtonsViewHolder from the given source view, and gives
 * each button a debounced click listener that calls the matching holder method.
 * SocialButtonsFragment runs this once per container, so the same ids resolve inside each
 * container separately. Every id is required, and a container without one of the buttons fails the
 * lookup.
 */
package com.brivivel.android.app.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brivivel.android.app.R;

public class SocialButtonsFragment$ButtonsViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.brivivel.android.app.fragments.SocialButtonsFragment.ButtonsViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.linked_in_button, "field 'linkedinButton' and method 'onLinkedInClick'");
    target.linkedinButton = view;
    // Each listener keeps a reference to target, so clicks reach the holder that was bound here.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onLinkedInClick();
        }
      });
    view = finder.findRequiredView(source, R.id.facebook_button, "field 'facebookButton' and method 'onFacebookClick'");
    target.facebookButton = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onFacebookClick();
        }
      });
    view = finder.findRequiredView(source, R.id.twitter_button, "field 'twitterButton' and method 'onTwitterClick'");
    target.twitterButton = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onTwitterClick();
        }
      });
    view = finder.findRequiredView(source, R.id.google_plus_button, "field 'googlePlusButton' and method 'onGooglePlusClick'");
    target.googlePlusButton = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onGooglePlusClick();
        }
      });
  }

  /**
   * Only the fields are cleared; the buttons keep their click listeners and through them the
   * holder.
   */
  public static void reset(com.brivivel.android.app.fragments.SocialButtonsFragment.ButtonsViewHolder target) {
    target.linkedinButton = null;
    target.facebookButton = null;
    target.twitterButton = null;
    target.googlePlusButton = null;
  }
}
