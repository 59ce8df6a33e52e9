/*
 * Fills a recent-tweets holder from its row: inject finds the text view and the image view by id
 * and stores them, and reset clears them again.
 */
package com.brivivel.android.app.adapters.timeline;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brivivel.android.app.R;

public class RecentTwitterViewHolder$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final RecentTwitterViewHolder.ViewHolder target, Object source) {
    View view;
    // The message string names the target field, for the error reported when the layout has no
    // view with this id.
    view = finder.findRequiredView(source, R.id.text, "field 'text'");
    target.text = (TextView) view;
    view = finder.findRequiredView(source, R.id.image_view, "field 'imageView'");
    target.imageView = (ImageView) view;
  }

  public static void reset(RecentTwitterViewHolder.ViewHolder target) {
    target.text = null;
    target.imageView = null;
  }
}
