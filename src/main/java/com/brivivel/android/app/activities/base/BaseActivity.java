/*
 * Base activity that swaps BaseFragment screens into R.id.content_frame and keeps mContent
 * pointing at the visible one through switches, back presses and state restore. Each switch or
 * back step also refreshes the action bar title and the notification-icon flag. onStart and onStop
 * work as a pair over timestamps in the default preferences: onStop records when the activity
 * stopped, and onStart uses it to decide whether to report a new session through the injected
 * KeenHelper. When mKeenHelper was not injected, install and session reporting are skipped.
 */
package com.brivivel.android.app.activities.base;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBarActivity;

import com.brivivel.android.app.R;
import com.brivivel.android.app.fragments.base.BaseFragment;
import com.brivivel.android.app.fragments.slidingmenu.NotificationCenterFragment;
import com.brivivel.android.app.keen.KeenHelper;
import com.brivivel.android.app.ui.Source;
import com.brivivel.android.app.utils.Utils;

import io.keen.client.android.KeenClient;

import java.util.UUID;

import javax.inject.Inject;

import timber.log.Timber;

public class BaseActivity extends ActionBarActivity {
    /**
     * Bundle key under which onSaveInstanceState stores mContent and onCreate reads it back.
     */
    private static final String SAVE_STATE_CONTENT_KEY = "SAVE_STATE_CONTENT_KEY";

    /**
     * Shared tag for fragments shown without a back-stack entry; onBackPressed finds the root
     * fragment by it.
     */
    private static final String CURRENT_FRAGMENT_TAG = "CURRENT_FRAGMENT_TAG";

    @Inject
    KeenHelper mKeenHelper;

    /**
     * The fragment on screen, set in switchFragment, restored in onCreate and reset in
     * onBackPressed.
     */
    protected BaseFragment mContent;

