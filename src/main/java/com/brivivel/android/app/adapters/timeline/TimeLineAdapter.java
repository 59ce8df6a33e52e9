package com.brivivel.android.app.adapters.timeline;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brivivel.android.app.R;
import com.brivivel.android.app.model.timeline.TimeLineItem;
import com.brivivel.android.app.model.timeline.quickpoll.QuickPollTimeLineItem;
import com.brivivel.android.app.providers.timeline.TimeLineAggregator;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * The rows of a timeline: posts, photo groups, stories, quick polls, recent news and tweets, the map. Each
 * row is drawn by the holder of its entry type.
 */
public class TimeLineAdapter extends BaseSocialContentAdapter {

    private final boolean mStartsWithLine;
    private final LayoutInflater mLayoutInflater;
    private List<TimeLineItem> mItems = new ArrayList<>();
    private String mMyAttendeeId;

    /**
     * @param startsWithLine whether the first row's left line runs up to the top of the list
     */
    public TimeLineAdapter(SocialAdapterContainer container, boolean startsWithLine) {
        super(container);
        mStartsWithLine = startsWithLine;
        mLayoutInflater = LayoutInflater.from(getContext());
    }

    /**
     * The attendee whose posts and photos may be edited, hidden and unhidden here.
     */
    public void setMyAttendeeId(String myAttendeeId) {
        mMyAttendeeId = myAttendeeId;
        notifyDataSetChanged();
    }

    public String getMyAttendeeId() {
        return mMyAttendeeId;
    }

    /**
     * Shows these rows; single photos become one-photo groups, and a poll voted in this session
     * keeps its thanks row.
     */
    public void setObjects(List<? extends TimeLineItem> items) {
        mItems = TimeLineAggregator.groupPhotos(items);
        for (TimeLineItem item : mItems) {
            if (item instanceof QuickPollTimeLineItem) {
                QuickPollTimeLineItem pollItem = (QuickPollTimeLineItem) item;
                Long votedTime = (Long) getCustomStore().get(PollThanksTimeLineViewHolder.PREFIX + pollItem.entry.id);
                if (votedTime != null) {
                    pollItem.entry.votedAt = votedTime;
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Redraws the rows at once, and reloads the top of the event's timeline, so a changed item (a
     * vote counted in its poll's results, a like, a hidden post) comes back as the server has it.
     */
    @Override
    public void requestUpdate() {
        super.requestUpdate();
        mReactiveDataFacade.updateTimeline(null, null, 20)
                .subscribe(list -> {
                }, err -> Timber.e(err, "can not reload the timeline"));
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public TimeLineItem getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return TimeLineItem.EntryType.values().length;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getTimeLineType().ordinal();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final TimeLineItem item = getItem(position);
        final TimelineViewHolder.Position entryPosition;
        if (getCount() == 1 && mStartsWithLine) {
            entryPosition = TimelineViewHolder.Position.SINGLE;
        } else if (position == 0 && mStartsWithLine) {
            entryPosition = TimelineViewHolder.Position.TOP;
        } else if (position == getCount() - 1) {
            entryPosition = TimelineViewHolder.Position.BOTTOM;
        } else {
            entryPosition = TimelineViewHolder.Position.CENTER;
        }

        if (convertView != null && convertView.getTag() instanceof TimelineViewHolder) {
            ((TimelineViewHolder) convertView.getTag()).bindView(item, mLayoutInflater.getContext(), entryPosition);
            return convertView;
        }

        final TimelineViewHolder holder;
        switch (item.getTimeLineType()) {
            case POST:
                holder = new PostViewHolder(this);
                break;
            case PHOTO_GROUP:
                holder = new PhotosViewHolder(this);
                break;
            case STORY:
                holder = new StoryViewHolder(this);
                break;
            case MAP:
                holder = new TimelineMapViewHolder(this);
                break;
            case RECENT_NEWS:
                holder = new RecentNewsViewHolder(this);
                break;
            case RECENT_TWEETS:
                holder = new RecentTwitterViewHolder(this);
                break;
            case QUICK_POLL_QUESTION:
                holder = new PollQuestionTimeLineViewHolder(this);
                break;
            case QUICK_POLL_THANKS:
                holder = new PollThanksTimeLineViewHolder(this);
                break;
            case QUICK_POLL_RESULT:
                holder = new PollResultsTimeLineViewHolder(this);
                break;
            case QUICK_POLL_HIDDEN:
                return mLayoutInflater.inflate(R.layout.empty, parent, false);
            default:
                holder = new StubViewHolder(this);
                break;
        }
        return holder.createView(mLayoutInflater, parent, item, entryPosition);
    }
}
