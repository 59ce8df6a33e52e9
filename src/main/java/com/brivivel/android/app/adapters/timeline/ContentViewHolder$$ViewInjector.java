/*
 * Binds a ContentViewHolder to its row. The TimelineViewHolder part is injected first, then the
 * author image and name, the time, and four controls, each found by id. The like, reply, more and
 * status views also get click listeners that call the matching holder method. reset nulls the
 * fields after the parent's reset but does not remove the click listeners.
 */
package com.brivivel.android.app.adapters.timeline;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brivivel.android.app.R;

public class ContentViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ContentViewHolder target, Object source) {
    TimelineViewHolder$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.author_image, "field 'mAuthorImageView'");
    target.mAuthorImageView = (ImageView) view;
    view = finder.findRequiredView(source, R.id.author_name, "field 'mAuthorNameView'");
    target.mAuthorNameView = (TextView) view;
    view = finder.findRequiredView(source, R.id.time_text_view, "field 'mTimeView'");
    target.mTimeView = (TextView) view;
    view = finder.findRequiredView(source, R.id.like_button, "field 'mLikeButton' and method 'likeClicked'");
    target.mLikeButton = (TextView) view;
    // ButterKnife's DebouncingOnClickListener drops clicks that come before its posted re-enable
    // runs, so a fast double tap runs likeClicked once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // The listener captures target, so a click always reaches the holder this row was
          // injected into.
          target.likeClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.reply_button, "field 'mReplyButton' and method 'replyClicked'");
    target.mReplyButton = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.replyClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.more_button, "field 'mMoreButton' and method 'moreClicked'");
    // The more button is kept as a plain View; only its click matters.
    target.mMoreButton = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.moreClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.status_text_view, "field 'mStatusView' and method 'statusClicked'");
    target.mStatusView = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.statusClicked();
        }
      });
  }

  public static void reset(ContentViewHolder target) {
    TimelineViewHolder$$ViewInjector.reset(target);
    target.mAuthorImageView = null;
    target.mAuthorNameView = null;
    target.mTimeView = null;
    target.mLikeButton = null;
    target.mReplyButton = null;
    target.mMoreButton = null;
    target.mStatusView = null;
  }
}
