/*
 * Fills a TracksAdapter.ViewHolder from a track row, with the title TextView and the CheckBox
 * found by id. reset nulls both, so the holder no longer refers to the row.
 */
package com.brivivel.android.app.adapters;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brivivel.android.app.R;

public class TracksAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final TracksAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (TextView) view;
    view = finder.findRequiredView(source, R.id.checkbox, "field 'checkBox'");
    target.checkBox = (CheckBox) view;
  }

  public static void reset(TracksAdapter.ViewHolder target) {
    target.title = null;
    target.checkBox = null;
  }
}
