/*
 * Presents a list of attendees as a people feature with fixed id, type and icon. Through
 * BookmarkableFeature it exposes that list as the items that can be bookmarked.
 */
package com.brivivel.android.app.model.features.fake;

import android.content.Context;

import com.brivivel.android.app.R;
import com.brivivel.android.app.model.attendee.Attendee;
import com.brivivel.android.app.model.features.BookmarkableFeature;
import com.brivivel.android.app.model.features.base.Feature;

import java.util.Collections;
import java.util.List;

public class FakeAttendeeFeature
        extends Feature
        implements BookmarkableFeature<Attendee> {

    public List<Attendee> attendees;

    public FakeAttendeeFeature(List<Attendee> attendees, Context context) {
        super();
        this.attendees = attendees;
        this.name = context.getString(R.string.people);
        this.id = "attendee";
        this.type = "feature-people";
        this.icon = "attendee";
    }

    public FakeAttendeeFeature(Context context) {
        // Collections.emptyList() is immutable, so adding to attendees after this constructor
        // throws until the field is reassigned.
        this(Collections.emptyList(), context);
    }

    @Override
    public List<Attendee> getBookmarkableItems() {
        // Returns the held list itself, not a copy.
        return attendees;
    }
}
