/*
 * Binds the session speakers fragment's required list view into mListView once its view exists.
 * reset clears that field after the view is gone.
 */
package com.brivivel.android.app.fragments.guide;

import android.view.View;

import butterknife.ButterKnife;

import com.brivivel.android.app.R;

public class SpeakersInSessionFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SpeakersInSessionFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'mListView'");
    target.mListView = (android.widget.ListView) view;
  }

  public static void reset(SpeakersInSessionFragment target) {
    target.mListView = null;
  }
}
