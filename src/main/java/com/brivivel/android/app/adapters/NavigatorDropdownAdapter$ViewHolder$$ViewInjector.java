/*
 * Binds a NavigatorDropdownAdapter.ViewHolder to a dropdown row's single text view, found by id,
 * and reset clears it again.
 */
package com.brivivel.android.app.adapters;

import android.view.View;

import butterknife.ButterKnife;

import com.brivivel.android.app.R;

public class NavigatorDropdownAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final NavigatorDropdownAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dropdown_item_text, "field 'text'");
    target.text = (android.widget.TextView) view;
  }

  public static void reset(NavigatorDropdownAdapter.ViewHolder target) {
    target.text = null;
  }
}
