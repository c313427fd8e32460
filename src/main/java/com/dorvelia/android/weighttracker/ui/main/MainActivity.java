/*
 * Drives the main screen through a fixed start-up chain: querySettings reads the first-time flag
 * and the last-used person id into DBViewModel, queryMainData then loads that person's data, and
 * only after that are the units box and tabs built and drawn. Tabs talk back through one-shot
 * Event instructions on MiscViewModel, which handleInstructionFromTabs turns into screens, deletes
 * with undo, FAB visibility or hiding the loading overlay. Results from child screens and from CSV
 * and database file jobs come back through onActivityResult and the CSVFile and DBFile callbacks,
 * and most of them reload only the changed parts via queryMainDataUpdate. The selected tab, the
 * CSV job number and the id of any open file dialog are saved across recreation, so the same view
 * models and dialogs are picked up again.
 */
package com.dorvelia.android.weighttracker.ui.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.dorvelia.android.weighttracker.R;
import com.dorvelia.android.weighttracker.calculators.UserPrefsValues;
import com.dorvelia.android.weighttracker.custom.MyDate;
import com.dorvelia.android.weighttracker.repository.AlarmRepo;
import com.dorvelia.android.weighttracker.roomdb.entity.Alarm;
import com.dorvelia.android.weighttracker.roomdb.entity.Setting;
import com.dorvelia.android.weighttracker.roomdb.entity.User;
import com.dorvelia.android.weighttracker.roomdb.entity.UserPreference;
import com.dorvelia.android.weighttracker.roomdb.model.MeasurementAndReadings;
import com.dorvelia.android.weighttracker.roomdb.util.Event;
import com.dorvelia.android.weighttracker.ui.addmeasurement.AddMeasurementActivity;
import com.dorvelia.android.weighttracker.ui.addmeasurement.EditMeasurementActivity;
import com.dorvelia.android.weighttracker.ui.addreminder.AddReminderActivity;
import com.dorvelia.android.weighttracker.ui.addreminder.EditReminderActivity;
import com.dorvelia.android.weighttracker.ui.addtarget.EditTargetActivity;
import com.dorvelia.android.weighttracker.ui.backuprestore.csvfile.CSVFile;
import com.dorvelia.android.weighttracker.ui.backuprestore.csvfile.CSVFileDialogs;
import com.dorvelia.android.weighttracker.ui.backuprestore.csvfile.CSVFileViewModel;
import com.dorvelia.android.weighttracker.ui.backuprestore.dbfile.DBFile;
import com.dorvelia.android.weighttracker.ui.backuprestore.dbfile.DBFileDialogs;
import com.dorvelia.android.weighttracker.ui.backuprestore.dbfile.DBFileViewModel;
import com.dorvelia.android.weighttracker.ui.myprofie.MyProfileActivity;
import com.dorvelia.android.weighttracker.ui.start.StartActivity;
import com.dorvelia.android.weighttracker.ui.tabs.TabFragmentParent;
import com.dorvelia.android.weighttracker.ui.tabs.tabgraph.TabFragmentGraph;
import com.dorvelia.android.weighttracker.ui.tabs.tabhome.TabFragmentHome;
import com.dorvelia.android.weighttracker.ui.tabs.tabreadings.TabFragmentReadings;
import com.dorvelia.android.weighttracker.ui.tabs.tabreadings.TabInstruction;
import com.dorvelia.android.weighttracker.utils.Constants;
import com.dorvelia.android.weighttracker.utils.ScreenSizeXMLTag;

import java.util.Arrays;
import java.util.List;

/*
 * The main screen: the Home, Readings and (if the preference shows it) Graph tabs, the FAB that
 * adds a measurement, and the menu to My profile, the reminder, CSV export/import and database
 * backup/restore. It loads the person's data into DBViewModel before any tab is created.
 */

