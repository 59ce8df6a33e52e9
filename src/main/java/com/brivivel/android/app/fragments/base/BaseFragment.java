package com.brivivel.android.app.fragments.base;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.brivivel.android.app.activities.base.BaseAppActivity;

/**
 * A screen shown in the activity's content frame.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * The action bar title; null shows the app name.
     */
    public String getTitle(Context context) {
        return null;
    }

    public boolean isNotificationMenuVisible() {
        return false;
    }

    public BaseAppActivity getBaseActivity() {
        return (BaseAppActivity) getActivity();
    }
}
