/*
 * Binds ChatFragment's views once its layout exists. inject looks up each required view in source
 * by resource id, casts it to the field's type and stores it on target, then wires the send button
 * to call target.send(). reset clears the view fields again.
 */
package com.brivivel.android.app.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.brivivel.android.app.R;

public class ChatFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.brivivel.android.app.fragments.ChatFragment target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, and the quoted description names the field in
    // that failure message.
    view = finder.findRequiredView(source, R.id.swipe_layout, "field 'mSwipeLayout'");
    target.mSwipeLayout = (android.support.v4.widget.SwipeRefreshLayout) view;
    view = finder.findRequiredView(source, R.id.listView, "field 'mListView'");
    target.mListView = (se.emilsjolander.stickylistheaders.StickyListHeadersListView) view;
    view = finder.findRequiredView(source, R.id.messageEditText, "field 'messageEditText'");
    target.messageEditText = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.empty, "field 'mEmptyView'");
    target.mEmptyView = view;
    view = finder.findRequiredView(source, R.id.sendButton, "method 'send'");
    // The debouncing listener ignores clicks that arrive right after an accepted one, so a quick
    // double tap does not call send twice.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.send();
      }
    });
  }

  /**
   * Only the four view fields are set to null here; the send button's click listener is left in
   * place.
   */
  public static void reset(com.brivivel.android.app.fragments.ChatFragment target) {
    target.mSwipeLayout = null;
    target.mListView = null;
    target.messageEditText = null;
    target.mEmptyView = null;
  }
}
