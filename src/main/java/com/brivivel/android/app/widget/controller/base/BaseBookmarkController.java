package com.brivivel.android.app.widget.controller.base;

import android.os.Handler;
import android.os.Looper;

import com.brivivel.android.app.persistance.BriefcaseHelper;

/**
 * What the bookmark controllers of list rows share: the briefcase they save to, the event the
 * bookmarks belong to, a main-thread handler for the delayed steps of their animations, and the
 * listener told when the saved bookmarks changed.
 */
public abstract class BaseBookmarkController {

    public interface OnBookmarksNeedInvalidateListener {
        void onBookmarksNeedInvalidate();
    }

    protected final BriefcaseHelper mBriefcaseHelper;
    protected final String mEventID;
    protected final Handler mHandler = new Handler(Looper.getMainLooper());
    protected OnBookmarksNeedInvalidateListener mOnBookmarksNeedInvalidateListener;

    protected BaseBookmarkController(BriefcaseHelper briefcaseHelper, String eventID) {
        mBriefcaseHelper = briefcaseHelper;
        mEventID = eventID;
    }

    public void setOnBookmarksNeedInvalidateListener(OnBookmarksNeedInvalidateListener l) {
        mOnBookmarksNeedInvalidateListener = l;
    }
}
