/*
 * Schedules, cancels and rebuilds the single exact reminder alarm. scheduleExactAlarm works out
 * the next matching weekday and time, builds a display string, registers a wake-up broadcast to
 * AlarmReceiver, and enables AlarmBootReceiver; cancelExactAlarm removes that broadcast and
 * disables the boot receiver. Every alarm uses the same request code and action, so only one
 * reminder exists at a time and each schedule replaces the last. alarmReset cancels at once, then
 * re-reads the stored alarm on the disk executor before scheduling again.
 */
package com.dorvelia.android.weighttracker.ui.addreminder.utils;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.dorvelia.android.weighttracker.repository.AlarmRepo;
import com.dorvelia.android.weighttracker.repository.SettingRepo;
import com.dorvelia.android.weighttracker.repository.executor.AppExecutors;
import com.dorvelia.android.weighttracker.roomdb.entity.Alarm;
import com.dorvelia.android.weighttracker.utils.DateTimeUtil;

import java.util.Calendar;

public final class AlarmUtils {

    private static final String SUB_TAG = "AlarmUtils";

    private static final int EXACT_REQUEST_CODE = 1;

    /**
     * AlarmReceiver checks this action before it acts, and the action also lets the cancel
     * PendingIntent match the scheduled one.
     */
    public static final String ACTION_REMINDER_ALARM = "com.dorvelia.android.weighttracker.ACTION_REMINDER_ALARM";
    public static final String ACTION_REMINDER_ALARM_PERSON_ID = "ACTION_REMINDER_ALARM_PERSON_ID";
    public static final String ACTION_REMINDER_ALARM_DAYTIME = "ACTION_REMINDER_ALARM_DAYTIME";


    private AlarmUtils() {
    }

    public static void scheduleExactAlarm(Context context, Alarm alarm) {

        long personId = alarm.getPersonId();

        Calendar alarmCalendar = getNextAlarmCalendar(alarm);

        // A null calendar means no weekdays are selected; then nothing is scheduled and the boot
        // receiver is left in its current state.
        if (alarmCalendar != null) {

            int intDayOfWeek = alarmCalendar.get(Calendar.DAY_OF_WEEK);

            String textDayOfWeek = DateTimeUtil.getDayOfWeekStr(context, intDayOfWeek, false);

            StringBuilder daytimeBuilder = new StringBuilder();
            // For example, hour 7 and minute 30 give "[<day name> 7:30]".
            // The hour is appended as a plain int and the minute is padded to two digits.
            daytimeBuilder.append("[").append(textDayOfWeek).append(" ").append(alarm.getTime().getHour()).append(":").append(alarm.getTime().getMinute() < 10 ? "0" : "").append(alarm.getTime().getMinute()).append("]");

            createExactAlarm(context, personId, alarmCalendar.getTimeInMillis(), daytimeBuilder.toString());

            enableBootReceiver(context);
        }
    }

    private static void createExactAlarm(Context context, long personId, long triggerAtMillis, String daytimeDisplay) {

        PendingIntent pendingIntent = createPendingIntent(context, EXACT_REQUEST_CODE, personId, daytimeDisplay);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // RTC_WAKEUP treats the trigger as wall-clock time and wakes the device, and
        // setExactAndAllowWhileIdle lets the alarm fire at that moment even in Doze idle.
        int elapsedRealtime = AlarmManager.RTC_WAKEUP;

        alarmManager.setExactAndAllowWhileIdle(elapsedRealtime, triggerAtMillis, pendingIntent);
    }

    public static void cancelExactAlarm(Context context) {

        cancelAlarm(context, EXACT_REQUEST_CODE);
        disableBootReceiver(context);
    }

    /**
     * The cancel runs synchronously on the caller's thread, while the reschedule reads the
     * database on the disk executor and completes later.
     */
    public static void alarmReset(Context context) {

        cancelExactAlarm(context);
        resetReminderAlarm(context);
    }

    private static void resetReminderAlarm(final Context context) {

        Runnable runnable = new Runnable() {
            @Override
            public void run() {

                Application application = null;
                if (context != null) {
                    application = (Application) context.getApplicationContext();
                }
                if (application != null) {

                    SettingRepo settingRepo = new SettingRepo(application);

                    Long settings_Person_ID = settingRepo.getSetting_Value(2);

                    if (settings_Person_ID != null) {
                        AlarmRepo alarmRepo = new AlarmRepo(application);
                        Alarm showAlarm = alarmRepo.getAlarm(settings_Person_ID, 1, 100);

                        if (showAlarm != null && showAlarm.getEnabled()) {
                            scheduleExactAlarm(context, showAlarm);
                        }
                    }
                }
            }// END: run()
        };
        AppExecutors.getInstance().getDiskIo().execute(runnable);
    }

