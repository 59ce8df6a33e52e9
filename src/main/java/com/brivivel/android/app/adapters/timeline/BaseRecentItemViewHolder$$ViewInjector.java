/*
 * Binds a BaseRecentItemViewHolder. The parent TimelineViewHolder's views are injected first, then
 * the recent block's own views; reset undoes both in the same order.
 */
package com.brivivel.android.app.adapters.timeline;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brivivel.android.app.R;
import com.brivivel.android.app.widget.PagerContainer;

public class BaseRecentItemViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final BaseRecentItemViewHolder target, Object source) {
    TimelineViewHolder$$ViewInjector.inject(finder, target, source);
    View view;
    // The title, show-all and time views are optional: a layout without them leaves the field
    // null, so code using them must check for null.
    view = finder.findOptionalView(source, R.id.text_title_recent);
    target.mTitleTextView = (TextView) view;
    view = finder.findOptionalView(source, R.id.text_show_all);
    target.mShowAllView = (TextView) view;
    view = finder.findOptionalView(source, R.id.text_time);
    target.mTimeTextView = (TextView) view;
    // The pager container and the pager are required and fail naming the field when absent.
    view = finder.findRequiredView(source, R.id.pager_container, "field 'mPagerContainer'");
    target.mPagerContainer = (PagerContainer) view;
    view = finder.findRequiredView(source, R.id.pager, "field 'mViewPager'");
    target.mViewPager = (ViewPager) view;
  }

  public static void reset(BaseRecentItemViewHolder target) {
    TimelineViewHolder$$ViewInjector.reset(target);
    target.mTitleTextView = null;
    target.mShowAllView = null;
    target.mTimeTextView = null;
    target.mPagerContainer = null;
    target.mViewPager = null;
  }
}
