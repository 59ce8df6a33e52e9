/*
 * Binds an event row holder of BookmarksAdapter to its views: inject finds the icon image and the
 * name text by id in the given source and stores them in the holder's fields, and reset sets both
 * fields back to null.
 */
package com.brivivel.android.app.adapters.bookmarks;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brivivel.android.app.R;

public class BookmarksAdapter$EventItemViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final BookmarksAdapter.EventItemViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.icon_image_view, "field 'mIconImageView'");
    target.mIconImageView = (ImageView) view;
    view = finder.findRequiredView(source, R.id.name, "field 'mNameTextView'");
    target.mNameTextView = (TextView) view;
  }

  public static void reset(BookmarksAdapter.EventItemViewHolder target) {
    target.mIconImageView = null;
    target.mNameTextView = null;
  }
}
