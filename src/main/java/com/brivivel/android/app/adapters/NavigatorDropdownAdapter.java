/*
 * Feeds a dropdown of strings, highlighting the row whose position equals the selected index.
 * setSelectedIndex stores the index and rebinds the rows.
 */
package com.brivivel.android.app.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.InjectView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.adapters.base.ImmutableListCustomViewAdapter;

import java.util.List;

public class NavigatorDropdownAdapter extends ImmutableListCustomViewAdapter<String, NavigatorDropdownAdapter.ViewHolder> {

    /**
     * Starts at 0, so the first item is highlighted before any selection is made.
     */
    private int mSelectedIndex = 0;

    public NavigatorDropdownAdapter(Context context, List<String> items) {
        super(context, R.layout.widget_navigator_dropdown, items, ViewHolder.class);
    }

    @Override
    protected void bindView(ViewHolder holder, String item, int position, View convertView, ViewGroup parent) {
        holder.text.setText(item);

        // Both branches set an opaque background, so a recycled row drops the highlight when it no
        // longer holds the selected position.
        if (mSelectedIndex == position) {
            convertView.setBackgroundColor(0xFFF2F5F7);
        } else {
            convertView.setBackgroundColor(0xffffffff);
        }
    }

    /**
     * Any index that matches no position leaves every row white.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.mSelectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    public static class ViewHolder {
        @InjectView(R.id.dropdown_item_text)
        TextView text;
    }
}
