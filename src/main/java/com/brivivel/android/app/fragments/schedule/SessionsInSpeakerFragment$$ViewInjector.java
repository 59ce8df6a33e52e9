/*
 * Finds SessionsInSpeakerFragment's required list by R.id.list and assigns it to mListView; reset
 * nulls the field once the fragment's view is gone.
 */
package com.brivivel.android.app.fragments.schedule;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.brivivel.android.app.R;

public class SessionsInSpeakerFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, SessionsInSpeakerFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'mListView'");
    target.mListView = (ListView) view;
  }

  public static void reset(SessionsInSpeakerFragment target) {
    target.mListView = null;
  }
}
