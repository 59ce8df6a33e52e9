/*
 * Fills a recent-news holder's two text fields from its row: inject finds each view by id in the
 * source and casts it to TextView, and reset drops both references.
 */
package com.brivivel.android.app.adapters.timeline;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brivivel.android.app.R;

public class RecentNewsViewHolder$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final RecentNewsViewHolder.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.content, "field 'mText'");
    target.mText = (TextView) view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = (TextView) view;
  }

  /**
   * Nulls the fields so the holder no longer holds the row's views.
   */
  public static void reset(RecentNewsViewHolder.ViewHolder target) {
    target.mText = null;
    target.mTitle = null;
  }
}
