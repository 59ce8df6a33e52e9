package com.brivivel.android.app.model.timeline;

import android.net.Uri;

import com.fasterxml.jackson.annotation.JsonIgnore;

public class TimeLinePhotoContentEntry extends AbstractTimeLineContentEntry {

    public static final String TYPE = "photo";

    public PhotoAttrs attrs;

    public TimeLinePhotoContentEntry() {
        super(TYPE);
    }

    public static class PhotoAttrs {
        /**
         * caption
         */
        public String title;
        /**
         * image URL; null while the photo is only local
         */
        public String url;
        /**
         * the local image of a photo not uploaded yet
         */
        @JsonIgnore
        public Uri localImageUri;
    }
}
