/*
 * Robolectric tests that run CSV export and import and database backup and restore from the main
 * screen's menu, and, once, the restore from the add-profile screen. Each picker intent the app
 * starts is answered with a content Uri of the `Docs` provider. The shadow content resolver binds
 * that Uri's streams to a file in a temp directory, so the app's reads and writes land in files
 * the test can write or read. `Docs` keeps its directory and created types in static fields, which
 * `docs()` resets at the start of each test. A test runs in order: `docs()`, `profile(...)`,
 * `openMain()`, `pick(...)`, confirm the dialog, then compare `weighIns()` before and after.
 */
package com.dorvelia.android.weighttracker.ui.backuprestore;

import static com.dorvelia.android.weighttracker.DiskThread.onDisk;
import static org.junit.Assert.assertEquals;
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
import android.text.Html;
import android.widget.TextView;

import com.dorvelia.android.weighttracker.R;
import com.dorvelia.android.weighttracker.calculators.UserPrefsCalc;
import com.dorvelia.android.weighttracker.custom.MyDate;
import com.dorvelia.android.weighttracker.repository.AddEditMeasurementRepo;
import com.dorvelia.android.weighttracker.repository.AddEditProfileRepo;
import com.dorvelia.android.weighttracker.repository.MarsRepo;
import com.dorvelia.android.weighttracker.roomdb.db.WeightTrackerDatabase;
import com.dorvelia.android.weighttracker.roomdb.entity.Measurement;
import com.dorvelia.android.weighttracker.roomdb.entity.Reading;
import com.dorvelia.android.weighttracker.roomdb.entity.Setting;
import com.dorvelia.android.weighttracker.roomdb.entity.User;
import com.dorvelia.android.weighttracker.roomdb.model.MeasurementAndReadings;
import com.dorvelia.android.weighttracker.roomdb.model.UserPrefsAll;
import com.dorvelia.android.weighttracker.roomdb.model.ValueAndUnit;
import com.dorvelia.android.weighttracker.ui.addprofile.AddProfileActivity;
import com.dorvelia.android.weighttracker.ui.main.MainActivity;
import com.dorvelia.android.weighttracker.ui.start.StartActivity;
import com.dorvelia.android.weighttracker.utils.FileUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * CSV export and import and database backup and restore, run from the main screen's menu. The test
 * answers the document picker with a Uri of a small provider that serves files it makes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BackupRestoreJobsTest {

    /** Stands in for the document provider's types: a created document keeps the type it was created with, others go by extension. */
    public static class Docs extends ContentProvider {
        /**
         * Static, so the provider instance Robolectric creates and the test see the same values.
         */
        static File dir;
        /**
         * Maps a file name to the MIME type its create-document intent asked for.
         */
        static final Map<String, String> created = new HashMap<>();
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) {
            String name = uri.getLastPathSegment();
            // For example, "backup.db" created by the backup keeps its intent's type, "fake.db"
            // gives application/octet-stream and "notes.txt" gives text/plain.
            return created.containsKey(name) ? created.get(name)
                    : name.endsWith(".db") ? "application/octet-stream" : name.endsWith(".csv") ? "text/csv" : "text/plain";
        }
        /**
         * These return null or 0; file content goes through the streams registered in `answer`.
         */
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() throws Exception {
        // Destroying on the disk thread puts it after any queued disk work.
        onDisk(() -> { WeightTrackerDatabase.destroyInstance(); return null; });
    }

    /** Lets the disk thread, Room's LiveData queries and what they post to the main thread run out. */
    private static void settle() throws Exception {
        for (int i = 0; i < 15; i++) {
            onDisk(() -> null);
            shadowOf(Looper.getMainLooper()).idle();
            // The sleep gives work on other threads, such as Room's LiveData queries, time to post
            // to the main thread.
            Thread.sleep(20);
        }
    }

    /** Person 1 in the given weight unit, with body fat and comments shown, and weigh-ins (date, weight, body fat, comment). */
    private void profile(int weightUnit, Object[]... weighIns) throws Exception {
        long now = System.currentTimeMillis();
        UserPrefsAll prefs = UserPrefsCalc.getDefaultUserPrefsAll();
        // All six display flags are on, so body fat and comment are among the columns.
        prefs.setDisplayMeasurement_AllPrefs(new boolean[] {true, true, true, true, true, true});
        new AddEditProfileRepo(app).insertProfile(new Setting(2, 1L, now), new Setting(1, 2L, now),
                new User(1, 0, 0, weightUnit, 2, new ValueAndUnit(170, 2), now), UserPrefsCalc.getUserPreferenceList(prefs, 1));
        addWeighIns(weightUnit, weighIns);
    }

    private void addWeighIns(int weightUnit, Object[]... weighIns) throws Exception {
        // Each row is {year, month, day, weight, body fat or null, comment or null}. The month is
        // zero-based: {2023, 2, 15} exports as 2023-03-15.
        for (Object[] w : weighIns) {
            Measurement m = new Measurement();
            m.setPersonId(1);
            m.setDate(new MyDate((int) w[0], (int) w[1], (int) w[2]));
            m.setComment((String) w[5]);
            // The weight is reading 101 in the profile's unit. Body fat, reading 103 in unit 1, is
            // added only when given, so the list must be mutable.
            List<Reading> readings = new ArrayList<>(Collections.singletonList(new Reading(0, 101, new ValueAndUnit((double) w[3], weightUnit))));
            if (w[4] != null) readings.add(new Reading(0, 103, new ValueAndUnit((double) w[4], 1)));
            new AddEditMeasurementRepo(app).addMeasurement(1, new MeasurementAndReadings(m, readings), null);
        }
        settle();
    }

    /** The person's weigh-ins as "date weight bodyfat comment", oldest first. */
    private List<String> weighIns() throws Exception {
        List<String> out = new ArrayList<>();
        // Each line is built as text and the lines are sorted, so before and after compare equal
        // whatever order the repository returns. A missing comment prints as "null".
        for (MeasurementAndReadings m : onDisk(() -> new MarsRepo(app).getMarsList(1))) {
            Reading fat = m.getReading(103);
            out.add(m.getMeasurement().getDate().getDateInternationalFormat() + " " + m.getReading(101).getValueAndUnit().getValue()
                    + " " + (fat == null ? "-" : fat.getValueAndUnit().getValue()) + " " + m.getMeasurement().getComment());
        }
        Collections.sort(out);
        return out;
    }

    private MainActivity openMain() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return main;
    }

    /** Picks the main screen's menu item and answers the picker it opens. */
    private File pick(MainActivity main, int menuItem, String action, int requestCode, String name) throws Exception {
        // `clickMenuItem` returns whether the menu item was handled.
        assertTrue(shadowOf(main).clickMenuItem(menuItem));
        settle();
        return answer(main, action, requestCode, name);
    }

    /** Checks the picker the host opened and answers it with the Uri of file name. */
    private File answer(Activity host, String action, int requestCode, String name) throws Exception {
        // Request codes as these tests use them: backup 1, restore 2, export 3, import 4.
        ShadowActivity.IntentForResult picker = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(action, picker.intent.getAction());
        assertEquals(requestCode, picker.requestCode);
        // Only a created document records the type the intent asked for, which `getType` then
        // reports back.
        if (action.equals(Intent.ACTION_CREATE_DOCUMENT)) Docs.created.put(name, picker.intent.getType());
        // The authority test.docs is the one `docs()` registers.
        Uri uri = Uri.parse("content://test.docs/" + name);
        File file = new File(Docs.dir, name);
        // the provider's streams, without a ParcelFileDescriptor
        shadowOf(host.getContentResolver()).registerInputStreamSupplier(uri, () -> stream(() -> new FileInputStream(file)));
        shadowOf(host.getContentResolver()).registerOutputStreamSupplier(uri, () -> stream(() -> new FileOutputStream(file)));
        // The picker's answer: RESULT_OK with the Uri as data.
        shadowOf(host).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(uri));
        settle();
        return file;
    }

    private static <T> T stream(Callable<T> open) {
        // Wraps checked exceptions, which the stream suppliers cannot throw.
        try { return open.call(); } catch (Exception e) { throw new RuntimeException(e); }
    }

    private File docs() throws Exception {
        // A new temp directory and an empty type map for each test, with the provider registered
        // under test.docs.
        Docs.dir = Files.createTempDirectory("docs").toFile();
        Docs.created.clear();
        Robolectric.setupContentProvider(Docs.class, "test.docs");
        return Docs.dir;
    }

    /** Taps the latest dialog's right-hand (primary) button. */
    private static void confirm(int buttonId) throws Exception {
        // Tests pass the right-hand button id of the dialog in view, either the confirm dialog or
        // the error dialog.
        ShadowDialog.getLatestDialog().findViewById(buttonId).performClick();
        settle();
    }

    private static String latestDialogText(int textId) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(textId)).getText().toString();
    }

    @Test
    public void exportWritesTheHeaderAndRowsInTheUsersUnits() throws Exception {
        docs();
        profile(1);
        MainActivity main = openMain();
        // no weigh-ins yet: one example row, dated 25 December 2019
        File csv = pick(main, R.id.menu_main_export_csv, Intent.ACTION_CREATE_DOCUMENT, 3, "example.csv");
        List<String> lines = Files.readAllLines(csv.toPath(), StandardCharsets.UTF_8);
        assertEquals(2, lines.size());
        assertTrue(lines.get(1), lines.get(1).endsWith(",\"=\"\"2019-12-25\"\"\",\"" + app.getString(R.string.backup_csv_export_header_comment_example) + "\""));

        // weigh-ins added since are in the next export from the same screen
        addWeighIns(1, new Object[] {2023, 2, 15, 180.5, 21.5, "Said \"hi\", then ran"}, new Object[] {2023, 2, 16, 179.0, null, null});
        csv = pick(main, R.id.menu_main_export_csv, Intent.ACTION_CREATE_DOCUMENT, 3, "out.csv");
        lines = Files.readAllLines(csv.toPath(), StandardCharsets.UTF_8);
        // The header says lbs because the profile's unit is 1.
        assertEquals("Weight (lbs),Body fat (%),Date,Comment", lines.get(0));
        assertEquals(3, lines.size());
        // Values are quoted and inner quotes doubled, so Said "hi", then ran becomes "Said ""hi"",
        // then ran".
        assertTrue(lines.contains("\"180.5\",\"21.5\",\"=\"\"2023-03-15\"\"\",\"Said \"\"hi\"\", then ran\""));
        // A missing body fat or comment is an empty, unquoted field.
        assertTrue(lines.contains("\"179.0\",,\"=\"\"2023-03-16\"\"\","));
    }

    @Test
    public void anExportedFileImportedAgainGivesBackTheSameWeighIns() throws Exception {
        docs();
        // Two weigh-ins on the same day must both survive the round trip.
        profile(3, new Object[] {2023, 2, 15, 80.5, 21.5, "Said \"hi\", then ran"}, new Object[] {2023, 2, 16, 79.0, null, null},
                new Object[] {2023, 2, 16, 78.8, 20.0, "evening"});
        List<String> before = weighIns();
        MainActivity main = openMain();
        pick(main, R.id.menu_main_export_csv, Intent.ACTION_CREATE_DOCUMENT, 3, "out.csv");

        // a weigh-in added after the export is replaced by the import
        addWeighIns(3, new Object[] {2023, 3, 1, 77.0, null, null});
        assertEquals(4, weighIns().size());
        pick(main, R.id.menu_main_import_csv, Intent.ACTION_OPEN_DOCUMENT, 4, "out.csv");
        // The import asks first. The right-hand button goes ahead.
        confirm(R.id.custom_dialog_button_right);

        // Exactly the three exported rows come back, so the 1 April weigh-in is gone.
        assertEquals(before, weighIns());
    }


    @Test
    public void aFileTheImportCantUseEndsInTheErrorDialogAndKeepsTheWeighIns() throws Exception {
        File dir = docs();
        profile(3, new Object[] {2023, 2, 15, 80.5, 21.5, "kept"});
        List<String> before = weighIns();
        MainActivity main = openMain();
        String header = "Weight (kg),Body fat (%),Date,Comment\n";
        String row = "\"80.5\",\"21.5\",\"=\"\"2023-03-15\"\"\",\n";
        // Each case is {file content, expected message}. Row numbers count data rows from 1 below
        // the header: a bad date in the second row gives "2", a bad weight in the first gives "1".
        Object[][] cases = {
                {"", app.getString(R.string.csv_import_error_no_csv_data_in_file)},
                {header, app.getString(R.string.csv_import_error_no_csv_data_in_file)},
                {"Weight (kg),Body fat (%),Comment\n" + row, app.getString(R.string.csv_import_error_reading_header_row)},
                {"Weight (lbs),Date\n\"180.5\",\"2023-03-15\"\n", app.getString(R.string.csv_import_error_weight_units_dont_match, "(lbs)", "(kg)")},
                {header + row + "\"80.5\",\"21.5\",\"15/03/2023\",\n", app.getString(R.string.csv_import_error_cannot_parse_date, "2")},
                {header + "\"abc\",\"21.5\",\"=\"\"2023-03-15\"\"\",\n", app.getString(R.string.csv_import_error_cannot_parse_weight, "1")},
                {header + row + "\"80.5\",\"xyz\",\"=\"\"2023-03-16\"\"\",\n", app.getString(R.string.csv_import_error_cannot_parse_bodyfat, "2")},
        };
        for (int i = 0; i < cases.length; i++) {
            String name = "bad" + i + ".csv";
            // A new file name per case, so each pick reads its own file.
            Files.write(new File(dir, name).toPath(), ((String) cases[i][0]).getBytes(StandardCharsets.UTF_8));
            pick(main, R.id.menu_main_import_csv, Intent.ACTION_OPEN_DOCUMENT, 4, name);
            confirm(R.id.custom_dialog_button_right);

            // The message strings hold HTML, so they are rendered before being compared with the
            // dialog's text. The file name labels a failing case.
            assertEquals(name, Html.fromHtml((String) cases[i][1], Html.FROM_HTML_MODE_LEGACY).toString(),
                    latestDialogText(R.id.custom_dialog_import_failed_main_message));
            // Closes the error dialog, after which the weigh-ins must be as before.
            confirm(R.id.custom_dialog_view_button_right);
            assertEquals(name, before, weighIns());
        }
    }

    @Test
    public void aBackupRestoredReplacesTheDataAndReloadsTheScreens() throws Exception {
        docs();
        profile(3, new Object[] {2023, 2, 15, 80.5, 21.5, "backed up"});
        List<String> before = weighIns();
        MainActivity main = openMain();
        File db = pick(main, R.id.menu_main_backup_db, Intent.ACTION_CREATE_DOCUMENT, 1, "backup.db");
        // A SQLite database file begins with the text "SQLite format 3".
        assertEquals("SQLite format 3", new String(Files.readAllBytes(db.toPath()), 0, 15, StandardCharsets.US_ASCII));

        addWeighIns(3, new Object[] {2023, 3, 1, 77.0, null, null});
        // Restore uses request code 2. The weigh-in added after the backup must disappear.
        pick(main, R.id.menu_main_restore_db, Intent.ACTION_OPEN_DOCUMENT, 2, "backup.db");
        confirm(R.id.custom_dialog_button_right);

        assertEquals(before, weighIns());
        // After the restore, the main screen finishes and starts `StartActivity`.
        assertTrue(main.isFinishing());
        assertEquals(StartActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // at first run, with no database, the add-profile screen restores it and goes on to the main screen
        onDisk(() -> { WeightTrackerDatabase.destroyInstance(); FileUtils.deleteDBFilesAll(app); return null; });
        AddProfileActivity addProfile = Robolectric.buildActivity(AddProfileActivity.class).setup().get();
        addProfile.findViewById(R.id.add_profile_button_import).performClick();
        // No confirmation is tapped here: answering the picker is enough to restore and go on to
        // `MainActivity`.
        answer(addProfile, Intent.ACTION_OPEN_DOCUMENT, 2, "backup.db");
        assertEquals(before, weighIns());
        assertEquals(MainActivity.class.getName(), shadowOf(addProfile).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFileThatIsntABackupKeepsTheDatabaseAndShowsTheError() throws Exception {
        File dir = docs();
        profile(3, new Object[] {2023, 2, 15, 80.5, 21.5, "kept"});
        List<String> before = weighIns();
        MainActivity main = openMain();
        // {file, its bytes, the message}: a type the restore refuses, then a .db file that isn't a database
        Object[][] cases = {
                {"notes.txt", "hello", R.string.db_import_error_file_not_db_file},
                {"fake.db", "not a database, only some bytes", R.string.db_import_error_wrong_db_file},
        };
        for (Object[] c : cases) {
            Files.write(new File(dir, (String) c[0]).toPath(), ((String) c[1]).getBytes(StandardCharsets.US_ASCII));
            pick(main, R.id.menu_main_restore_db, Intent.ACTION_OPEN_DOCUMENT, 2, (String) c[0]);
            confirm(R.id.custom_dialog_button_right);

            // Each case shows its own message, and the weigh-ins stay as they were.
            assertEquals(app.getString((int) c[2]), latestDialogText(R.id.custom_dialog_text_message));
            assertEquals(before, weighIns());
        }
    }

}
