/*
 * Connects a SessionsAdapter.SessionViewHolder to a session row. inject finds the time, title and
 * location text views and the track view by id, failing with the quoted field name if one is
 * missing, and reset nulls all four.
 */
package com.brivivel.android.app.adapters.guide;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brivivel.android.app.R;

public class SessionsAdapter$SessionViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SessionsAdapter.SessionViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.time_text_view, "field 'timeTextView'");
    target.timeTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.title_text_view, "field 'titleTextView'");
    target.titleTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.location_text_view, "field 'locationTextView'");
    target.locationTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.track_view, "field 'trackView'");
    // The track view stays a plain View, so any view type in the layout fits.
    target.trackView = view;
  }

  public static void reset(SessionsAdapter.SessionViewHolder target) {
    target.timeTextView = null;
    target.titleTextView = null;
    target.locationTextView = null;
    target.trackView = null;
  }
}