    /**
     * Set by updateNotificationIcon just before the options menu is invalidated.
     */
    protected boolean mShowNotificationIcon = false;
    protected boolean mHasNewNotifications = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Stays null when nothing was saved, because onSaveInstanceState skips a null
            // mContent.
            mContent = (BaseFragment) getSupportFragmentManager().getFragment(savedInstanceState, SAVE_STATE_CONTENT_KEY);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mContent != null) {
            getSupportFragmentManager().putFragment(outState, SAVE_STATE_CONTENT_KEY, mContent);
        }
    }

    public void switchContent(BaseFragment fragment) {
        // Defaults: keep the existing back stack and add this fragment to it.
        switchContent(fragment, false, true);
    }

    public void switchContent(BaseFragment fragment, boolean clearBackStack, boolean addToBackStack) {
        switchContent(fragment, Source.FRAGMENT, clearBackStack, addToBackStack);
    }

    public void switchContent(BaseFragment fragment, Source source, boolean clearBackStack, boolean addToBackStack) {
        // FRAGMENT is the only case, and any other Source falls to the default, so every call ends
        // in switchFragment.
        switch (source) {
            case FRAGMENT:
            default:
                switchFragment(fragment, clearBackStack, addToBackStack);
                break;
        }

    }

    /**
     * Hook for subclasses, called with whether the new fragment went on the back stack; empty
     * here.
     */
    protected void onContentSwitched(boolean addedToBackStack) {
    }

    protected void switchFragment(BaseFragment fragment, boolean clearBackStack, boolean addToBackStack) {
        // Clearing first makes the new fragment the only stacked entry when it is added to the
        // back stack.
        if (clearBackStack) {
            clearBackStack();
        }
        mContent = fragment;
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Back-stacked fragments get a unique random tag equal to their entry name, so
        // onBackPressed can find each one by name; all others reuse CURRENT_FRAGMENT_TAG.
        String tag = addToBackStack ? UUID.randomUUID().toString() : CURRENT_FRAGMENT_TAG;
        final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (addToBackStack) {
            fragmentTransaction.addToBackStack(tag);
        }
        fragmentTransaction.replace(R.id.content_frame, fragment, tag);

        // The hook, icon and title update run before the commit, while the transaction is not yet
        // applied.
        onContentSwitched(addToBackStack);

        updateNotificationIcon(fragment);
        setupTitle(fragment);
        // commitAllowingStateLoss does not throw if state was already saved, but such a change can
        // be lost on restore.
        fragmentTransaction.commitAllowingStateLoss();
    }

    public void setupTitle(BaseFragment fragment) {
        // A null argument falls back to mContent; if both are null or the title is null, app_name
        // is shown.
        if (fragment == null) {
            fragment = mContent;
        }
        final String title = fragment != null ? fragment.getTitle(this) : null;
        Utils.nullSafe(() -> getSupportActionBar().setTitle(title == null ? getString(R.string.app_name) : title));
    }

    private void clearBackStack() {
        FragmentManager fm = getSupportFragmentManager();
        // popBackStack only queues a pop, so the count stays fixed during the loop and one pop is
        // queued per entry.
        for (int i = 0; i < fm.getBackStackEntryCount(); i++) {
            fm.popBackStack();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Default preferences, separate from the app-id file the module provides.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        // The first start on a device reports the install, once
        if (mKeenHelper != null && !sharedPreferences.getBoolean("install_reported", false)) {
            mKeenHelper.reportInstall();
            sharedPreferences.edit().putBoolean("install_reported", true).apply();
        }

        // Defaults to MIN_VALUE when never written, so the start-after-stop test cannot pass
        // before a session has been recorded.
        long lastActivityStart = sharedPreferences.getLong("last_activity_start", Long.MIN_VALUE);
        // After a reported session the stop time is MAX_VALUE. This keeps now minus stop negative
        // until onStop writes a real time, so another activity starting within the same session
        // reports nothing. Example: stop at 100000 ms and start at 115000 ms gives 15000, which
        // exceeds 10000, so a session is reported. No stop stored yet (the first start) reads as 0.
        long lastActivityStop = sharedPreferences.getLong("last_activity_stop", 0);

        long now = System.currentTimeMillis();
        long keenSessionTime = 10000;
        // A new session is reported after more than 10 seconds in the background
        if (mKeenHelper != null && (now - lastActivityStop > keenSessionTime || lastActivityStart > lastActivityStop)) {
            Timber.d("Keen session started");
            mKeenHelper.reportSession();
            // The stop time is set to MAX_VALUE before the start time is stored.
            sharedPreferences.edit().putLong("last_activity_stop", Long.MAX_VALUE).apply();
            sharedPreferences.edit().putLong("last_activity_start", System.currentTimeMillis()).apply();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Written on every stop, including moves between this app's activities, so a start within
        // 10 seconds gives a difference of 10000 or less and reports nothing.
        sharedPreferences.edit().putLong("last_activity_stop", System.currentTimeMillis()).apply();

        // Upload failures are logged and not rethrown, so onStop always completes.
        try {
            KeenClient.client().upload(() -> Timber.d("Keen upload finished"));
        } catch (Exception e) {
            Timber.e(e, "Keen upload error");
        }

    }

    @Override
    public void onBackPressed() {

        // With one entry, popping returns to the fragment shown without a back-stack entry, found
        // by CURRENT_FRAGMENT_TAG.
        if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            getSupportFragmentManager().popBackStack();
            mContent = (BaseFragment) getSupportFragmentManager().findFragmentByTag(CURRENT_FRAGMENT_TAG);
            if (mContent != null) {
                setupTitle(mContent);
                updateNotificationIcon(mContent);
            }
            // The hook gets false here, as the screen is now the one outside the back stack.
            onContentSwitched(false);
        } else if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
            // The pop is only queued, so the count still includes the top entry; with 3 entries,
            // index 3 - 2 = 1 is the entry that becomes the top.
            FragmentManager.BackStackEntry backStackEntry = getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount() - 2);
            String tagAt = backStackEntry.getName();
            mContent = (BaseFragment) getSupportFragmentManager().findFragmentByTag(tagAt);
            if (mContent != null) {
                setupTitle(mContent);
                updateNotificationIcon(mContent);
            }
        } else if (canExit()) {
            super.onBackPressed();
        }
    }

    /**
     * Checks whether this activity may be closed now. This method is used in
     * {@link #onBackPressed} only when the back stack is empty.
     *
     * @return {@code true} by default. May be overridden in inherited classes.
     */
    protected boolean canExit() {
        return true;
    }

    private void updateNotificationIcon(BaseFragment baseFragment) {

        // The argument must be non-null; switchFragment passes its fragment, and onBackPressed
        // checks for null first.
        boolean notificationCenter = baseFragment.isNotificationMenuVisible();

        NotificationCenterFragment notificationCenterFragment = (NotificationCenterFragment) getSupportFragmentManager()
                .findFragmentById(R.id.right_drawer);
        // The flag changes only while the right drawer holds the notification fragment.
        if (notificationCenterFragment != null) {
            mShowNotificationIcon = notificationCenter;
            supportInvalidateOptionsMenu();
        }

    }

    public void setHasNewNotifications(boolean hasNewNotifications) {
        // The menu is rebuilt only when the value actually changes.
        if (mHasNewNotifications != hasNewNotifications) {
            mHasNewNotifications = hasNewNotifications;
            supportInvalidateOptionsMenu();
        }
    }
}
