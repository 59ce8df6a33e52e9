/*
 * Binds HeaderView's view fields to the views found in source by id. Only the placeholder image is
 * required: the finder fails, naming mPlaceholderImageView, when its id is absent. The other five
 * fields are left null when the layout lacks their ids, so code using them must allow for null.
 * reset nulls all six so the views can be released.
 */
package com.brivivel.android.app.widget;

import android.view.View;

import butterknife.ButterKnife;

import com.brivivel.android.app.R;

public class HeaderView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.brivivel.android.app.widget.HeaderView target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.placeholder_image, "field 'mPlaceholderImageView'");
    target.mPlaceholderImageView = (android.widget.ImageView) view;
    view = finder.findOptionalView(source, R.id.image_header);
    // Each cast throws ClassCastException if the view under that id is of another class.
    target.mBannerImageView = (android.widget.ImageView) view;
    view = finder.findOptionalView(source, R.id.title);
    target.mHeadline = (android.widget.TextView) view;
    view = finder.findOptionalView(source, R.id.time);
    target.mDate = (android.widget.TextView) view;
    view = finder.findOptionalView(source, R.id.location);
    target.mLocation = (android.widget.TextView) view;
    view = finder.findOptionalView(source, R.id.background_image_header);
    target.mBackgroundHeader = (android.widget.ImageView) view;
  }

  public static void reset(com.brivivel.android.app.widget.HeaderView target) {
    target.mPlaceholderImageView = null;
    target.mBannerImageView = null;
    target.mHeadline = null;
    target.mDate = null;
    target.mLocation = null;
    target.mBackgroundHeader = null;
  }
}
