/*
 * Drives the add and edit weigh-in screens under Robolectric the way a user would. Each test
 * stores a profile through AddEditProfileRepo, opens a screen with the intent extras its caller
 * sends, taps readings, ratings and comments, presses save, and reads the stored weigh-in back
 * through MarsRepo on the disk thread. Saving and loading are asynchronous, so each step that
 * touches the database is followed by settle, which alternates a disk-thread round trip with
 * draining the main looper. Readings are addressed by the type numbers the screens use: 101
 * through the weight widget, 103 through the body-fat widget, 201 for the tick rating and 202 for
 * the thumbs rating.
 */
package com.dorvelia.android.weighttracker.ui.addmeasurement;

import static com.dorvelia.android.weighttracker.DiskThread.onDisk;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.dorvelia.android.weighttracker.R;
import com.dorvelia.android.weighttracker.calculators.UserPrefsCalc;
import com.dorvelia.android.weighttracker.repository.AddEditProfileRepo;
import com.dorvelia.android.weighttracker.repository.CommentRepo;
import com.dorvelia.android.weighttracker.repository.MarsRepo;
import com.dorvelia.android.weighttracker.roomdb.db.WeightTrackerDatabase;
import com.dorvelia.android.weighttracker.roomdb.entity.Comment;
import com.dorvelia.android.weighttracker.roomdb.entity.Setting;
import com.dorvelia.android.weighttracker.roomdb.entity.User;
import com.dorvelia.android.weighttracker.roomdb.model.MeasurementAndReadings;
import com.dorvelia.android.weighttracker.roomdb.model.UserPrefsAll;
import com.dorvelia.android.weighttracker.roomdb.model.ValueAndUnit;
import com.dorvelia.android.weighttracker.units.ratings.RatingThumbs;
import com.dorvelia.android.weighttracker.units.ratings.RatingTicks;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;

