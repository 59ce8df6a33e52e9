/*
 * Connects LeftMenuFragment's view fields to views in its inflated layout and attaches its click
 * handlers. inject finds each id with findRequiredView, which fails with the given description
 * when the view is missing, and casts the view to the field's type. For clickable views it
 * installs a listener that forwards to the fragment's handler method. reset sets every view field
 * to null again, so the fragment stops referring to a view hierarchy that has been torn down.
 */
package com.brivivel.android.app.fragments.slidingmenu;

import android.view.View;

import butterknife.ButterKnife;

import com.brivivel.android.app.R;

public class LeftMenuFragment$$ViewInjector {
    @SuppressWarnings("unchecked")
  public static void inject(final ButterKnife.Finder finder, final com.brivivel.android.app.fragments.slidingmenu.LeftMenuFragment target, Object source) {
    // One local is reused for each lookup in turn; each value is stored in its field right after
    // the lookup.
    View view;
    // The description string only appears in the error raised when the id is missing from the
    // layout.
    view = finder.findRequiredView(source, R.id.menu_list_view, "field 'mMenuListView' and method 'onItemClick'");
    target.mMenuListView = (android.widget.ListView) view;
    ((android.widget.AdapterView<?>) view).setOnItemClickListener(
      new android.widget.AdapterView.OnItemClickListener() {
        // All four arguments are passed on unchanged, so the fragment can read the clicked row
        // from the adapter by its position.
        @Override public void onItemClick(
          android.widget.AdapterView<?> p0,
          android.view.View p1,
          int p2,
          long p3
        ) {
          target.onItemClick(p0, p1, p2, p3);
        }
      });
    // The id create_account_panel fills mCreateAccountLayout, while create_account_layout further
    // down fills createProfileButton; keep these pairs matched if either id changes.
    view = finder.findRequiredView(source, R.id.create_account_panel, "field 'mCreateAccountLayout'");
    target.mCreateAccountLayout = view;
    view = finder.findRequiredView(source, R.id.account_settings_container, "field 'mAccountSettingsContainer' and method 'onAccountSettingsClick'");
    target.mAccountSettingsContainer = view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onAccountSettingsClick();
        }
      });
    view = finder.findRequiredView(source, R.id.back_to_events_list_container, "field 'backToEventsView' and method 'onBackToEventsListClick'");
    target.backToEventsView = view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onBackToEventsListClick();
        }
      });
    view = finder.findRequiredView(source, R.id.powered_by_brivivel_container, "field 'poweredByBrivivelContainer' and method 'onPoweredByBrivivelClick'");
    target.poweredByBrivivelContainer = view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onPoweredByBrivivelClick();
        }
      });
    view = finder.findRequiredView(source, R.id.back_to_events_arrow, "field 'backToEventsArrow'");
    // The casts throw ClassCastException if the layout declares a different view class under this
    // id.
    target.backToEventsArrow = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.account_settings_icon, "field 'accountSettingsIcon'");
    target.accountSettingsIcon = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.profile_container, "field 'profileContainer' and method 'onProfileClick'");
    target.profileContainer = view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onProfileClick();
        }
      });
    view = finder.findRequiredView(source, R.id.search, "field 'searchView' and method 'onSearchClick'");
    target.searchView = view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onSearchClick();
        }
      });
    view = finder.findRequiredView(source, R.id.powered_by_brivivel_info, "field 'poweredByBrivivelInfo'");
    target.poweredByBrivivelInfo = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.powered_by_brivivel, "field 'poweredByBrivivel'");
    target.poweredByBrivivel = (android.widget.ImageView) view;
    // This view is cast to BrivivelButton, which lets the fragment change its label from state to
    // state.
    view = finder.findRequiredView(source, R.id.create_account_layout, "field 'createProfileButton' and method 'onProfileClicked'");
    target.createProfileButton = (com.brivivel.android.app.widget.BrivivelButton) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onProfileClicked();
        }
      });
  }

  public static void reset(com.brivivel.android.app.fragments.slidingmenu.LeftMenuFragment target) {
    // All twelve fields that inject assigns are cleared here. The listeners stay on the views;
    // only the fragment's references to them are dropped.
    target.mMenuListView = null;
    target.mCreateAccountLayout = null;
    target.mAccountSettingsContainer = null;
    target.backToEventsView = null;
    target.poweredByBrivivelContainer = null;
    target.backToEventsArrow = null;
    target.accountSettingsIcon = null;
    target.profileContainer = null;
    target.searchView = null;
    target.poweredByBrivivelInfo = null;
    target.poweredByBrivivel = null;
    target.createProfileButton = null;
  }
}
