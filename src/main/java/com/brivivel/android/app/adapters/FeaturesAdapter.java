/*
 * Drives a side menu list of features with one selected row. bindView tints the icon, sets the
 * text colour and background, and marks the row activated, depending on whether its position
 * equals the stored selected index. setSelectedIndex updates that index and rebinds the rows, so
 * the highlight moves.
 */
package com.brivivel.android.app.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.adapters.base.ImmutableListCustomViewAdapter;
import com.brivivel.android.app.model.features.base.Feature;
import com.brivivel.android.app.utils.FeaturesUtils;
import com.brivivel.android.app.utils.Utils;

public class FeaturesAdapter extends ImmutableListCustomViewAdapter<Feature, FeaturesAdapter.FeatureViewHolder> {
    /**
     * Defaults to 0, so the first row looks selected until setSelectedIndex is called.
     */
    private int mSelectedIndex;

    public FeaturesAdapter(Context context) {
        super(context, R.layout.adapter_item_feature, FeatureViewHolder.class);
    }

    @Override
    protected void bindView(FeatureViewHolder holder, Feature item, int position, View convertView, ViewGroup parent) {
        // The icon tint is set before the icon resource, and both branches set it, so a reused row
        // never keeps the old colour.
        if (mSelectedIndex == position) {
            Utils.setImageViewOverrideColor(holder.iconImageView, getContext().getResources().getColor(R.color.left_menu_icon_selected));
        } else {
            Utils.setImageViewOverrideColor(holder.iconImageView, getContext().getResources().getColor(R.color.left_menu_icon_normal));
        }
        holder.iconImageView.setImageResource(FeaturesUtils.getIconResource(getContext(), item));

        holder.nameTextView.setText(item.name);

        // Each branch sets background, activated state, text colour and colour strip, so recycled
        // rows are fully restyled either way.
        if (mSelectedIndex == position) {
            convertView.setBackgroundColor(getContext().getResources().getColor(R.color.bg_left_menu_selected));
            convertView.setActivated(true);
            holder.nameTextView.setTextColor(getContext().getResources().getColor(R.color.left_menu_item_selected));
            holder.colorView.setBackgroundColor(getContext().getResources().getColor(R.color.left_menu_item_selected));
        } else {
            // Removing the drawable clears the selected background left from an earlier binding.
            convertView.setBackgroundDrawable(null);
            convertView.setActivated(false);
            holder.nameTextView.setTextColor(getContext().getResources().getColor(R.color.left_menu_item_normal));
            holder.colorView.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * A negative or out-of-range index matches no position, so no row is highlighted.
     * notifyDataSetChanged makes visible rows rebind with the new index.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.mSelectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    public static class FeatureViewHolder {
        @InjectView(R.id.adapter_item_feature_color)
        View colorView;
        @InjectView(R.id.adapter_item_feature_icon)
        ImageView iconImageView;
        @InjectView(R.id.adapter_item_feature_name)
        TextView nameTextView;
    }

}
