/*
 * Binds the schedule root fragment's six views to its fields by id and wires the two tab labels to
 * its page-switch handlers; reset nulls all six fields. Each view is cast to its field's type, so
 * a layout with another widget class at one of these ids fails with ClassCastException.
 */
package com.brivivel.android.app.fragments.schedule;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brivivel.android.app.R;

public class ScheduleRootFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ScheduleRootFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pager, "field 'mViewPager'");
    target.mViewPager = (ViewPager) view;
    view = finder.findRequiredView(source, R.id.full_schedule, "field 'mFullSchedule' and method 'onFullScheduleClick'");
    target.mFullSchedule = (TextView) view;
    // DebouncingOnClickListener drops a click that arrives right after one it has just handled, so
    // a quick double tap switches the page once; the clicked view argument is ignored.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onFullScheduleClick();
        }
      });
    view = finder.findRequiredView(source, R.id.my_schedule, "field 'mMySchedule' and method 'onMyScheduleClick'");
    target.mMySchedule = (TextView) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onMyScheduleClick();
        }
      });
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = view;
    view = finder.findRequiredView(source, R.id.empty_container, "field 'empty'");
    target.empty = view;
    view = finder.findRequiredView(source, R.id.empty_image, "field 'mEmptyImageView'");
    target.mEmptyImageView = (ImageView) view;
  }

  public static void reset(ScheduleRootFragment target) {
    target.mViewPager = null;
    target.mFullSchedule = null;
    target.mMySchedule = null;
    target.content = null;
    target.empty = null;
    target.mEmptyImageView = null;
  }
}
