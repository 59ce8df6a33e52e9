package com.brivivel.android.app.model.config;

import com.fasterxml.jackson.annotation.JsonIgnore;

/**
 * An uploaded picture: {"origin": {"cropUrl": "..."}}.
 */
public class Image {
    public Origin origin;

    /**
     * The picture's URL, or null when there is no origin.
     */
    @JsonIgnore
    public String getURL() {
        return origin == null ? null : origin.cropUrl;
    }

    public static class Origin {
        public String cropUrl;
    }
}
