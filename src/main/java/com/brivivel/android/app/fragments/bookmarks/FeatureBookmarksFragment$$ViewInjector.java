/*
 * Binds the four views of FeatureBookmarksFragment from a layout root. inject looks up each id
 * through the Finder and casts the result into the matching field; findRequiredView reports an
 * error naming that field when the view is missing. reset sets the same four fields back to null
 * so the fragment no longer references them.
 */
package com.brivivel.android.app.fragments.bookmarks;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brivivel.android.app.R;

public class FeatureBookmarksFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.brivivel.android.app.fragments.bookmarks.FeatureBookmarksFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'mListView'");
    target.mListView = (ListView) view;
    view = finder.findRequiredView(source, R.id.empty, "field 'mEmptyView'");
    target.mEmptyView = (View) view;
    view = finder.findRequiredView(source, R.id.swipe_layout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = (SwipeRefreshLayout) view;
    view = finder.findRequiredView(source, R.id.long_press_to_bookmark, "field 'mLongPressToBookmark'");
    target.mLongPressToBookmark = (TextView) view;
  }

  public static void reset(com.brivivel.android.app.fragments.bookmarks.FeatureBookmarksFragment target) {
    target.mListView = null;
    target.mEmptyView = null;
    target.mSwipeRefreshLayout = null;
    target.mLongPressToBookmark = null;
  }
}
