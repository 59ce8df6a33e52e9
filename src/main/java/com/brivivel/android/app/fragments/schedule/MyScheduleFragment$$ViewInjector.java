/*
 * Binds MyScheduleFragment's list, empty-state container and long-press hint from the layout into
 * its fields, and sets them back to null on reset. Inject needs the fragment's view to exist;
 * reset lets the fragment drop views that have been torn down.
 */
package com.brivivel.android.app.fragments.schedule;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brivivel.android.app.R;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class MyScheduleFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, MyScheduleFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'mListView'");
    target.mListView = (StickyListHeadersListView) view;
    // mEmpty is held as a plain View, so no cast is needed here.
    view = finder.findRequiredView(source, R.id.empty_container, "field 'mEmpty'");
    target.mEmpty = view;
    view = finder.findRequiredView(source, R.id.long_press_to_bookmark, "field 'longPressToBookmark'");
    target.longPressToBookmark = (TextView) view;
  }

  public static void reset(MyScheduleFragment target) {
    target.mListView = null;
    target.mEmpty = null;
    target.longPressToBookmark = null;
  }
}
