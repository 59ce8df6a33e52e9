/*
 * Rebuilds the reminder alarms from scratch on each run. updateReminderNotifications takes one
 * config, and reschedule indexes that config's schedule sessions by id, then walks the saved
 * schedule briefcases and sets or cancels one alarm per matching session. ReminderReceiver turns a
 * fired alarm into a notification. Title and text travel as intent extras, so the receiver needs
 * neither config nor briefcases. Each session's alarm is told apart by its "reminder:<id>" data
 * URI, which also yields the notification id.
 */
package com.brivivel.android.app.providers;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.format.DateUtils;

import com.brivivel.android.app.R;
import com.brivivel.android.app.model.briefcase.ScheduleBriefcase;
import com.brivivel.android.app.model.config.AppStageConfig;
import com.brivivel.android.app.model.features.guide.ScheduleFeature;
import com.brivivel.android.app.model.features.items.Session;
import com.brivivel.android.app.persistance.BriefcaseHelper;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Subscription;
import timber.log.Timber;

/**
 * Keeps the local reminder notifications in step with the saved schedule briefcases: a scheduled
 * session with a lead time gets an alarm that lead time before its start, every other session of
 * the config has its alarm cancelled.
 */
@Singleton
public class ReminderHelper {

    /**
     * Extra keys written by reschedule and read back by ReminderReceiver.
     */
    private static final String EXTRA_TITLE = "ReminderHelper.EXTRA_TITLE";
    private static final String EXTRA_TEXT = "ReminderHelper.EXTRA_TEXT";
    private static final String CHANNEL_ID = "reminders";

    @Inject Context mContext;
    @Inject HoustonProvider mHoustonProvider;
    @Inject BriefcaseHelper mBriefcaseHelper;

    @Inject
    public ReminderHelper() {
    }

    /**
     * Reschedules the reminders from the current config and the saved schedule briefcases.
     */
    public Subscription updateReminderNotifications() {
        // first() takes only the first config emitted, so one call reschedules once. A source that
        // completes with no config ends in the error handler instead. The returned Subscription
        // lets the caller stop an update that is still pending.
        return mHoustonProvider.getApplicationConfig()
                .first()
                .subscribe(this::reschedule, ex -> Timber.e(ex, "can not update reminders"));
    }

    private void reschedule(AppStageConfig config) {
        // Maps session id to session across all schedule features; when two features list the same
        // id, the later one wins.
        Map<String, Session> sessions = new HashMap<>();
        for (ScheduleFeature feature : config.data.getFeaturesByClass(ScheduleFeature.class)) {
            for (Session session : feature.getBookmarkableItems()) {
                sessions.put(session.id, session);
            }
        }

        AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        for (ScheduleBriefcase briefcase : mBriefcaseHelper.getBriefcasesByType(ScheduleBriefcase.class)) {
            Session session = sessions.get(briefcase.getItemId());
            // A briefcase whose session is absent from this config, or has no start time, is
            // skipped: no alarm is set or cancelled for it.
            if (session == null || session.startTime == null) {
                continue;
            }
            int minutes = briefcase.attrs.reminder;
            // The lead time is multiplied by a long, so the result cannot overflow int; e.g. a
            // reminder of 15 for a 10:00 start gives 9:45.
            long at = session.startTime.getTime() - minutes * DateUtils.MINUTE_IN_MILLIS;
            // Every reminder uses request code 0, so the per-session data URI is what keeps the
            // PendingIntents apart; intent equality compares data but not extras.
            Intent intent = new Intent(mContext, ReminderReceiver.class)
                    .setData(Uri.parse("reminder:" + session.id))
                    .putExtra(EXTRA_TITLE, session.title)
                    .putExtra(EXTRA_TEXT, mContext.getString(R.string.reminder_starts_in, minutes));
            // An alarm is set only for a visible briefcase with a positive lead time whose alarm
            // moment is still ahead. A hidden briefcase, a lead time of 0 or an already passed
            // moment goes to the cancel branch.
            if (!briefcase.isBriefcaseHidden() && minutes > 0 && at > System.currentTimeMillis()) {
                // FLAG_UPDATE_CURRENT refreshes the extras of that session's existing
                // PendingIntent, and set() for an equal PendingIntent replaces its earlier alarm,
                // so rescheduling never stacks alarms.
                alarmManager.set(AlarmManager.RTC_WAKEUP, at, PendingIntent.getBroadcast(mContext, 0, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
            } else {
                // FLAG_NO_CREATE only looks up an existing PendingIntent and returns null when
                // there is none, so nothing is created just to be cancelled.
                PendingIntent old = PendingIntent.getBroadcast(mContext, 0, intent,
                        PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
                if (old != null) {
                    alarmManager.cancel(old);
                    old.cancel();
                }
            }
        }
    }

    /**
     * Shows the reminder notification when its alarm goes off.
     */
    public static class ReminderReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification.Builder builder;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Creating a channel that already exists with the same values does nothing, so
                // this can run on every alarm.
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                        context.getString(R.string.reminders), NotificationManager.IMPORTANCE_DEFAULT));
                builder = new Notification.Builder(context, CHANNEL_ID);
            } else {
                builder = new Notification.Builder(context);
            }
            builder.setSmallIcon(R.drawable.ic_bookmarked)
                    .setContentTitle(intent.getStringExtra(EXTRA_TITLE))
                    .setContentText(intent.getStringExtra(EXTRA_TEXT))
                    .setAutoCancel(true);
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            if (launch != null) {
                builder.setContentIntent(PendingIntent.getActivity(context, 0, launch, PendingIntent.FLAG_IMMUTABLE));
            }
            // The id comes from "reminder:<sessionId>", so a later reminder for the same session
            // replaces the earlier notification.
            manager.notify(intent.getDataString().hashCode(), builder.build());
        }
    }
}
