/*
 * Binds a DocumentsAdapter.ViewHolder to a document row: the name text, the row's root view kept
 * as a plain View without a cast, and the icon, each found by id. reset clears all three fields.
 */
package com.brivivel.android.app.adapters.guide;

import android.view.View;

import butterknife.ButterKnife;

import com.brivivel.android.app.R;

public class DocumentsAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final DocumentsAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.name_text_view, "field 'nameTextView'");
    target.nameTextView = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.root, "field 'root'");
    target.root = view;
    view = finder.findRequiredView(source, R.id.icon, "field 'icon'");
    target.icon = (android.widget.ImageView) view;
  }

  public static void reset(DocumentsAdapter.ViewHolder target) {
    target.nameTextView = null;
    target.root = null;
    target.icon = null;
  }
}
