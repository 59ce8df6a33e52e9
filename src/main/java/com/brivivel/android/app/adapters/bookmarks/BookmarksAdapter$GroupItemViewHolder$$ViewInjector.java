/*
 * Binds a group row holder of BookmarksAdapter to its views: inject finds the bookmark count and
 * feature name text views by id in the given source and stores them on the holder, and reset sets
 * both back to null.
 */
package com.brivivel.android.app.adapters.bookmarks;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brivivel.android.app.R;

public class BookmarksAdapter$GroupItemViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final BookmarksAdapter.GroupItemViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bookmarks_count, "field 'bookmarksCount'");
    target.bookmarksCount = (TextView) view;
    view = finder.findRequiredView(source, R.id.feature_name, "field 'featureName'");
    target.featureName = (TextView) view;
  }

  public static void reset(BookmarksAdapter.GroupItemViewHolder target) {
    target.bookmarksCount = null;
    target.featureName = null;
  }
}
