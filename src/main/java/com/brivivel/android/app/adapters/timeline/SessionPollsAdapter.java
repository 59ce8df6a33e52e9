/*
 * Lists a session's quick-poll timeline items in a ListView. Each item gets a poll view holder
 * chosen by its entry type, and hidden polls get an empty layout. Other types get a zero-size
 * stub. swap replaces the whole list and first copies stored vote times into poll entries, so
 * freshly loaded polls keep the vote time saved earlier. View type equals the entry type's
 * ordinal, so a recycled view is only offered back for an item of the same type.
 */
package com.brivivel.android.app.adapters.timeline;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brivivel.android.app.R;
import com.brivivel.android.app.model.timeline.TimeLineItem;
import com.brivivel.android.app.model.timeline.quickpoll.QuickPollTimeLineItem;

import java.util.ArrayList;
import java.util.List;

public class SessionPollsAdapter extends BaseSocialContentAdapter {

    protected final SocialAdapterContainer mTimeLineFragment;
    /**
     * Starts as an empty list so getCount is 0 before the first swap.
     */
    private List<? extends TimeLineItem> items = new ArrayList<>();
    private final LayoutInflater mLayoutInflater;
    private final boolean startsWithLine;

    public SessionPollsAdapter(boolean startsWithLine, SocialAdapterContainer fragment) {
        super(fragment);
        this.startsWithLine = startsWithLine;
        this.mTimeLineFragment = fragment;
        mLayoutInflater = LayoutInflater.from(getContext());
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public TimeLineItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final TimeLineItem item = getItem(position);

        TimelineViewHolder.Position entryPosition;

        // Chooses where the row sits in the connecting line. With startsWithLine and one item it
        // is SINGLE, and with startsWithLine the first item is TOP. The last item is BOTTOM, and
        // any other item is CENTER. Without startsWithLine, a single item at position 0 is also
        // the last, so it is BOTTOM. Position 0 of three items becomes CENTER.
        if (getCount() == 1 && startsWithLine) {
            entryPosition = TimelineViewHolder.Position.SINGLE;
        } else if (position == 0 && startsWithLine) {
            entryPosition = TimelineViewHolder.Position.TOP;
        } else if (position == getCount() - 1) {
            entryPosition = TimelineViewHolder.Position.BOTTOM;
        } else {
            entryPosition = TimelineViewHolder.Position.CENTER;
        }

        final View view;

        // Only views tagged with a TimelineViewHolder are rebound. The plain stub view has no tag,
        // so it is built again each time.
        if (convertView != null && convertView.getTag() instanceof TimelineViewHolder) {
            TimelineViewHolder viewHolder = (TimelineViewHolder) convertView.getTag();
            viewHolder.bindView(item, mLayoutInflater.getContext(), entryPosition);
            view = convertView;
        } else {
            TimeLineItem.EntryType entryType = item.getTimeLineType();

            switch (entryType) {

                case QUICK_POLL_QUESTION:
                    PollQuestionTimeLineViewHolder pollQuestionTimeLineViewHolder =
                            new PollQuestionTimeLineViewHolder(this);
                    // The left line is switched off for each of the three poll holders created
                    // here.
                    pollQuestionTimeLineViewHolder.setShowLeftLine(false);
                    view = pollQuestionTimeLineViewHolder.createView(mLayoutInflater, parent, item, entryPosition);
                    break;
                case QUICK_POLL_THANKS:
                    PollThanksTimeLineViewHolder pollThanksTimeLineViewHolder =
                            new PollThanksTimeLineViewHolder(this);
                    pollThanksTimeLineViewHolder.setShowLeftLine(false);
                    view = pollThanksTimeLineViewHolder.createView(mLayoutInflater, parent, item, entryPosition);
                    break;
                case QUICK_POLL_RESULT:
                    PollResultsTimeLineViewHolder pollResultsTimeLineViewHolder =
                            new PollResultsTimeLineViewHolder(this);
                    pollResultsTimeLineViewHolder.setShowLeftLine(false);
                    view = pollResultsTimeLineViewHolder.createView(mLayoutInflater, parent, item, entryPosition);
                    break;

                case QUICK_POLL_HIDDEN:
                    // hidden polls get an empty view
                    view = mLayoutInflater.inflate(R.layout.empty, parent, false);
                    break;

                default:
                    view = new StubViewHolder(this).createView(mLayoutInflater, parent, item, entryPosition);
                    break;
            }
        }

        return view;
    }

    @Override
    public int getViewTypeCount() {
        // Returns one view type per EntryType value, so every ordinal returned by getItemViewType
        // is in range.
        return TimeLineItem.EntryType.values().length;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getTimeLineType().ordinal();
    }

    public void swap(List<? extends TimeLineItem> items) {
        // Keeps the given list itself rather than a copy, and getItems returns that same list.
        this.items = items;

        for (TimeLineItem item : items) {
            fixVoteTimeIfPoll(item);
        }

        notifyDataSetChanged();
    }

    public List<? extends TimeLineItem> getItems() {
        return items;
    }

    // Applies the vote time kept in the custom store to a poll item
    private void fixVoteTimeIfPoll(TimeLineItem item) {
        if (item instanceof QuickPollTimeLineItem) {
            QuickPollTimeLineItem pollItem = (QuickPollTimeLineItem) item;
            // The custom store holds a vote time under PollThanksTimeLineViewHolder.PREFIX plus
            // the poll entry id. When no time is stored there, votedAt is left as it is.
            Long votedTime = (Long) getCustomStore().get(PollThanksTimeLineViewHolder.PREFIX + pollItem.entry.id);
            if (votedTime != null) {
                pollItem.entry.votedAt = votedTime;
            }
        }
    }

}
