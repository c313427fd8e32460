/*
 * Builds a first-version database file by hand, then opens it through the repositories so Room
 * upgrades it, and checks what each old table turned into. createVersionOneTables writes the three
 * old tables at the app's database path. The test fills them, marks the file as version 1 and
 * closes it before any repository opens the database. The assertions then read back person 1's
 * user, settings, preferences, entries with their readings, target and comment strings.
 */
package com.dorvelia.android.weighttracker.roomdb.db;

import static com.dorvelia.android.weighttracker.DiskThread.onDisk;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.dorvelia.android.weighttracker.custom.MyDate;
import com.dorvelia.android.weighttracker.repository.CommentRepo;
import com.dorvelia.android.weighttracker.repository.MarsRepo;
import com.dorvelia.android.weighttracker.repository.SettingRepo;
import com.dorvelia.android.weighttracker.repository.TargetRepo;
import com.dorvelia.android.weighttracker.repository.UserPreferenceRepo;
import com.dorvelia.android.weighttracker.repository.UserRepo;
import com.dorvelia.android.weighttracker.roomdb.entity.Target;
import com.dorvelia.android.weighttracker.roomdb.entity.User;
import com.dorvelia.android.weighttracker.roomdb.model.MeasurementAndReadings;
import com.dorvelia.android.weighttracker.utils.Constants;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/** A version-1 database, as the old app left it, upgraded to 5 and read back through the repositories. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MigrationTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() throws Exception {
        onDisk(() -> { WeightTrackerDatabase.destroyInstance(); return null; });
    }

    @Test
    public void versionOneDatabaseUpgradesAndReadsBack() throws Exception {
        // day2 is the later of the two entry dates; end goes into target_date_end.
        long day1 = new MyDate(2019, 4, 1).getTime(), day2 = new MyDate(2019, 4, 3).getTime();
        long end = new MyDate(2019, 8, 1).getTime();
        SQLiteDatabase old = createVersionOneTables(app);
        // female, losing, 71.5 in shown in feet and inches, kg preferred; target 70 kg from 80 kg with no start date
        old.execSQL("INSERT INTO uservals VALUES (1, '7', 2, 1, 71.5, 4, 70, 3, '80', 3, -1, ?, 3, 1, 500)", new Object[]{end});
        // an older row of the same person, which the upgrade passes over
        old.execSQL("INSERT INTO uservals VALUES (2, '7', 1, 2, 60, 4, 90, 3, '85', 3, -1, ?, 1, 1, 400)", new Object[]{end});
        // weights in pounds (unit 1), as the migration reads them; a rating of -1 is none
        old.execSQL("INSERT INTO measurements VALUES (10, '7', ?, 0, 176.37, 1, 3, -1, 'tired')", new Object[]{day1});
        // The second entry has rating_one 4, rating_two 2 and no comment.
        old.execSQL("INSERT INTO measurements VALUES (11, '7', ?, 0, 174.17, 1, 4, 2, NULL)", new Object[]{day2});
        // Two old comment rows, which come back below as the person's comment strings.
        old.execSQL("INSERT INTO comments VALUES (1, '7', 'tired', 100), (2, '7', 'after a run', 200)");
        // Room compares the stored version with its own, so version 1 makes it run the upgrade.
        // Closing releases the file before the repository opens it.
        old.setVersion(1);
        old.close();

        // The person_id '7' row reads back as user 1. Gender 2 and goal 1 come out as 0, the
        // preferred weight unit stays 3, and the preferred height unit is 4, the stored height's
        // unit, not the row's 1.
        User user = onDisk(() -> new UserRepo(app).getUser(1));
        assertEquals(Arrays.asList(0, 0, 3, 4), Arrays.asList(user.getGender(), user.getGoal(),
                user.getPreferredWeightUnit(), user.getPreferredHeightUnit()));
        assertEquals(71.5, user.getHeight().getValue(), 0);
        assertEquals(4, user.getHeight().getUnit());
        // Timestamp 500 shows that the user came from the _id 1 row.
        assertEquals(500, user.getTimestamp());
        // Settings 2 and 1 both hold 1.
        assertEquals(Long.valueOf(1), onDisk(() -> new SettingRepo(app).getSetting_Value(2)));
        assertEquals(Long.valueOf(1), onDisk(() -> new SettingRepo(app).getSetting_Value(1)));
        // The upgrade also adds the full set of 16 preferences for the person.
        assertEquals(16, onDisk(() -> new UserPreferenceRepo(app).getUserPreferences(1)).size());

        List<MeasurementAndReadings> mars = onDisk(() -> new MarsRepo(app).getMarsList(1));
        assertEquals(2, mars.size());
        MeasurementAndReadings latest = mars.get(0), first = mars.get(1);
        // Entry ids survive the upgrade: the newest is 11, dated day2, and its NULL comment stays
        // null.
        assertEquals(11, latest.getMeasurement().getId());
        assertEquals(new MyDate(day2), latest.getDate());
        assertNull(latest.getMeasurement().getComment());
        // 176.37 and 174.17 in unit 1 come out as 80.0 and 79.0 in unit 3. Converted from pounds
        // they come to about 79.9999 and 79.0022, so the stored value is rounded.
        assertEquals(79.0, latest.getWeightReading().getValueAndUnit().getValue(), 0);
        assertEquals(3, latest.getWeightReading().getValueAndUnit().getUnit());
        // rating_one becomes reading 201 and rating_two becomes reading 202.
        assertEquals(4, latest.getReading(201).getValueAndUnit().getValue(), 0);
        assertEquals(2, latest.getReading(202).getValueAndUnit().getValue(), 0);
        assertEquals("tired", first.getMeasurement().getComment());
        assertEquals(80.0, first.getWeightReading().getValueAndUnit().getValue(), 0);
        assertEquals(3, first.getReading(201).getValueAndUnit().getValue(), 0);
        // The first entry has only the weight and 201 readings; its rating_two of -1 made no
        // reading.
        assertEquals(2, first.getReadings().size());

        List<Target> targets = onDisk(() -> new TargetRepo(app).getTargets(1));
        assertEquals(1, targets.size());
        Target target = targets.get(0);
        // The target weight comes from target_weight; the start weight and its unit come from
        // spare_string_1 '80' and spare_int_1 3.
        assertEquals(70, target.getTargetWeight().getValue(), 0);
        assertEquals(80, target.getTargetStartWeight().getValue(), 0);
        assertEquals(3, target.getTargetStartWeight().getUnit());
        // target_date_start was -1, and the start date reads back as day2, the latest entry's
        // date.
        assertEquals(new MyDate(day2), target.getTargetStartDate());
        // target_date_end carries over as the wanted end date.
        assertEquals(new MyDate(end), target.getTargetWantedEndDate());

        // Compared as sets, so the order of the comment strings is not checked.
        assertEquals(new HashSet<>(Arrays.asList("tired", "after a run")),
                new HashSet<>(onDisk(() -> new CommentRepo(app).getCommentStrings(1, 0))));
    }

    /** Opens a new file where the app keeps its database, with the tables of the first version that Migration_1_2 reads. */
    public static SQLiteDatabase createVersionOneTables(Application app) {
        // The file takes the app's database name, so Room later opens this file.
        File file = app.getDatabasePath(Constants.DB_NAME);
        // mkdirs makes sure the folder exists before openOrCreateDatabase creates the file.
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        // The test above stores the target start weight and its unit in spare_string_1 and
        // spare_int_1.
        old.execSQL("CREATE TABLE uservals (_id INTEGER PRIMARY KEY, person_id TEXT, gender INTEGER,"
                + " goal_lose_or_gain_weight INTEGER, height_initial REAL, height_initial_unit INTEGER,"
                + " target_weight REAL, target_weight_unit INTEGER, spare_string_1 TEXT, spare_int_1 INTEGER,"
                + " target_date_start INTEGER, target_date_end INTEGER, preferred_weight_unit INTEGER,"
                + " preferred_height_unit INTEGER, timestamp INTEGER)");
        // Each row holds one weight value with its unit, two ratings and an optional comment.
        old.execSQL("CREATE TABLE measurements (_id INTEGER PRIMARY KEY, person_id TEXT, date INTEGER,"
                + " date_index INTEGER, value REAL, value_unit INTEGER, rating_one REAL, rating_two REAL, comment TEXT)");
        // The old list of comment strings, kept per person with a timestamp.
        old.execSQL("CREATE TABLE comments (_id INTEGER PRIMARY KEY, person_id TEXT, comment TEXT, timestamp INTEGER)");
        return old;
    }
}
