/*
 * Shows the thanks card after a quick poll vote, with the poll's relative time and, for public
 * polls, a button to see the results. Pressing it clears the entry's votedAt and the PREFIX store
 * entry that the question holder writes on a successful vote, then asks the adapter to update.
 */
package com.brivivel.android.app.adapters.timeline;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.brivivel.android.app.R;
import com.brivivel.android.app.model.timeline.TimeLineItem;
import com.brivivel.android.app.model.timeline.quickpoll.QuickPollEntry;
import com.brivivel.android.app.model.timeline.quickpoll.QuickPollTimeLineItem;
import com.brivivel.android.app.utils.Utils;

public class PollThanksTimeLineViewHolder extends TimelineViewHolder {
    /**
     * Store key prefix; the full key is PREFIX plus the entry id and holds the vote time written
     * by the question holder.
     */
    public static final String PREFIX = "showCongratsFor:";

    /**
     * Set by bindView and read by showResults, so a click relies on an earlier bind.
     */
    private QuickPollEntry mQuickPollEntry;

    @InjectView(R.id.show_results)
    Button showResultsButton;
    @InjectView(R.id.time_text_view)
    TextView mTimeTextView;

    protected PollThanksTimeLineViewHolder(BaseSocialContentAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void bindView(TimeLineItem item, Context context) {
        final QuickPollTimeLineItem qpItem = (QuickPollTimeLineItem) item;
        mQuickPollEntry = qpItem.entry;
        mTimeTextView.setText(Utils.getRelativeTimeSpanString(qpItem.entry.createdAt.getTime(), context));
        // Hidden for polls that are not public, which leaves showResults unreachable from this
        // card.
        showResultsButton.setVisibility(mQuickPollEntry.isPublic ? View.VISIBLE : View.GONE);
    }

    @Override
    protected View inflateView(LayoutInflater layoutInflater, ViewGroup parent) {
        return layoutInflater.inflate(R.layout.timeline_poll_thanks, parent, false);
    }

    @Override
    protected int getTypeIconResource() {
        return R.drawable.polls_icon;
    }

    @OnClick(R.id.show_results)
    protected void showResults() {
        // Clears the vote time both on the entry and in the store, so the next update has no
        // thanks time for this poll.
        mQuickPollEntry.votedAt = 0;
        getBaseSocialContentAdapter().getCustomStore().remove(PREFIX + mQuickPollEntry.id);
        getBaseSocialContentAdapter().requestUpdate();
    }
}