public class MainActivity extends AppCompatActivity
                          implements CSVFile.CSVFileActivityInterface,
                                     CSVFileDialogs.CSVFileDialogListener,
                                     DBFile.DBFileActivityInterface,
                                     DBFileDialogs.DBFileDialogListener {

    private static final String SUB_TAG = "MainActivity";

    // one tag per tab, in tab order: 0 home, 1 readings, 2 graph
    private static final String[] TAG_FRAGMENT_TABS = {"tag_fragment_tab_home", "tag_fragment_tab_readings", "tag_fragment_tab_graph"};

    /*
     * Saved State
     */
    private static final String STATEINSTANCE_STATUS_DIALOG = "state_dialog_showing_status";
    private static final String STATEINSTANCE_SELECTED_TAB = "state_selected_tab";
    /**
     * Saved so a recreated activity fetches the same keyed CSVFileViewModel as before, keeping the
     * data an unfinished job had loaded.
     */
    private static final String STATEINSTANCE_CSV_JOB = "state_csv_job";
    /**
     * Dialog id read back from saved state, or -1 when none; onCreate uses it in both
     * setStatusDialogShowing and dialogShowingBeforeRotate.
     */
    private int mSaveState_StatusDialogShowing;
    /**
     * Kept in step with the tab strip by the listener in createTabs, and reset to 0 there when the
     * stored position no longer exists.
     */
    private int mSelectedTab;

    // view models
    private DBViewModel mViewModel_DB;
    /**
     * A ViewModel, so it outlives rotation; this is why the loading-overlay state is read from it
     * in onCreate instead of being assumed.
     */
    private MiscViewModel mViewModel_Misc;

    // our views
    private TabLayout mTabLayout;
    private ExtendedFloatingActionButton mFab;
    /**
     * Full-screen overlay covering the tabs until a tab sends INST_FROM_TAB_PARENT_HIDE_LOADING.
     */
    private View mLoadingView;

    /*
     * CSVFile and DBFile
     */
    private CSVFileViewModel mViewModel_CSVFile;
    /**
     * Built lazily by getCSVFile and dropped by newCSVJob, so each CSV job gets a CSVFile bound to
     * that job's view model.
     */
    private CSVFile mCSVFile;
    // CSVFile and its view model keep what their queries loaded, so each CSV job gets its own (see newCSVJob)
    private int mCSVJob;
    /**
     * Created lazily by getCSVDialogsHelper; onDestroy calls cleanUp on it only if it exists.
     */
    private CSVFileDialogs mCSVDialogsHelper;

    private DBFileViewModel mViewModel_DBFile;
    private DBFile mDBFile;
    private DBFileDialogs mDBDialogsHelper;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.main_activity);

        Toolbar toolbar = findViewById(R.id.main_toolbar);
        setSupportActionBar(toolbar);

        // view models shared with the tabs
        mViewModel_DB = new ViewModelProvider(this).get(DBViewModel.class);
        mViewModel_Misc = new ViewModelProvider(this).get(MiscViewModel.class);
        mCSVJob = (savedInstanceState == null) ? 0 : savedInstanceState.getInt(STATEINSTANCE_CSV_JOB);
        // The key csv_job_N ties the view model to the job number: a fresh start uses N = 0, and
        // after rotation N comes from saved state, so the same instance and its loaded data come
        // back.
        mViewModel_CSVFile = new ViewModelProvider(this).get("csv_job_" + mCSVJob, CSVFileViewModel.class);
        mViewModel_DBFile = new ViewModelProvider(this).get(DBFileViewModel.class);

        // Set before any tab exists, so the tabs can read the screen size from the shared view
        // model.
        mViewModel_Misc.setLargeScreen(ScreenSizeXMLTag.isLargeVersion(findViewById(R.id.main_coordinator)));

        if (savedInstanceState == null) {

            mSaveState_StatusDialogShowing = -1;
            mSelectedTab = 0;

            // the first tab drawn hides the loading overlay (instruction 6)
            mViewModel_Misc.setLoadingScreenShowing(true);

        } else {

            mSaveState_StatusDialogShowing = savedInstanceState.getInt(STATEINSTANCE_STATUS_DIALOG);
            mSelectedTab = savedInstanceState.getInt(STATEINSTANCE_SELECTED_TAB);

            // Hands the saved dialog id to the owning dialogs helper now, before the dialog itself
            // is rebuilt at the end of onCreate.
            if (mSaveState_StatusDialogShowing != -1) {

                setStatusDialogShowing();
            }
        }

        mLoadingView = findViewById(R.id.main_loading_overlay);
        // After a rotation that follows the first draw, the view model's flag keeps the overlay
        // hidden instead of showing it again.
        mLoadingView.setVisibility(mViewModel_Misc.isLoadingScreenShowing() ? View.VISIBLE : View.GONE);

        mTabLayout = findViewById(R.id.main_tab_layout);

        // FAB: add a measurement
        mFab = findViewById(R.id.main_fab);
        // The add screen's result comes back through onActivityResult, which reloads the
        // measurements if it reports a change.
        mFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startAddMeasurementActivity();
            }
        });

        // instructions sent by the tabs
        mViewModel_Misc.subscribeInstructionFromTabs().observe(this, new Observer<Event<TabInstruction>>() {
            @Override
            public void onChanged(Event<TabInstruction> instructionEvent) {

                // Null for an event already consumed, for example when the LiveData redelivers its
                // last value to this new observer after rotation, so one instruction is not acted
                // on twice.
                TabInstruction instruction = instructionEvent.getContentIfNotHandled();

                if (instruction != null) {

                    handleInstructionFromTabs(instruction);
                }
            }
        });

        // settings, then person id, then the main data, then the tabs
        querySettings();

        // check if a dialog was showing before rotate, so it can be recreated
        if (mSaveState_StatusDialogShowing != -1) {

            // Runs once the helpers know the saved id from setStatusDialogShowing above, either
            // reshowing a confirmation or error dialog or re-entering an import step.
            dialogShowingBeforeRotate();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The CSV helper is asked first, then the DB helper; -1 is stored when neither has a
        // dialog open.
        outState.putInt(STATEINSTANCE_STATUS_DIALOG, getStatusDialogShowing());
        outState.putInt(STATEINSTANCE_SELECTED_TAB, mSelectedTab);
        outState.putInt(STATEINSTANCE_CSV_JOB, mCSVJob);
    }

    /*
     * Release the file helpers
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Drops the references to the CSVFile and DBFile built with this activity; a recreated
        // activity builds new ones lazily.
        mCSVFile = null;
        mDBFile = null;

        if (mCSVDialogsHelper != null) {

            mCSVDialogsHelper.cleanUp();
        }

        if (mDBDialogsHelper != null) {

            mDBDialogsHelper.cleanUp();
        }
    }


    /*
     * Start-up: settings (first time usage, person id), main data, units, tabs
     */
    private void querySettings() {

        // Only the first-time-usage and last-used-person-id rows are asked for; the observer below
        // removes itself on its first delivery, so the chain runs once per onCreate.
        final LiveData<List<Setting>> settings_LD = mViewModel_DB.runSettingsQuery(
                Arrays.asList(Constants.DB_SETTING_TYPE_FIRST_TIME_USAGE, Constants.DB_SETTING_TYPE_LAST_USED_PERSON_ID));

        settings_LD.observe(this, new Observer<List<Setting>>() {
            @Override
            public void onChanged(List<Setting> settings) {

                // One-shot: without this, each later change to the setting table would rerun the
                // start-up chain and rebuild the tabs.
                settings_LD.removeObserver(this);

                // A retained view model already holds the person id (config change)
                if (mViewModel_DB.getPersonId() == -1) {

                    // Stays -1 if there is no first-time-usage row, and setFirstTimeUsage then
                    // receives that -1 as is.
                    int firstTimeUsage = -1;

                    for (Setting setting : settings) {

                        if (setting.getType() == Constants.DB_SETTING_TYPE_FIRST_TIME_USAGE) {

                            firstTimeUsage = (int) setting.getValue();

                        } else if (setting.getType() == Constants.DB_SETTING_TYPE_LAST_USED_PERSON_ID) {

                            // With no last-used-person row the view model's person id stays -1.
                            mViewModel_DB.setPersonId(setting.getValue());
                        }
                    }

                    mViewModel_DB.setFirstTimeUsage(firstTimeUsage);

                    if (mViewModel_DB.isFirstTimeUsage()) {

                        // Stores FIRST_TIME_USAGE_NO with the current time, so it is the value
                        // later starts read.
                        mViewModel_Misc.insertSetting(new Setting(Constants.DB_SETTING_TYPE_FIRST_TIME_USAGE,
                                Constants.FIRST_TIME_USAGE_NO, (new MyDate()).getTime()));
                    }
                }

                // Called on both branches, so a retained view model still reloads the main data
                // before the tabs are built.
                queryMainData();
            }
        });
    }

    private void queryMainData() {

        // The Boolean itself is ignored; its first delivery only signals that the main data is now
        // in DBViewModel.
        final LiveData<Boolean> mainData_LD = mViewModel_DB.runMainDataQuery();

        mainData_LD.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean loaded) {

                mainData_LD.removeObserver(this);

                // Order matters: the units box needs the loaded user, createTabs needs the loaded
                // preferences, and refreshTabs needs the tabs to exist.
                createUnitsBox();
                createTabs();
                refreshTabs();
            }
        });
    }

    /**
     * Reloads what changed, then redraws the tabs. Reloading the measurements also serves the
     * delete and undo: the disk executor runs one task at a time, so the reload follows the write.
     */
    private void queryMainDataUpdate(final boolean updateUser, boolean updateUserPrefs, boolean updateTarget,
                                     boolean updateMars, final Snackbar snackbarAfter) {

        // Each flag reloads one part, in order user, user preferences, target, measurements; a
        // measurement edit, for example, passes false, false, false, true.
        final LiveData<Boolean> update_LD = mViewModel_DB.runMainDataQueryUpdate(updateUser, updateUserPrefs, updateTarget, updateMars);

        update_LD.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean loaded) {

                update_LD.removeObserver(this);

                // Only a user reload can change the preferred weight and height units, so the
                // units box is rebuilt just then.
                if (updateUser) {

                    createUnitsBox();
                }

                // Called on every update, since a preferences reload may show or hide the graph
                // tab; createTabs rebuilds nothing if the count is unchanged.
                createTabs();
                refreshTabs();

                if (snackbarAfter != null) {

                    // Null when the caller needs no message, as after an undo or a screen result.
                    snackbarAfter.show();
                }
            }
        });
    }

    private void createUnitsBox() {

        User user = mViewModel_DB.getUser();
        // Needs getUser() to be non-null, so this must follow a completed main data load.
        mViewModel_Misc.createUnitsBox(this, user.getPreferredWeightUnit(), user.getPreferredHeightUnit());
    }


    /*
     * Tabs
     */

    /**
     * Builds the tab strip from the tabs preference (home and readings always, graph if shown).
     * Rebuilt only when the number of tabs changes.
     */
    private void createTabs() {

        // Graph preference on gives 3 tabs, off gives 2; tab i takes label i of
        // DISPLAY_TAB_LABELS_IDS and fragment tag i of TAG_FRAGMENT_TABS.
        final int numberTabs = mViewModel_DB.getUserPrefsAll().getDisplayTab_SinglePref(UserPrefsValues.SUBTYPE_DISPLAY_TABS_GRAPH) ? 3 : 2;

        if (mTabLayout.getTabCount() != numberTabs) {

            // Listeners are cleared first, so removing and re-adding tabs sends no selections into
            // showTab.
            mTabLayout.clearOnTabSelectedListeners();
            mTabLayout.removeAllTabs();

            for (int i = 0; i < numberTabs; i++) {

                // Added unselected, so no tab is selected until the select() below.
                mTabLayout.addTab(mTabLayout.newTab().setText(UserPrefsValues.DISPLAY_TAB_LABELS_IDS[i]), false);
            }

            // Example: the graph tab (2) was selected and the graph preference is turned off,
            // leaving 2 tabs; position 2 no longer exists, so home (0) is used.
            if (mSelectedTab >= numberTabs) {

                mSelectedTab = 0;
            }

            mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    mSelectedTab = tab.getPosition();
                    showTab(mSelectedTab);
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) { }

                @Override
                public void onTabReselected(TabLayout.Tab tab) { }
            });

            // The listener is attached before this select(), so onTabSelected fires and showTab
            // attaches the fragment; selecting first would skip showTab.
            mTabLayout.getTabAt(mSelectedTab).select();
        }
    }

    /**
     * Attaches the selected tab's fragment (creating it the first time) and detaches the others.
     */
    private void showTab(int position) {

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        // Loops over all three tags even when only two tabs exist, so a graph fragment left from
        // before the preference change is detached too.
        for (int i = 0; i < TAG_FRAGMENT_TABS.length; i++) {

            Fragment fragment = fm.findFragmentByTag(TAG_FRAGMENT_TABS[i]);

            if (i == position) {

                if (fragment == null) {

                    // Created only on the first show; later shows reattach the same instance, so a
                    // tab keeps its fragment while another tab is showing.
                    ft.add(R.id.main_fragment_container, createTabFragment(i), TAG_FRAGMENT_TABS[i]);

                } else if (fragment.isDetached()) {

                    ft.attach(fragment);
                }

            } else if (fragment != null && !fragment.isDetached()) {

                // Detach rather than remove: the fragment stays in the manager under its tag while
                // its view is destroyed, until it is attached again.
                ft.detach(fragment);
            }
        }

        // commit is asynchronous, so the fragment changes take effect after this method returns.
        ft.commit();

        // The graph tab sets its own title when it draws, after this
        getSupportActionBar().setTitle(R.string.app_name);
    }

    private Fragment createTabFragment(int position) {

        // Position 0 and any unknown position give the home tab.
        switch (position) {
            case 1:
                return TabFragmentReadings.newInstance();
            case 2:
                return TabFragmentGraph.newInstance();
            default:
                return TabFragmentHome.newInstance();
        }
    }

    /**
     * Redraws each tab whose view exists; a detached tab draws itself when attached again.
     */
    private void refreshTabs() {

        for (String tag : TAG_FRAGMENT_TABS) {

            Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);

            // A detached fragment has no view and is skipped; every fragment under these tags must
            // be a TabFragmentParent for the cast.
            if (fragment != null && fragment.getView() != null) {

                ((TabFragmentParent) fragment).refreshUI();
            }
        }
    }


    /*
     * Instructions from the tabs
     */
    @SuppressWarnings("unchecked")
    private void handleInstructionFromTabs(TabInstruction instruction) {

        switch (instruction.getInstructionType()) {

            case Constants.INST_FROM_TAB_READINGS_RECYCLER_SINGLE_CLICK:
                // first: measurement id, second: list position
                startEditMeasurementActivity((Long) instruction.getFirstListItem(0),
                        (Integer) instruction.getSecondListItem(0));
                break;

            case Constants.INST_FROM_TAB_READINGS_RECYCLER_LONG_PRESS_DELETE:
                // first: measurement ids, second: the rows themselves, kept for undo
                deleteMars((List<Long>) instruction.getFirstList(),
                        (List<MeasurementAndReadings>) instruction.getSecondList());
                break;

            case Constants.INST_FROM_TAB_READINGS_REQUEST_FAB_SHOW_HIDE:
                // The first list item is the Boolean: true shows the FAB, false hides it.
                if ((Boolean) instruction.getFirstListItem(0)) {
                    mFab.show();
                } else {
                    mFab.hide();
                }
                break;

            case Constants.INST_FROM_TAB_HOME_START_EDIT_TARGET:
                startEditTargetActivity();
                break;

            case Constants.INST_FROM_TAB_GRAPH_UPDATE_USER_PREFERENCES:
                // Runs before the reload on the disk executor; nothing needs redrawing
                mViewModel_Misc.updateUserPreferences((List<UserPreference>) instruction.getFirstList());
                mViewModel_DB.runMainDataQueryUpdate(false, true, false, false);
                break;

            case Constants.INST_FROM_TAB_PARENT_HIDE_LOADING:
                mLoadingView.setVisibility(View.GONE);
                break;
        }
    }

    private void deleteMars(List<Long> measurementIds, List<MeasurementAndReadings> marsList) {

        // Stored before the delete, so the snackbar's undo can reinsert these rows even after the
        // tab's own list has changed.
        mViewModel_Misc.setMarsListforUndo(marsList);
        mViewModel_Misc.deleteMarsMultiSelected(measurementIds);

        // Read right after the delete call; the count both picks the plural form and fills the
        // message, so 3 gives the plural text with 3 in it.
        int numberDeleted = mViewModel_Misc.getNumberMarsDeleted();
        Snackbar snackbar = Snackbar.make(findViewById(R.id.main_coordinator),
                getResources().getQuantityString(R.plurals.main_snackbar_readings_deleted, numberDeleted, numberDeleted),
                Snackbar.LENGTH_LONG);
        snackbar.setAction(R.string.main_snackbar_undo, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reinserts the saved rows, then reloads only the measurements, with no further
                // snackbar.
                mViewModel_Misc.reinsertDeletedMars(mViewModel_Misc.getMarsListforUndo());
                queryMainDataUpdate(false, false, false, true, null);
            }
        });

        // The snackbar is passed along instead of shown here, so it appears only after the tabs
        // reflect the deletion.
        queryMainDataUpdate(false, false, false, true, snackbar);
    }


    /*
     * Screens started from here
     */
    private long getLatestMarsId() {

        MeasurementAndReadings latestMars = mViewModel_DB.getLatestMars();

        // -1 when the person has no measurements yet.
        return (latestMars != null) ? latestMars.getMeasurement().getId() : -1;
    }

    private void startAddMeasurementActivity() {

        Intent intent = new Intent(this, AddMeasurementActivity.class);
        intent.putExtra("bundle_incoming_add_measurement_personid", mViewModel_DB.getPersonId());
        intent.putExtra("bundle_incoming_add_measurement_measurementid", getLatestMarsId());
        startActivityForResult(intent, AddMeasurementActivity.START_FOR_RESULT_ADD_MEASUREMENT_ACTIVITY);
    }

    private void startEditMeasurementActivity(long measurementId, int position) {

        Intent intent = new Intent(this, EditMeasurementActivity.class);
        intent.putExtra("bundle_incoming_edit_measurement_personid", mViewModel_DB.getPersonId());
        intent.putExtra("bundle_incoming_edit_measurement_measurementid", measurementId);
        intent.putExtra("bundle_incoming_edit_measurement_position", position);
        startActivityForResult(intent, EditMeasurementActivity.START_FOR_RESULT_EDIT_MEASUREMENT_ACTIVITY);
    }

    private void startEditTargetActivity() {

        Intent intent = new Intent(this, EditTargetActivity.class);
        intent.putExtra("bundle_incoming_edit_target_personid", mViewModel_DB.getPersonId());
        startActivityForResult(intent, EditTargetActivity.START_FOR_RESULT_EDIT_TARGET_ACTIVITY);
    }

    private void startMyProfileActivity() {

        Intent intent = new Intent(this, MyProfileActivity.class);
        intent.putExtra("bundle_incoming_myprofile_activity_personid", mViewModel_DB.getPersonId());
        intent.putExtra("bundle_incoming_myprofile_activity_measurementid", getLatestMarsId());
        // True when the view model holds a target for type 1.
        intent.putExtra("bundle_incoming_myprofile_activity_targetset", mViewModel_DB.getTarget(1) != null);
        startActivityForResult(intent, MyProfileActivity.START_FOR_RESULT_MYPROFILE_ACTIVITY);
    }

    /**
     * Edit the reminder if the person has one, else add it.
     */
    private void startReminderActivity() {

        final long personId = mViewModel_DB.getPersonId();
        // A fresh AlarmRepo per call; the reminder is found by person id with the reminder type
        // and sub type, which together form the alarm table's key.
        final LiveData<Alarm> alarm_LD = new AlarmRepo(getApplication())
                .getAlarm_LD(personId, Constants.ALARM_TYPE_REMINDER, Constants.ALARM_SUBTYPE_REMINDER);

        alarm_LD.observe(this, new Observer<Alarm>() {
            @Override
            public void onChanged(Alarm alarm) {

                // Removed on first delivery, so a later alarm change doesn't open another screen.
                alarm_LD.removeObserver(this);

                // No row means no reminder yet, so the add screen opens; otherwise the edit screen
                // opens, and both get only the person id.
                if (alarm == null) {

                    Intent intent = new Intent(MainActivity.this, AddReminderActivity.class);
                    intent.putExtra("bundle_incoming_add_reminder_personid", personId);
                    startActivityForResult(intent, AddReminderActivity.START_FOR_RESULT_ADD_REMINDER_ACTIVITY);

                } else {

                    Intent intent = new Intent(MainActivity.this, EditReminderActivity.class);
                    intent.putExtra("bundle_incoming_edit_reminder_personid", personId);
                    startActivityForResult(intent, EditReminderActivity.START_FOR_RESULT_EDIT_REMINDER_ACTIVITY);
                }
            }
        });
    }

    /**
     * After a restored database the person may differ, so start again from the router.
     */
    private void restartFromStart() {

        startActivity(new Intent(this, StartActivity.class));
        // finish removes this screen, so back from StartActivity doesn't return to data from
        // before the restore.
        finish();
    }


    /*
     * Menu
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == R.id.menu_main_my_profile) {
            startMyProfileActivity();
        } else if (id == R.id.menu_main_reminder) {
            startReminderActivity();
        } else if (id == R.id.menu_main_export_csv) {
            // newCSVJob gives each CSV export or import its own view model and CSVFile, while
            // database jobs reuse one DBFile.
            newCSVJob().csvExport_Action();
        } else if (id == R.id.menu_main_import_csv) {
            newCSVJob().csvImport_Action();
        } else if (id == R.id.menu_main_backup_db) {
            getDBFile().dbExport_Action();
        } else if (id == R.id.menu_main_restore_db) {
            getDBFile().dbImport_Action();
        } else {
            return super.onOptionsItemSelected(item);
        }

        return true;
    }


    /*
     * Results
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);

        // file pickers: 1 db export, 2 db import, 3 csv export, 4 csv import
        if (requestCode == DBFile.RC_EXPORT_DB_FILE || requestCode == DBFile.RC_IMPORT_DB_FILE
                || requestCode == CSVFile.RC_EXPORT_CSV_FILE || requestCode == CSVFile.RC_IMPORT_CSV_FILE) {

            // File picker results are routed before the RESULT_OK check, so a cancelled or failed
            // pick still reaches the file callbacks.
            handleFilePickerResult(requestCode, resultCode, resultData);
            return;
        }

        // Child screens report their changes through extras; with no data or no RESULT_OK nothing
        // is reloaded.
        if (resultCode != RESULT_OK || resultData == null) {

            return;
        }

        switch (requestCode) {

            case AddMeasurementActivity.START_FOR_RESULT_ADD_MEASUREMENT_ACTIVITY:
                if (resultData.getBooleanExtra("result_from_addmeasurement_dbtable_mars", false)) {
                    // Only the measurements are reloaded; user, preferences and target stay as
                    // loaded.
                    queryMainDataUpdate(false, false, false, true, null);
                }
                break;

            case EditMeasurementActivity.START_FOR_RESULT_EDIT_MEASUREMENT_ACTIVITY:
                if (resultData.getBooleanExtra("result_from_editmeasurement_dbtable_mars", false)) {
                    queryMainDataUpdate(false, false, false, true, null);
                }
                break;

            case EditTargetActivity.START_FOR_RESULT_EDIT_TARGET_ACTIVITY:
                if (resultData.getBooleanExtra("result_from_addedit_target_dbtable_target", false)) {
                    queryMainDataUpdate(false, false, true, false, null);
                }
                break;

            case MyProfileActivity.START_FOR_RESULT_MYPROFILE_ACTIVITY:
                // user, preferences, target, mars
                boolean[] updates = resultData.getBooleanArrayExtra("result_from_myprofile_db_table_updates");
                // Needs an array of at least four entries; nothing is reloaded when all four are
                // false.
                if (updates != null && (updates[0] || updates[1] || updates[2] || updates[3])) {
                    queryMainDataUpdate(updates[0], updates[1], updates[2], updates[3], null);
                }
                break;
        }
    }

    private void handleFilePickerResult(int requestCode, int resultCode, Intent resultData) {

        // A null uri covers cancel, failure and an OK result with no data.
        Uri uriFile = (resultCode == RESULT_OK && resultData != null) ? resultData.getData() : null;

        if (uriFile == null) {

            // Example: backing out of the picker gives RESULT_CANCELED and the cancelled status;
            // any other non-OK result, or OK without a uri, is a failure.
            int status = (resultCode == RESULT_CANCELED) ? DBFile.DB_FILE_STATUS_CANCELLED : DBFile.DB_FILE_STATUS_FAIL;

            if (requestCode == DBFile.RC_EXPORT_DB_FILE || requestCode == DBFile.RC_IMPORT_DB_FILE) {
                onDBFileCompleted(requestCode, status);
            } else {
                // Same mapping with the CSV status codes; onCSVFileCompleted shows nothing for
                // cancelled.
                onCSVFileCompleted(requestCode, (resultCode == RESULT_CANCELED) ? CSVFile.CSV_FILE_STATUS_CANCELLED : CSVFile.CSV_FILE_STATUS_FAIL);
            }
            return;
        }

        switch (requestCode) {

            case DBFile.RC_EXPORT_DB_FILE:
                mViewModel_DBFile.setDBFileNameAndLocation(uriFile);
                // A database export starts right away, while an import first asks for
                // confirmation, which comes back through onDBDialogAction.
                getDBFile().dbExport_PreExportFile();
                break;

            case DBFile.RC_IMPORT_DB_FILE:
                mViewModel_DBFile.setDBFileNameAndLocation(uriFile);
                getDBDialogsHelper().showImportDBAreYouSureDialog();
                break;

            case CSVFile.RC_EXPORT_CSV_FILE:
                mViewModel_CSVFile.setCSVFileNameAndLocation(uriFile);
                // A CSV export runs at once with this job's view model, while an import waits for
                // the dialog answer in onCSVDialogAction.
                getCSVFile().csvExport_ExportFile();
                break;

            case CSVFile.RC_IMPORT_CSV_FILE:
                mViewModel_CSVFile.setCSVFileNameAndLocation(uriFile);
                getCSVDialogsHelper().showImportCSVAreYouSureDialog();
                break;
        }
    }

    private void showMessage(int stringId) {

        Snackbar.make(findViewById(R.id.main_coordinator), stringId, Snackbar.LENGTH_LONG).show();
    }


    /*
     * CSVFile
     */
    /**
     * A fresh view model and CSVFile: a job run earlier from this screen would otherwise export the
     * weigh-ins and units it loaded then, missing what changed since.
     */
    private CSVFile newCSVJob() {

        // Example: the first export after a fresh start uses key csv_job_1 and the next import
        // csv_job_2; a new key makes ViewModelProvider create an empty view model.
        mCSVJob++;
        mViewModel_CSVFile = new ViewModelProvider(this).get("csv_job_" + mCSVJob, CSVFileViewModel.class);
        // Cleared so getCSVFile builds a new CSVFile for the new view model.
        mCSVFile = null;
        return getCSVFile();
    }

    private CSVFile getCSVFile() {

        if (mCSVFile == null) {

            // The person id goes into the view model before the CSVFile is built, so it is there
            // before any CSV step runs.
            mViewModel_CSVFile.setPersonId(mViewModel_DB.getPersonId());
            mCSVFile = new CSVFile(this);
        }

        return mCSVFile;
    }

    @Override
    public CSVFileViewModel getCSVViewModel() {
        // The current job's view model; after newCSVJob this is the new one.
        return mViewModel_CSVFile;
    }

    @Override
    public CSVFileDialogs getCSVDialogsHelper() {

        // Made once and kept for the activity's life; setStatusDialogShowing may create it while
        // state is being restored.
        if (mCSVDialogsHelper == null) {

            mCSVDialogsHelper = new CSVFileDialogs(this);
        }

        return mCSVDialogsHelper;
    }

    @Override
    public void onCSVFileCompleted(int requestCode, int resultCode) {

        // 301 success, 302 fail, 303 cancelled (nothing to say)
        if (requestCode == CSVFile.RC_EXPORT_CSV_FILE) {

            if (resultCode == 301) {
                showMessage(R.string.main_message_file_saved);
            } else if (resultCode == CSVFile.CSV_FILE_STATUS_FAIL) {
                showMessage(R.string.main_message_file_failed);
            }

        } else if (requestCode == CSVFile.RC_IMPORT_CSV_FILE) {

            if (resultCode == 301) {
                showMessage(R.string.main_message_file_imported);
                // A successful import adds measurements, so only those are reloaded.
                queryMainDataUpdate(false, false, false, true, null);
            } else if (resultCode == CSVFile.CSV_FILE_STATUS_FAIL) {
                showMessage(R.string.main_message_file_failed);
            }
        }
    }

    @Override
    public void onCSVDialogAction(int dialogIDCalling, int buttonClicked, int instruction) {

        // 1001 is the are-you-sure dialog; import only on its primary button
        if (dialogIDCalling == CSVFileDialogs.DIALOG_ID_IMPORT_CSV_ARE_YOU_SURE
                && instruction == CSVFileDialogs.INSTRUCTION_DO_CSV_IMPORT) {

            // getCSVFile, not newCSVJob: the import continues in the job whose view model holds
            // the chosen file.
            getCSVFile().csvImport_PreDBQueries();
        }
    }


    /*
     * DBFile
     */
    private DBFile getDBFile() {

        if (mDBFile == null) {

            // a failed restore may wipe the database, which the user is then told
            mDBFile = new DBFile(this, true);
        }

        return mDBFile;
    }

    @Override
    public DBFileViewModel getDBViewModel() {
        return mViewModel_DBFile;
    }

    @Override
    public DBFileDialogs getDBDialogsHelper() {

        if (mDBDialogsHelper == null) {

            mDBDialogsHelper = new DBFileDialogs(this);
        }

        return mDBDialogsHelper;
    }

    @Override
    public void onDBFileCompleted(int requestCode, int statusCode) {

        if (requestCode == DBFile.RC_EXPORT_DB_FILE) {

            if (statusCode == DBFile.DB_FILE_STATUS_SUCCESS) {
                showMessage(R.string.main_message_file_saved);
            } else if (statusCode == DBFile.DB_FILE_STATUS_FAIL) {
                showMessage(R.string.main_message_file_failed);
            }

        } else if (requestCode == DBFile.RC_IMPORT_DB_FILE) {

            if (statusCode == DBFile.DB_FILE_STATUS_SUCCESS) {
                restartFromStart();
            } else if (statusCode == DBFile.DB_FILE_STATUS_FAIL) {
                showMessage(R.string.main_message_file_failed);
            }
        }
    }

    @Override
    public void onDBDialogAction(int dialogType, int actionType, int selectedOption) {

        // 2001 are you sure: import on the primary button (instruction 201)
        if (dialogType == DBFileDialogs.DIALOG_ID_IMPORT_DB_ARE_YOU_SURE) {

            if (actionType == DBFileDialogs.DBFileDialogListener.PRIMARY_BUTTON_CLICKED
                    && selectedOption == DBFileDialogs.INSTRUCTION_DO_DB_IMPORT) {

                getDBFile().dbImport_ImportFile();
            }

        // 2003 import error closed: the database file was rewritten or wiped, so reload it all
        } else if (dialogType == DBFileDialogs.DIALOG_ID_IMPORT_DB_IMPORT_ERROR) {

            // When the failed import left the database unchanged, the screen stays and keeps its
            // loaded data.
            if (mViewModel_DBFile.getDBChangedDuringImport() != DBFile.DB_NO_CHANGE) {

                restartFromStart();
            }
        }
    }


    /*
     * Dialogs
     */
    private void dialogShowingBeforeRotate() {

        // The ids for the importing steps re-enter that step instead of only reshowing a dialog.
        switch (mSaveState_StatusDialogShowing) {
            case CSVFileDialogs.DIALOG_ID_IMPORT_CSV_ARE_YOU_SURE:
                getCSVDialogsHelper().showImportCSVAreYouSureDialog();
                break;
            case CSVFileDialogs.DIALOG_ID_IMPORT_CSV_IMPORTING_FILE:
                // Uses the view model fetched in onCreate with the saved job number, so the import
                // resumes with the same chosen file.
                getCSVFile().csvImport_PreDBQueries();
                break;
            case CSVFileDialogs.DIALOG_ID_IMPORT_CSV_IMPORT_ERROR:
                getCSVFile().csvImport_HandleError();
                break;
            case DBFileDialogs.DIALOG_ID_IMPORT_DB_ARE_YOU_SURE:
                getDBDialogsHelper().showImportDBAreYouSureDialog();
                break;
            case DBFileDialogs.DIALOG_ID_IMPORT_DB_IMPORTING_FILE:
                getDBFile().dbImport_ImportFile();
                break;
            case DBFileDialogs.DIALOG_ID_IMPORT_DB_IMPORT_ERROR:
                getDBFile().dbImport_HandleError();
                break;
        }
    }

    /**
     * -1 when no dialog is showing. The CSV (1001-1003) and DB (2001-2003) ids don't overlap.
     */
    private int getStatusDialogShowing() {

        int statusDialogShowing = -1;

        if (mCSVDialogsHelper != null) {
            statusDialogShowing = mCSVDialogsHelper.getStatusDialogShowing();
        }

        // The DB helper is consulted only when the CSV helper reports none open.
        if (statusDialogShowing == -1 && mDBDialogsHelper != null) {
            statusDialogShowing = mDBDialogsHelper.getStatusDialogShowing();
        }

        return statusDialogShowing;
    }

    private void setStatusDialogShowing() {

        // The getters create both helpers if needed; the CSV helper is checked first, and the id
        // goes to whichever helper claims it.
        if (getCSVDialogsHelper().checkIfOneOfOurDialogs(mSaveState_StatusDialogShowing)) {

            getCSVDialogsHelper().setStatusDialogShowing(mSaveState_StatusDialogShowing);

        } else if (getDBDialogsHelper().checkIfOneOfOurDialogs(mSaveState_StatusDialogShowing)) {

            getDBDialogsHelper().setStatusDialogShowing(mSaveState_StatusDialogShowing);
        }
    }
}
