/*
 * Walks the profile screens under Robolectric: the start screen's routing, creating the first
 * profile, restoring a backup file at first run, editing the profile with its unit conversion, the
 * My profile hub, and the choice of readings to enter. Tests build data through the repositories,
 * open screens with the intent extras their callers send, and follow each screen's next started
 * activity, its result intent and the database on the disk thread. Results are passed back by hand
 * with receiveResult, so the hub and the main screen are checked on how they merge and forward
 * what changed. Each test opens the database for its own application first and drops the singleton
 * at the end.
 */
package com.dorvelia.android.weighttracker.ui.addprofile;

import static com.dorvelia.android.weighttracker.DiskThread.onDisk;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.dorvelia.android.weighttracker.R;
import com.dorvelia.android.weighttracker.calculators.UserPrefsCalc;
import com.dorvelia.android.weighttracker.calculators.UserPrefsValues;
import com.dorvelia.android.weighttracker.custom.MyDate;
import com.dorvelia.android.weighttracker.repository.AddEditMeasurementRepo;
import com.dorvelia.android.weighttracker.repository.AddEditProfileRepo;
import com.dorvelia.android.weighttracker.repository.MarsRepo;
import com.dorvelia.android.weighttracker.repository.SettingRepo;
import com.dorvelia.android.weighttracker.repository.TargetRepo;
import com.dorvelia.android.weighttracker.repository.UserPreferenceRepo;
import com.dorvelia.android.weighttracker.repository.UserRepo;
import com.dorvelia.android.weighttracker.roomdb.db.WeightTrackerDatabase;
import com.dorvelia.android.weighttracker.roomdb.entity.Measurement;
import com.dorvelia.android.weighttracker.roomdb.entity.Reading;
import com.dorvelia.android.weighttracker.roomdb.entity.Setting;
import com.dorvelia.android.weighttracker.roomdb.entity.Target;
import com.dorvelia.android.weighttracker.roomdb.entity.User;
import com.dorvelia.android.weighttracker.roomdb.model.MeasurementAndReadings;
import com.dorvelia.android.weighttracker.roomdb.model.UserPrefsAll;
import com.dorvelia.android.weighttracker.roomdb.model.ValueAndUnit;
import com.dorvelia.android.weighttracker.ui.addmeasurement.AddMeasurementActivity;
import com.dorvelia.android.weighttracker.ui.addtarget.EditTargetActivity;
import com.dorvelia.android.weighttracker.ui.editpreference.EditPreferenceActivity;
import com.dorvelia.android.weighttracker.ui.main.DBViewModel;
import com.dorvelia.android.weighttracker.ui.main.MainActivity;
import com.dorvelia.android.weighttracker.ui.myprofie.MyProfileActivity;
import com.dorvelia.android.weighttracker.ui.start.StartActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

