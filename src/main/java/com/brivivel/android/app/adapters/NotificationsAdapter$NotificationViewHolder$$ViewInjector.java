/*
 * Connects a NotificationsAdapter.NotificationViewHolder to one notification row. inject finds the
 * main icon, the small icon, the text and the time by id, casts each to its widget type and stores
 * it, and fails naming the field when an id is missing. reset nulls all four fields.
 */
package com.brivivel.android.app.adapters;

import android.view.View;

import butterknife.ButterKnife;

import com.brivivel.android.app.R;

public class NotificationsAdapter$NotificationViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.brivivel.android.app.adapters.NotificationsAdapter.NotificationViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.main_icon, "field 'mainIcon'");
    target.mainIcon = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.small_icon, "field 'smallIcon'");
    target.smallIcon = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.notification_text, "field 'text'");
    target.text = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.notification_time, "field 'time'");
    target.time = (android.widget.TextView) view;
  }

  public static void reset(com.brivivel.android.app.adapters.NotificationsAdapter.NotificationViewHolder target) {
    target.mainIcon = null;
    target.smallIcon = null;
    target.text = null;
    target.time = null;
  }
}
