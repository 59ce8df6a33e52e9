/*
 * Binds views from a layout onto AttendeeActivityFragment's fields, and clears them again. inject
 * looks up each view by resource id in source through the finder, casts it to the field's type,
 * stores it on target, and routes list item clicks to the fragment. reset nulls every field that
 * inject set, so inject must run before the fragment reads these fields.
 */
package com.brivivel.android.app.fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brivivel.android.app.R;
import com.brivivel.android.app.widget.ProgressLayout;

public class AttendeeActivityFragment$$ViewInjector {
    /**
     * Each lookup's string names the field or method that needs the view, so a missing id can be
     * reported against it.
     */
    public static void inject(ButterKnife.Finder finder, final AttendeeActivityFragment target, Object source) {
        View listView = finder.findRequiredView(source, R.id.list, "field 'mListView' and method 'onActivityItemClick'");
        target.mListView = (ListView) listView;
        ((AdapterView) listView).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // target is final so the anonymous listener can capture it.
                target.onActivityItemClick(position);
            }
        });
        target.mSwipeRefreshLayout = (SwipeRefreshLayout) finder.findRequiredView(source, R.id.swipe_layout, "field 'mSwipeRefreshLayout'");
        target.mBadgeIconImageView = (ImageView) finder.findRequiredView(source, R.id.photo_image_view, "field 'mBadgeIconImageView'");
        target.mBadgeNameTextView = (TextView) finder.findRequiredView(source, R.id.name_text_view, "field 'mBadgeNameTextView'");
        target.mBadgePositionTextView = (TextView) finder.findRequiredView(source, R.id.position_text_view, "field 'mBadgePositionTextView'");
        target.mBadgeCompanyTextView = (TextView) finder.findRequiredView(source, R.id.company_text_view, "field 'mBadgeCompanyTextView'");
        // sendMessageButton is stored as a plain View, so no cast is needed.
        target.sendMessageButton = finder.findRequiredView(source, R.id.send_message_button, "field 'sendMessageButton'");
        target.mLinkedinButton = (TextView) finder.findRequiredView(source, R.id.linked_in_button, "field 'mLinkedinButton'");
        target.mTwitterButton = (TextView) finder.findRequiredView(source, R.id.twitter_button, "field 'mTwitterButton'");
        target.mSocialButtonsContainer = (LinearLayout) finder.findRequiredView(source, R.id.social_buttons_container, "field 'mSocialButtonsContainer'");
        target.mProgressLayout = (ProgressLayout) finder.findRequiredView(source, R.id.progress_layout, "field 'mProgressLayout'");
        target.mTwitterContainer = finder.findRequiredView(source, R.id.twitter_button_container, "field 'mTwitterContainer'");
        target.mLinkedInContainer = finder.findRequiredView(source, R.id.linked_in_button_container, "field 'mLinkedInContainer'");
        // myViews groups the send message button and the social buttons container, the same two
        // views stored in sendMessageButton and mSocialButtonsContainer, so they can be handled
        // together as one list.
        target.myViews = ButterKnife.Finder.listOf(finder.findRequiredView(source, R.id.send_message_button, "myViews"), finder.findRequiredView(source, R.id.social_buttons_container, "myViews"));
    }

    public static void reset(AttendeeActivityFragment target) {
        // Dropping these references keeps the fragment from holding views after its layout is
        // gone.
        target.mListView = null;
        target.mSwipeRefreshLayout = null;
        target.mBadgeIconImageView = null;
        target.mBadgeNameTextView = null;
        target.mBadgePositionTextView = null;
        target.mBadgeCompanyTextView = null;
        target.sendMessageButton = null;
        target.mLinkedinButton = null;
        target.mTwitterButton = null;
        target.mSocialButtonsContainer = null;
        target.mProgressLayout = null;
        target.mTwitterContainer = null;
        target.mLinkedInContainer = null;
        target.myViews = null;
    }
}
