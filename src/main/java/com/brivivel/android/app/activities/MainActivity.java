package com.brivivel.android.app.activities;

import android.os.Bundle;

import com.brivivel.android.app.R;
import com.brivivel.android.app.activities.base.BaseNavigationDrawerActivity;
import com.brivivel.android.app.annotations.IsSingle;
import com.brivivel.android.app.fragments.EventsListFragment;
import com.brivivel.android.app.fragments.TimeLineFragment;
import com.brivivel.android.app.fragments.guide.GuideDashboardFragment;
import com.brivivel.android.app.fragments.slidingmenu.GuideNotificationCenterFragment;
import com.brivivel.android.app.fragments.slidingmenu.LeftMenuFragment;
import com.brivivel.android.app.fragments.slidingmenu.NotificationCenterFragment;

import javax.inject.Inject;

/**
 * The launcher: the app's events, the event that the Intent names (see putArgs), or a single-event
 * app's guide dashboard, with the menu and the notification center (the app's, or the event's guide
 * one) in the drawers.
 */
public class MainActivity extends BaseNavigationDrawerActivity {

    @Inject @IsSingle Boolean mIsSingle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            boolean event = getEventId() != null || mIsSingle;
            // Attached at once, so that switchContent finds the notification center for the icon.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.left_drawer, new LeftMenuFragment())
                    .replace(R.id.right_drawer, event ? new GuideNotificationCenterFragment() : new NotificationCenterFragment())
                    .commitNow();
            // A single-event app opens on its guide; else the first entry of the menu: the events of
            // the app, or the timeline of an event.
            switchContent(mIsSingle ? new GuideDashboardFragment()
                    : event ? TimeLineFragment.newInstance() : EventsListFragment.newInstance(), true, false);
        }
    }
}
