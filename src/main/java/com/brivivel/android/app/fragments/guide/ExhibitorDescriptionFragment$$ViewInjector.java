/*
 * Binds the exhibitor description fragment's views from the given source by id into its fields and
 * routes button clicks to its handlers. inject must run before the fragment's onViewCreated reads
 * these fields, and reset clears them again.
 */
package com.brivivel.android.app.fragments.guide;

import android.view.View;

import butterknife.ButterKnife;

import com.brivivel.android.app.R;

public class ExhibitorDescriptionFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ExhibitorDescriptionFragment target, Object source) {
    View view;
    // findRequiredView fails if the id is absent from the layout, and the description string names
    // the field and method in that error.
    view = finder.findRequiredView(source, R.id.website_button, "field 'mWebSiteButton' and method 'onWebsiteClick'");
    target.mWebSiteButton = (com.brivivel.android.app.widget.BrivivelButton) view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap calls
    // onWebsiteClick once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onWebsiteClick();
        }
      });
    view = finder.findRequiredView(source, R.id.email_button, "field 'mEmailButton' and method 'onEmailClick'");
    target.mEmailButton = (com.brivivel.android.app.widget.BrivivelButton) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onEmailClick();
        }
      });
    view = finder.findRequiredView(source, R.id.phone_button, "field 'mPhoneButton' and method 'onPhoneClick'");
    target.mPhoneButton = (com.brivivel.android.app.widget.BrivivelButton) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onPhoneClick();
        }
      });
    // The web view gets no click listener; it is only bound so the fragment can load the profile
    // HTML into it.
    view = finder.findRequiredView(source, R.id.description_web_view, "field 'mWebView'");
    target.mWebView = (android.webkit.WebView) view;
  }

  /**
   * Nulling the fields stops the fragment from keeping destroyed views alive.
   */
  public static void reset(ExhibitorDescriptionFragment target) {
    target.mWebSiteButton = null;
    target.mEmailButton = null;
    target.mPhoneButton = null;
    target.mWebView = null;
  }
}
