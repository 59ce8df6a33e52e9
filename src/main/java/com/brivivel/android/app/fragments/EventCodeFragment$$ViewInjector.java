/*
 * ButterKnife binding for EventCodeFragment: inject looks up the code field and the find-event
 * button in the source, failing if either is missing, and routes debounced clicks to
 * onFindEventClick; reset clears only the field, leaving the click listener on the button.
 */
package com.brivivel.android.app.fragments;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brivivel.android.app.R;

public class EventCodeFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final EventCodeFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.enter_code, "field 'mEnterCode'");
    target.mEnterCode = (EditText) view;
    view = finder.findRequiredView(source, R.id.find_event, "method 'onFindEventClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onFindEventClick();
        }
      });
  }

  public static void reset(EventCodeFragment target) {
    target.mEnterCode = null;
  }
}
