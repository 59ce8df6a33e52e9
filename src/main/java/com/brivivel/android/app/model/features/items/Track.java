package com.brivivel.android.app.model.features.items;

import android.content.Context;

import com.brivivel.android.app.R;
import com.fasterxml.jackson.annotation.JsonIgnore;

/**
 * A schedule track. isChecked is the state of its row in the track filter.
 */
public class Track {
    public String id;
    public String title;

    @JsonIgnore
    public boolean isChecked;

    /**
     * The filter row that selects every track.
     */
    public static Track all(Context context) {
        return create("id_all", context.getString(R.string.all_tracks));
    }

    /**
     * The filter row that selects the sessions without a track.
     */
    public static Track none(Context context) {
        return create("id_none", context.getString(R.string.without_track));
    }

    private static Track create(String id, String title) {
        Track track = new Track();
        track.id = id;
        track.title = title;
        return track;
    }
}
