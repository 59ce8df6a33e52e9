/*
 * Binds the four views of a notification group header into a HeaderViewHolder by their layout ids
 * and clears them again on reset. inject must run on the inflated header before the holder's
 * fields are read. Each field-name string goes into the error raised when that id is missing from
 * the source view.
 */
package com.brivivel.android.app.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brivivel.android.app.R;

public class NotificationsAdapter$HeaderViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.brivivel.android.app.adapters.NotificationsAdapter.HeaderViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.icon, "field 'icon'");
    target.icon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.event_name, "field 'name'");
    target.name = (TextView) view;
    view = finder.findRequiredView(source, R.id.clear, "field 'clearButton'");
    target.clearButton = view;
    view = finder.findRequiredView(source, R.id.clear_confirmation, "field 'clearConfirmationButton'");
    target.clearConfirmationButton = view;
  }

  /**
   * Nulls every field set by inject, so the holder no longer keeps those views.
   */
  public static void reset(com.brivivel.android.app.adapters.NotificationsAdapter.HeaderViewHolder target) {
    target.icon = null;
    target.name = null;
    target.clearButton = null;
    target.clearConfirmationButton = null;
  }
}
