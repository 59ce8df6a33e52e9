/*
 * Lists the tracks of a filter, each row showing a track's title and a check box set from its
 * isChecked flag.
 */
package com.brivivel.android.app.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.InjectView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.adapters.base.ImmutableListCustomViewAdapter;
import com.brivivel.android.app.model.features.items.Track;

/**
 * Rows of the track filter: the track title and a check box showing {@link Track#isChecked}.
 */
public class TracksAdapter extends ImmutableListCustomViewAdapter<Track, TracksAdapter.ViewHolder> {

    public TracksAdapter(Context context) {
        // Starts with the empty list of the base class; the rows appear once swap gives it the
        // tracks.
        super(context, R.layout.adapter_item_track, ViewHolder.class);
    }

    @Override
    protected void bindView(ViewHolder holder, Track item, int position, View convertView, ViewGroup parent) {
        holder.title.setText(item.title);
        // The check box only reflects isChecked here; nothing in this adapter writes a tap back to
        // the track.
        holder.checkBox.setChecked(item.isChecked);
    }

    public static class ViewHolder {
        @InjectView(R.id.title)
        public TextView title;
        @InjectView(R.id.checkbox)
        public CheckBox checkBox;
    }
}
