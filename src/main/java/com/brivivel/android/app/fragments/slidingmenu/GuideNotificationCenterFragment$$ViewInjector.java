package com.brivivel.android.app.fragments.slidingmenu;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brivivel.android.app.R;

public class GuideNotificationCenterFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final GuideNotificationCenterFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'mListView'");
    target.mListView = (ListView) view;
    view = finder.findRequiredView(source, R.id.no_notifications, "field 'mNoNotificationsView'");
    target.mNoNotificationsView = view;
    target.mNoNotificationsImageView = (ImageView) finder.findRequiredView(source, R.id.no_notification_image_view, "field 'mNoNotificationsImageView'");
    view = finder.findRequiredView(source, R.id.notifications_container, "field 'mNotificationsContainer'");
    target.mNotificationsContainer = view;
    target.mBookmarksIcon = (ImageView) finder.findRequiredView(source, R.id.bookmarks_icon, "field 'mBookmarksIcon'");
    view = finder.findRequiredView(source, R.id.bookmarks, "method 'onBookmarksClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onBookmarksClick();
        }
      });
    view = finder.findRequiredView(source, R.id.notes, "method 'onNotesClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onNotesClick();
        }
      });
    view = finder.findRequiredView(source, R.id.clear, "method 'onNotificationClear'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onNotificationClear();
        }
      });
  }

  public static void reset(GuideNotificationCenterFragment target) {
    target.mListView = null;
    target.mNoNotificationsView = null;
    target.mNoNotificationsImageView = null;
    target.mNotificationsContainer = null;
    target.mBookmarksIcon = null;
  }
}
