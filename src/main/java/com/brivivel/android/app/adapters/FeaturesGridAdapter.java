/*
 * Shows a list of features as grid tiles, each with the feature's large icon and its name.
 */
package com.brivivel.android.app.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.adapters.base.ImmutableListCustomViewAdapter;
import com.brivivel.android.app.model.features.base.Feature;
import com.brivivel.android.app.utils.FeaturesUtils;

import butterknife.InjectView;

/**
 * The tiles of a guide dashboard page: the feature's large icon and its name.
 */
public class FeaturesGridAdapter extends ImmutableListCustomViewAdapter<Feature, FeaturesGridAdapter.ViewHolder> {

    public FeaturesGridAdapter(Context context) {
        // Every tile is inflated from adapter_item_feature_tile, and the base class builds a
        // ViewHolder for each new tile and injects its icon and name views.
        super(context, R.layout.adapter_item_feature_tile, ViewHolder.class);
    }

    @Override
    protected void bindView(ViewHolder holder, Feature item, int position, View convertView, ViewGroup parent) {
        // The icon resource comes from FeaturesUtils for this feature and context, not from the
        // item itself.
        holder.icon.setImageResource(FeaturesUtils.getLargeIconResource(getContext(), item));
        holder.name.setText(item.name);
    }

    public static class ViewHolder {
        @InjectView(R.id.icon)
        ImageView icon;
        @InjectView(R.id.name_text_view)
        TextView name;
    }
}
