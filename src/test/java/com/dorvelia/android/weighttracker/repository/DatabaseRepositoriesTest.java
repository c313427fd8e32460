/*
 * Exercises the repositories against a real Room database in Robolectric, calling them the way the
 * view models do. Jobs that answer through LiveData are awaited with posted; plain reads run
 * inside onDisk on the disk thread. Each test writes its rows through one repository and reads
 * them back through others. tearDown destroys the database instance on the disk thread after the
 * test's queued work, so the instance is not carried into the next test.
 */
package com.dorvelia.android.weighttracker.repository;

import static com.dorvelia.android.weighttracker.DiskThread.onDisk;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.lifecycle.LiveData;

import com.dorvelia.android.weighttracker.calculators.UserPrefsCalc;
import com.dorvelia.android.weighttracker.custom.MyDate;
import com.dorvelia.android.weighttracker.roomdb.db.WeightTrackerDatabase;
import com.dorvelia.android.weighttracker.roomdb.entity.Alarm;
import com.dorvelia.android.weighttracker.roomdb.entity.Comment;
import com.dorvelia.android.weighttracker.roomdb.entity.Measurement;
import com.dorvelia.android.weighttracker.roomdb.entity.Reading;
import com.dorvelia.android.weighttracker.roomdb.entity.Setting;
import com.dorvelia.android.weighttracker.roomdb.entity.Target;
import com.dorvelia.android.weighttracker.roomdb.entity.User;
import com.dorvelia.android.weighttracker.roomdb.entity.UserPreference;
import com.dorvelia.android.weighttracker.roomdb.model.AlarmTime;
import com.dorvelia.android.weighttracker.roomdb.model.MeasurementAndReadings;
import com.dorvelia.android.weighttracker.roomdb.model.ValueAndUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The database jobs, called through the repositories as the view models call them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DatabaseRepositoriesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() throws Exception {
        // Runs on the disk thread so the instance is dropped only after every task the test queued
        // there has finished.
        onDisk(() -> { WeightTrackerDatabase.destroyInstance(); return null; });
    }

    /**
     * Because the disk thread is single and runs tasks in order, the no-op finishes only after the
     * job behind the LiveData. Idling the main looper then delivers any value posted from that
     * thread. A null result means no value was set.
     */
    private static <T> T posted(LiveData<T> liveData) throws Exception {
        onDisk(() -> null);
        shadowOf(Looper.getMainLooper()).idle();
        return liveData.getValue();
    }

    /**
     * Builds an unsaved entry for one person with two readings: the weight under code 101 in unit
     * 3 and the fat under code 103 in unit 1. A date index of -1 leaves the index to the
     * repository, which the list test shows assigning 0 and 1.
     */
    private static MeasurementAndReadings mars(long personId, MyDate date, double weight, double fat) {
        Measurement m = new Measurement();
        m.setPersonId(personId);
        m.setDate(date);
        m.setDateIndex(-1);
        m.setComment("c");
        List<Reading> readings = new ArrayList<>();
        readings.add(new Reading(0, 101, new ValueAndUnit(weight, 3)));
        readings.add(new Reading(0, 103, new ValueAndUnit(fat, 1)));
        return new MeasurementAndReadings(m, readings);
    }

    @Test
    public void createProfileStoresUserSettingsAndDefaultPreferences_keepsChangedPreferences() throws Exception {
        long now = new MyDate().getTime();
        // Default preferences for person 5. The count asserted below is 16.
        List<UserPreference> defaults = UserPrefsCalc.getUserPreferenceList(UserPrefsCalc.getDefaultUserPrefsAll(), 5);
        AddEditProfileRepo profileRepo = new AddEditProfileRepo(app);
        // One job stores both settings, the user and the preferences, and answers TRUE.
        assertEquals(Boolean.TRUE, posted(profileRepo.insertProfile(new Setting(2, 5L, now), new Setting(1, 2L, now),
                new User(5, 0, 0, 3, 2, new ValueAndUnit(170, 2), now), defaults)));

        SettingRepo settingRepo = new SettingRepo(app);
        UserRepo userRepo = new UserRepo(app);
        UserPreferenceRepo prefRepo = new UserPreferenceRepo(app);
        // Setting 2 holds 5 and setting 1 holds 2, as passed, and user 5 reads back its height of
        // 170.
        assertEquals(Long.valueOf(5), onDisk(() -> settingRepo.getSetting_Value(2)));
        assertEquals(Long.valueOf(2), onDisk(() -> settingRepo.getSetting_Value(1)));
        assertEquals(170, onDisk(() -> userRepo.getUser(5)).getHeight().getValue(), 0);
        assertEquals(16, onDisk(() -> prefRepo.getUserPreferences(5)).size());

        // One preference changed, one lost: start-up tops up only the lost one (key equality).
        UserPreference changed = defaults.get(0);
        prefRepo.updateUserPreference(new UserPreference(5, changed.getType(), changed.getSubType(), changed.getValue() + 7));
        // onDisk queues the DAO delete on the disk thread, behind any task the update queued
        // there.
        onDisk(() -> { prefRepo.getDao().delete(defaults.get(1)); return null; });
        // The job answers with how many rows it inserted: 1, the deleted one, which brings the
        // total back to 16.
        assertEquals(Integer.valueOf(1), posted(prefRepo.queryAndInsertUserPrefs_LD(5)));
        List<UserPreference> stored = onDisk(() -> prefRepo.getUserPreferences(5));
        assertEquals(16, stored.size());
        // indexOf finds the row through the unchanged default, yet its value is still the changed
        // one plus 7, so the top-up left that row alone.
        assertEquals(changed.getValue() + 7, stored.get(stored.indexOf(changed)).getValue());
    }

    @Test
    public void measurementsAddListEditDelete() throws Exception {
        AddEditMeasurementRepo repo = new AddEditMeasurementRepo(app);
        MarsRepo marsRepo = new MarsRepo(app);
        MyDate day1 = new MyDate(2024, 0, 10), day2 = new MyDate(2024, 0, 11);
        // addMeasurement answers the new row id. Person 1 gets two entries on day1 and one on
        // day2; person 2 gets one on day2.
        long id1 = posted(repo.addMeasurement(1, mars(1, day1, 80, 20), new Comment(1, 0, "morning", 1)));
        long id2 = posted(repo.addMeasurement(1, mars(1, day1, 79, 21), null));
        long id3 = posted(repo.addMeasurement(1, mars(1, day2, 78, 22), new Comment(1, 0, "", 2)));
        posted(repo.addMeasurement(2, mars(2, day2, 60, 30), null));

        // one person's, newest first; same-day entries get the next date index
        List<MeasurementAndReadings> list = onDisk(() -> marsRepo.getMarsList(1));
        // Newest first: day2's id3, then day1's entries, with the later-added id2 ahead of id1.
        assertEquals(Arrays.asList(id3, id2, id1), Arrays.asList(list.get(0).getMeasurement().getId(),
                list.get(1).getMeasurement().getId(), list.get(2).getMeasurement().getId()));
        // id2, the second entry on day1, got index 1; the first entry of each day got 0.
        assertEquals(Arrays.asList(0, 1, 0), Arrays.asList(list.get(0).getDateIndex(), list.get(1).getDateIndex(), list.get(2).getDateIndex()));
        assertEquals(2, list.get(2).getReadings().size());
        assertEquals(day1, list.get(2).getDate());
        // Only "morning" comes back for person 1; the empty comment passed with id3 is not among
        // the strings.
        assertEquals(Collections.singletonList("morning"), onDisk(() -> new CommentRepo(app).getCommentStrings(1, 0)));
        assertEquals(day1, onDisk(() -> new MeasurementRepo(app).getMeasurement(1, day1)).getDate());
        // getMeasurement matches on both person and date, and person 2 has nothing on day1.
        assertNull(onDisk(() -> new MeasurementRepo(app).getMeasurement(2, day1)));

        // edit: weight changed, body fat cleared (-1) is deleted
        MeasurementAndReadings edited = onDisk(() -> marsRepo.getMars(1, id1));
        // The read-back object itself is changed and passed to editMeasurement, which answers the
        // edited id.
        edited.getWeightReading().getValueAndUnit().setValue(81);
        edited.getBodyFatReading().getValueAndUnit().setValue(-1);
        assertEquals(Long.valueOf(id1), posted(repo.editMeasurement(1, edited, null)));
        MeasurementAndReadings reread = onDisk(() -> marsRepo.getMars(1, id1));
        // Only the weight reading is left after the fat was set to -1.
        assertEquals(1, reread.getReadings().size());
        assertEquals(81, reread.getWeightReading().getValueAndUnit().getValue(), 0);
        // getMars with another person's id returns null, even for an entry id that exists.
        assertNull(onDisk(() -> marsRepo.getMars(2, id1)));

        // delete one entry, then a selection by id; the other person keeps theirs
        assertEquals(Boolean.TRUE, posted(marsRepo.deleteMars(onDisk(() -> marsRepo.getMars(id2)))));
        onDisk(() -> { marsRepo.deleteMars(Collections.singletonList(id3)); return null; });
        List<MeasurementAndReadings> left = onDisk(() -> marsRepo.getMarsList(1));
        assertEquals(1, left.size());
        assertEquals(id1, left.get(0).getMeasurement().getId());
        assertEquals(1, onDisk(() -> marsRepo.getMarsList(2)).size());
        // 3 readings remain in the table, id1's weight and both of person 2's, so the deleted
        // entries took their readings with them.
        assertEquals(3, onDisk(() -> new ReadingRepo(app).getAllReadings()).size());
    }

    @Test
    public void targetInsertUpdateDelete() throws Exception {
        TargetRepo repo = new TargetRepo(app);
        MyDate start = new MyDate(2024, 1, 1);
        // No wanted end date is given; after the update both the start date and that null must
        // still be there.
        Target target = new Target(1, 1, "goal", new ValueAndUnit(70, 3), new ValueAndUnit(80, 3), start, 0, null);
        assertEquals(Boolean.TRUE, posted(repo.insertTarget(target)));
        target.setTargetWeight(new ValueAndUnit(65, 3));
        assertEquals(Boolean.TRUE, posted(repo.updateTarget(target)));
        Target stored = onDisk(() -> repo.getTargets(1)).get(0);
        assertEquals(65, stored.getTargetWeight().getValue(), 0);
        assertEquals(start, stored.getTargetStartDate());
        assertNull(stored.getTargetWantedEndDate());
        // Deleting the stored object leaves person 1 with no targets.
        assertEquals(Boolean.TRUE, posted(repo.deleteTarget(stored)));
        assertTrue(onDisk(() -> repo.getTargets(1)).isEmpty());
    }

    @Test
    public void alarmInsertUpdateDelete() throws Exception {
        AlarmRepo repo = new AlarmRepo(app);
        Alarm alarm = new Alarm(1, 1, 100, true, new AlarmTime(7, 30, -1, true), new Integer[]{1, 3}, false);
        assertEquals(Boolean.TRUE, posted(repo.insertAlarm_LD(alarm)));
        // The update builds a new Alarm with the same first three arguments, which getAlarm looks
        // up by, and a different enabled flag, time, days and skip. All four read back changed.
        posted(repo.updateAlarm_LD(new Alarm(1, 1, 100, false, new AlarmTime(8, 15, -1, true), new Integer[]{2}, true)));
        Alarm stored = onDisk(() -> repo.getAlarm(1, 1, 100));
        assertEquals(false, stored.getEnabled());
        assertEquals(8, stored.getTime().getHour());
        assertEquals(15, stored.getTime().getMinute());
        assertTrue(Arrays.equals(new Integer[]{2}, stored.getDays()));
        assertTrue(stored.getSkip());
        assertEquals(Boolean.TRUE, posted(repo.deleteAlarm(stored)));
        // After deletion the lookup by those three values finds nothing.
        assertNull(onDisk(() -> repo.getAlarm(1, 1, 100)));
    }

    @Test
    public void checkpointRuns() throws Exception {
        // A setting is written first; the checkpoint job then answers TRUE through its LiveData.
        new SettingRepo(app).insertSetting(new Setting(2, 1L, 1L));
        assertEquals(Boolean.TRUE, posted(new BackupAndRestoreRepo(app).runCheckpoint()));
    }
}
