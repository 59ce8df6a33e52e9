/*
 * Connects a FeaturesAdapter.FeatureViewHolder to the views of one row. inject finds each view by
 * id in the source through the finder and stores it in the holder; the finder fails with the
 * quoted field name when an id is missing. reset nulls the same three fields.
 */
package com.brivivel.android.app.adapters;

import android.view.View;

import butterknife.ButterKnife;

import com.brivivel.android.app.R;

public class FeaturesAdapter$FeatureViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.brivivel.android.app.adapters.FeaturesAdapter.FeatureViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.adapter_item_feature_color, "field 'colorView'");
    target.colorView = view;
    view = finder.findRequiredView(source, R.id.adapter_item_feature_icon, "field 'iconImageView'");
    target.iconImageView = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.adapter_item_feature_name, "field 'nameTextView'");
    target.nameTextView = (android.widget.TextView) view;
  }

  public static void reset(com.brivivel.android.app.adapters.FeaturesAdapter.FeatureViewHolder target) {
    target.colorView = null;
    target.iconImageView = null;
    target.nameTextView = null;
  }
}
