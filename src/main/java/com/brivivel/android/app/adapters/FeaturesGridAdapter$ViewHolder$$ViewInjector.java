/*
 * Fills a FeaturesGridAdapter.ViewHolder from a tile's views: the icon and the name are found by
 * id and cast to ImageView and TextView. reset nulls both fields again.
 */
package com.brivivel.android.app.adapters;

import android.view.View;

import butterknife.ButterKnife;

import com.brivivel.android.app.R;

public class FeaturesGridAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final FeaturesGridAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.icon, "field 'icon'");
    target.icon = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.name_text_view, "field 'name'");
    target.name = (android.widget.TextView) view;
  }

  public static void reset(FeaturesGridAdapter.ViewHolder target) {
    target.icon = null;
    target.name = null;
  }
}
