package com.brivivel.android.app.fragments.slidingmenu;

import com.brivivel.android.app.fragments.base.BaseAppFragment;

/**
 * The content of the right drawer.
 */
public abstract class NotificationCenterFragment extends BaseAppFragment {
}
