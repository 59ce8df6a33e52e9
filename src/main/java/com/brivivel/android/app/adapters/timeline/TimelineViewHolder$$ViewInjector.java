/*
 * Binds the shared left-line parts of a timeline row: the type icon, the left line and its top and
 * bottom segments. Each lookup is optional, so a layout without one leaves that field null and
 * bindView skips it. Subclass injectors call this first.
 */
package com.brivivel.android.app.adapters.timeline;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.brivivel.android.app.R;

public class TimelineViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final TimelineViewHolder target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.timeline_type_icon);
    target.mTypeIconView = (ImageView) view;
    view = finder.findOptionalView(source, R.id.timeline_left_line);
    target.mLeftLineView = view;
    view = finder.findOptionalView(source, R.id.timeline_line_top);
    target.mLineTopView = view;
    view = finder.findOptionalView(source, R.id.timeline_line_bottom);
    target.mLineBottomView = view;
  }

  public static void reset(TimelineViewHolder target) {
    target.mTypeIconView = null;
    target.mLeftLineView = null;
    target.mLineTopView = null;
    target.mLineBottomView = null;
  }
}
