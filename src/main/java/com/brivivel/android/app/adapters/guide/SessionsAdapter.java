/*
 * Shows Session rows in a sticky-header list and styles them by Mode. The constructor fills the
 * bookmarked set from the repository and then finds the first session of each header section.
 * bindView picks each row's border from those sections, and bindSession fills the time, title,
 * location and track color. bindSession also attaches a bookmark controller that calls back into
 * onBookmarksNeedInvalidate. That callback recomputes the bookmarked set, passes the event on to
 * an outer listener, and redraws the list. Header ids and header text come from each session's
 * start time: a day in MY_SCHEDULE mode, otherwise a minute of the day.
 */
package com.brivivel.android.app.adapters.guide;

import android.content.Context;
import android.graphics.Color;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.InjectView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.adapters.base.AbstractCustomViewAdapter;
import com.brivivel.android.app.adapters.base.ImmutableListCustomViewAdapter;
import com.brivivel.android.app.model.features.items.Session;
import com.brivivel.android.app.repository.HelperRepository;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.widget.controller.ScheduleBookmarkController;
import com.brivivel.android.app.widget.controller.base.BaseBookmarkController;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class SessionsAdapter extends ImmutableListCustomViewAdapter<Session, SessionsAdapter.SessionViewHolder> implements BaseBookmarkController.OnBookmarksNeedInvalidateListener, StickyListHeadersAdapter {
    /**
     * Scratch calendar shared by getHeaderId and getHeaderTime; each call overwrites its time and,
     * in MY_SCHEDULE, its time zone.
     */
    private Calendar mCalendar = Calendar.getInstance();
    /**
     * Sessions from this adapter's items that the briefcase helper reports as in my schedule;
     * rebuilt in full on each invalidation.
     */
    private final List<Session> mBookmarked = new ArrayList<>();

    private AbstractCustomViewAdapter.OnItemClickListener<Session> mClickListener;

    private final String appStageId;

    public enum Mode {
        SCHEDULE_FEATURE,
        SESSIONS_IN_SPEAKER,
        MY_SCHEDULE,
        BOOKMARKS;
    }

    private Mode mMode;

    private HelperRepository mHelperRepository;

    public static class SessionViewHolder {
        @InjectView(R.id.time_text_view)
        public TextView timeTextView;
        @InjectView(R.id.title_text_view)
        public TextView titleTextView;
        @InjectView(R.id.location_text_view)
        public TextView locationTextView;
        @InjectView(R.id.track_view)
        public View trackView;

    }

    public SessionsAdapter(Context context, List<Session> items, String appStageId, Mode mode, HelperRepository helperRepository) {
        super(context, R.layout.adapter_item_session, items, SessionsAdapter.SessionViewHolder.class);
        this.appStageId = appStageId;
        this.mMode = mode;
        this.mHelperRepository = helperRepository;

        // Runs before any outer listener can be set, so at this point it only fills mBookmarked
        // and refreshes.
        onBookmarksNeedInvalidate();

        initializeFirstItemsInSections();
    }

    // Empty placeholder
    private List<Session> mFirstItemsInSections = new ArrayList<>();

    /**
     * Only neighbouring sessions are compared, so the list is expected to be ordered by start
     * time. For header times 9:00, 9:00, 9:30, 9:00 it records items 0, 2 and 3. An empty list
     * leaves the earlier contents in place.
     */
    public void initializeFirstItemsInSections () {
        if (!getItems().isEmpty()) {
            String time = getHeaderTime(getItem(0));
            mFirstItemsInSections = new ArrayList<>();
            mFirstItemsInSections.add(getItem(0));
            for (Session s : getItems()) {
                String t = getHeaderTime(s);
                if (!time.equals(t)) {
                    mFirstItemsInSections.add(s);
                    time = t;
                }
            }
        }
    }

    @Override
    protected void bindView(SessionViewHolder holder, Session item, int position, View view, ViewGroup viewGroup) {
        // Speaker mode keeps the layout's own background. In BOOKMARKS mode only the first row
        // gets a full border; in other modes the first row of each section does, and contains
        // matches rows through Session.equals.
        if (mMode != Mode.SESSIONS_IN_SPEAKER) {
            if ((mMode == Mode.BOOKMARKS && position == 0)
                    || (mMode != Mode.BOOKMARKS && mFirstItemsInSections.contains(item))) {
                Utils.setupBackgroundResource(view, R.drawable.border);
            } else {
                Utils.setupBackgroundResource(view, R.drawable.border_without_top);
            }
        }

        bindSession(holder, item, view);
    }

    private void bindSession(SessionViewHolder holder, Session item, View view) {
        // FORMAT_UTC makes these times show as UTC clock time, not the device's zone.
        String startHours = DateUtils.formatDateTime(getContext(), item.startTime.getTime(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_UTC);
        String endHours = DateUtils.formatDateTime(getContext(), item.endTime.getTime(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_UTC);

        Utils.setValueOrHide(item.title, holder.titleTextView);
        if (mBookmarked.contains(item)) {
            holder.titleTextView.setCompoundDrawablesWithIntrinsicBounds(
                    getContext().getResources().getDrawable(R.drawable.ic_bookmarked), null, null, null);
            holder.titleTextView.setCompoundDrawablePadding(getContext().getResources().getDimensionPixelSize(R.dimen.extra_small_margin));
        } else {
            holder.titleTextView.setCompoundDrawables(null, null, null, null);
        }

        // Schedule modes show a time range, for example "9:00 - 10:30"; the other modes show the
        // start date and start time.
        if (mMode == Mode.SCHEDULE_FEATURE || mMode == Mode.MY_SCHEDULE) {
            Utils.setValueOrHide(String.format("%s - %s", startHours, endHours), holder.timeTextView);
        } else {
            String date = DateUtils.formatDateTime(getContext(), item.startTime.getTime(), DateUtils.FORMAT_NUMERIC_DATE | DateUtils.FORMAT_UTC);
            String hours = DateUtils.formatDateTime(getContext(), item.startTime.getTime(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_UTC);
            Utils.setValueOrHide(String.format("%s, %s", date, hours), holder.timeTextView);
        }

        Utils.setValueOrHide(item.location, holder.locationTextView);

        // If parsing fails, the value stays 0, which is Color.TRANSPARENT, so a bad color draws no
        // track bar, just as white does.
        int trackColor = 0;
        try {
            trackColor = Color.parseColor(item.trackColor);
        } catch (Exception ignore) {
        }

        if (trackColor == Color.WHITE)
            holder.trackView.setBackgroundColor(Color.TRANSPARENT);
        else
            holder.trackView.setBackgroundColor(trackColor);

        // A new controller is made on each bind for this view and session; with this adapter as
        // its listener, a bookmark change rebuilds mBookmarked.
        ScheduleBookmarkController scheduleBookmarkController = new ScheduleBookmarkController(mHelperRepository, appStageId, view, item);
        scheduleBookmarkController.setOnBookmarksNeedInvalidateListener(this);
        scheduleBookmarkController.setOnItemClickListener(mClickListener);
    }

    @Override
    public void onBookmarksNeedInvalidate() {
        mBookmarked.clear();
        for (Session session : getItems()) {
            if (mHelperRepository.briefcaseHelper.isInMySchedule(session)) {
                mBookmarked.add(session);
            }
        }

        Utils.nullSafe(() -> mOnBookmarksNeedInvalidateListener.onBookmarksNeedInvalidate());

        // Redraws every row so bookmark icons match the new set.
        notifyDataSetChanged();
    }

    private BaseBookmarkController.OnBookmarksNeedInvalidateListener mOnBookmarksNeedInvalidateListener;

    public void setOnBookmarksNeedInvalidateListener(BaseBookmarkController.OnBookmarksNeedInvalidateListener l) {
        mOnBookmarksNeedInvalidateListener = l;
    }

    @Override
    public void setOnItemClickListener(AbstractCustomViewAdapter.OnItemClickListener<Session> onItemClickListener) {
        mClickListener = onItemClickListener;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated without a parent, and its root is expected to be the TextView that the cast
            // below needs.
            convertView = mLayoutInflater.inflate(R.layout.title_text_view, null);
        }

        ((TextView) convertView).setText(getHeaderTime(getItem(position)));
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        switch (mMode) {
            case MY_SCHEDULE:
                // Time zone is set after the time, and the fields are computed again in UTC on
                // get, so the id is the UTC day of the year.
                mCalendar.setTime(getItem(position).startTime);
                mCalendar.setTimeZone(TimeZone.getTimeZone("UTC"));
                return mCalendar.get(Calendar.DAY_OF_YEAR);
        }
        // Minutes since midnight, for example 9:30 gives 570; Date's getHours and getMinutes read
        // the device's default zone.
        return getItem(position).startTime.getHours() * 60 + getItem(position).startTime.getMinutes();
    }

    private String getHeaderTime(Session session) {
        String time;
        switch (mMode) {
            case MY_SCHEDULE:
                time = DateUtils.formatDateTime(getContext(), session.startTime.getTime(),
                        DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_UTC);


                break;
            default:
                // Seconds and milliseconds are dropped, so all sessions that start within the same
                // minute get the same header text.
                mCalendar.setTimeInMillis(session.startTime.getTime());
                mCalendar.set(Calendar.MILLISECOND, 0);
                mCalendar.set(Calendar.SECOND, 0);
                time = DateUtils.formatDateTime(getContext(), mCalendar.getTimeInMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_UTC);
                break;
        }
        return time;
    }
}
