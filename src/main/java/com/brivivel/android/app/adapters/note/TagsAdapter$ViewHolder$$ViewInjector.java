/*
 * Fills the four view fields of TagsAdapter.ViewHolder with views found by id under source, and
 * clears them again in reset.
 */
package com.brivivel.android.app.adapters.note;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brivivel.android.app.R;

public class TagsAdapter$ViewHolder$$ViewInjector {
  /**
   * findRequiredView fails when an id is absent and names the field in its message, so the item
   * layout must contain all four ids.
   */
  public static void inject(ButterKnife.Finder finder, final TagsAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tag_view, "field 'tagView'");
    target.tagView = (TextView) view;
    view = finder.findRequiredView(source, R.id.root_container, "field 'container'");
    target.container = view;
    view = finder.findRequiredView(source, R.id.icon, "field 'icon'");
    target.icon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.session_track_color, "field 'sessionTrackColor'");
    target.sessionTrackColor = view;
  }

  /**
   * Drops the view references so the holder no longer keeps the layout reachable.
   */
  public static void reset(TagsAdapter.ViewHolder target) {
    target.tagView = null;
    target.container = null;
    target.icon = null;
    target.sessionTrackColor = null;
  }
}
