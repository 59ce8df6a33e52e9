/*
 * Binds one schedule session row to bookmark and reminder actions: a tap forwards the session to
 * an item click listener, and a long press swaps the row for a set-alert or remove-alert panel.
 * The constructor looks up the row's views and wires each button to a handler, and the handlers
 * chain crossfades through the shared mHandler. Every choice button first clears that handler's
 * queue, then plays panel, then confirmation text, then a one-second pause, then the main view.
 * Only when the final crossfade ends does setReminder persist the change.
 */
package com.brivivel.android.app.widget.controller;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.brivivel.android.app.R;
import com.brivivel.android.app.adapters.base.AbstractCustomViewAdapter;
import com.brivivel.android.app.model.briefcase.ScheduleBriefcase;
import com.brivivel.android.app.model.features.items.Session;
import com.brivivel.android.app.repository.HelperRepository;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.widget.controller.base.BaseBookmarkController;

public class ScheduleBookmarkController extends BaseBookmarkController {

    /**
     * Stays null until setOnItemClickListener is called; notifyItemClicked dereferences it
     * directly.
     */
    private AbstractCustomViewAdapter.OnItemClickListener<Session> mOnItemClickListener;
    private HelperRepository mHelperRepository;

    /**
     * The view lookups require itemRoot to contain every id used below, since each result is
     * dereferenced without a check.
     */
    public ScheduleBookmarkController(HelperRepository helperRepository, String eventID, View itemRoot, final Session session) {
        super(helperRepository.briefcaseHelper, eventID);

        mHelperRepository = helperRepository;

        final View mainView = itemRoot.findViewById(R.id.main);
        final View reminderAddedView = itemRoot.findViewById(R.id.reminder_added_text_view);
        final View reminderRemovedView = itemRoot.findViewById(R.id.reminder_removed_text_view);

        View remindIn15MinButton = itemRoot.findViewById(R.id.remind_in_15_min_button);
        View remindIn30MinButton = itemRoot.findViewById(R.id.remind_in_30_min_button);
        View remindIn60MinButton = itemRoot.findViewById(R.id.remind_in_60_min_button);

        View remindRemoveYes = itemRoot.findViewById(R.id.remind_remove_yes);
        View remindRemoveNo = itemRoot.findViewById(R.id.remind_remove_no);

        View remindNoAlert = itemRoot.findViewById(R.id.remind_cancel_button);

        final View setAlertView = itemRoot.findViewById(R.id.set_alert);
        final View removeAlertView = itemRoot.findViewById(R.id.remove_alert);

        mainView.setOnClickListener(view -> {
            onMainClick(session, view);
        });
        mainView.setOnLongClickListener(view -> onMainLongClick(session, removeAlertView, setAlertView, mainView, view));
        // Resets the row to its resting state, main view shown at full opacity and every panel and
        // confirmation hidden, whatever alpha or visibility earlier crossfades left behind.
        mainView.setVisibility(View.VISIBLE);
        mainView.setAlpha(1f);

        removeAlertView.setVisibility(View.GONE);
        setAlertView.setVisibility(View.GONE);
        reminderRemovedView.setVisibility(View.GONE);
        reminderAddedView.setVisibility(View.GONE);

        // The three timed buttons differ only in the minutes passed on, 15, 30 or 60, which reach
        // setReminder as notifyBefore.
        remindIn15MinButton.setOnClickListener(view -> {
            onRemindIn15Click(reminderAddedView, setAlertView, mainView, session, view);
        });
        remindIn30MinButton.setOnClickListener(view -> {
            onRemindIn30Click(reminderAddedView, setAlertView, mainView, session, view);
        });
        remindIn60MinButton.setOnClickListener(view -> {
            onRemindIn60Click(reminderAddedView, setAlertView, mainView, session, view);
        });

        // Passes 0 minutes but still goes through the adapter, so the session is saved with
        // switchOn true and no lead time.
        remindNoAlert.setOnClickListener(view -> {
            onRemindNoAlertClick(reminderAddedView, setAlertView, mainView, session, view);
        });

        // Only reachable from the remove panel, which the long press shows for sessions already in
        // the schedule.
        remindRemoveYes.setOnClickListener(view -> {
            onRemindRemoveYesClick(reminderRemovedView, removeAlertView, mainView, session, view);
        });

        remindRemoveNo.setOnClickListener(view -> {
            onRemindRemoveNoClick(mainView, removeAlertView, view);
        });

    }

    final void onMainClick(Session session, View view) {
        // The direct call to the listener goes through Utils.nullSafe, so the tap path is wrapped
        // even though notifyItemClicked is not.
        Utils.nullSafe(() -> notifyItemClicked(session));
    }

    final void notifyItemClicked(Session session) {
        mOnItemClickListener.onItemClick(session);
    }

    /**
     * Returning true marks the long press as consumed.
     */
    final boolean onMainLongClick(Session session, final View removeAlertView, final View setAlertView, final View mainView, View view) {
        // Sessions already in the schedule offer removal, others offer setting an alert
        View v = mBriefcaseHelper.isInMySchedule(session) ? removeAlertView : setAlertView;

        Utils.crossfade(v, mainView);

        // Fall back to the main view if nothing was chosen in time
        mHandler.postDelayed(() -> crossfadeIfNotVisible(mainView, v), 3000);
        return true;
    }