    /**
     * Returns the next trigger time at the alarm's hour and minute on one of its selected days, or
     * null when no day is selected. In array order, the loop takes the first day later than today.
     * It takes today itself if today's time is still ahead, or the entry after today once that
     * time has passed, wrapping to index 0. Example with days {2, 6}, Sunday being 1: on day 6 at
     * 09:00 with a 07:30 alarm, today has passed, so the wrap picks day 2. The calendar lands on
     * that week's Monday, which is in the past, so seven days are added.
     */
    private static Calendar getNextAlarmCalendar(Alarm alarm) {

        Calendar nowCalendar = Calendar.getInstance();
        nowCalendar.setTimeInMillis(System.currentTimeMillis());
        int intDayOfWeekNow = nowCalendar.get(Calendar.DAY_OF_WEEK);

        Calendar alarmCalendar = Calendar.getInstance();
        alarmCalendar.setTimeInMillis(System.currentTimeMillis());

        int hour = alarm.getTime().getHour();
        int minute = alarm.getTime().getMinute();

        int secondInt = 0;
        alarmCalendar.set(Calendar.HOUR_OF_DAY, hour);
        alarmCalendar.set(Calendar.MINUTE, minute);
        alarmCalendar.set(Calendar.SECOND, secondInt);
        alarmCalendar.set(Calendar.MILLISECOND, secondInt);

        Integer[] daysOfWeek = alarm.getDays();

        int numSelectedDays = daysOfWeek.length;

        if (numSelectedDays > 0) {

            int daySelected; // Days where Sunday is first day of the week and Saturday is last day
            // Starting from the first entry covers a today that is later than every selected day.
            // For example, on Saturday (7) with {2, 4} no branch breaks, so day 2 is used and
            // moved a week ahead below.
            int alarmDayOfWeek = daysOfWeek[0];
            for (int i = 0; i < numSelectedDays; i++) {
                daySelected = daysOfWeek[i];

                if (daySelected == intDayOfWeekNow) {

                    // Today's alarm time has passed, so move on to the next selected day
                    if (alarmCalendar.getTimeInMillis() <= nowCalendar.getTimeInMillis()) {
                        alarmDayOfWeek = daysOfWeek[i + 1 < numSelectedDays ? i + 1 : 0];
                        break;
                    }
                    alarmDayOfWeek = daySelected;
                    break;
                } else if (daySelected > intDayOfWeekNow) {
                    alarmDayOfWeek = daySelected;
                    break;
                }
            }
            alarmCalendar.set(Calendar.DAY_OF_WEEK, alarmDayOfWeek);

            // Setting DAY_OF_WEEK moves within the current calendar week, so a chosen day earlier
            // in the week lands in the past and needs the extra seven days.
            if (alarmCalendar.getTimeInMillis() < System.currentTimeMillis()) {
                final int NUM_DAYS_PLUS = 7; // 7 days in the week
                alarmCalendar.add(Calendar.DAY_OF_YEAR, NUM_DAYS_PLUS);
            }
            return alarmCalendar;
        } else {
            return null;
        }
    }

    private static PendingIntent createPendingIntent(Context context, int requestCode, long personId, String daytimeDisplay) {
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.setAction(ACTION_REMINDER_ALARM);
        intent.putExtra(ACTION_REMINDER_ALARM_PERSON_ID, personId);
        intent.putExtra(ACTION_REMINDER_ALARM_DAYTIME, daytimeDisplay);

        // FLAG_UPDATE_CURRENT reuses the existing PendingIntent for the same request code and
        // intent, and replaces its extras with the new person id and display text.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;

        return PendingIntent.getBroadcast(context, requestCode, intent, flags);
    }

    private static void cancelAlarm(Context context, int requestCode) {

        // The placeholder extras do not matter, because PendingIntent matching ignores extras. The
        // request code, component and action are enough for cancel to find the scheduled alarm.
        PendingIntent pendingIntent = createPendingIntent(context, requestCode, -1, "");
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        if (alarmManager != null) {
            alarmManager.cancel(pendingIntent);
        }
    }

    /**
     * DONT_KILL_APP keeps the app process running while the component state changes.
     */
    private static void enableBootReceiver(Context context) {
        ComponentName receiver = new ComponentName(context, AlarmBootReceiver.class);
        final PackageManager pm = context.getPackageManager();
        pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }

    private static void disableBootReceiver(Context context) {
        ComponentName receiver = new ComponentName(context, AlarmBootReceiver.class);
        final PackageManager pm = context.getPackageManager();
        pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
    }
}
