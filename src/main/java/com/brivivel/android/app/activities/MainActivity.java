package com.brivivel.android.app.activities;

import android.os.Bundle;

import com.brivivel.android.app.R;
import com.brivivel.android.app.activities.base.BaseNavigationDrawerActivity;
import com.brivivel.android.app.annotations.IsSingle;
import com.brivivel.android.app.fragments.EventsListFragment;
import com.brivivel.android.app.fragments.TimeLineFragment;
import com.brivivel.android.app.fragments.slidingmenu.GuideNotificationCenterFragment;
import com.brivivel.android.app.fragments.slidingmenu.LeftMenuFragment;

import javax.inject.Inject;

/**
 * The launcher: the app's events, or the event that the Intent names (see putArgs), with the menu
 * and the notification center in the drawers.
 */
public class MainActivity extends BaseNavigationDrawerActivity {

    @Inject @IsSingle Boolean mIsSingle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.left_drawer, new LeftMenuFragment())
                    .replace(R.id.right_drawer, new GuideNotificationCenterFragment())
                    .commit();
            // The first entry of the menu: the events of the app, or the timeline of an event.
            boolean event = getEventId() != null || mIsSingle;
            switchContent(event ? TimeLineFragment.newInstance() : EventsListFragment.newInstance(), true, false);
        }
    }
}
