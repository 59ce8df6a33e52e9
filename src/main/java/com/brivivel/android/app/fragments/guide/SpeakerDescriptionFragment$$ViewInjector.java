/*
 * Binds the speaker description fragment's web view and its email and phone buttons from the given
 * source, and sends button clicks to onEmailClick and onPhoneClick. reset nulls all three fields
 * once the views are no longer needed.
 */
package com.brivivel.android.app.fragments.guide;

import android.view.View;

import butterknife.ButterKnife;

import com.brivivel.android.app.R;

public class SpeakerDescriptionFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SpeakerDescriptionFragment target, Object source) {
    View view;
    // findRequiredView fails with the quoted field name if the layout lacks this id.
    view = finder.findRequiredView(source, R.id.description_web_view, "field 'mWebView'");
    target.mWebView = (android.webkit.WebView) view;
    view = finder.findRequiredView(source, R.id.email_button, "field 'mEmailButton' and method 'onEmailClick'");
    target.mEmailButton = (com.brivivel.android.app.widget.BrivivelButton) view;
    // The debouncing listener ignores repeat clicks that arrive in quick succession.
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
  }

  /**
   * Clearing the fields releases the destroyed view hierarchy.
   */
  public static void reset(SpeakerDescriptionFragment target) {
    target.mWebView = null;
    target.mEmailButton = null;
    target.mPhoneButton = null;
  }
}
