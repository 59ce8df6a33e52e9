package com.brivivel.android.app.fragments.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.brivivel.android.app.R;
import com.brivivel.android.app.fragments.base.BaseAppFragment;

/**
 * Account settings of the app (outside any event): the connected networks and e-mail account,
 * and the general settings with logout.
 */
public class AppSettingsFragment extends BaseAppFragment {

    public static AppSettingsFragment newInstance() {
        return new AppSettingsFragment();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_app_settings;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // the panels stay added while this screen is on the back stack
        if (getChildFragmentManager().findFragmentById(R.id.social_settings_panel) == null) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.social_settings_panel, SocialPanelFragment.newInstance(false, null))
                    .add(R.id.general_settings_panel, ProfileSettingsFragment.newInstance(true))
                    .commit();
        }
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.account_settings);
    }
}
