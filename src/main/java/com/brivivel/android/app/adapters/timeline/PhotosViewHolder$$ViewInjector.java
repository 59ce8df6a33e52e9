/*
 * Binds a photo-group row's views onto its holder's fields, after the content holder's own
 * bindings, and clears them again on reset. The pager and title lookups are optional, so they
 * leave their fields null when the layout lacks those ids.
 */
package com.brivivel.android.app.adapters.timeline;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brivivel.android.app.R;
import com.brivivel.android.app.widget.PagerContainer;

public class PhotosViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PhotosViewHolder target, Object source) {
    ContentViewHolder$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findOptionalView(source, R.id.pager);
    target.mViewPager = (ViewPager) view;
    // Required: a layout without this id fails injection, and the error names the field.
    view = finder.findRequiredView(source, R.id.pager_container, "field 'mPagerContainer'");
    target.mPagerContainer = (PagerContainer) view;
    view = finder.findOptionalView(source, R.id.text_view_title);
    target.mMessageTextView = (TextView) view;
  }

  public static void reset(PhotosViewHolder target) {
    ContentViewHolder$$ViewInjector.reset(target);
    target.mViewPager = null;
    target.mPagerContainer = null;
    target.mMessageTextView = null;
  }
}
