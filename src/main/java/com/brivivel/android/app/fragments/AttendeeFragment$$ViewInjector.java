/*
 * ButterKnife binder that finds the fragment's views by id in an inflated layout, stores them in
 * its fields and wires the sign-up button to onSignUpClick; reset clears those fields when the
 * view goes away.
 */
package com.brivivel.android.app.fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brivivel.android.app.R;

@SuppressWarnings("unchecked")
public class AttendeeFragment$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final AttendeeFragment target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from source and uses the quoted text to name the
    // field in the error, so every view listed here must exist in the layout.
    view = finder.findRequiredView(source, R.id.swipe_layout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = (SwipeRefreshLayout) view;
    view = finder.findRequiredView(source, R.id.empty_container, "field 'mEmptyContainer'");
    target.mEmptyContainer = view;
    view = finder.findRequiredView(source, R.id.list, "field 'mListView'");
    target.mListView = (ListView) view;
    view = finder.findRequiredView(source, R.id.no_profiles_text_view, "field 'mNoProfilesTextView'");
    target.mNoProfilesTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.be_the_first_attendee_textview, "field 'mBeTheFirstAttendeeTextview'");
    target.mBeTheFirstAttendeeTextview = (TextView) view;
    view = finder.findRequiredView(source, R.id.sign_up_container, "field 'mSignUpContainer'");
    target.mSignUpContainer = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.divider, "field 'mDivider'");
    target.mDivider = view;
    // The button itself is not stored in a field. The debouncing listener ignores clicks that
    // arrive right after a handled one, so a double tap starts the sign-up flow once.
    view = finder.findRequiredView(source, R.id.sign_up_button, "method 'onSignUpClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {       
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onSignUpClick();
        }
      });
  }

  /**
   * Only the view fields are nulled; the click listener set in inject stays on the button.
   */
  public static void reset(AttendeeFragment target) {
    target.mSwipeRefreshLayout = null;
    target.mEmptyContainer = null;
    target.mListView = null;
    target.mNoProfilesTextView = null;
    target.mBeTheFirstAttendeeTextview = null;
    target.mSignUpContainer = null;
    target.mDivider = null;
  }
}
