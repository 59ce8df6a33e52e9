/*
 * Connects a MenuEventAdapter.EventViewHolder to one menu row. inject looks up the name text, the
 * icon and the checkout image by id and stores them, failing with the quoted field name when one
 * is missing. reset clears all three.
 */
package com.brivivel.android.app.adapters;

import android.view.View;

import butterknife.ButterKnife;

import com.brivivel.android.app.R;

public class MenuEventAdapter$EventViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.brivivel.android.app.adapters.MenuEventAdapter.EventViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.menu_event_name_textview, "field 'name'");
    target.name = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.menu_event_icon_image, "field 'icon'");
    target.icon = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.menu_event_checkout_button, "field 'checkoutView'");
    target.checkoutView = (android.widget.ImageView) view;
  }

  public static void reset(com.brivivel.android.app.adapters.MenuEventAdapter.EventViewHolder target) {
    target.name = null;
    target.icon = null;
    target.checkoutView = null;
  }
}
