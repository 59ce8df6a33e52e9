/*
 * Binds BadgePanelFragment's avatar image and its four edit fields for name, company, position and
 * objective from the source, each as a required view. Reset sets all five fields back to null.
 * Each cast must match the view type in the layout, or injection fails with a ClassCastException.
 */
package com.brivivel.android.app.fragments.settings;

import android.view.View;

import butterknife.ButterKnife;

import com.brivivel.android.app.R;

public class BadgePanelFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.brivivel.android.app.fragments.settings.BadgePanelFragment target, Object source) {
    View view;
    // Each lookup passes a description of the field, which the finder uses in its error when the
    // id is absent.
    view = finder.findRequiredView(source, R.id.avatar_image_view, "field 'mAvatarImageView'");
    target.mAvatarImageView = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.name_edit_text, "field 'mNameEditText'");
    target.mNameEditText = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.company_edit_text, "field 'mCompanyEditText'");
    target.mCompanyEditText = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.position_edit_text, "field 'mPositionEditText'");
    target.mPositionEditText = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.objective_edit_text, "field 'mObjectiveEditText'");
    target.mObjectiveEditText = (android.widget.EditText) view;
  }

  public static void reset(com.brivivel.android.app.fragments.settings.BadgePanelFragment target) {
    target.mAvatarImageView = null;
    target.mNameEditText = null;
    target.mCompanyEditText = null;
    target.mPositionEditText = null;
    target.mObjectiveEditText = null;
  }
}
