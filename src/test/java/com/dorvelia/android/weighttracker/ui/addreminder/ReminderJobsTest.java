/*
 * Robolectric tests that drive the reminder screens through their views and then check three
 * things: the `Alarm` row in Room, the alarm queued in the shadow `AlarmManager`, and whether
 * `AlarmBootReceiver` is enabled. They also fire, re-arm and reset alarms the way the system and a
 * restore would. Before each test, `@Before` inserts person 1, so screens opened with id 1L find a
 * profile. After each test, `@After` destroys the database instance. Writes go to the disk
 * executor and their results come back through the main looper, so every action is followed by
 * `settle()` before anything is asserted.
 */
package com.dorvelia.android.weighttracker.ui.addreminder;

import static com.dorvelia.android.weighttracker.DiskThread.onDisk;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import com.dorvelia.android.weighttracker.R;
import com.dorvelia.android.weighttracker.calculators.UserPrefsCalc;
import com.dorvelia.android.weighttracker.custom.MyDate;
import com.dorvelia.android.weighttracker.repository.AddEditProfileRepo;
import com.dorvelia.android.weighttracker.repository.AlarmRepo;
import com.dorvelia.android.weighttracker.repository.MeasurementRepo;
import com.dorvelia.android.weighttracker.repository.executor.AppExecutors;
import com.dorvelia.android.weighttracker.roomdb.db.WeightTrackerDatabase;
import com.dorvelia.android.weighttracker.roomdb.entity.Alarm;
import com.dorvelia.android.weighttracker.roomdb.entity.Measurement;
import com.dorvelia.android.weighttracker.roomdb.entity.Setting;
import com.dorvelia.android.weighttracker.roomdb.entity.User;
import com.dorvelia.android.weighttracker.roomdb.model.AlarmTime;
import com.dorvelia.android.weighttracker.roomdb.model.ValueAndUnit;
import com.dorvelia.android.weighttracker.ui.addreminder.utils.AlarmBootReceiver;
import com.dorvelia.android.weighttracker.ui.addreminder.utils.AlarmUtils;
import com.dorvelia.android.weighttracker.ui.start.StartActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowTimePickerDialog;

