/*
 * Opens a fragment in an activity of its own. intent records the target app and event through
 * putArgs, together with the fragment's class name and arguments. onCreate rebuilds a fresh
 * instance from these once the base class has built the object graph for that app and event.
 */
package com.brivivel.android.app.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.brivivel.android.app.R;
import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.fragments.base.BaseFragment;

/**
 * Shows one screen of an app or event over the current one; back from it closes the activity.
 */
public class ModalEventActivity extends BaseAppActivity {

    private static final String PARAM_FRAGMENT_CLASS = "ModalEventActivity.PARAM_FRAGMENT_CLASS";
    private static final String PARAM_FRAGMENT_ARGS = "ModalEventActivity.PARAM_FRAGMENT_ARGS";

    public static Intent intent(Context context, String appId, String eventId, BaseAppFragment fragment) {
        Intent intent = new Intent(context, ModalEventActivity.class);
        putArgs(intent, appId, eventId);
        // Only the class name and arguments travel in the Intent, so the fragment must be
        // rebuildable from its arguments alone; any other state set on the passed instance is
        // lost.
        intent.putExtra(PARAM_FRAGMENT_CLASS, fragment.getClass().getName());
        intent.putExtra(PARAM_FRAGMENT_ARGS, fragment.getArguments());
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modal);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // On recreation the fragment manager restores the fragment already shown, so building it
        // again would add a second copy.
        if (savedInstanceState == null) {
            // The named class must extend BaseFragment, or this cast fails.
            BaseFragment fragment = (BaseFragment) Fragment.instantiate(this,
                    getIntent().getStringExtra(PARAM_FRAGMENT_CLASS),
                    getIntent().getBundleExtra(PARAM_FRAGMENT_ARGS));
            switchContent(fragment, true, false);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up takes the same path as the back button.
        onBackPressed();
        return true;
    }
}
