/*
 * Binds PoweredByBrivivelFragment's three clickable views and its app-ID label: each view is found
 * by id and stored in its field, and each clickable view gets a debounced listener that calls its
 * handler. reset nulls all four fields.
 */
package com.brivivel.android.app.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brivivel.android.app.R;

public class PoweredByBrivivelFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PoweredByBrivivelFragment target, Object source) {
    View view;
    // The description names both the field and the handler, so a missing id reports both bindings
    // at once.
    view = finder.findRequiredView(source, R.id.request_a_demo_button, "field 'mRequestADemoButton' and method 'onRequestADemoClick'");
    target.mRequestADemoButton = view;
    // Debouncing ignores a repeat tap that arrives before the previous one has been handled, so a
    // quick double tap does not open the demo screen twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onRequestADemoClick();
        }
      });
    view = finder.findRequiredView(source, R.id.contact_us_email_container, "field 'mContactUsEmailContainer' and method 'onContactUsViaEmailClick'");
    target.mContactUsEmailContainer = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onContactUsViaEmailClick();
        }
      });
    view = finder.findRequiredView(source, R.id.contact_us_call_container, "field 'mContactUsCallContainer' and method 'onContactUsViaCallClick'");
    target.mContactUsCallContainer = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onContactUsViaCallClick();
        }
      });
    view = finder.findRequiredView(source, R.id.app_id, "field 'mAppIDView'");
    // Only the label is cast; the three clickable views are kept as plain View because only their
    // click handling is used.
    target.mAppIDView = (TextView) view;
  }

  public static void reset(PoweredByBrivivelFragment target) {
    target.mRequestADemoButton = null;
    target.mContactUsEmailContainer = null;
    target.mContactUsCallContainer = null;
    target.mAppIDView = null;
  }
}
