/*
 * Starts the app from a version-1 database built with raw SQL, then checks what the main screen
 * shows once the data is read through the current schema. Each test first drops any open
 * `WeightTrackerDatabase` instance and deletes its file, and drops the instance again afterwards.
 * The test then waits for `StartActivity` to hand off to `MainActivity`. It reads the home tab's
 * current weight and counts the readings tab's rows.
 */
package com.dorvelia.android.weighttracker.ui.tabs;

import static com.dorvelia.android.weighttracker.DiskThread.onDisk;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvelia.android.weighttracker.R;
import com.dorvelia.android.weighttracker.custom.MyDate;
import com.dorvelia.android.weighttracker.roomdb.db.MigrationTest;
import com.dorvelia.android.weighttracker.roomdb.db.WeightTrackerDatabase;
import com.dorvelia.android.weighttracker.ui.main.MainActivity;
import com.dorvelia.android.weighttracker.ui.start.StartActivity;
import com.dorvelia.android.weighttracker.utils.Constants;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;


/** The app started on a version-1 database, as the old app left it, opens the main screen with that data. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MigratedStartTest {

    /**
     * Robolectric's application for this test; `deleteDatabase` and `getDatabase` both act on it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void noOpenDatabase() throws Exception {
        // Drops the shared instance before deleting the file, so no open connection keeps the old
        // file in use. The lambda returns the delete result only because `onDisk` takes a
        // returning lambda; nothing reads it.
        onDisk(() -> { WeightTrackerDatabase.destroyInstance(); return app.deleteDatabase(Constants.DB_NAME); });
    }

    @After
    public void tearDown() throws Exception {
        // Dropping the instance keeps the next test from getting a database opened on this test's
        // file and application.
        onDisk(() -> { WeightTrackerDatabase.destroyInstance(); return null; });
    }

    @Test
    public void versionOneDatabaseOpensTheMainScreen() throws Exception {
        // Gives an open `SQLiteDatabase` with the version-1 tables, which the test fills with raw
        // rows before Room ever sees the file.
        SQLiteDatabase old = MigrationTest.createVersionOneTables(app);
        // losing, 1.70 m, kg preferred, no target; weights read as pounds (176.37 lb = 80 kg)
        old.execSQL("INSERT INTO uservals VALUES (1, '7', 2, 1, 1.7, 3, -1, 3, NULL, 3, -1, -1, 3, 2, 500)");
        // Dates are bound as arguments and stored as the millisecond value `MyDate.getTime()`
        // returns.
        old.execSQL("INSERT INTO measurements VALUES (10, '7', ?, 0, 176.37, 1, -1, -1, NULL)", new Object[]{new MyDate(2019, 4, 1).getTime()});
        old.execSQL("INSERT INTO measurements VALUES (11, '7', ?, 0, 174.17, 1, -1, -1, 'tired')", new Object[]{new MyDate(2019, 4, 3).getTime()});
        // an old -1 placeholder weight: the measurement has no weight, and the new schema keeps none without one
        old.execSQL("INSERT INTO measurements VALUES (12, '7', ?, 0, -1, 1, 3100, -1, 'no weight')", new Object[]{new MyDate(2019, 4, 5).getTime()});
        // Room reads this schema version when it opens the file, so it runs its migration from
        // version 1.
        old.setVersion(1);
        // Closed before Room opens the same file.
        old.close();
        // built on this test's app: the view models may hold an earlier test's application
        onDisk(() -> WeightTrackerDatabase.getDatabase(app));

        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Settles at most 300 times, stopping once a started activity is queued. If none is queued
        // by then, `toMain` is null and the next lines fail with a `NullPointerException` rather
        // than an assertion.
        for (int i = 0; i < 300 && shadowOf(start).peekNextStartedActivity() == null; i++) MainTabsTest.settle();
        Intent toMain = shadowOf(start).getNextStartedActivity();
        // `StartActivity` must go straight to the main screen for a migrated user.
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());

        MainActivity main = MainTabsTest.openMain(toMain);
        View home = main.getSupportFragmentManager().findFragmentByTag("tag_fragment_tab_home").getView();
        // Row 11 is the newest measurement with a weight, because row 12 has none: 174.17 lb /
        // 2.20462 ≈ 79.00 kg, shown in kg as preferred.
        assertEquals("79.0", ((TextView) home.findViewById(R.id.tab_home_weight_current_weight_value_1)).getText().toString());
        ((TabLayout) main.findViewById(R.id.main_tab_layout)).getTabAt(1).select();
        // Lets the tab switch and the readings fragment's data load finish before its list is
        // read.
        MainTabsTest.settle();
        RecyclerView readings = main.getSupportFragmentManager().findFragmentByTag("tag_fragment_tab_readings").getView()
                .findViewById(R.id.tab_readings_recyclerview);
        // Three rows went in and two come out, because the measurement with the -1 weight is gone
        // after migration.
        assertEquals(2, readings.getAdapter().getItemCount());
    }
}
