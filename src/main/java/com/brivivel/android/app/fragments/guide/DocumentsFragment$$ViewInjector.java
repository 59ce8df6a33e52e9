/*
 * Binds DocumentsFragment's list view into mListView and forwards its item clicks, with all four
 * arguments, to the fragment's onItemClick; reset clears the field.
 */
package com.brivivel.android.app.fragments.guide;

import android.view.View;

import butterknife.ButterKnife;

import com.brivivel.android.app.R;

public class DocumentsFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final DocumentsFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'mListView' and method 'onItemClick'");
    target.mListView = (android.widget.ListView) view;
    ((android.widget.AdapterView<?>) view).setOnItemClickListener(
      new android.widget.AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          android.widget.AdapterView<?> p0,
          android.view.View p1,
          int p2,
          long p3
        ) {
          target.onItemClick(p0, p1, p2, p3);
        }
      });
  }

  /**
   * Only the field is cleared; the click listener stays on the list view, which goes away with the
   * destroyed view.
   */
  public static void reset(DocumentsFragment target) {
    target.mListView = null;
  }
}