/** Start routes, first profile, first-run restore, profile edit, the My profile hub and readings to enter, through the screens. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Opens the database for this test's app: view models may still hold an earlier test's app (a static factory). */
    @Before
    public void openDatabase() throws Exception {
        // Only needs the instance to exist; the value returned to onDisk is discarded.
        onDisk(() -> WeightTrackerDatabase.getDatabase(app));
    }

    @After
    public void tearDown() throws Exception {
        // Dropping the singleton also matters inside a test: backupOfProfileWithData does it so
        // the database file can be read and deleted.
        onDisk(() -> { WeightTrackerDatabase.destroyInstance(); return null; });
    }

    /** Lets disk work, Room's own queries and what they post back to the main thread run out. */
    static void settle() throws Exception {
        // Room runs some of its own queries off the disk thread, so each round also sleeps 10 ms
        // to give them time; twelve rounds allow for longer chains of disk work and main-thread
        // posts than the weigh-in tests need.
        for (int i = 0; i < 12; i++) {
            onDisk(() -> null);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private <T extends Activity> T open(Class<T> screen, Intent intent) throws Exception {
        T activity = Robolectric.buildActivity(screen, intent.setClass(app, screen)).setup().get();
        settle();
        return activity;
    }

    /**
     * Robolectric removes the intent it returns, so a second call gives the following start, and
     * null when the screen started nothing else.
     */
    private static Intent next(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Selects by spinner position; the tests show the stored unit is one above the position:
     * weight 0 gives 1, 2 gives 3 and 3 gives 4, height 1 gives 2.
     */
    private static void selectUnit(Activity a, int widget, int position) {
        ((Spinner) a.findViewById(widget).findViewById(R.id.view_spinner_widget)).setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A profile in kg (person 1) with two weigh-ins and a target, as the tests below start from. */
    private long profileWithData() throws Exception {
        // Same profile insert as the weigh-in tests, with a height of 180 and a second field set
        // to 1.
        long now = System.currentTimeMillis();
        new AddEditProfileRepo(app).insertProfile(new Setting(2, 1L, now), new Setting(1, 2L, now),
                new User(1, 1, 0, 3, 2, new ValueAndUnit(180, 2), now),
                UserPrefsCalc.getUserPreferenceList(UserPrefsCalc.getDefaultUserPrefsAll(), 1));
        // Two weigh-ins today at indexes 0 and 1, so the 90 kg one is the latest.
        weighIn(100, 0);
        long latest = weighIn(90, 1);
        // Target 80 from a start of 100, both in the same unit code 3 as the readings, so a unit
        // change has a target to convert.
        new TargetRepo(app).insertTarget(new Target(1, 1, null, new ValueAndUnit(80, 3), new ValueAndUnit(100, 3),
                new MyDate(), 0, null));
        settle();
        return latest;
    }

    /** A weigh-in today, the dateIndex-th of the day; returns its id. */
    private long weighIn(double kg, int dateIndex) throws Exception {
        Measurement m = new Measurement();
        m.setPersonId(1);
        m.setDate(new MyDate());
        m.setDateIndex(dateIndex);
        // A single weight reading of type 101 in unit code 3, with no comment argument.
        new AddEditMeasurementRepo(app).addMeasurement(1, new MeasurementAndReadings(m,
                Collections.singletonList(new Reading(0, 101, new ValueAndUnit(kg, 3)))), null);
        settle();
        // Reads the id back as the first list entry, which the weigh-in tests show is the newest
        // one, so callers must add weigh-ins in date-index order.
        return onDisk(() -> new MarsRepo(app).getMarsList(1)).get(0).getMeasurement().getId();
    }

    private User user() throws Exception {
        return onDisk(() -> new UserRepo(app).getUser(1));
    }

    @Test
    public void startRoutesToProfileCreation_whichSavesTheProfileAndOpensMain() throws Exception {
        StartActivity start = open(StartActivity.class, new Intent());
        // With no profile stored, the start screen sends the user to profile creation.
        assertEquals(AddProfileActivity.class.getName(), next(start).getComponent().getClassName());

        AddProfileActivity add = open(AddProfileActivity.class, new Intent());
        click(add, R.id.reservedId_RadioView_Gender_btn_two);   // male
        click(add, R.id.reservedId_RadioView_Goal_btn_two);     // gain
        selectUnit(add, R.id.ap_card_view_widget_unit_weight, 2); // kg
        // Switching the height unit converts the value already shown, here the default 64 in to
        // 162.6 cm.
        selectUnit(add, R.id.ap_card_view_widget_unit_height, 1); // cm: the shown height is converted
        assertEquals("162.6 cm", ((TextView) add.findViewById(R.id.ap_card_view_widget_height) // 64 in
                .findViewById(R.id.viewreading_value_and_unit)).getText().toString());
        // One plus step raises the height to 162.7, the value asserted as stored.
        click(add.findViewById(R.id.ap_card_view_widget_height), R.id.viewreading_plus_button);
        click(add, R.id.add_profile_button_add);
        settle();

        assertEquals(MainActivity.class.getName(), next(add).getComponent().getClassName());
        assertTrue(add.isFinishing());
        User user = user();
        assertEquals(1, user.getGender());
        assertEquals(1, user.getGoal());
        // Spinner position 2 is stored as weight unit 3 and height position 1 as height unit 2.
        assertEquals(3, user.getPreferredWeightUnit());
        assertEquals(2, user.getPreferredHeightUnit());
        assertEquals(162.7, user.getHeight().getValue(), 1e-9);
        SettingRepo settings = new SettingRepo(app);
        assertEquals(Long.valueOf(1), onDisk(() -> settings.getSetting_Value(2)));
        assertEquals(Long.valueOf(2), onDisk(() -> settings.getSetting_Value(1)));
        // Saving the profile also stores one preference row per setting, sixteen in all.
        assertEquals(16, onDisk(() -> new UserPreferenceRepo(app).getUserPreferences(1)).size());

        // Once a profile exists, the same start screen goes straight to the main screen.
        start = open(StartActivity.class, new Intent());
        assertEquals(MainActivity.class.getName(), next(start).getComponent().getClassName());
    }

    /** Stands in for the document picker's provider: a picked file is typed as a backup when it ends in .db. */
    public static class PickedFiles extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Only the type matters to the import: a .db name is given a binary type and anything else
         * plain text, which lets the tests reach both import errors.
         */
        @Override public String getType(Uri uri) { return uri.getPath().endsWith(".db") ? "application/octet-stream" : "text/plain"; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /** From a fresh start, picks the file through AddProfileActivity's import button. */
    private AddProfileActivity importAtFirstRun(String name, byte[] content) throws Exception {
        Uri picked = Uri.parse("content://picked.files/" + name);
        // The authority must match the host of the picked uri so the resolver asks this provider
        // for the type.
        ShadowContentResolver.registerProviderInternal("picked.files", new PickedFiles());
        // The supplier builds a new stream on each open, so the import can read the file's content
        // however often it opens it.
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(content));
        StartActivity start = open(StartActivity.class, new Intent());
        assertEquals(AddProfileActivity.class.getName(), next(start).getComponent().getClassName());

        AddProfileActivity add = open(AddProfileActivity.class, new Intent());
        click(add, R.id.add_profile_button_import);
        Intent picker = next(add);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        // Hands the picked uri back as the picker's result, as the document picker would.
        shadowOf(add).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picked));
        settle();
        return add;
    }

    private static String errorShown() {
        // Reads the message of the latest custom dialog, where the import reports its errors.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_text_message)).getText().toString();
    }

    private byte[] backupOfProfileWithData() throws Exception {
        // Builds real data so the backup holds a user, two weigh-ins and a target.
        profileWithData();
        // The instance is dropped before the file is read, so what is copied does not depend on a
        // database this test still holds open.
        onDisk(() -> { WeightTrackerDatabase.destroyInstance(); return null; });
        File db = app.getDatabasePath("weighttracker.db");
        byte[] backup = Files.readAllBytes(db.toPath());
        // Removing the file and reopening leaves an empty database, so the restore meets a true
        // first run.
        assertTrue(app.deleteDatabase("weighttracker.db"));
        openDatabase();
        return backup;
    }

    @Test
    public void restoringABackupAtFirstRunOpensMainWithItsData() throws Exception {
        AddProfileActivity add = importAtFirstRun("backup.db", backupOfProfileWithData());

        assertEquals(MainActivity.class.getName(), next(add).getComponent().getClassName());
        assertTrue(add.isFinishing());
        // Weight unit 3 and both weigh-ins come from the backup, since the database was empty
        // before the import.
        assertEquals(3, user().getPreferredWeightUnit());
        assertEquals(2, onDisk(() -> new MarsRepo(app).getMarsList(1)).size());
    }

    @Test
    public void aFileThatIsNotABackupShowsItsErrorAndKeepsTheEmptyDatabase() throws Exception {
        AddProfileActivity add = importAtFirstRun("notes.txt", "not a database".getBytes());
        // A .txt name gets a plain-text type, so the file is turned away with the not-a-database
        // message before its content is used.
        assertEquals(add.getString(R.string.db_import_error_file_not_db_file), errorShown());
        assertNull(next(add));
        assertFalse(add.isFinishing());
        // The screen stays open on failure, with no new activity started and no user stored.
        assertNull(user());

        // typed as a backup, but its content is not one: the empty database is put back
        add = importAtFirstRun("garbage.db", "not a database either".getBytes());
        assertEquals(add.getString(R.string.db_import_error_wrong_db_file), errorShown());
        assertNull(next(add));
        assertNull(user());
    }

    /**
     * The hub's extras: person 1, the latest weigh-in id, and whether a target exists, which the
     * hub uses for the target row's title.
     */
    private static Intent toHub(long latestMarsId, boolean targetSet) {
        return new Intent().putExtra("bundle_incoming_myprofile_activity_personid", 1L)
                .putExtra("bundle_incoming_myprofile_activity_measurementid", latestMarsId)
                .putExtra("bundle_incoming_myprofile_activity_targetset", targetSet);
    }

    /** The stored weights, lightest first. */
    private double[] weights() throws Exception {
        // Sorting makes the comparison independent of list order.
        return onDisk(() -> new MarsRepo(app).getMarsList(1)).stream()
                .mapToDouble(m -> m.getWeightReading().getValueAndUnit().getValue()).sorted().toArray();
    }

    @Test
    public void editProfileFromTheHub_aWeightUnitChangeConvertsEveryWeightAfterConfirming() throws Exception {
        // profileWithData returns the latest weigh-in id, passed on as the hub's measurement
        // extra.
        MyProfileActivity hub = open(MyProfileActivity.class, toHub(profileWithData(), true));
        click(hub, R.id.myprofile_include_edit_profile);
        Intent toEdit = next(hub);
        EditProfileActivity edit = open(EditProfileActivity.class, toEdit);
        // Position 0 is stored as unit 1; with stored data, update asks before converting, so the
        // screen stays open until the dialog's right button confirms.
        selectUnit(edit, R.id.ap_card_view_widget_unit_weight, 0); // kg -> lbs
        click(edit, R.id.edit_profile_button_update);
        assertFalse(edit.isFinishing());
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_button_right).performClick();
        settle();

        assertTrue(edit.isFinishing());
        Intent result = shadowOf(edit).getResultIntent();
        assertTrue(result.getBooleanExtra("result_from_edit_profile_dbtable_user", false));
        assertTrue(result.getBooleanExtra("result_from_edit_profile_dbtable_target", false));
        assertTrue(result.getBooleanExtra("result_from_edit_profile_dbtable_mars", false));
        assertEquals(1, user().getPreferredWeightUnit());
        // Every stored weight is converted and kept to one decimal: 90 kg gives 198.4 and 100 kg
        // gives 220.5.
        assertArrayEquals(new double[]{198.4, 220.5}, weights(), 1e-9); // 90 and 100 kg
        Target target = onDisk(() -> new TargetRepo(app).getTargets(1)).get(0);
        // The target is converted the same way: 80 gives 176.4 and its start of 100 gives 220.5,
        // with its unit changed to 1.
        assertEquals(176.4, target.getTargetWeight().getValue(), 1e-9);
        assertEquals(1, target.getTargetWeight().getUnit());
        assertEquals(220.5, target.getTargetStartWeight().getValue(), 1e-9);

        // Handing the edit result back lets the hub merge it; the back press then returns four
        // flags with only the second off.
        shadowOf(hub).receiveResult(toEdit, Activity.RESULT_OK, result);
        hub.onBackPressed();
        assertTrue(Arrays.equals(new boolean[]{true, false, true, true},
                shadowOf(hub).getResultIntent().getBooleanArrayExtra("result_from_myprofile_db_table_updates")));
    }

    @Test
    public void aCancelledConversionChangesNothing_andWithNoDataTheUnitChangesWithoutAsking() throws Exception {
        // The ids passed below are for the data stored here: 2 is the latest weigh-in and a target
        // exists.
        profileWithData();
        EditProfileActivity edit = open(EditProfileActivity.class, new Intent()
                .putExtra("bundle_incoming_editprofile_personid", 1L)
                .putExtra("bundle_incoming_editprofile_measurementid", 2L)
                .putExtra("bundle_incoming_editprofile_targetset", true));
        selectUnit(edit, R.id.ap_card_view_widget_unit_weight, 3); // kg -> st
        click(edit, R.id.edit_profile_button_update);
        // The left button cancels: nothing is written and the screen stays open.
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_button_left).performClick();
        settle();
        assertFalse(edit.isFinishing());
        assertEquals(3, user().getPreferredWeightUnit());
        assertArrayEquals(new double[]{90, 100}, weights(), 1e-9);

        // the hub passes -1 and no target when there is nothing to convert
        edit = open(EditProfileActivity.class, new Intent()
                .putExtra("bundle_incoming_editprofile_personid", 1L)
                .putExtra("bundle_incoming_editprofile_measurementid", -1L));
        selectUnit(edit, R.id.ap_card_view_widget_unit_weight, 3);
        click(edit, R.id.edit_profile_button_update);
        settle();
        assertTrue(edit.isFinishing());
        assertTrue(shadowOf(edit).getResultIntent().getBooleanExtra("result_from_edit_profile_dbtable_user", false));
        // The default of true is passed so the check fails unless the extra is present and false.
        assertFalse(shadowOf(edit).getResultIntent().getBooleanExtra("result_from_edit_profile_dbtable_mars", true));
        // Position 3 is stored as unit 4 while both weights stay at 90 and 100.
        assertEquals(4, user().getPreferredWeightUnit());
        assertArrayEquals(new double[]{90, 100}, weights(), 1e-9);
    }

    @Test
    public void theHubFromMain_leadsToEachScreen_andItsResultReloadsWhatChanged() throws Exception {
        long latest = profileWithData();
        MainActivity main = open(MainActivity.class, new Intent());
        // The menu item starts the hub with the latest weigh-in id taken from the main screen's
        // data.
        shadowOf(main).clickMenuItem(R.id.menu_main_my_profile);
        Intent toHub = next(main);
        assertEquals(latest, toHub.getLongExtra("bundle_incoming_myprofile_activity_measurementid", 0));
        MyProfileActivity hub = open(MyProfileActivity.class, toHub);

        click(hub, R.id.myprofile_include_add_measurement);
        Intent toAdd = next(hub);
        assertEquals(AddMeasurementActivity.class.getName(), toAdd.getComponent().getClassName());
        // The hub forwards the same latest id to the add screen so a new weigh-in on the same day
        // gets the next date index.
        assertEquals(latest, toAdd.getLongExtra("bundle_incoming_add_measurement_measurementid", 0));
        View targetRow = hub.findViewById(R.id.myprofile_include_add_target);
        // With a target set, the row is titled for editing and leads to EditTargetActivity instead
        // of adding a target.
        assertEquals(hub.getString(R.string.myprofile_activity_title_edit_target),
                ((TextView) targetRow.findViewById(R.id.item_text)).getText().toString());
        targetRow.performClick();
        assertEquals(EditTargetActivity.class.getName(), next(hub).getComponent().getClassName());

        // choose which readings to enter: date and weight stay locked, body fat is turned off
        click(hub, R.id.myprofile_include_readings_to_enter);
        Intent toPrefs = next(hub);
        EditPreferenceActivity prefs = open(EditPreferenceActivity.class, toPrefs);
        CompoundButton[] boxes = new CompoundButton[UserPrefsValues.DISPLAY_MEASUREMENT_VIEW_RES_IDS.length];
        for (int i = 0; i < boxes.length; i++) {
            boxes[i] = prefs.findViewById(UserPrefsValues.DISPLAY_MEASUREMENT_VIEW_RES_IDS[i]);
            // The first two boxes are checked but locked, as the comment above says; from the
            // third on they can be toggled.
            assertEquals(i > 1, boxes[i].isClickable());
            assertTrue(boxes[i].isChecked());
        }
        // Unchecking the third box sets the third display flag off; the saved array keeps the
        // other five on.
        boxes[2].performClick();
        click(prefs, R.id.edit_preference_button_update);
        settle();
        assertTrue(prefs.isFinishing());
        UserPrefsAll saved = onDisk(() -> UserPrefsCalc.getUserPrefsAll(new UserPreferenceRepo(app).getUserPreferences(1)));
        assertTrue(Arrays.equals(new boolean[]{true, true, false, true, true, true}, saved.getDisplayMeasurement_AllPrefs()));

        shadowOf(hub).receiveResult(toPrefs, Activity.RESULT_OK, shadowOf(prefs).getResultIntent());
        hub.onBackPressed();
        // The main screen's view model still shows the old preference until the hub's result
        // reaches the main screen.
        DBViewModel data = new ViewModelProvider(main).get(DBViewModel.class);
        assertTrue(data.getUserPrefsAll().getDisplayMeasurement_SinglePref(2));
        // After forwarding the hub's result and settling, the main screen has reloaded its
        // preferences from the database.
        shadowOf(main).receiveResult(toHub, Activity.RESULT_OK, shadowOf(hub).getResultIntent());
        settle();
        assertFalse(data.getUserPrefsAll().getDisplayMeasurement_SinglePref(2));
    }

    @Test
    public void turningTheNewProfileScreenKeepsTheChosenUnits() throws Exception {
        ActivityController<AddProfileActivity> screen = Robolectric.buildActivity(AddProfileActivity.class,
                new Intent(app, AddProfileActivity.class)).setup();
        selectUnit(screen.get(), R.id.ap_card_view_widget_unit_weight, 2); // kg
        selectUnit(screen.get(), R.id.ap_card_view_widget_unit_height, 1); // cm
        // Recreating the screen must keep both chosen units and the converted height of 162.6 cm.
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        click(screen.get(), R.id.add_profile_button_add);
        settle();

        assertEquals(3, user().getPreferredWeightUnit());
        assertEquals(2, user().getPreferredHeightUnit());
        assertEquals(162.6, user().getHeight().getValue(), 1e-9);
    }

    /**
     * The same click and looper drain as the activity overload, for buttons inside a reading
     * widget.
     */
    private static void click(View parent, int id) {
        parent.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