import java.util.Calendar;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The reminder jobs: add, change, delete, fire, re-arm after boot and after a restore. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReminderJobsTest {

    /**
     * JUnit builds a new instance for each test, so these handles come from that test's
     * application.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Read to see what is queued, and used to fire an alarm as the system would.
     */
    private final ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
    private final ShadowNotificationManager notifications = shadowOf(app.getSystemService(NotificationManager.class));
    private final AlarmRepo alarmRepo = new AlarmRepo(app);

    /** Runs the main looper and waits on the single disk thread until both are quiet. */
    private static void settle() {
        // One pass is not enough, because a disk write can post to the main looper and that can
        // queue more disk work. Twenty rounds let such chains run out.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            CountDownLatch done = new CountDownLatch(1);
            // The disk executor is a single thread, so the latch task runs only after every task
            // queued before it.
            AppExecutors.getInstance().getDiskIo().execute(done::countDown);
            // A disk thread that never reaches the latch fails the test after 20 seconds instead
            // of hanging it. An interrupt becomes an `AssertionError`.
            try { assertTrue(done.await(20, TimeUnit.SECONDS)); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
    }

    private Alarm stored() throws Exception {
        // The keys 1, 1, 100 match what `store` inserts. Running on the disk thread puts the read
        // after earlier writes. The tests expect null when no row exists.
        return onDisk(() -> alarmRepo.getAlarm(1, 1, 100));
    }

    private void store(boolean enabled, boolean skip, Integer... days) {
        // Every stored reminder is at 7:45, which is why the fire, boot and reset tests expect
        // 7:45. Days are `Calendar.DAY_OF_WEEK` numbers, 1 for Sunday to 7 for Saturday, as
        // `assertScheduled` compares them.
        alarmRepo.insertAlarm_LD(new Alarm(1, 1, 100, enabled, new AlarmTime(7, 45, -1, true), days, skip));
        settle();
    }

    private boolean bootReceiverEnabled() {
        // Only the explicit ENABLED state counts, so the default state reads as not enabled.
        return app.getPackageManager().getComponentEnabledSetting(new ComponentName(app, AlarmBootReceiver.class))
                == PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
    }

    /** The one scheduled alarm, at hour:minute on one of the given days and in the future. */
    private ShadowAlarmManager.ScheduledAlarm assertScheduled(int hour, int minute, Integer... days) {
        // Exactly one queued alarm, so a leftover from earlier scheduling also fails.
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm next = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, next.getType());
        assertTrue(next.isAllowWhileIdle());
        assertTrue(next.getTriggerAtMs() > System.currentTimeMillis());
        // Converting the trigger time in the default time zone gives local fields. For example, a
        // trigger at 06:05 on a Monday gives HOUR_OF_DAY 6, MINUTE 5, DAY_OF_WEEK 2.
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(next.getTriggerAtMs());
        assertEquals(hour, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(minute, at.get(Calendar.MINUTE));
        // Checks only that the day is one of those given, not that it is the nearest.
        assertTrue(java.util.Arrays.asList(days).contains(at.get(Calendar.DAY_OF_WEEK)));
        // Scheduling is expected to leave the boot receiver enabled as well.
        assertTrue(bootReceiverEnabled());
        return next;
    }

    @Before
    public void createProfile() {
        long now = System.currentTimeMillis();
        // Person 1 with default user preferences. `settle()` finishes the write before any screen
        // loads.
        new AddEditProfileRepo(app).insertProfile(new Setting(2, 1L, now), new Setting(1, 2L, now),
                new User(1, 0, 0, 3, 2, new ValueAndUnit(170, 2), now),
                UserPrefsCalc.getUserPreferenceList(UserPrefsCalc.getDefaultUserPrefsAll(), 1));
        settle();
    }

    @After
    public void closeDatabase() {
        // The next test then gets a fresh database instance.
        WeightTrackerDatabase.destroyInstance();
    }

    private <T extends ReminderActivity> ActivityController<T> open(Class<T> screen, String key) {
        // `setup()` runs create, start and resume. The person id goes under the screen's own extra
        // key.
        ActivityController<T> controller = Robolectric.buildActivity(screen, new Intent(app, screen).putExtra(key, 1L)).setup();
        settle();
        return controller;
    }

    @Test
    public void addReminder_storesAndSchedulesIt() throws Exception {
        AddReminderActivity add = open(AddReminderActivity.class, "bundle_incoming_add_reminder_personid").get();
        // Tapping the time opens a `TimePickerDialog`, which is then the latest dialog.
        add.findViewById(R.id.ar_reminder_time_textview).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(6, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Monday starts out chosen, since the no-weekday test clears it with one tap. Tapping
        // Thursday therefore gives days {2, 5}.
        add.findViewById(R.id.reminder_Thu).performClick();
        // One tap turns skip from off to on, which is why `getSkip()` is expected to be true.
        add.findViewById(R.id.ar_reminder_skip_toggle_btn).performClick();
        add.findViewById(R.id.add_reminder_button_add).performClick();
        settle();

        assertTrue(add.isFinishing());
        assertTrue(shadowOf(add).getResultIntent().getBooleanExtra("result_from_add_reminder_alarm_added", false));
        Alarm alarm = stored();
        assertTrue(alarm.getEnabled());
        assertTrue(alarm.getSkip());
        assertEquals(6, alarm.getTime().getHour());
        assertEquals(5, alarm.getTime().getMinute());
        assertArrayEquals(new Integer[]{2, 5}, alarm.getDays());
        // The queued alarm is at 06:05 on a Monday or a Thursday.
        assertScheduled(6, 5, 2, 5);
    }

    @Test
    public void addReminder_withNoWeekday_showsTheSnackbarAndStaysOpen() throws Exception {
        AddReminderActivity add = open(AddReminderActivity.class, "bundle_incoming_add_reminder_personid").get();
        // Clearing Monday leaves no day chosen.
        add.findViewById(R.id.reminder_Mon).performClick();
        add.findViewById(R.id.add_reminder_button_add).performClick();
        settle();

        // The screen stays open and shows the snackbar. Nothing is stored and nothing is
        // scheduled.
        assertFalse(add.isFinishing());
        TextView text = add.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals(add.getString(R.string.settings_reminder_error_no_day_of_week), text.getText().toString());
        assertNull(stored());
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void timePickerReopenedAfterRotation_startsAtTheShownTime() {
        ActivityController<AddReminderActivity> controller = open(AddReminderActivity.class, "bundle_incoming_add_reminder_personid");
        controller.get().findViewById(R.id.ar_reminder_time_textview).performClick();
        // No time was picked, so the picker reopened after recreation must start at the time the
        // screen shows, 17:30 here.
        controller.recreate();
        settle();
        ShadowTimePickerDialog reopened = shadowOf((TimePickerDialog) ShadowDialog.getLatestDialog());
        assertEquals(17, reopened.getHourOfDay());
        assertEquals(30, reopened.getMinute());
    }

    @Test
    public void editReminder_switchedOffIsStoredAndCancelled_thenDeletedAfterConfirming() throws Exception {
        // An enabled Monday reminder, scheduled directly so there is an alarm for the edit to
        // cancel.
        store(true, false, 2);
        AlarmUtils.scheduleExactAlarm(app, stored());
        EditReminderActivity edit = open(EditReminderActivity.class, "bundle_incoming_edit_reminder_personid").get();
        // One tap switches the reminder off.
        edit.findViewById(R.id.ar_reminder_onoff_toggle_btn).performClick();
        edit.findViewById(R.id.edit_reminder_button_update).performClick();
        settle();

        assertTrue(edit.isFinishing());
        assertTrue(shadowOf(edit).getResultIntent().getBooleanExtra("result_from_edit_reminder_alarm_updated", false));
        assertFalse(stored().getEnabled());
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        // Switching the reminder off also disables the boot receiver.
        assertFalse(bootReceiverEnabled());

        EditReminderActivity delete = open(EditReminderActivity.class, "bundle_incoming_edit_reminder_personid").get();
        // Delete only asks first: the row is still there until the dialog is confirmed.
        delete.findViewById(R.id.edit_reminder_button_delete).performClick();
        assertNotNull(stored());
        // The right-hand button confirms the delete.
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_button_right).performClick();
        settle();
        assertTrue(delete.isFinishing());
        assertNull(stored());
    }

    /** Fires the scheduled alarm as the system would, then lets the receiver's disk work end. */
    private void fire() {
        // `fireAlarm` sends the alarm's `PendingIntent` to its receiver.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        settle();
    }

    @Test
    public void firedAlarm_postsTheReminderThatOpensTheApp_andSchedulesTheNext() throws Exception {
        Robolectric.buildActivity(StartActivity.class).setup();   // creates the "Reminder" channel
        // All seven days, so the next alarm falls at 7:45 whatever day the test runs. Skip is on,
        // but there is no weigh-in here, so the reminder is still posted.
        store(true, true, 1, 2, 3, 4, 5, 6, 7);
        AlarmUtils.scheduleExactAlarm(app, stored());
        fire();

        assertEquals(1, notifications.getAllNotifications().size());
        // The reminder is posted with notification id 1.
        Notification posted = notifications.getNotification(1);
        assertEquals("Reminder", posted.getChannelId());
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel("Reminder"));
        assertEquals(app.getString(R.string.settings_reminder_channel_message),
                posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The tap target is read from the content intent and must open `StartActivity`.
        Intent opens = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(StartActivity.class.getName(), opens.getComponent().getClassName());
        // Firing queues the next reminder again.
        assertScheduled(7, 45, 1, 2, 3, 4, 5, 6, 7);
    }

    @Test
    public void firedAlarm_withSkipAndAWeighInToday_postsNothingButSchedulesTheNext() throws Exception {
        // A weigh-in for person 1 on the date `new MyDate()` gives, which the test treats as
        // today.
        Measurement today = new Measurement();
        today.setPersonId(1);
        today.setDate(new MyDate());
        today.setDateIndex(-1);
        onDisk(() -> new MeasurementRepo(app).getDao().insert(today));
        store(true, true, 1, 2, 3, 4, 5, 6, 7);
        AlarmUtils.scheduleExactAlarm(app, stored());
        fire();

        // With skip on and that weigh-in present, nothing is posted, yet the next alarm is still
        // queued.
        assertTrue(notifications.getAllNotifications().isEmpty());
        assertScheduled(7, 45, 1, 2, 3, 4, 5, 6, 7);
    }

    @Test
    public void bootCompleted_reArmsTheEnabledReminder() throws Exception {
        // Wednesday only.
        store(true, false, 4);
        AlarmUtils.scheduleExactAlarm(app, stored());
        // Unlike `peek`, `getNextScheduledAlarm` removes the alarm from the shadow queue.
        alarms.getNextScheduledAlarm();                      // a reboot clears the alarm
        // The broadcast is addressed to the app's package. `settle()` lets the receiver's disk
        // read finish.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        settle();
        assertScheduled(7, 45, 4);
    }

    @Test
    public void alarmReset_afterARestore_followsTheStoredReminder() throws Exception {
        // The row is disabled, but an alarm is queued anyway. The reset must follow the row: it
        // cancels the alarm and disables the receiver.
        store(false, false, 3);
        AlarmUtils.scheduleExactAlarm(app, stored());        // left over from before the restore
        AlarmUtils.alarmReset(app);
        settle();
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertFalse(bootReceiverEnabled());

        // Stored again as enabled on Tuesday, so this time the reset must queue it.
        store(true, false, 3);
        AlarmUtils.alarmReset(app);
        settle();
        assertScheduled(7, 45, 3);
    }
}
