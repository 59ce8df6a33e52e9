/*
 * Binds the EventCardAdapter.ViewHolder fields to the views of one event card row by id, and reset
 * clears them again. Each lookup goes through the ButterKnife Finder, which reads the views from
 * the given source.
 */
package com.brivivel.android.app.adapters;

import android.view.View;

import butterknife.ButterKnife;

import com.brivivel.android.app.R;

public class EventCardAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.brivivel.android.app.adapters.EventCardAdapter.ViewHolder target, Object source) {
    View view;
    // findRequiredView fails with the quoted field name when the id is missing from the row
    // layout, so the layout and the holder must change together.
    view = finder.findRequiredView(source, R.id.adapter_item_event_card_icon, "field 'icon'");
    target.icon = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.adapter_item_event_card_name, "field 'name'");
    target.name = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.adapter_item_event_card_date, "field 'date'");
    target.date = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.adapter_item_event_card_location, "field 'location'");
    target.location = (android.widget.TextView) view;
    // The three indicators are kept as plain Views, so no cast is needed.
    view = finder.findRequiredView(source, R.id.adapter_item_event_card_checkined_image_view, "field 'checkinedImageView'");
    target.checkinedImageView = view;
    view = finder.findRequiredView(source, R.id.adapter_item_event_card_unlocked_image_view, "field 'unlockedImageView'");
    target.unlockedImageView = view;
    view = finder.findRequiredView(source, R.id.adapter_item_event_card_eventbrite_image_view, "field 'eventbriteImageView'");
    target.eventbriteImageView = view;
  }

  public static void reset(com.brivivel.android.app.adapters.EventCardAdapter.ViewHolder target) {
    // Nulls every field, so the holder keeps no reference to the row's views after reset.
    target.icon = null;
    target.name = null;
    target.date = null;
    target.location = null;
    target.checkinedImageView = null;
    target.unlockedImageView = null;
    target.eventbriteImageView = null;
  }
}
