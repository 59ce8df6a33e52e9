package com.brivivel.android.app.model.timeline.custom;

import com.brivivel.android.app.model.timeline.TimeLineItem;

import java.util.Date;

/**
 * A timeline row made by the app (not by the server) that shows a map feature.
 */
public class MapCustomTimeLineItem implements TimeLineItem {
    public String mapImageUrl;
    public String featureId;
    public Date createdAt;

    @Override
    public EntryType getTimeLineType() {
        return EntryType.MAP;
    }

    @Override
    public Date getTimeStamp() {
        return createdAt;
    }
}
