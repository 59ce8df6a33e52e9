/*
 * Binds the four view fields of a BadgesAdapter.ViewHolder to views found by id in the given
 * source, and clears them again. inject must run before any holder field is read, and reset nulls
 * every field so the holder stops referring to those views.
 */
package com.brivivel.android.app.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brivivel.android.app.R;

public class BadgesAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final BadgesAdapter.ViewHolder target, Object source) {
    View view;
    // Each required lookup carries the field name so that a layout lacking the id fails with a
    // message naming the field.
    view = finder.findRequiredView(source, R.id.photo_image_view, "field 'photo'");
    target.photo = (ImageView) view;
    view = finder.findRequiredView(source, R.id.name_text_view, "field 'name'");
    target.name = (TextView) view;
    view = finder.findRequiredView(source, R.id.position_text_view, "field 'position'");
    target.position = (TextView) view;
    view = finder.findRequiredView(source, R.id.company_text_view, "field 'company'");
    target.company = (TextView) view;
  }

  public static void reset(BadgesAdapter.ViewHolder target) {
    target.photo = null;
    target.name = null;
    target.position = null;
    target.company = null;
  }
}
