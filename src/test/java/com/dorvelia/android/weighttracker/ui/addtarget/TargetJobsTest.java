/*
 * Robolectric tests that open the add and edit target screens the way My profile starts them and
 * drive their views. The tests press the weight buttons, choose a start point in the spinner, and
 * pick an end-date option, then check the `Target` rows in Room and the result extras. My profile
 * is opened with the main screen's extras, its target row is tapped, and the intent it starts is
 * captured. That intent is replayed into the target screen, and the result can be fed back into
 * the same My profile controller held in `hub`. `@Before` inserts person 1 with weight unit 3,
 * shown as kg, and two weigh-ins: 80 on `day1`, then 78 on `day2`. Writes and queries chain
 * between the disk thread and the main looper, so `settle()` follows each action. `closeDatabase`
 * also settles before destroying the database.
 */
package com.dorvelia.android.weighttracker.ui.addtarget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

import com.dorvelia.android.weighttracker.R;
import com.dorvelia.android.weighttracker.calculators.UserPrefsCalc;
import com.dorvelia.android.weighttracker.custom.MyDate;
import com.dorvelia.android.weighttracker.repository.AddEditMeasurementRepo;
import com.dorvelia.android.weighttracker.repository.AddEditProfileRepo;
import com.dorvelia.android.weighttracker.repository.MarsRepo;
import com.dorvelia.android.weighttracker.repository.TargetRepo;
import com.dorvelia.android.weighttracker.repository.executor.AppExecutors;
import com.dorvelia.android.weighttracker.roomdb.db.WeightTrackerDatabase;
import com.dorvelia.android.weighttracker.roomdb.entity.Measurement;
import com.dorvelia.android.weighttracker.roomdb.entity.Reading;
import com.dorvelia.android.weighttracker.roomdb.entity.Setting;
import com.dorvelia.android.weighttracker.roomdb.entity.Target;
import com.dorvelia.android.weighttracker.roomdb.entity.User;
import com.dorvelia.android.weighttracker.roomdb.model.MeasurementAndReadings;
import com.dorvelia.android.weighttracker.roomdb.model.TargetStartPoint;
import com.dorvelia.android.weighttracker.roomdb.model.ValueAndUnit;
import com.dorvelia.android.weighttracker.ui.myprofie.MyProfileActivity;
import com.dorvelia.android.weighttracker.utils.DateTimeUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/** The target jobs, started as My profile starts them, driven through their views. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TargetJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Two fixed weigh-in dates, `day1` before `day2`.
     */
    private final MyDate day1 = new MyDate(2026, 0, 10), day2 = new MyDate(2026, 0, 20);
    private long latestMarsId;

    /** Runs on the single disk thread, so every write queued before it is done. */
    private static <T> T onDisk(Callable<T> call) {
        // The result crosses threads through the `AtomicReference`. The latch is counted down in
        // `finally`, so the wait returns even when the call throws.
        AtomicReference<T> result = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(1);
        AppExecutors.getInstance().getDiskIo().execute(() -> {
            try { result.set(call.call()); } catch (Exception e) { throw new RuntimeException(e); } finally { done.countDown(); }
        });
        try { assertTrue(done.await(20, TimeUnit.SECONDS)); } catch (InterruptedException e) { throw new AssertionError(e); }
        return result.get();
    }

    /** Lets queries and writes chained between the disk thread and the main looper run out. */
    private static void settle() {
        // Each round first drains the disk thread and then the main looper. Ten rounds cover work
        // that bounces between them.
        for (int i = 0; i < 10; i++) {
            onDisk(() -> null);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static MeasurementAndReadings weighIn(MyDate date, double kg) {
        Measurement m = new Measurement();
        m.setPersonId(1);
        m.setDate(date);
        m.setDateIndex(-1);
        List<Reading> readings = new ArrayList<>();
        // One reading of type 101 in unit 3, the same unit as the user, which the screens show as
        // kg.
        readings.add(new Reading(0, 101, new ValueAndUnit(kg, 3)));
        return new MeasurementAndReadings(m, readings);
    }

    @Before
    public void profileInKgToLoseWithTwoWeighIns() {
        long now = System.currentTimeMillis();
        new AddEditProfileRepo(app).insertProfile(new Setting(2, 1L, now), new Setting(1, 2L, now),
                new User(1, 0, 0, 3, 2, new ValueAndUnit(170, 2), now),
                UserPrefsCalc.getUserPreferenceList(UserPrefsCalc.getDefaultUserPrefsAll(), 1));
        AddEditMeasurementRepo marsRepo = new AddEditMeasurementRepo(app);
        marsRepo.addMeasurement(1, weighIn(day1, 80), null);
        marsRepo.addMeasurement(1, weighIn(day2, 78), null);
        // The measurement `MarsRepo` reports as latest, read after both `addMeasurement` writes
        // queued ahead of it.
        latestMarsId = onDisk(() -> new MarsRepo(app).getLatestMars(1)).getMeasurement().getId();
    }

    @After
    public void closeDatabase() {
        // Queued writes finish before the database instance is destroyed under them.
        settle();
        WeightTrackerDatabase.destroyInstance();
    }

    private List<Target> storedTargets() {
        return onDisk(() -> new TargetRepo(app).getTargets(1));
    }

    private void storeTarget(MyDate start, double startKg, MyDate end) {
        // Target weight 70, with the given start weight, start date and end date. A null end means
        // no wanted end date.
        new TargetRepo(app).insertTarget(new Target(1, 1, null, new ValueAndUnit(70, 3), new ValueAndUnit(startKg, 3), start, 0, end));
        settle();
    }

    /**
     * Kept so a test can send the target screen's result back to the same My profile.
     */
    private ActivityController<MyProfileActivity> hub;

    /** Opens My profile with the extras the main screen sends, taps its target row, returns the intent it starts. */
    private Intent tapTargetRow(boolean targetSet) {
        Intent intent = new Intent(app, MyProfileActivity.class)
                .putExtra("bundle_incoming_myprofile_activity_personid", 1L)
                .putExtra("bundle_incoming_myprofile_activity_measurementid", latestMarsId)
                .putExtra("bundle_incoming_myprofile_activity_targetset", targetSet);
        // The targetset extra is what makes the row start the add screen (false) or the edit
        // screen (true), as `start` checks.
        hub = Robolectric.buildActivity(MyProfileActivity.class, intent).setup();
        settle();
        hub.get().findViewById(R.id.myprofile_include_add_target).performClick();
        // The row starts its screen for a result. Only the intent is returned, to be replayed into
        // that screen.
        return shadowOf(hub.get()).getNextStartedActivityForResult().intent;
    }

    private static <T extends Activity> ActivityController<T> start(Class<T> screen, Intent intent) {
        // Fails when the tapped row started a different screen than the test expects.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        settle();
        return controller;
    }

    private static String text(Activity a, int parent, int child) {
        // Ids such as `viewreading_value_and_unit` repeat in each card, so the child is looked up
        // inside its parent.
        return ((TextView) a.findViewById(parent).findViewById(child)).getText().toString();
    }

    private static void assertResult(Activity a, boolean targetExists, boolean tableChanged) {
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        Intent result = shadowOf(a).getResultIntent();
        // Each default is the opposite of the expected value, so a missing extra fails the check.
        assertEquals(targetExists, result.getBooleanExtra("result_from_addedit_target_target_exists", !targetExists));
        assertEquals(tableChanged, result.getBooleanExtra("result_from_addedit_target_dbtable_target", !tableChanged));
    }

    @Test
    public void addTarget_fromMyProfile_withAnEarlierStartAndAnEndDate() {
        Intent intent = tapTargetRow(false);
        AddTargetActivity add = start(AddTargetActivity.class, intent).get();
        // a loss goal suggests 5 kg under the latest weigh-in, which is the start point offered first
        assertEquals("73.0 kg", text(add, R.id.at_card_view_widget_target_weight, R.id.viewreading_value_and_unit));
        Spinner startPoints = add.findViewById(R.id.view_spinner_target_start_spinner);
        // One start point per weigh-in. The first one offered is the later, `day2`.
        assertEquals(2, startPoints.getCount());
        assertEquals(day2, ((TargetStartPoint) startPoints.getSelectedItem()).getTargetStartDate());

        // One minus tap moves 73.0 to 72.9, so the step is 0.1 kg.
        add.findViewById(R.id.at_card_view_widget_target_weight).findViewById(R.id.viewreading_minus_button).performClick();
        // Item 1 is the `day1` weigh-in at 80 kg, as the stored start asserts below.
        startPoints.setSelection(1);
        add.findViewById(R.id.reservedId_AddTarget_completion_radio_button_wants_end_date).performClick();
        // Choosing an end date and tapping plus once gives three months from today plus one day,
        // checked within an hour.
        add.findViewById(R.id.view_target_end_date_widget_plus_button).performClick();
        settle();
        add.findViewById(R.id.add_target_button_add).performClick();
        settle();

        Target stored = storedTargets().get(0);
        assertEquals(72.9, stored.getTargetWeight().getValue(), 1e-9);
        assertEquals(80, stored.getTargetStartWeight().getValue(), 0);
        assertEquals(day1, stored.getTargetStartDate());
        assertEquals(DateTimeUtil.addMonthsToTodaysDate(3).getTime() + TimeUnit.DAYS.toMillis(1), stored.getTargetWantedEndDate().getTime(), TimeUnit.HOURS.toMillis(1));
        assertResult(add, true, true);

        // My profile now offers to edit the target
        shadowOf(hub.get()).receiveResult(intent, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        assertEquals(app.getString(R.string.myprofile_activity_title_edit_target), text(hub.get(), R.id.myprofile_include_add_target, R.id.item_text));
    }

    @Test
    public void editTarget_keepsAStartPointNoLongerAmongTheWeighIns_dropsTheEndDate() {
        MyDate start = new MyDate(2026, 0, 1);
        // The start date 2026, 0, 1 and the weight 83 match neither weigh-in.
        storeTarget(start, 83, new MyDate(2026, 5, 1));
        EditTargetActivity edit = start(EditTargetActivity.class, tapTargetRow(true)).get();
        assertEquals("70.0 kg", text(edit, R.id.at_card_view_widget_target_weight, R.id.viewreading_value_and_unit));
        Spinner startPoints = edit.findViewById(R.id.view_spinner_target_start_spinner);
        // The stored start point is offered next to the two weigh-ins, three in all, and it is the
        // selected one.
        assertEquals(3, startPoints.getCount());
        assertEquals(start, ((TargetStartPoint) startPoints.getSelectedItem()).getTargetStartDate());

        // One plus tap moves 70.0 to 70.1.
        edit.findViewById(R.id.at_card_view_widget_target_weight).findViewById(R.id.viewreading_plus_button).performClick();
        edit.findViewById(R.id.reservedId_AddTarget_completion_radio_button_no_end_date).performClick();
        edit.findViewById(R.id.edit_target_button_update).performClick();
        settle();

        List<Target> stored = storedTargets();
        // Still one row, so the update did not add a second target.
        assertEquals(1, stored.size());
        assertEquals(70.1, stored.get(0).getTargetWeight().getValue(), 1e-9);
        assertEquals(83, stored.get(0).getTargetStartWeight().getValue(), 0);
        assertEquals(start, stored.get(0).getTargetStartDate());
        assertNull(stored.get(0).getTargetWantedEndDate());
        assertResult(edit, true, true);
    }

    @Test
    public void deleteTarget_afterItsConfirmation() {
        storeTarget(day1, 80, null);
        // as the Home tab's target card starts it
        EditTargetActivity edit = start(EditTargetActivity.class,
                new Intent(app, EditTargetActivity.class).putExtra("bundle_incoming_edit_target_personid", 1L)).get();
        edit.findViewById(R.id.edit_target_button_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_button_right).performClick();
        settle();

        assertTrue(storedTargets().isEmpty());
        // After a delete, no target exists and the table changed.
        assertResult(edit, false, true);
    }

    @Test
    public void deleteDialog_comesBackAfterRotation_itsCancelAndCancelKeepTheTarget() {
        storeTarget(day1, 80, null);
        ActivityController<EditTargetActivity> controller = start(EditTargetActivity.class, tapTargetRow(true));
        controller.get().findViewById(R.id.edit_target_button_delete).performClick();
        // The first dialog is kept to check that recreation shows a new one.
        Dialog first = ShadowDialog.getLatestDialog();
        controller.recreate();
        settle();
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again != first && again.isShowing());
        // The left-hand button cancels.
        again.findViewById(R.id.custom_dialog_button_left).performClick();
        controller.recreate();
        settle();
        // After the cancel, a later recreation does not bring the dialog back.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Cancel leaves without writing: the target is kept and the result reports no table
        // change.
        controller.get().findViewById(R.id.edit_target_button_cancel).performClick();
        settle();
        assertEquals(1, storedTargets().size());
        assertResult(controller.get(), true, false);
    }
}
