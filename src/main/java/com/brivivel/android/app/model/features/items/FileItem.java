/*
 * Carries a document's name and URL and makes it Parcelable, so Android can pass it between
 * components: writeToParcel writes name then url, and CREATOR rebuilds the object through the
 * private constructor.
 */
package com.brivivel.android.app.model.features.items;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A downloadable document.
 */
public class FileItem implements Parcelable {
    public String name;
    public String url;

    public FileItem() {
    }

    /**
     * Reads must follow the write order, or the two values swap; either may come back null.
     */
    private FileItem(Parcel in) {
        this.name = in.readString();
        this.url = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor.
        dest.writeString(this.name);
        dest.writeString(this.url);
    }

    public static final Creator<FileItem> CREATOR = new Creator<FileItem>() {
        public FileItem createFromParcel(Parcel source) {
            return new FileItem(source);
        }

        public FileItem[] newArray(int size) {
            return new FileItem[size];
        }
    };
}
