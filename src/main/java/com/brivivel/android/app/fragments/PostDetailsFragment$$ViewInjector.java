/*
 * Binds the views of PostDetailsFragment from a source by their ids and wires the send button to
 * send(). The pager is looked up as optional and may stay null; every other view is required, and
 * a missing one fails with the name of its field. reset sets the same view fields back to null.
 */
package com.brivivel.android.app.fragments;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brivivel.android.app.R;

public class PostDetailsFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PostDetailsFragment target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.pager);
    target.mViewPager = (ViewPager) view;
    view = finder.findRequiredView(source, R.id.author_name, "field 'mAuthorNameView'");
    target.mAuthorNameView = (TextView) view;
    view = finder.findRequiredView(source, R.id.text_view_title, "field 'mTextView'");
    target.mTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.likes_text_view, "field 'mLikesView'");
    target.mLikesView = (TextView) view;
    view = finder.findRequiredView(source, R.id.replies_container, "field 'mRepliesContainer'");
    target.mRepliesContainer = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.reply_edit_text, "field 'mReplyEditText'");
    target.mReplyEditText = (EditText) view;
    view = finder.findRequiredView(source, R.id.send_button, "method 'send'");
    // Taps reach send() through ButterKnife's debouncing listener, which ignores a tap that
    // follows another too closely.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.send();
        }
      });
  }

  public static void reset(PostDetailsFragment target) {
    target.mViewPager = null;
    target.mAuthorNameView = null;
    target.mTextView = null;
    target.mLikesView = null;
    target.mRepliesContainer = null;
    target.mReplyEditText = null;
  }
}
