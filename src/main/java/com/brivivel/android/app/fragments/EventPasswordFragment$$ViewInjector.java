/*
 * ButterKnife binding for EventPasswordFragment: inject finds the access code field and the
 * check-in button in the source, failing if either is missing, and sends debounced button clicks
 * to onCheckInClick; reset clears only the field reference.
 */
package com.brivivel.android.app.fragments;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brivivel.android.app.R;

public class EventPasswordFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final EventPasswordFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.access_code, "field 'accessCode'");
    target.accessCode = (EditText) view;
    view = finder.findRequiredView(source, R.id.check_in, "method 'onCheckInClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onCheckInClick();
        }
      });
  }

  public static void reset(EventPasswordFragment target) {
    target.accessCode = null;
  }
}
