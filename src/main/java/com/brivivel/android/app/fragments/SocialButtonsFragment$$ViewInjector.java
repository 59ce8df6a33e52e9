/*
 * Butter Knife binder that finds the fragment's two button containers by id, casts each to
 * ViewGroup and stores it, while reset nulls both. The buttons inside each container are bound
 * separately by the ButtonsViewHolder binder.
 */
package com.brivivel.android.app.fragments;

import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.brivivel.android.app.R;

public class SocialButtonsFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.brivivel.android.app.fragments.SocialButtonsFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.all_social_buttons_container, "field 'allButtonsContainer'");
    target.allButtonsContainer = (ViewGroup) view;
    view = finder.findRequiredView(source, R.id.some_social_buttons_container, "field 'someButtonsContainer'");
    target.someButtonsContainer = (ViewGroup) view;
  }

  public static void reset(com.brivivel.android.app.fragments.SocialButtonsFragment target) {
    target.allButtonsContainer = null;
    target.someButtonsContainer = null;
  }
}
