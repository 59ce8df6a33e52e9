/*
 * Binds EventBadgeSettings' progress layout from the given source into mProgressLayout and clears
 * it on reset. The view with the progress_layout id must be a ProgressLayout, or the cast fails.
 */
package com.brivivel.android.app.fragments.settings;

import android.view.View;

import butterknife.ButterKnife;

import com.brivivel.android.app.R;

public class EventBadgeSettings$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.brivivel.android.app.fragments.settings.EventBadgeSettings target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.progress_layout, "field 'mProgressLayout'");
    target.mProgressLayout = (com.brivivel.android.app.widget.ProgressLayout) view;
  }

  public static void reset(com.brivivel.android.app.fragments.settings.EventBadgeSettings target) {
    target.mProgressLayout = null;
  }
}
