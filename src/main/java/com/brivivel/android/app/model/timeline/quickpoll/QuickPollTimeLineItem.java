package com.brivivel.android.app.model.timeline.quickpoll;

import com.brivivel.android.app.model.timeline.AbstractTimeLineContentItem;

import java.util.Date;

public class QuickPollTimeLineItem extends AbstractTimeLineContentItem {

    public static final String TYPE = "quickpoll";

    public QuickPollEntry entry;

    public QuickPollTimeLineItem() {
        super(TYPE);
    }

    /**
     * Not voted: the question. Just voted: thanks (until the results are asked for). Voted before:
     * the results when the poll is public, else nothing.
     */
    @Override
    public EntryType getTimeLineType() {
        if (entry.voted == 0) {
            return EntryType.QUICK_POLL_QUESTION;
        } else if (entry.votedAt != 0) {
            return EntryType.QUICK_POLL_THANKS;
        } else if (entry.isPublic) {
            return EntryType.QUICK_POLL_RESULT;
        } else {
            return EntryType.QUICK_POLL_HIDDEN;
        }
    }

    @Override
    public Date getTimeStamp() {
        return entry.createdAt;
    }
}
