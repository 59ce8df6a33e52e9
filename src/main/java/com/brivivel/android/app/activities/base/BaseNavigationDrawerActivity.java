/*
 * Adds two drawers to BaseAppActivity: the left one is toggled by the action bar's home button,
 * and the right one is opened by the notifications action. onCreate lets the base class build the
 * graph and inject before it inflates the drawer layout. After that, content switches, back
 * presses and menu events all go through the drawer layout and the toggle set up here.
 */
package com.brivivel.android.app.activities.base;

import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.Menu;
import android.view.MenuItem;

import com.brivivel.android.app.R;

/**
 * An activity with the menu in the left drawer and the notification center in the right one.
 */
public abstract class BaseNavigationDrawerActivity extends BaseAppActivity {

    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super runs first so that the graph and injected fields exist before the layout is set.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation_drawer);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.open_menu, R.string.close_menu);
        // The toggle listens to drawer moves, so the home icon follows the left drawer; syncState
        // then matches the icon to the drawer's current state.
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mDrawerToggle.syncState();
    }

    /**
     * A new screen closes the drawers.
     */
    @Override
    protected void onContentSwitched(boolean addedToBackStack) {
        super.onContentSwitched(addedToBackStack);
        mDrawerLayout.closeDrawers();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.notifications, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem item = menu.findItem(R.id.action_notifications);
        // The icon shows only while mShowNotificationIcon is set, and it switches to the
        // new-notifications drawable while mHasNewNotifications is set.
        item.setVisible(mShowNotificationIcon);
        item.setIcon(mHasNewNotifications ? R.drawable.ic_notifications_new : R.drawable.ic_notifications);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle handles the home button first; otherwise that press would fall through to
        // super.
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        if (item.getItemId() == R.id.action_notifications) {
            // END is the side that holds the notification center.
            mDrawerLayout.openDrawer(GravityCompat.END);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer on either side, and leaves the screen only when both
        // drawers are closed.
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START) || mDrawerLayout.isDrawerOpen(GravityCompat.END)) {
            mDrawerLayout.closeDrawers();
        } else {
            super.onBackPressed();
        }
    }
}
