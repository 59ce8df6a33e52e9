/*
 * Binds SocialSwitch's text, icon and connect button from source by id. Each one is required, so a
 * missing id makes the finder fail with that field's name. reset sets the three fields back to
 * null.
 */
package com.brivivel.android.app.widget;

import android.view.View;

import butterknife.ButterKnife;

import com.brivivel.android.app.R;

public class SocialSwitch$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.brivivel.android.app.widget.SocialSwitch target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text_text_view, "field 'mTextTextView'");
    target.mTextTextView = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.icon_image_view, "field 'mIconImageView'");
    target.mIconImageView = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.connect_button, "field 'mConnectButton'");
    // The view under connect_button must be a BrivivelButton, not a plain Button, or the cast
    // throws.
    target.mConnectButton = (com.brivivel.android.app.widget.BrivivelButton) view;
  }

  public static void reset(com.brivivel.android.app.widget.SocialSwitch target) {
    target.mTextTextView = null;
    target.mIconImageView = null;
    target.mConnectButton = null;
  }
}