    /**
     * Acts only while v1 is not visible, so if a handler has already restored the main view, the
     * delayed fallback does nothing.
     */
    static void crossfadeIfNotVisible(final View v1, final View v2) {
        if (v1.getVisibility() != View.VISIBLE) {
            Utils.crossfade(v1, v2);
        }
    }

    final void onRemindIn15Click(final View reminderAddedView, final View setAlertView, final View mainView, Session session, View view) {
        // Clears every pending callback on the shared handler, including the three-second
        // fallback, so it cannot swap the main view back mid-confirmation.
        mHandler.removeCallbacksAndMessages(null);

        // The adapter waits one second after this crossfade, crossfades back to mainView, and only
        // then saves a 15-minute reminder.
        Utils.crossfade(reminderAddedView, setAlertView, new ScheduleAnimationListenerAdapter(this, session, 15, mainView, reminderAddedView));
    }

    final void onRemindIn30Click(final View reminderAddedView, final View setAlertView, final View mainView, Session session, View view) {
        mHandler.removeCallbacksAndMessages(null);

        Utils.crossfade(reminderAddedView, setAlertView, new ScheduleAnimationListenerAdapter(this, session, 30, mainView, reminderAddedView));
    }

    final void onRemindIn60Click(final View reminderAddedView, final View setAlertView, final View mainView, Session session, View view) {
        mHandler.removeCallbacksAndMessages(null);

        Utils.crossfade(reminderAddedView, setAlertView, new ScheduleAnimationListenerAdapter(this, session, 60, mainView, reminderAddedView));
    }

    final void onRemindNoAlertClick(final View reminderAddedView, final View setAlertView, final View mainView, Session session, View view) {
        mHandler.removeCallbacksAndMessages(null);

        Utils.crossfade(reminderAddedView, setAlertView, new ScheduleAnimationListenerAdapter(this, session, 0, mainView, reminderAddedView));
    }

    /**
     * Mirrors the add flow: crossfade to the removed text, wait one second, crossfade to the main
     * view, then save and notify.
     */
    final void onRemindRemoveYesClick(final View reminderRemovedView, final View removeAlertView, final View mainView, final Session session, View view) {
        mHandler.removeCallbacksAndMessages(null);

        Utils.crossfade(reminderRemovedView, removeAlertView, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mHandler.postDelayed(() -> showReminderRemoved(mainView, reminderRemovedView, session), 1000);
            }

            final void showReminderRemoved(View mainView, View reminderRemovedView, Session session) {
                Utils.crossfade(mainView, reminderRemovedView, new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Saves notifyBefore 0 with switchOn false, so setReminder skips the
                        // favorite report but still refreshes notifications.
                        setReminder(session.id, 0, false);
                        // Runs after the save so listeners that rebuild bookmarks read the updated
                        // briefcase.
                        Utils.nullSafe(() -> notifyBookmarksNeedInvalidate());
                    }

                    final void notifyBookmarksNeedInvalidate() {
                        mOnBookmarksNeedInvalidateListener.onBookmarksNeedInvalidate();
                    }
                });
            }
        });
    }

    /**
     * Cancels the pending fallback before returning to the main view itself, so the delayed
     * crossfade does not act a second time.
     */
    final void onRemindRemoveNoClick(View mainView, final View removeAlertView, View view) {
        mHandler.removeCallbacksAndMessages(null);

        Utils.crossfade(mainView, removeAlertView);
    }

    public void setOnItemClickListener(AbstractCustomViewAdapter.OnItemClickListener<Session> listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Saves a ScheduleBriefcase for the controller's event locally on every call. For example, the
     * 30-minute button leads to saveLocal with notifyBefore 30 and switchOn true, then a favorite
     * report with 30.
     */
    protected void setReminder(String sessionId, int notifyBefore, boolean switchOn) {
        mBriefcaseHelper.saveLocal(new ScheduleBriefcase(mEventID, sessionId, notifyBefore, switchOn));

        // Only additions are reported; removals arrive with switchOn false and are only saved
        // locally.
        if (switchOn)
            mHelperRepository.keenHelper.reportFavorite(sessionId, notifyBefore);

        // Runs for both additions and removals, after the save.
        mHelperRepository.reminderHelper.updateReminderNotifications();
    }

    /**
     * A static nested class, so it reaches the handler and setReminder through the controller
     * reference it is handed.
     */
    static class ScheduleAnimationListenerAdapter extends AnimatorListenerAdapter {

        final ScheduleBookmarkController controller;
        final View mainView;
        final View reminderAddedView;
        Session session;
        /**
         * Minutes before the session for the reminder; 0 comes from the no-alert button.
         */
        int time;

        ScheduleAnimationListenerAdapter(ScheduleBookmarkController controller, Session session, int time, View mainView, View reminderAddedView) {
            this.controller = controller;
            this.mainView = mainView;
            this.reminderAddedView = reminderAddedView;
            this.session = session;
            this.time = time;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // Uses the controller's handler, so a later removeCallbacksAndMessages on that
            // controller also cancels this pending step.
            controller.mHandler.postDelayed(() -> crossfadeAfterDelay(mainView, reminderAddedView), 1000);
        }

        final void crossfadeAfterDelay(final View mainView, final View reminderAddedView) {
            Utils.crossfade(mainView, reminderAddedView, new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // The save happens only after the crossfade back to the main view ends; if
                    // that animation never ends, nothing is stored.
                    controller.setReminder(session.id, time, true);
                }
            });
        }
    }
}
