/*
 * Robolectric tests of the Home, Readings and Graph tabs, each working on a freshly emptied
 * database. profile(), weighIn() and target() store person 1, the weigh-ins and a target through
 * the repositories, each followed by settle(). openMain() waits until the loading overlay goes,
 * and tab() selects a tab, settles and lays out its fragment view so its texts and rows can be
 * read. The assertions check values worked out by hand: amounts lost, weekly averages, BMI bands,
 * month headers, graph x positions and point colours. They also check the intents that taps start
 * and the graph choices written back to user preferences when the tab is left. onDisk runs a
 * callable on the disk executor and hands back its result; settle uses it as a barrier.
 */
package com.dorvelia.android.weighttracker.ui.tabs;

import static com.dorvelia.android.weighttracker.DiskThread.onDisk;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvelia.android.weighttracker.R;
import com.dorvelia.android.weighttracker.calculators.UserPrefsCalc;
import com.dorvelia.android.weighttracker.custom.MyDate;
import com.dorvelia.android.weighttracker.repository.AddEditMeasurementRepo;
import com.dorvelia.android.weighttracker.repository.AddEditProfileRepo;
import com.dorvelia.android.weighttracker.repository.TargetRepo;
import com.dorvelia.android.weighttracker.repository.UserPreferenceRepo;
import com.dorvelia.android.weighttracker.roomdb.db.WeightTrackerDatabase;
import com.dorvelia.android.weighttracker.roomdb.entity.Measurement;
import com.dorvelia.android.weighttracker.roomdb.entity.Reading;
import com.dorvelia.android.weighttracker.roomdb.entity.Setting;
import com.dorvelia.android.weighttracker.roomdb.entity.Target;
import com.dorvelia.android.weighttracker.roomdb.entity.User;
import com.dorvelia.android.weighttracker.roomdb.model.MeasurementAndReadings;
import com.dorvelia.android.weighttracker.roomdb.model.UserPrefsAll;
import com.dorvelia.android.weighttracker.roomdb.model.ValueAndUnit;
import com.dorvelia.android.weighttracker.ui.addmeasurement.EditMeasurementActivity;
import com.dorvelia.android.weighttracker.ui.addtarget.EditTargetActivity;
import com.dorvelia.android.weighttracker.ui.main.MainActivity;
import com.dorvelia.android.weighttracker.ui.tabs.tabgraph.TabGraphViewModel;
import com.dorvelia.android.weighttracker.utils.Constants;
import com.dorvelia.android.weighttracker.utils.DateTimeUtil;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The main screen's tabs, drawn from data stored through the repositories as the app stores it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MainTabsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Starts on an empty database of this test's app, whatever an earlier test left open. */
    @Before
    public void emptyDatabase() throws Exception {
        // Closes the old instance before deleting its file, then reopens on the empty file. The
        // lambda returns the database only because onDisk takes a value-returning callable.
        onDisk(() -> { WeightTrackerDatabase.destroyInstance(); app.deleteDatabase(Constants.DB_NAME); return WeightTrackerDatabase.getDatabase(app); });
        // Replacing the AsyncTask executor with Runnable::run makes the background part run inline
        // on the thread that starts it, so its result is ready when the main looper is idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run); // the Home tab's healthy-range weights
    }

    @After
    public void tearDown() throws Exception {
        // Returns null only to satisfy onDisk's value-returning callable.
        onDisk(() -> { WeightTrackerDatabase.destroyInstance(); return null; });
    }

    /** Lets disk work, Room's queries and what they post back to the main thread run out. */
    static void settle() throws Exception {
        // Each round waits, through a no-op on the disk thread, for everything queued there before
        // it. It then idles the main looper to deliver posted results and sleeps 10 ms for Room's
        // own query threads. Four rounds allow up to four hops of main-thread results that queue
        // more disk work.
        for (int i = 0; i < 4; i++) {
            onDisk(() -> null);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Person 1, 170 cm, kg, stored as the add-profile screen stores it. */
    private void profile(int goal, boolean showComments) throws Exception {
        long now = System.currentTimeMillis();
        UserPrefsAll prefs = UserPrefsCalc.getDefaultUserPrefsAll();
        // Preference index 3 is set from showComments; every test here passes true.
        prefs.setDisplayMeasurement_SinglePref(3, showComments);
        // goal is the User's third argument; the tests pass 0 for losing and 1 for gaining.
        new AddEditProfileRepo(app).insertProfile(new Setting(2, 1L, now), new Setting(1, 2L, now),
                new User(1, 0, goal, 3, 2, new ValueAndUnit(170, 2), now), UserPrefsCalc.getUserPreferenceList(prefs, 1));
        settle();
    }

    private void weighIn(MyDate date, double kg, String comment, Reading... extra) throws Exception {
        Measurement measurement = new Measurement();
        measurement.setPersonId(1);
        measurement.setDate(date);
        measurement.setComment(comment);
        // Arrays.asList gives a fixed-size list, so it is copied before add. The weight reading is
        // put at index 0, ahead of any extras.
        List<Reading> readings = new ArrayList<>(Arrays.asList(extra));
        readings.add(0, new Reading(0, 101, new ValueAndUnit(kg, 3)));
        new AddEditMeasurementRepo(app).addMeasurement(1, new MeasurementAndReadings(measurement, readings), null);
        settle();
    }

    private void target(double kg, double startKg, MyDate start) throws Exception {
        // Target for person 1 with the wanted and starting weights in unit 3, counted from the
        // given start date.
        new TargetRepo(app).insertTarget(new Target(1, 1, null, new ValueAndUnit(kg, 3), new ValueAndUnit(startKg, 3), start, 0, null));
        settle();
    }

    /** Opens the main screen and waits until its first tab is drawn (the loading overlay goes). */
    static MainActivity openMain(Intent intent) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Polls up to 300 settle rounds, each at least 40 ms of sleep, while the overlay is
        // visible. If it never hides, the loop just ends and the tab assertions fail instead.
        for (int i = 0; i < 300 && main.findViewById(R.id.main_loading_overlay).getVisibility() == View.VISIBLE; i++) settle();
        return main;
    }

    private static MainActivity openMain() throws Exception {
        return openMain(null);
    }

    private static View tab(MainActivity main, int position) throws Exception {
        ((TabLayout) main.findViewById(R.id.main_tab_layout)).getTabAt(position).select();
        settle();
        // Tags are indexed by tab position: 0 is Home, 1 is Readings, 2 is Graph. Any other
        // position throws ArrayIndexOutOfBoundsException.
        String[] tags = {"tag_fragment_tab_home", "tag_fragment_tab_readings", "tag_fragment_tab_graph"};
        View view = main.getSupportFragmentManager().findFragmentByTag(tags[position]).getView();
        // The fixed layout gives the list its bound rows and the chart a non-zero size, which
        // drawn() needs for its bitmap.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        return view;
    }

    private static String text(View root, int id) {
        // Throws ClassCastException if the view is not a TextView, and NullPointerException if the
        // id is absent under root.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** value and unit of a big value block (the tab_big_value_unit include) */
    private static String big(View root, int container) {
        View block = root.findViewById(container);
        // Joins value and unit with one space, so a dash with an empty unit reads "- ".
        return text(block, R.id.big_value_1) + " " + text(block, R.id.big_unit_1);
    }

    private static boolean shown(View root, int id) {
        // Only VISIBLE counts as shown; both INVISIBLE and GONE give false.
        return root.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void homeShowsTargetWeightBmiAndHealthyRange() throws Exception {
        profile(0, true); // losing
        weighIn(new MyDate(2024, 0, 1), 90, null);
        weighIn(new MyDate(2024, 0, 29), 86, null);
        // The target runs from 90 down to 80, starting on the first weigh-in's date.
        target(80, 90, new MyDate(2024, 0, 1));

        MainActivity main = openMain();
        View home = tab(main, 0);

        // target: 4 of 10 kg lost in 4 weeks, 6 kg to go at 1 kg a week -> 42 days from today
        assertEquals("4.0 kg", big(home, R.id.tab_home_card_target_weight_lost_container));
        assertEquals("6.0 kg", big(home, R.id.tab_home_card_target_still_to_go_container));
        assertEquals("1.0 kg", big(home, R.id.tab_home_card_target_average_lostgain_pw_container));
        assertEquals("80.0 kg", big(home, R.id.tab_home_target_left_weight_value));
        assertEquals("90.0 kg", big(home, R.id.tab_home_target_right_weight_value));
        assertEquals(DateTimeUtil.addDaysToTodaysDate(42).getDateDefaultLocale_MediumFormat(),
                text(home, R.id.tab_home_card_target_predicted_end_date_value));
        // The newest weight, 86, is still above the 80 target, so the reached banner stays hidden.
        assertFalse(shown(home, R.id.target_reached_banner_container));
        assertFalse(shown(home, R.id.tab_home_card_target_wanted_end_date_container));

        // weight: newest 86, 4 lost since the oldest (90) over 4 weeks
        assertEquals("86.0", text(home, R.id.tab_home_weight_current_weight_value_1));
        // Jan 1 to Jan 29 is 28 days, which is 4 weeks, so 4.0 kg lost averages 1.0 kg a week.
        assertEquals("4.0 kg", big(home, R.id.tab_home_card_weight_lost_or_gained_value));
        assertEquals("1.0 kg", big(home, R.id.tab_home_card_weight_average_lost_or_gained_pw_container));
        assertEquals("4 weeks", text(home, R.id.tab_home_card_weight_time_taken_value));
        assertEquals("90.0 kg", big(home, R.id.tab_home_card_weight_start_weight_value));

        // BMI 86 / 1.7² = 29.76 -> 29.8, overweight: lose down to 72.1 kg, the heaviest weight whose BMI still shows 24.9
        assertEquals("29.8", text(home, R.id.tab_home_card_bmi_current_bmi_value));
        assertEquals("Overweight", text(home, R.id.tab_home_card_bmi_current_bmi_text_description));
        assertEquals("To reach the healthy range", text(home, R.id.tab_home_card_healthy_range_label_message_one));
        // Worked: 86 − 72.1 = 13.9 kg to lose.
        assertEquals("13.9 kg", big(home, R.id.tab_home_card_healthy_range_value_message_one));
        assertFalse(shown(home, R.id.tab_home_card_healthy_range_container_message_two));
        assertFalse(shown(home, R.id.tab_home_card_healthy_range_container_message_three));

        // a tap on the target card opens the target's edit (instruction 4)
        ((View) home.findViewById(R.id.target_reached_banner_container).getParent().getParent()).performClick();
        Intent edit = shadowOf(main).getNextStartedActivity();
        assertEquals(EditTargetActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(1L, edit.getLongExtra("bundle_incoming_edit_target_personid", -1));
    }

    @Test
    public void homeGainingWithTargetReached_thenObese() throws Exception {
        profile(1, true); // gaining
        weighIn(new MyDate(), 50, null);
        // The single weigh-in of 50 is already past the 48 target, counted from a 45 start.
        target(48, 45, new MyDate());

        View home = tab(openMain(), 0);
        // gaining puts the start weight on the left; one reading: no average, 0 days
        assertEquals("Start", text(home, R.id.tab_home_target_left_weight_label));
        assertEquals("45.0 kg", big(home, R.id.tab_home_target_left_weight_value));
        assertEquals("48.0 kg", big(home, R.id.tab_home_target_right_weight_value));
        // 50 − 45 = 5.0 kg moved from the start weight.
        assertEquals("5.0 kg", big(home, R.id.tab_home_card_target_weight_lost_container));
        // With one reading spanning 0 days there is no weekly rate, so the value is a dash with an
        // empty unit.
        assertEquals("- ", big(home, R.id.tab_home_card_target_average_lostgain_pw_container));
        assertTrue(shown(home, R.id.target_reached_banner_container));
        assertEquals("Target reached", text(home, R.id.tab_home_card_target_predicted_end_date_value));
        assertEquals("0 days", text(home, R.id.tab_home_card_weight_time_taken_value));
        // BMI 17.3, underweight: gain up to the lightest healthy weight
        assertEquals("Underweight", text(home, R.id.tab_home_card_bmi_current_bmi_text_description));
        assertEquals("To reach the healthy range", text(home, R.id.tab_home_card_healthy_range_label_message_one));
        // 53.4 kg is the lightest weight whose BMI still shows 18.5 (53.4 / 2.89 = 18.48; 53.3
        // gives 18.44). That is 3.4 kg above 50.
        assertEquals("3.4 kg", big(home, R.id.tab_home_card_healthy_range_value_message_one));

        // Dated tomorrow, so it is newer than today's 50 kg. 95 / 2.89 = 32.87. A new MainActivity
        // is opened so the Home tab reads the new data.
        weighIn(DateTimeUtil.addDaysToTodaysDate(1), 95, null); // BMI 32.9
        home = tab(openMain(), 0);
        assertEquals("Obese", text(home, R.id.tab_home_card_bmi_current_bmi_text_description));
        assertEquals("To reach the overweight range", text(home, R.id.tab_home_card_healthy_range_label_message_one));
        // 86.5 kg is the heaviest weight whose BMI still shows 29.9 (86.6 / 2.89 = 29.97 shows
        // 30.0), and 95 − 86.5 = 8.5.
        assertEquals("8.5 kg", big(home, R.id.tab_home_card_healthy_range_value_message_one));
        // The second message is the way to the healthy range: 95 − 72.1 = 22.9 kg.
        assertEquals("22.9 kg", big(home, R.id.tab_home_card_healthy_range_value_message_two));
        assertTrue(shown(home, R.id.tab_home_card_healthy_range_container_message_two));
    }

    @Test
    public void readingsListNewestFirstWithMonthHeaders_andTapOpensTheEdit() throws Exception {
        profile(0, true);
        // MyDate months count from 0 here, so month 1 is February.
        weighIn(new MyDate(2024, 0, 20), 90, null);
        weighIn(new MyDate(2024, 1, 3), 88.5, "after a run", new Reading(0, 201, new ValueAndUnit(3100, -1)));
        // body fat, and an activity rating that the app no longer shows but an older backup may hold
        weighIn(new MyDate(2024, 1, 10), 89, null, new Reading(0, 103, new ValueAndUnit(20, 1)),
                new Reading(0, 203, new ValueAndUnit(2, -1)));

        MainActivity main = openMain();
        RecyclerView list = tab(main, 1).findViewById(R.id.tab_readings_recyclerview);
        // Rows run newest first: position 0 is Feb 10, 1 is Feb 3, 2 is Jan 20.
        assertEquals(3, list.getAdapter().getItemCount());
        View feb10 = list.findViewHolderForAdapterPosition(0).itemView, feb3 = list.findViewHolderForAdapterPosition(1).itemView,
                jan20 = list.findViewHolderForAdapterPosition(2).itemView;

        // each row: its weight, and the change from the one before it (up 0.5, down 1.5, none for the oldest)
        assertEquals("89.0", text(feb10, R.id.tab_readings_row_weight_value_1));
        // 89 − 88.5 = 0.5, shown with an up arrow. 88.5 − 90 = −1.5, shown unsigned as 1.5 with a
        // down arrow; the arrow carries the sign.
        assertEquals("0.5", text(feb10, R.id.tab_readings_subchange_value_1));
        assertEquals("1.5", text(feb3, R.id.tab_readings_subchange_value_1));
        assertEquals(main.getString(R.string.general_unicode_arrow_up), text(feb10, R.id.tab_readings_subchange_unicode_arrow));
        assertEquals(main.getString(R.string.general_unicode_arrow_down), text(feb3, R.id.tab_readings_subchange_unicode_arrow));
        assertEquals("90.0", text(jan20, R.id.tab_readings_row_weight_value_1));
        // INVISIBLE rather than GONE, so the oldest row's arrow space is kept but nothing is
        // drawn.
        assertEquals(View.INVISIBLE, jan20.findViewById(R.id.tab_readings_arrow_icon).getVisibility());
        // Feb 10 holds readings of types 103 and 203, and Feb 3 holds type 201. The body fat and
        // ticks views show, while the activity rating view does not.
        assertTrue(shown(feb10, R.id.tab_readings_row_bodyfat));
        assertFalse(shown(feb10, R.id.tab_readings_rating_activity));
        assertTrue(shown(feb3, R.id.tab_readings_rating_ticks));
        assertEquals("after a run", text(feb3, R.id.tab_readings_row_comment_value));

        // the newest row of each month heads it, with the change from the last weight of the month before
        assertEquals(new MyDate(2024, 1, 10).getMonthYearFullDefaultLocale(), text(feb10, R.id.tab_readings_measurement_with_month_date));
        // February's newest weight, 89, against January's last, 90, is a change of −1.0, shown
        // unsigned as "1.0 kg".
        assertEquals("1.0 kg", text(feb10, R.id.tab_readings_measurement_with_month_weight_change));
        assertEquals(new MyDate(2024, 0, 20).getMonthYearFullDefaultLocale(), text(jan20, R.id.tab_readings_measurement_with_month_date));
        // Feb 3 is not the newest in February, so its row has no header view at all, not just a
        // hidden one.
        assertEquals(null, feb3.findViewById(R.id.tab_readings_measurement_with_month_date));

        // a tap asks the host to edit that weigh-in
        feb3.findViewById(R.id.tab_readings_uber_container).performClick();
        Intent edit = shadowOf(main).getNextStartedActivity();
        assertEquals(EditMeasurementActivity.class.getName(), edit.getComponent().getClassName());
        // Feb 3 was the second weigh-in stored in the emptied database, so its measurement id is
        // 2, and its adapter position is 1.
        assertEquals(2L, edit.getLongExtra("bundle_incoming_edit_measurement_measurementid", -1));
        assertEquals(1, edit.getIntExtra("bundle_incoming_edit_measurement_position", -1));
        // The edit is started for a result, with EditMeasurementActivity's request code.
        assertEquals(EditMeasurementActivity.START_FOR_RESULT_EDIT_MEASUREMENT_ACTIVITY, shadowOf(main).getNextStartedActivityForResult().requestCode);
    }

    /** The texts the chart draws. */
    private static List<String> drawn(View chart) {
        List<String> texts = new ArrayList<>();
        // Draws the chart onto a Canvas whose four-argument drawText records each string instead
        // of painting it. Text drawn through other drawText overloads is not collected. A chart
        // that has not been laid out has zero size, and createBitmap then throws.
        chart.draw(new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override public void drawText(String text, float x, float y, Paint paint) { texts.add(text); }
        });
        return texts;
    }

    private static void tap(LineChart chart, Entry entry) {
        chart.getHighlightByTouchPoint(0, 0); // lays the plot out
        // Converts the entry's value to screen pixels through the left axis's transformer, so the
        // touch lands on the point.
        float x = chart.getTransformer(YAxis.AxisDependency.LEFT).getPixelX(entry.getX());
        float y = chart.getTransformer(YAxis.AxisDependency.LEFT).getPixelY(entry.getY());
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same spot 50 ms apart make a tap for the chart's gesture
        // handling. The idle then runs what the tap posts, such as the snackbar.
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void graphDrawsWeights_periodsSwitchesDetails_andSavesChoicesOnLeaving() throws Exception {
        profile(0, true);
        weighIn(new MyDate(2024, 0, 1), 90, null);
        weighIn(new MyDate(2024, 2, 1), 88.3, "tired");
        // Mar 1 and Mar 20 with 2024 a leap year: 31 + 29 = 60 and 60 + 19 = 79 days after Jan 1.
        weighIn(new MyDate(2024, 2, 20), 87.6, null);
        weighIn(new MyDate(2024, 2, 20), 87.2, "late"); // same day
        target(80, 90, new MyDate(2024, 0, 1));

        MainActivity main = openMain();
        View graph = tab(main, 2);
        Fragment fragment = main.getSupportFragmentManager().findFragmentByTag("tag_fragment_tab_graph");
        // Built with the fragment as owner, so this is the same TabGraphViewModel instance the
        // fragment uses, and later asserts see its state.
        TabGraphViewModel state = new ViewModelProvider(fragment).get(TabGraphViewModel.class);
        LineChart chart = graph.findViewById(R.id.tab_graph_chartview);
        assertEquals("Graph (kg)", main.getSupportActionBar().getTitle().toString());

        // all time (the stored default): x = days since the first weigh-in, with values and the target line
        List<Entry> entries = state.getGraphEntries();
        // The two Mar 20 weigh-ins share x = 79.
        assertEquals(Arrays.asList(0f, 60f, 79f, 79f), Arrays.asList(entries.get(0).getX(), entries.get(1).getX(),
                entries.get(2).getX(), entries.get(3).getX()));
        assertEquals(88.3f, entries.get(1).getY(), 0);
        // a point with a comment is drawn in the comment colour, also among same-day points
        for (int i = 0; i < entries.size(); i++) {
            // Each entry's own measurement decides its expected colour, so the check holds
            // whichever order the two same-day entries come in. Mar 1 and the later Mar 20
            // weigh-in have comments.
            boolean commented = ((MeasurementAndReadings) entries.get(i).getData()).getMeasurement().getComment() != null;
            assertEquals(commented ? state.getDataPoint_ColorComment() : state.getDataPoint_ColorNormal(), (int) state.getDataPointColors().get(i));
        }
        List<String> texts = drawn(chart);
        assertTrue(texts.toString(), texts.contains("88.3") && texts.contains("87.6"));
        assertTrue(texts.toString(), texts.contains("Target 80.0 kg"));

        // one month back from the newest: the January weigh-in drops out
        graph.findViewById(R.id.tab_graph_view_period_button_5).performClick();
        assertEquals(3, state.getGraphEntries().size());
        // values and target line off
        graph.findViewById(R.id.tab_graph_toggle_switch_values).performClick();
        graph.findViewById(R.id.tab_graph_toggle_switch_target).performClick();
        texts = drawn(chart);
        assertFalse(texts.toString(), texts.contains("88.3") || texts.contains("Target 80.0 kg"));
        // Turning the target line off leaves the left axis with no limit lines.
        assertTrue(chart.getAxisLeft().getLimitLines().isEmpty());

        // a tap on a point shows its details: weight and (comments shown) comment
        tap(chart, state.getGraphEntries().get(0));
        TextView details = main.findViewById(R.id.snackbar_text);
        assertNotNull(details);
        assertTrue(details.getText().toString(), details.getText().toString().contains("88.3 kg"));
        assertTrue(details.getText().toString().contains("tired"));

        // leaving the tab stores the choices (instruction 5)
        tab(main, 0);
        List<Integer> stored = new ArrayList<>();
        // Reads the stored preferences on the disk thread, where onDisk returns the list.
        for (com.dorvelia.android.weighttracker.roomdb.entity.UserPreference p : onDisk(() -> new UserPreferenceRepo(app).getUserPreferences(1))) {
            // && binds tighter than ||, so this keeps type 3 subtype 2 and type 4 subtypes 0 and
            // 1, in the order the repository returns them.
            if (p.getType() == 3 && p.getSubType() == 2 || p.getType() == 4 && p.getSubType() < 2) stored.add(p.getValue());
        }
        assertEquals(Arrays.asList(5, 0, 0), stored); // period 1 month, target line off, values off

        // back on the tab, it is redrawn with those choices
        graph = tab(main, 2);
        assertTrue(((android.widget.Checkable) graph.findViewById(R.id.tab_graph_view_period_button_5)).isChecked());
        assertEquals(3, state.getGraphEntries().size());
        assertTrue(((LineChart) graph.findViewById(R.id.tab_graph_chartview)).getAxisLeft().getLimitLines().isEmpty());
    }
}
