/*
 * Carries a name, position, company and icon URL through a Parcel, and can be built from an
 * Eventbrite attendee. writeToParcel and the private Parcel constructor must keep the same field
 * order.
 */
package com.brivivel.android.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.brivivel.android.app.model.eventbrite.EventbriteAttendee;

/**
 * Values that pre-fill a new badge.
 */
public class ProfileDataBundle implements Parcelable {
    public String name;
    public String position;
    public String company;
    public String iconUrl;

    public ProfileDataBundle() {
    }

    /**
     * Copies the attendee's four fields, taking iconUrl from attendee.icon.
     */
    public static ProfileDataBundle fromEventbriteAttendee(EventbriteAttendee attendee) {
        ProfileDataBundle bundle = new ProfileDataBundle();
        bundle.name = attendee.name;
        bundle.position = attendee.position;
        bundle.company = attendee.company;
        bundle.iconUrl = attendee.icon;
        return bundle;
    }

    /// Parcelable impl

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor reads.
        dest.writeString(this.name);
        dest.writeString(this.position);
        dest.writeString(this.company);
        dest.writeString(this.iconUrl);
    }

    /**
     * Reads the strings in the order writeToParcel wrote them, so a new field must be added at the
     * same position in both.
     */
    private ProfileDataBundle(Parcel in) {
        this.name = in.readString();
        this.position = in.readString();
        this.company = in.readString();
        this.iconUrl = in.readString();
    }

    /**
     * Android uses this to rebuild bundles from a Parcel and to create arrays of them.
     */
    public static final Creator<ProfileDataBundle> CREATOR = new Creator<ProfileDataBundle>() {
        public ProfileDataBundle createFromParcel(Parcel source) {
            return new ProfileDataBundle(source);
        }

        public ProfileDataBundle[] newArray(int size) {
            return new ProfileDataBundle[size];
        }
    };
}
