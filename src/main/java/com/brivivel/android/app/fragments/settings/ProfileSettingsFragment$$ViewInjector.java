/*
 * Binds the profile settings fragment to its inflated views. inject looks up each required view by
 * id in source, stores four of them in the fragment's fields, and wires click listeners on four
 * views to the fragment's handler methods. reset nulls the stored view fields so the fragment
 * stops holding views that are no longer shown.
 */
package com.brivivel.android.app.fragments.settings;

import android.view.View;

import butterknife.ButterKnife;

import com.brivivel.android.app.R;

public class ProfileSettingsFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.brivivel.android.app.fragments.settings.ProfileSettingsFragment target, Object source) {
    View view;
    // The description string is used only to name the field or method in the failure that
    // findRequiredView raises when source has no view with this id.
    view = finder.findRequiredView(source, R.id.private_messages_container, "field 'mPrivateMessagesContainer'");
    target.mPrivateMessagesContainer = (android.view.ViewGroup) view;
    view = finder.findRequiredView(source, R.id.badges_count_textview, "field 'mBadgesCountTextView'");
    target.mBadgesCountTextView = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.badges_button, "field 'badgesButton' and method 'showBadges'");
    target.badgesButton = view;
    // Butter Knife's debouncing listener drops a click that arrives before the previous one has
    // been handed on, so a fast double tap runs showBadges once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.showBadges();
        }
      });
    view = finder.findRequiredView(source, R.id.logout, "field 'mLogout' and method 'onLogoutClick'");
    target.mLogout = (com.brivivel.android.app.widget.BrivivelButton) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onLogoutClick();
        }
      });
    // The privacy and terms views only get listeners and are never stored, so reset has nothing to
    // clear for them.
    view = finder.findRequiredView(source, R.id.private_policy, "method 'openPrivatePolicy'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.openPrivatePolicy();
        }
      });
    view = finder.findRequiredView(source, R.id.terms_of_services, "method 'openTermsOfServices'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.openTermsOfServices();
        }
      });
  }

  /**
   * Only the four stored fields are cleared; the click listeners stay attached to the views
   * themselves.
   */
  public static void reset(com.brivivel.android.app.fragments.settings.ProfileSettingsFragment target) {
    target.mPrivateMessagesContainer = null;
    target.mBadgesCountTextView = null;
    target.badgesButton = null;
    target.mLogout = null;
  }
}
