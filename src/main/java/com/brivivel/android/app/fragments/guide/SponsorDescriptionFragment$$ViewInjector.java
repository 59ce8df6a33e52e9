/*
 * Binds the sponsor detail layout to SponsorDescriptionFragment. inject looks up the three contact
 * buttons and the web view inside source, stores each one in the target's fields, and routes each
 * button's click to the matching handler on the target. reset later clears those fields.
 */
package com.brivivel.android.app.fragments.guide;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brivivel.android.app.R;

public class SponsorDescriptionFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.brivivel.android.app.fragments.guide.SponsorDescriptionFragment target, Object source) {
    View view;
    // findRequiredView fails with an error naming the field and method from this description
    // string when the id is absent from source, so a layout lacking any of these ids stops
    // injection.
    view = finder.findRequiredView(source, R.id.website_button, "field 'mWebSiteButton' and method 'onWebsiteClick'");
    target.mWebSiteButton = (com.brivivel.android.app.widget.BrivivelButton) view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap reaches the
    // handler once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onWebsiteClick();
        }
      });
    view = finder.findRequiredView(source, R.id.email_button, "field 'mEmailButton' and method 'onEmailClick'");
    target.mEmailButton = (com.brivivel.android.app.widget.BrivivelButton) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onEmailClick();
        }
      });
    view = finder.findRequiredView(source, R.id.phone_button, "field 'mPhoneButton' and method 'onPhoneClick'");
    target.mPhoneButton = (com.brivivel.android.app.widget.BrivivelButton) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onPhoneClick();
        }
      });
    view = finder.findRequiredView(source, R.id.description_web_view, "field 'mWebView'");
    target.mWebView = (android.webkit.WebView) view;
  }

  /**
   * Only the fields are nulled; the listeners attached in inject stay on the views.
   */
  public static void reset(com.brivivel.android.app.fragments.guide.SponsorDescriptionFragment target) {
    target.mWebSiteButton = null;
    target.mEmailButton = null;
    target.mPhoneButton = null;
    target.mWebView = null;
  }
}
