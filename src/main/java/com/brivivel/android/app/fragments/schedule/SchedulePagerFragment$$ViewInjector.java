/*
 * Finds SchedulePagerFragment's required days pager in the source and stores it in mViewPager;
 * reset clears the field so the destroyed view is not kept.
 */
package com.brivivel.android.app.fragments.schedule;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.brivivel.android.app.R;

public class SchedulePagerFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, SchedulePagerFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.days_pager, "field 'mViewPager'");
    target.mViewPager = (ViewPager) view;
  }

  public static void reset(SchedulePagerFragment target) {
    target.mViewPager = null;
  }
}
