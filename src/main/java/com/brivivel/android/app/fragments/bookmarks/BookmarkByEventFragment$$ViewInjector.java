/*
 * Binds the four views that the fragment's layout must contain to the fragment's fields, and
 * clears those fields again on reset.
 */
package com.brivivel.android.app.fragments.bookmarks;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brivivel.android.app.R;

@SuppressWarnings("ALL")
public class BookmarkByEventFragment$$ViewInjector {
  /**
   * findRequiredView reports an error that names the quoted field when an id is missing. Each
   * found view is cast to its field's type, except mEmptyView, which stays a plain View.
   */
  public static void inject(ButterKnife.Finder finder, final com.brivivel.android.app.fragments.bookmarks.BookmarkByEventFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.swipe_layout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = (SwipeRefreshLayout) view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.empty, "field 'mEmptyView'");
    target.mEmptyView = view;
    view = finder.findRequiredView(source, R.id.long_press_to_bookmark, "field 'mLongPressToBookmark'");
    target.mLongPressToBookmark = (TextView) view;
  }

  /**
   * Nulling the fields drops the view references, so any later access sees null instead of views
   * from a destroyed hierarchy.
   */
  public static void reset(com.brivivel.android.app.fragments.bookmarks.BookmarkByEventFragment target) {
    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;
    target.mEmptyView = null;
    target.mLongPressToBookmark = null;
  }
}
