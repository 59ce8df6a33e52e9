/*
 * Binds a TimelineMapViewHolder's views from a source view. The TimelineViewHolder fields are
 * bound first, then mapImageView from R.id.image_view. reset clears them in the same order.
 */
package com.brivivel.android.app.adapters.timeline;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.brivivel.android.app.R;

public class TimelineMapViewHolder$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final TimelineMapViewHolder target, Object source) {
    TimelineViewHolder$$ViewInjector.inject(finder, target, source);

    View view;
    // findRequiredView uses the quoted field description to report which binding failed when the
    // view is absent.
    view = finder.findRequiredView(source, R.id.image_view, "field 'mapImageView'");
    target.mapImageView = (ImageView) view;
  }

  public static void reset(TimelineMapViewHolder target) {
    TimelineViewHolder$$ViewInjector.reset(target);

    target.mapImageView = null;
  }
}
