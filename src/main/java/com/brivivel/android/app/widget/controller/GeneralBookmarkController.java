package com.brivivel.android.app.widget.controller;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.brivivel.android.app.R;
import com.brivivel.android.app.data.Bookmarkable;
import com.brivivel.android.app.model.briefcase.FollowBriefcase;
import com.brivivel.android.app.persistance.BriefcaseHelper;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.widget.controller.base.BaseBookmarkController;

import rx.Scheduler;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import timber.log.Timber;

/**
 * Is used for bookmarking items that do not requires special handling before saving to briefcase
 * like sessions or dynamic items. Adds proper view to layout and works with views.
 */
public class GeneralBookmarkController extends BaseBookmarkController {

    /**
     * Adds view that is shown during bookmarkable adding or removing
     * @param context context
     * @param container base container to add view to
     * @param contentView view that contains information about bookmarkable but without procession view
     * @return container with added view
     */
    public static View initializeRootView(Context context, FrameLayout container, @LayoutRes int contentView){
        LayoutInflater inflater = LayoutInflater.from(context);
        Timber.d("add view");
        // Inflated without attaching so the content can be placed into its frame before the whole
        // item goes into the container.
        View rootView =  inflater.inflate(R.layout.adapter_item_bookmarkable_container, container, false);
        ViewGroup contentFrame = (ViewGroup) rootView.findViewById(R.id.main);
        View view = inflater.inflate(contentView, contentFrame, false);
        contentFrame.addView(view);
        // Clearing first means repeated calls replace the item view instead of stacking copies.
        container.removeAllViews();
        container.addView(rootView);
        return container;
    }

    /**
     * @param eventID event id
     * @param bookmarkable bookmarked item
     * @param view - view where to search all needed views (view in which rootView was inflated)
     */
    public GeneralBookmarkController(BriefcaseHelper briefcaseHelper,
                                     @NonNull String eventID, final Bookmarkable bookmarkable,
                                     final View view){
        super(briefcaseHelper, eventID);
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @SuppressWarnings("ConstantConditions")
            @Override
            public boolean onLongClick(final View v) {
                // Reset the front view on every press so the first crossfade always starts from a
                // fully visible, opaque view.
                final View frontView = view.findViewById(R.id.main);
                frontView.setVisibility(View.VISIBLE);
                frontView.setAlpha(1f);
                final View backView;
                boolean follow = false;
                // The bookmark state is read at press time, so finalFollow is true only when the
                // item was not bookmarked when the press began.
                if (mBriefcaseHelper.isBookmarked(bookmarkable)){
                    backView = view.findViewById(R.id.removed_from_bookmarks);
                } else {
                    backView = view.findViewById(R.id.added_to_bookmarks);
                    follow = true;
                }
                // Anonymous classes below can only capture final locals, hence this copy.
                final boolean finalFollow = follow;
                // Keeps an adapter from recycling this view while the animations run; it is
                // cleared only after the second crossfade ends.
                ViewCompat.setHasTransientState(view, true);
                Utils.crossfade(backView, frontView, new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The confirmation view stays shown for 1000 ms before fading back to the
                        // content.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Utils.crossfade(frontView, backView, new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        ViewCompat.setHasTransientState(view, false);
                                        // Saving happens on an io worker so the briefcase write
                                        // stays off the thread that runs the animations; the
                                        // worker is released once the write is done.
                                        final Scheduler.Worker worker = Schedulers.io().createWorker();
                                        worker.schedule(new Action0() {

                                            @Override
                                            public void call() {
                                                mBriefcaseHelper.saveLocal(new FollowBriefcase(
                                                        mEventID,
                                                        bookmarkable.getId(), bookmarkable.getBookmarkType(),
                                                        finalFollow));
                                                // The listener is posted through mHandler so it does
                                                // not run on the io worker thread.
                                                mHandler.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if (mOnBookmarksNeedInvalidateListener != null) {
                                                            mOnBookmarksNeedInvalidateListener.onBookmarksNeedInvalidate();
                                                        }
                                                    }
                                                });
                                                worker.unsubscribe();
                                            }
                                        });
                                    }
                                });
                            }
                        }, 1000);
                    }
                });
                // Returning true consumes the long press so no click is delivered after it.
                return true;
            }
        });
    }
}
