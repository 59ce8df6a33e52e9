package com.brivivel.android.app.adapters;

import android.content.Context;

import com.brivivel.android.app.R;
import com.brivivel.android.app.adapters.guide.GuideItemsAdapter;
import com.brivivel.android.app.model.attendee.Attendee;
import com.brivivel.android.app.repository.HelperRepository;

import java.util.Collections;
import java.util.List;

/**
 * Attendee rows: avatar (or the no-avatar placeholder) and badge name; a long press follows the
 * attendee's profile in the given briefcase event.
 */
public class AttendeeAdapter extends GuideItemsAdapter<Attendee> {

    public AttendeeAdapter(Context context, HelperRepository helperRepository, String briefcaseEventId) {
        this(context, Collections.<Attendee>emptyList(), helperRepository, briefcaseEventId);
    }

    public AttendeeAdapter(Context context, List<Attendee> items, HelperRepository helperRepository, String briefcaseEventId) {
        super(context, items, helperRepository, briefcaseEventId, R.drawable.no_avatar);
    }
}
