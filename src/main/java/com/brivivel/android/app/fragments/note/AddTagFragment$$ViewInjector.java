/*
 * Binds four views of AddTagFragment by id from the given source and casts them onto the
 * fragment's fields. reset nulls the same four fields so the fragment keeps no view references
 * once its view is gone.
 */
package com.brivivel.android.app.fragments.note;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brivivel.android.app.R;

public class AddTagFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.brivivel.android.app.fragments.note.AddTagFragment target, Object source) {
    View view;
    // findRequiredView fails with the given field description when the id is absent, so each of
    // these ids must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.tag, "field 'mTagView'");
    target.mTagView = (EditText) view;
    view = finder.findRequiredView(source, R.id.suggestions_list, "field 'mListView'");
    target.mListView = (ListView) view;
    view = finder.findRequiredView(source, R.id.empty, "field 'mEmptyView'");
    // mEmptyView is held as a plain View, so no cast is needed.
    target.mEmptyView = view;
    view = finder.findRequiredView(source, R.id.empty_text, "field 'mEmptyTextView'");
    target.mEmptyTextView = (TextView) view;
  }

  public static void reset(com.brivivel.android.app.fragments.note.AddTagFragment target) {
    target.mTagView = null;
    target.mListView = null;
    target.mEmptyView = null;
    target.mEmptyTextView = null;
  }
}
