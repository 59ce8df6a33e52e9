/*
 * Fills a GuideItemsAdapter.ViewHolder from a guide row, with the icon ImageView and the name
 * TextView found by their ids. reset sets both back to null.
 */
package com.brivivel.android.app.adapters.guide;

import android.view.View;

import butterknife.ButterKnife;

import com.brivivel.android.app.R;

public class GuideItemsAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final GuideItemsAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.icon, "field 'icon'");
    target.icon = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.name_text_view, "field 'name'");
    target.name = (android.widget.TextView) view;
  }

  public static void reset(GuideItemsAdapter.ViewHolder target) {
    target.icon = null;
    target.name = null;
  }
}