/** Add, edit and delete a weigh-in through the screens, started with the extras their callers send. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MeasurementJobsTest {

    /**
     * One flag per displayed-measurement preference, all on, so every reading card is shown; the
     * hidden-readings test passes a six-entry array with only the first two on.
     */
    private static final boolean[] ALL = {true, true, true, true, true, true};
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() throws Exception {
        // Runs on the disk thread like the other database work and drops the database singleton,
        // so the next test builds its own instance instead of reusing one bound to this test's
        // application.
        onDisk(() -> { WeightTrackerDatabase.destroyInstance(); return null; });
    }

    /** Lets disk work and what it posts back to the main thread run out. */
    private static void settle() throws Exception {
        // Three rounds follow a chain of disk job, main-thread post and further disk job; a save
        // that finishes through a longer chain would leave assertions running too early.
        for (int i = 0; i < 3; i++) {
            onDisk(() -> null);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void profile(boolean[] displayPrefs) throws Exception {
        // Used as the creation time of both settings and the user.
        long now = System.currentTimeMillis();
        UserPrefsAll prefs = UserPrefsCalc.getDefaultUserPrefsAll();
        // Set before the preference list is built, so it decides which reading cards the screens
        // show.
        prefs.setDisplayMeasurement_AllPrefs(displayPrefs);
        new AddEditProfileRepo(app).insertProfile(new Setting(2, 1L, now), new Setting(1, 2L, now),
                new User(1, 0, 0, 3, 2, new ValueAndUnit(170, 2), now), // weight in kg
                UserPrefsCalc.getUserPreferenceList(prefs, 1));
        settle();
    }

    private <T extends Activity> T open(Class<T> screen, Intent extras) throws Exception {
        // setClass overwrites any component, so callers can build the extras on a bare Intent;
        // setup() takes the activity through create, start and resume before settle lets its
        // initial load finish.
        T activity = Robolectric.buildActivity(screen, extras.setClass(app, screen)).setup().get();
        settle();
        return activity;
    }

    /**
     * latestMarsId is what the main screen passes as the newest weigh-in, or -1 when there is
     * none; the same-day test shows a real id making the next add take the next date index.
     */
    private AddMeasurementActivity openAdd(long latestMarsId) throws Exception {
        return open(AddMeasurementActivity.class, new Intent()
                .putExtra("bundle_incoming_add_measurement_personid", 1L)
                .putExtra("bundle_incoming_add_measurement_measurementid", latestMarsId));
    }

    private EditMeasurementActivity openEdit(long marsId) throws Exception {
        return open(EditMeasurementActivity.class, new Intent()
                .putExtra("bundle_incoming_edit_measurement_personid", 1L)
                .putExtra("bundle_incoming_edit_measurement_measurementid", marsId)
                .putExtra("bundle_incoming_edit_measurement_position", 0));
    }

    /**
     * The ids are looked up inside the widget because every reading card reuses the same inner ids
     * such as viewreading_plus_button.
     */
    private static void click(Activity a, int widget, int view) {
        a.findViewById(widget).findViewById(view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the reading's value and keys a new one into EnterMeasurementDialogFragment. */
    private static void enter(FragmentActivity a, int widget, int type, String value) {
        // The dialog tag ends in the reading type, so type must match the widget tapped or the
        // lookup returns null and the cast below throws.
        click(a, widget, R.id.viewreading_value_and_unit);
        DialogFragment dialog = (DialogFragment) a.getSupportFragmentManager()
                .findFragmentByTag("enter_measurement_dialog_fragment_tag_" + type);
        View root = dialog.requireDialog().getWindow().getDecorView();
        ((EditText) root.findViewById(R.id.am_enter_dialog_edittext_value_1)).setText(value);
        // The primary button commits the typed value; idling the looper lets the dialog's result
        // reach the reading card before the next step.
        root.findViewById(R.id.am_enter_dialog_button_primary).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Saving writes on the disk thread and finishes the screen only afterwards, so settle must run
     * before the finishing check; the returned intent is what the caller would receive.
     */
    private Intent save(Activity a, int button) throws Exception {
        a.findViewById(button).performClick();
        settle();
        assertTrue(a.isFinishing());
        return shadowOf(a).getResultIntent();
    }

    private MeasurementAndReadings mars(long id) throws Exception {
        return onDisk(() -> new MarsRepo(app).getMars(1, id));
    }

    /**
     * Gives -1 for a missing reading so a lost reading fails the value assertions instead of
     * throwing; tests that expect a reading to be gone check getReading for null.
     */
    private static double value(MeasurementAndReadings m, int type) {
        return m.getReading(type) == null ? -1 : m.getReading(type).getValueAndUnit().getValue();
    }

    /** Adds a weigh-in of 80.5 kg and 20.0 % body fat with a tick, as the tests below start from. */
    private long addWeighIn(long latestMarsId) throws Exception {
        AddMeasurementActivity add = openAdd(latestMarsId);
        enter(add, R.id.am_card_view_widget_weight, 101, "80.5");
        // Gives the empty body-fat reading a value first, as in the first test, before the dialog
        // below replaces it with 20.
        click(add, R.id.am_card_view_widget_bodyfat, R.id.viewreading_plus_button); // empty -> 0.0
        enter(add, R.id.am_card_view_widget_bodyfat, 103, "20");
        // Selects the first tick, which the edit tests expect back as RatingTicks.VALUES[0] under
        // type 201.
        add.findViewById(RatingTicks.IMAGEBUTTON_VIEW_IDS[0]).performClick();
        ((EditText) add.findViewById(R.id.general_viewcomment_edittext)).setText("Morning");
        // The new weigh-in's id comes back in the result intent; -1 means the extra was missing.
        return save(add, R.id.add_measurement_button_add).getLongExtra("result_from_addmeasurement_latest_measurement_id", -1);
    }

    @Test
    public void addAWeighInWithReadingsRatingsAndAnEarlierComment() throws Exception {
        profile(ALL);
        CommentRepo comments = new CommentRepo(app);
        // Timestamps 1000 and 2000 make "After gym" the newer comment, which sets the spinner
        // order the test relies on below.
        onDisk(() -> comments.getDao().insertAll(Arrays.asList(
                new Comment(1, 0, "Before breakfast", 1000), new Comment(1, 0, "After gym", 2000))));

        AddMeasurementActivity add = openAdd(-1);
        enter(add, R.id.am_card_view_widget_weight, 101, "80.5");
        // 80.5 plus one step gives 80.6, as asserted below.
        click(add, R.id.am_card_view_widget_weight, R.id.viewreading_plus_button);
        click(add, R.id.am_card_view_widget_bodyfat, R.id.viewreading_plus_button);
        // Body fat goes empty to 0.0 with plus, is set to 21.5, then minus gives 21.4.
        enter(add, R.id.am_card_view_widget_bodyfat, 103, "21.5");
        click(add, R.id.am_card_view_widget_bodyfat, R.id.viewreading_minus_button);
        // Second tick and first thumb; each is stored as a reading of its own type.
        add.findViewById(RatingTicks.IMAGEBUTTON_VIEW_IDS[1]).performClick();
        add.findViewById(RatingThumbs.IMAGEBUTTON_VIEW_IDS[0]).performClick();
        // newest first: [prompt, "After gym", "Before breakfast"]; pick the older, delete the newer
        Spinner spinner = add.findViewById(R.id.general_viewcomment_spinner);
        spinner.setSelection(2);
        // Deleting through the drop-down row's own button removes "After gym" from storage while
        // "Before breakfast" stays selected.
        spinner.getAdapter().getDropDownView(1, null, spinner).findViewById(R.id.spinner_delete_button).performClick();
        Intent result = save(add, R.id.add_measurement_button_add);

        assertTrue(result.getBooleanExtra("result_from_addmeasurement_dbtable_mars", false));
        long id = result.getLongExtra("result_from_addmeasurement_latest_measurement_id", -1);
        MeasurementAndReadings saved = mars(id);
        assertEquals(80.6, value(saved, 101), 1e-9);
        assertEquals(21.4, value(saved, 103), 1e-9);
        assertEquals(RatingTicks.VALUES[1], value(saved, 201), 0);
        assertEquals(RatingThumbs.VALUES[0], value(saved, 202), 0);
        assertEquals("Before breakfast", saved.getMeasurement().getComment());
        // Only the deleted comment is gone from the person's stored comment strings; the picked
        // one is both kept and copied onto the measurement.
        assertEquals(Collections.singletonList("Before breakfast"), onDisk(() -> comments.getCommentStrings(1, 0)));
    }

    @Test
    public void editAWeighInReturnsReloadAndKeepsTheOtherReadings() throws Exception {
        profile(ALL);
        long id = addWeighIn(-1);

        EditMeasurementActivity edit = openEdit(id);
        // Only the weight changes: 80.5 minus one step is 80.4, while body fat, rating, comment
        // and date index must come back as addWeighIn saved them.
        click(edit, R.id.am_card_view_widget_weight, R.id.viewreading_minus_button);
        Intent result = save(edit, R.id.edit_measurement_button_update);

        assertTrue(result.getBooleanExtra("result_from_editmeasurement_dbtable_mars", false));
        MeasurementAndReadings saved = mars(id);
        assertEquals(80.4, value(saved, 101), 1e-9);
        assertEquals(20.0, value(saved, 103), 1e-9);
        assertEquals(RatingTicks.VALUES[0], value(saved, 201), 0);
        assertEquals("Morning", saved.getMeasurement().getComment());
        assertEquals(0, saved.getMeasurement().getDateIndex());
    }

    @Test
    public void deleteAWeighInAfterConfirming() throws Exception {
        profile(ALL);
        long id = addWeighIn(-1);

        EditMeasurementActivity edit = openEdit(id);
        edit.findViewById(R.id.edit_measurement_button_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_button_right).performClick();
        settle();

        assertTrue(edit.isFinishing());
        assertTrue(shadowOf(edit).getResultIntent().getBooleanExtra("result_from_editmeasurement_dbtable_mars", false));
        assertNull(mars(id));
        assertEquals(Collections.emptyList(), onDisk(() -> new MarsRepo(app).getMarsList(1)));
    }

    @Test
    public void editWithReadingsHiddenByThePreferencesKeepsThem() throws Exception {
        profile(ALL);
        long id = addWeighIn(-1);
        // Stores the profile again with only the first two display flags on, so the edit screen
        // hides the body-fat card.
        profile(new boolean[]{true, true, false, false, false, false});

        EditMeasurementActivity edit = openEdit(id);
        assertEquals(View.GONE, edit.findViewById(R.id.am_card_view_bodyfat).getVisibility());
        click(edit, R.id.am_card_view_widget_weight, R.id.viewreading_plus_button);
        // The hidden body-fat reading and the rating are not shown yet must survive the update
        // unchanged, alongside the weight raised from 80.5 to 80.6.
        save(edit, R.id.edit_measurement_button_update);

        MeasurementAndReadings saved = mars(id);
        assertEquals(80.6, value(saved, 101), 1e-9);
        assertEquals(20.0, value(saved, 103), 1e-9);
        assertEquals(RatingTicks.VALUES[0], value(saved, 201), 0);
        assertEquals("Morning", saved.getMeasurement().getComment());
    }

    @Test
    public void aReadingTheUserClearsIsDeletedOnEdit() throws Exception {
        profile(ALL);
        long id = addWeighIn(-1);

        EditMeasurementActivity edit = openEdit(id);
        // Setting 0 first puts the reading where one minus step empties it, as the next line
        // notes.
        enter(edit, R.id.am_card_view_widget_bodyfat, 103, "0");
        click(edit, R.id.am_card_view_widget_bodyfat, R.id.viewreading_minus_button); // 0.0 -> empty
        edit.findViewById(RatingTicks.IMAGEBUTTON_VIEW_IDS[0]).performClick(); // tapping the rating again clears it
        save(edit, R.id.edit_measurement_button_update);

        MeasurementAndReadings saved = mars(id);
        // Emptied readings are removed rather than stored as zero, while the untouched weight
        // keeps 80.5.
        assertNull(saved.getReading(103));
        assertNull(saved.getReading(201));
        assertEquals(80.5, value(saved, 101), 1e-9);
    }

    @Test
    public void aSecondWeighInOnTheSameDayGetsTheNextDateIndex() throws Exception {
        profile(ALL);
        long first = addWeighIn(-1);
        // Both weigh-ins fall on today, so the second must get date index 1 while sharing the
        // first's date.
        long second = addWeighIn(first); // the main screen passes the latest weigh-in's id

        assertEquals(0, mars(first).getMeasurement().getDateIndex());
        assertEquals(1, mars(second).getMeasurement().getDateIndex());
        assertEquals(mars(first).getMeasurement().getDate(), mars(second).getMeasurement().getDate());
        // The second weigh-in comes first in the list and is returned as the latest, so a later
        // date index ranks ahead within the same day.
        assertEquals(second, onDisk(() -> new MarsRepo(app).getMarsList(1)).get(0).getMeasurement().getId());
        assertEquals(second, onDisk(() -> new MarsRepo(app).getLatestMars(1)).getMeasurement().getId());
    }
}
