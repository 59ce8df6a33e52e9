/*
 * A MergeAdapter whose hasStableIds just returns the parent's answer.
 */
package com.brivivel.android.app.adapters;

import com.commonsware.cwac.merge.MergeAdapter;

public class StableMergeAdapter extends MergeAdapter {
    @Override
    public boolean hasStableIds() {
        return super.hasStableIds();
    }
}
