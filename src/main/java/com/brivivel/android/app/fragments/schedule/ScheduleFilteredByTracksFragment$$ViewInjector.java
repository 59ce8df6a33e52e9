/*
 * Binds the four views of the filtered-sessions fragment to its fields by resource id, and clears
 * them again in reset so the fragment keeps no view references once its view is gone.
 */
package com.brivivel.android.app.fragments.schedule;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brivivel.android.app.R;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class ScheduleFilteredByTracksFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, ScheduleFilteredByTracksFragment target, Object source) {
    View view;
    // findRequiredView throws, quoting the field description, when source lacks the id. Each
    // result is then cast to its field's type, so a different widget class at that id fails here.
    view = finder.findRequiredView(source, R.id.list, "field 'mListView'");
    target.mListView = (StickyListHeadersListView) view;
    view = finder.findRequiredView(source, R.id.empty_text, "field 'mEmptyText'");
    target.mEmptyText = (TextView) view;
    view = finder.findRequiredView(source, R.id.empty_container, "field 'mEmptyView'");
    target.mEmptyView = view;
    view = finder.findRequiredView(source, R.id.empty_image, "field 'mEmptyImage'");
    target.mEmptyImage = (ImageView) view;
  }

  public static void reset(ScheduleFilteredByTracksFragment target) {
    target.mListView = null;
    target.mEmptyText = null;
    target.mEmptyView = null;
    target.mEmptyImage = null;
  }
}
