/*
 * Restores the reminder after the device restarts, because the system drops scheduled alarms on
 * reboot. On the boot broadcast it moves to the disk executor and reads the person id stored under
 * setting key 2. It then loads that person's alarm with the same lookup arguments the other
 * reminder code uses and hands an enabled alarm to AlarmUtils.scheduleExactAlarm. AlarmUtils
 * enables this receiver when it schedules a reminder and disables it when it cancels one.
 */
package com.dorvelia.android.weighttracker.ui.addreminder.utils;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorvelia.android.weighttracker.repository.AlarmRepo;
import com.dorvelia.android.weighttracker.repository.SettingRepo;
import com.dorvelia.android.weighttracker.repository.executor.AppExecutors;
import com.dorvelia.android.weighttracker.roomdb.entity.Alarm;

public class AlarmBootReceiver extends BroadcastReceiver {
    private static final String SUB_TAG = "AlarmBootReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {

        // goAsync keeps the broadcast alive after onReceive returns, so the database work on the
        // background thread can finish; the matching finish call is at the end of the runnable.
        final PendingResult pendingResult = goAsync();

        if (intent != null) {
            final String action = intent.getAction();

            if (action != null && action.equals(Intent.ACTION_BOOT_COMPLETED)) {
                doWork(pendingResult, context);
            }
        }
    }

    private void doWork(final PendingResult pendingResult, final Context context) {

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Application application = null;
                if (context != null) {
                    application = (Application) context.getApplicationContext();
                }
                if (application != null) {

                    SettingRepo settingRepo = new SettingRepo(application);
                    long settings_Person_ID = settingRepo.getSetting_Value(2);

                    AlarmRepo alarmRepo = new AlarmRepo(application);
                    Alarm alarm = alarmRepo.getAlarm(settings_Person_ID, 1, 100);
                    if (alarm != null && alarm.getEnabled()) {
                        AlarmUtils.scheduleExactAlarm(context, alarm);
                    }
                }
                // finish is reached whether or not an alarm was found, which releases the
                // broadcast held open by goAsync.
                pendingResult.finish();
            }
        };

        AppExecutors.getInstance().getDiskIo().execute(runnable);
    }
}
