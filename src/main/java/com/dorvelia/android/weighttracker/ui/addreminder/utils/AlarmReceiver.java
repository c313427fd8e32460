/*
 * Handles the firing of the reminder alarm. onReceive checks for the reminder action, reads the
 * person id and day-time text from the extras, and hands off to a disk-executor runnable. That
 * runnable loads the person's alarm, posts a notification unless skipping applies, and then
 * schedules the next occurrence through AlarmUtils. Because an exact alarm fires only once, this
 * rescheduling step is what keeps the reminder repeating.
 */
package com.dorvelia.android.weighttracker.ui.addreminder.utils;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;

import androidx.core.app.NotificationCompat;

import com.dorvelia.android.weighttracker.R;
import com.dorvelia.android.weighttracker.custom.MyDate;
import com.dorvelia.android.weighttracker.repository.AlarmRepo;
import com.dorvelia.android.weighttracker.repository.MeasurementRepo;
import com.dorvelia.android.weighttracker.repository.executor.AppExecutors;
import com.dorvelia.android.weighttracker.roomdb.entity.Alarm;
import com.dorvelia.android.weighttracker.ui.start.StartActivity;

public class AlarmReceiver extends BroadcastReceiver {

    private static final String SUB_TAG = "AlarmReceiver";

    @Override
    public void onReceive(final Context context, Intent intent) {

        // goAsync lets the database reads run off the main thread; the runnable calls finish once
        // it has posted the notification and rescheduled.
        final PendingResult pendingResult = goAsync();

        if (intent != null) {

            String action = intent.getAction();

            if (action != null && action.equals(AlarmUtils.ACTION_REMINDER_ALARM)) {
                String daytimeDisplay = intent.getStringExtra(AlarmUtils.ACTION_REMINDER_ALARM_DAYTIME);
                // A missing extra yields -1, and that value is then used as the person id for both
                // lookups.
                final long reminderPersonId = intent.getLongExtra(AlarmUtils.ACTION_REMINDER_ALARM_PERSON_ID, -1L);

                doWork(pendingResult, context, reminderPersonId, daytimeDisplay);
            }
        }
    }

    private void doWork(final PendingResult pendingResult, final Context context, final long reminderPersonId, final String daytimeDisplay) {

        Runnable runnable = new Runnable() {
            @Override
            public void run() {

                Application application = null;
                if (context != null) {
                    application = (Application) context.getApplicationContext();
                }
                if (application != null) {
                    AlarmRepo alarmRepo = new AlarmRepo(application);

                    Alarm alarm = alarmRepo.getAlarm(reminderPersonId, 1, 100);

                    // With the skip flag set, a notification goes out only when the person has no
                    // measurement for the current date; without it, every firing notifies.
                    if (alarm != null) {
                        if (alarm.getSkip()) {

                            // Only notify if no measurement has been entered today
                            MeasurementRepo measurementRepo = new MeasurementRepo(application);
                            MyDate mySkipDate = new MyDate();

                            if (measurementRepo.getMeasurement(reminderPersonId, mySkipDate) == null) {
                                createNotification(context, daytimeDisplay);
                            }
                        } else {
                            createNotification(context, daytimeDisplay);
                        }
                    }
                    // The next occurrence is scheduled whenever the alarm row exists, whether or
                    // not a notification was posted, so a skipped day still leads on to the
                    // following one.
                    if (alarm != null) {
                        AlarmUtils.scheduleExactAlarm(context, alarm);
                    }
                }  // END if (application != null)
                pendingResult.finish();
            } // END: run()
        };

        AppExecutors.getInstance().getDiskIo().execute(runnable);
    }

    private void createNotification(Context context, String daytimeDisplay) {

        Resources resources = context.getResources();
        String title = resources.getString(R.string.app_name);
        String text = resources.getString(R.string.settings_reminder_channel_message);

        Intent intent = new Intent(context, StartActivity.class);
        // NEW_TASK is required to start an activity from a non-activity context, and CLEAR_TASK
        // makes a tap open StartActivity on a fresh task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        final int REQUEST_CODE_NOTIFICATION = 0;
        int flags = 0;
        PendingIntent pendingIntent = PendingIntent.getActivity(context, REQUEST_CODE_NOTIFICATION, intent, flags);

        // The channel id "Reminder" must match the one registered in NotificationChannelUtils, or
        // on Android 8 and later the notification is not shown. Auto-cancel removes the
        // notification once the user taps it.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, "Reminder")
                .setSmallIcon(R.drawable.vic_reminder_notification)
                .setContentTitle(title)
                .setContentText(text)
                .setStyle(new NotificationCompat.BigTextStyle().
                        bigText(text))
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);


        Notification notification = notificationBuilder.build();

        // Because the id is fixed, each new reminder replaces any earlier one still showing rather
        // than stacking beside it.
        final int NOTIFICATION_ID = 1;
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(NOTIFICATION_ID, notification);
    }
}
