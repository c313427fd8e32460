/*
 * Robolectric tests that drive the app's screens against a freshly emptied Room database. The
 * first test covers StartActivity routing before and after a profile exists, the add-profile
 * button, then MainActivity's three tabs, a tap on a reading and the graph tab. The second covers
 * deleting a reading and undoing it. Data goes in through the repositories on the shared disk
 * executor. settle() and onDisk() let that background work, and the results it posts to the main
 * looper, finish before each assertion. emptyDatabase must run before each test and closeDatabase
 * after it, so no test sees rows or an open instance left by another.
 */
package com.dorvelia.android.weighttracker.ui.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.dorvelia.android.weighttracker.R;
import com.dorvelia.android.weighttracker.calculators.UserPrefsCalc;
import com.dorvelia.android.weighttracker.custom.MyDate;
import com.dorvelia.android.weighttracker.repository.AddEditMeasurementRepo;
import com.dorvelia.android.weighttracker.repository.AddEditProfileRepo;
import com.dorvelia.android.weighttracker.repository.executor.AppExecutors;
import com.dorvelia.android.weighttracker.roomdb.db.WeightTrackerDatabase;
import com.dorvelia.android.weighttracker.roomdb.entity.Measurement;
import com.dorvelia.android.weighttracker.roomdb.entity.Reading;
import com.dorvelia.android.weighttracker.roomdb.entity.Setting;
import com.dorvelia.android.weighttracker.roomdb.entity.User;
import com.dorvelia.android.weighttracker.roomdb.model.MeasurementAndReadings;
import com.dorvelia.android.weighttracker.roomdb.model.ValueAndUnit;
import com.dorvelia.android.weighttracker.ui.addmeasurement.AddMeasurementActivity;
import com.dorvelia.android.weighttracker.ui.addmeasurement.EditMeasurementActivity;
import com.dorvelia.android.weighttracker.ui.addprofile.AddProfileActivity;
import com.dorvelia.android.weighttracker.ui.main.MainActivity;
import com.dorvelia.android.weighttracker.utils.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The app as it starts: StartActivity routes to profile creation, then to the main screen's tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    /** Lets the disk thread and the main looper run until the queries have been delivered. */
    private static void settle() {
        // Forty rounds of idling the main looper with a 25 ms sleep between them, about a second
        // in all. The sleeps give the disk thread and Room's query threads time to post their
        // results, and the next idle runs them. Work that outlasts the loop is not yet visible to
        // the assertions that follow.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // Restores the interrupt flag instead of dropping it; the loop still carries on.
            try { Thread.sleep(25); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
        }
    }

    /**
     * setup() takes the activity through create, start, resume and becoming visible with the given
     * intent, which may be null. The settle that follows lets its database queries reach the
     * views.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        settle();
        return activity;
    }

    /**
     * Pops the next started intent off the activity's shadow queue, so a second call sees the one
     * after it. If nothing was started, this throws NullPointerException.
     */
    private static String next(Activity from) {
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    /** Runs on the disk thread, after the work already posted there. */
    private static void onDisk(Runnable work) throws InterruptedException {
        // The latch is counted down only after the work returns. If the work throws, the count
        // never reaches zero and the assertion fails once 20 seconds pass.
        CountDownLatch done = new CountDownLatch(1);
        AppExecutors.getInstance().getDiskIo().execute(() -> { work.run(); done.countDown(); });
        assertTrue(done.await(20, TimeUnit.SECONDS));
    }

    /** Starts on an empty database of this test's app, whatever an earlier test left open. */
    @Before
    public void emptyDatabase() throws InterruptedException {
        // The order matters: the open singleton is closed before its file is deleted, and
        // getDatabase then builds a new instance on the empty file. Doing it on the disk thread
        // keeps it from overlapping database work already queued there.
        onDisk(() -> {
            WeightTrackerDatabase.destroyInstance();
            RuntimeEnvironment.getApplication().deleteDatabase(Constants.DB_NAME);
            WeightTrackerDatabase.getDatabase(RuntimeEnvironment.getApplication());
        });
    }

    @After
    public void closeDatabase() throws InterruptedException {
        // Closes the singleton so the next test's emptyDatabase starts from a closed instance.
        onDisk(WeightTrackerDatabase::destroyInstance);
    }

    @Test
    public void noProfileOpensAddProfile_thenMainShowsTheTabs() {
        // With a null intent and no stored profile, StartActivity sends the user to profile
        // creation and finishes itself.
        StartActivity start = open(StartActivity.class, null);
        assertEquals(AddProfileActivity.class.getName(), next(start));
        assertTrue(start.isFinishing());

        // the profile is made as the add-profile screen makes it, from its default values
        AddProfileActivity addProfile = open(AddProfileActivity.class, null);
        // A click with the screen's untouched defaults stores person 1. The settle lets the insert
        // finish before the started intent is read.
        addProfile.findViewById(R.id.add_profile_button_add).performClick();
        settle();
        assertEquals(MainActivity.class.getName(), next(addProfile));

        // One weigh-in for today, so the Home tab has data and the Readings list has a row.
        addReading(new MyDate(), 80);

        // A second StartActivity now finds the profile. Its intent is passed on as it stands, so
        // MainActivity gets whatever extras StartActivity put on it.
        start = open(StartActivity.class, null);
        Intent toMain = shadowOf(start).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());

        MainActivity main = open(MainActivity.class, toMain);
        TabLayout tabs = main.findViewById(R.id.main_tab_layout);
        assertEquals(3, tabs.getTabCount());
        // The overlay is gone only once the first data has arrived, which is why open() settles
        // first.
        assertEquals(View.GONE, main.findViewById(R.id.main_loading_overlay).getVisibility());
        assertEquals(View.VISIBLE, tab(main, "tag_fragment_tab_home").findViewById(R.id.tab_home_data_container).getVisibility());
        main.findViewById(R.id.main_fab).performClick();
        assertEquals(AddMeasurementActivity.class.getName(), next(main));

        RecyclerView readings = readingsTab(main);
        assertEquals(1, readings.getAdapter().getItemCount());
        // a tap on a reading asks the host to edit it (instruction 1)
        readings.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tab_readings_uber_container).performClick();
        // The person id extra is 1, the id addReading stores every measurement under.
        Intent toEdit = shadowOf(main).getNextStartedActivity();
        assertEquals(EditMeasurementActivity.class.getName(), toEdit.getComponent().getClassName());
        assertEquals(1L, toEdit.getLongExtra("bundle_incoming_edit_measurement_personid", -1));

        // Index 2 is the third tab; settle lets the graph fragment load its data before its
        // container is checked.
        tabs.getTabAt(2).select();
        settle();
        assertEquals(View.VISIBLE, tab(main, "tag_fragment_tab_graph").findViewById(R.id.tab_graph_data_container).getVisibility());
        assertTrue(main.getSupportActionBar().getTitle().toString().startsWith("Graph"));
    }

    @Test
    public void readingsDeleteAndUndo() {
        long now = System.currentTimeMillis();
        // Stores person 1 straight through the repository instead of through the add-profile
        // screen, with a 170 height and the default preference list.
        new AddEditProfileRepo(RuntimeEnvironment.getApplication()).insertProfile(new Setting(2, 1L, now), new Setting(1, 2L, now),
                new User(1, 0, 0, 3, 2, new ValueAndUnit(170, 2), now),
                UserPrefsCalc.getUserPreferenceList(UserPrefsCalc.getDefaultUserPrefsAll(), 1));
        addReading(new MyDate(2024, 0, 1), 90);
        addReading(new MyDate(2024, 0, 8), 89);

        // A null intent is enough here because the profile already exists in the database.
        MainActivity main = open(MainActivity.class, null);
        RecyclerView readings = readingsTab(main);

        // long press selects the row and hides the FAB; Delete removes it, Undo puts it back
        readings.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tab_readings_uber_container).performLongClick();
        settle();
        assertEquals(View.GONE, main.findViewById(R.id.main_fab).getVisibility());
        main.getWindow().getDecorView().findViewById(R.id.menu_tab_readings_delete).performClick();
        settle();
        assertEquals(1, readings.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_fab).getVisibility());
        // The snackbar shown after the delete carries the action button; clicking it restores the
        // removed row.
        main.findViewById(R.id.snackbar_action).performClick();
        settle();
        assertEquals(2, readings.getAdapter().getItemCount());
    }

    /**
     * Each call stores one measurement for person 1 with a single reading of type 101 through
     * AddEditMeasurementRepo. The settle lets the insert be written before the caller goes on.
     */
    private static void addReading(MyDate date, double weight) {
        Measurement measurement = new Measurement();
        measurement.setPersonId(1);
        measurement.setDate(date);
        new AddEditMeasurementRepo(RuntimeEnvironment.getApplication()).addMeasurement(1, new MeasurementAndReadings(measurement,
                Collections.singletonList(new Reading(0, 101, new ValueAndUnit(weight, 3)))), null);
        settle();
    }

    /** Selects the Readings tab and lays its list out, so its rows exist. */
    private static RecyclerView readingsTab(MainActivity main) {
        ((TabLayout) main.findViewById(R.id.main_tab_layout)).getTabAt(1).select();
        settle();
        RecyclerView readings = tab(main, "tag_fragment_tab_readings").findViewById(R.id.tab_readings_recyclerview);
        // A RecyclerView binds its rows only during layout. Measuring and laying it out at a fixed
        // 1080 by 1920 gives findViewHolderForAdapterPosition holders to return.
        readings.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        readings.layout(0, 0, 1080, 1920);
        return readings;
    }

    /**
     * Looks the tab's fragment up by tag. If that tab's fragment has not been added yet, this
     * throws NullPointerException, which is why callers select the tab and settle first.
     */
    private static View tab(MainActivity main, String tag) {
        Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(tag);
        return fragment.getView();
    }
}
