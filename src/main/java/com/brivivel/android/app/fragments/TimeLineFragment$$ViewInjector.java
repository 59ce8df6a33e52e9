/*
 * Binds the swipe container, list and empty view of TimeLineFragment by their ids, each required
 * so a missing one fails with its field name, and wires the new-post and new-photo buttons to
 * newPost() and newPhoto(). reset clears the three view fields.
 */
package com.brivivel.android.app.fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brivivel.android.app.R;

public class TimeLineFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final TimeLineFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.swipe_container, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = (SwipeRefreshLayout) view;
    view = finder.findRequiredView(source, R.id.list, "field 'mListView'");
    target.mListView = (ListView) view;
    view = finder.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'");
    target.mEmptyView = view;
    // Both buttons use debouncing listeners, so closely repeated taps are ignored.
    view = finder.findRequiredView(source, R.id.new_post_button, "method 'newPost'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.newPost();
        }
      });
    view = finder.findRequiredView(source, R.id.new_photo_button, "method 'newPhoto'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.newPhoto();
        }
      });
  }

  public static void reset(TimeLineFragment target) {
    target.mSwipeRefreshLayout = null;
    target.mListView = null;
    target.mEmptyView = null;
  }
}
