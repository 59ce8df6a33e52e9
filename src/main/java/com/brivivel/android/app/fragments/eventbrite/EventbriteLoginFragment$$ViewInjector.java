/*
 * Binds the fragment's layout views to its fields and click handlers with ButterKnife. inject
 * looks up each required view in source and assigns the two text fields and the buy button. It
 * attaches debounced listeners that call buyTickets, scan and login, and gathers the scan button
 * and the "or" view into mCameraViews. reset nulls the fields once the view is gone.
 */
package com.brivivel.android.app.fragments.eventbrite;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brivivel.android.app.R;

public class EventbriteLoginFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.brivivel.android.app.fragments.eventbrite.EventbriteLoginFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.email_edit_text, "field 'mEmailEditText'");
    target.mEmailEditText = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.order_id_edit_text, "field 'mOrderIdEditText'");
    target.mOrderIdEditText = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.buy_tickets_button, "field 'buyTicketsButton' and method 'buyTickets'");
    target.buyTicketsButton = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the
    // current one, so a double tap cannot start two purchases or logins.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.buyTickets();
        }
      });
    view = finder.findRequiredView(source, R.id.scan_button, "method 'scan'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.scan();
        }
      });
    view = finder.findRequiredView(source, R.id.login_button, "method 'login'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.login();
        }
      });
    // The scan button is looked up a second time so that it is both a click target and a member of
    // the group the fragment shows or hides together.
    target.mCameraViews = ButterKnife.Finder.listOf(
        view = finder.findRequiredView(source, R.id.scan_button, "mCameraViews"), 
        view = finder.findRequiredView(source, R.id.or, "mCameraViews")
    );
  }

  /**
   * Only the field references are cleared; the views themselves keep the listeners set in inject.
   */
  public static void reset(com.brivivel.android.app.fragments.eventbrite.EventbriteLoginFragment target) {
    target.mEmailEditText = null;
    target.mOrderIdEditText = null;
    target.buyTicketsButton = null;
    target.mCameraViews = null;
  }
}
