/*
 * Shows a profile hub of four tappable rows (edit profile, readings to enter, add measurement, add
 * or edit target), starts the matching screen for a result, and gathers which database tables
 * those screens report as changed. The person id, latest measurement id and target flag arrive as
 * intent extras on first start and are restored from saved state after process death. Across
 * configuration changes they live in MyProfileViewModel. Results from the measurement and target
 * screens also update the target row's visibility and label. On back or up, the collected table
 * flags go back to the caller as the result.
 */
package com.dorvelia.android.weighttracker.ui.myprofie;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;

import com.dorvelia.android.weighttracker.R;
import com.dorvelia.android.weighttracker.custom.MyImageView;
import com.dorvelia.android.weighttracker.ui.addmeasurement.AddMeasurementActivity;
import com.dorvelia.android.weighttracker.ui.addprofile.EditProfileActivity;
import com.dorvelia.android.weighttracker.ui.addtarget.AddTargetActivity;
import com.dorvelia.android.weighttracker.ui.addtarget.EditTargetActivity;
import com.dorvelia.android.weighttracker.ui.editpreference.EditPreferenceActivity;

public class MyProfileActivity extends AppCompatActivity
{
    private static final String SUB_TAG = "MyProfileActivity";

    public static final int START_FOR_RESULT_MYPROFILE_ACTIVITY = 301;

    /**
     * Distinct request codes let onActivityResult tell which child screen returned; the add and
     * edit target screens share one code because both are handled the same way.
     */
    private static final int START_FOR_RESULT_EDIT_PROFILE = 100;
    private static final int START_FOR_RESULT_EDIT_PREFERENCES = 200;
    private static final int START_FOR_RESULT_ADD_MEASUREMENT = 300;
    private static final int START_FOR_RESULT_ADD_EDIT_TARGET = 400;

    private static final int LABEL_ID_TARGET_ADD = R.string.myprofile_activity_title_add_target;
    private static final int LABEL_ID_TARGET_EDIT = R.string.myprofile_activity_title_edit_target;

    private MyProfileViewModel mViewModel;

    /**
     * Kept as fields because updateAddEditTarget changes this row's visibility and label after
     * setup, each time a relevant result comes back.
     */
    private View mIncludeAddEditTarget;
    private TextView mItemAddEditTarget;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myprofile);


        //--------------------------------------------------------------
        // View Model
        //--------------------------------------------------------------

        mViewModel = new ViewModelProvider(this).get(MyProfileViewModel.class);


        //--------------------------------------------------------------
        // Bundle - Save/restore and pass in from Activities
        //--------------------------------------------------------------

        Bundle incomingBundle;

        if(savedInstanceState == null)
        {
            // 1. Normal activity startup - not a config change or recreate
            incomingBundle = getIntent().getExtras();

            // With no extras the ViewModel keeps its defaults of -1, -1 and false; Bundle.getLong
            // returns 0, not -1, for a missing key, so extras lacking a key give an id of 0.
            if(incomingBundle != null){

                long incomingPersonId = incomingBundle.getLong("bundle_incoming_myprofile_activity_personid");
                long incomingLatestMarsId = incomingBundle.getLong("bundle_incoming_myprofile_activity_measurementid");
                boolean incomingTargetSet = incomingBundle.getBoolean("bundle_incoming_myprofile_activity_targetset");

                mViewModel.setPersonId(incomingPersonId);
                mViewModel.setLatestMarsId(incomingLatestMarsId);
                mViewModel.setTargetSet(incomingTargetSet);
            }

        } else if (mViewModel.getPersonId() == -1){

            // 2. Recover from process death - restore what onSaveInstanceState stored
            // 3. Config change - safe to just leave.
            long personIdToRetrieve = savedInstanceState.getLong("bundle_saved_myprofile_activity_personid");
            // The personId == -1 test separates process death, where a new ViewModel holds the
            // default -1, from a configuration change, where the retained one holds the real id.
            // If the first start had no extras the id is still -1 on rotation, so this branch runs
            // then too and reads back the -1 values saved before.
            long marsIdToRetrieve = savedInstanceState.getLong("bundle_saved_myprofile_activity_marsid");
            boolean targetSetToRetrieve = savedInstanceState.getBoolean("bundle_saved_myprofile_activity_targetset");
            mViewModel.setPersonId(personIdToRetrieve);
            mViewModel.setLatestMarsId(marsIdToRetrieve);
            mViewModel.setTargetSet(targetSetToRetrieve);
        }


        //--------------------------------------------------------------
        // Toolbar
        //--------------------------------------------------------------

        Toolbar toolbar = findViewById(R.id.myprofile_activity_toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null once setSupportActionBar has run; the up arrow it
        // enables arrives as android.R.id.home in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        String title = getResources().getString(R.string.myprofile_activity_title);
        getSupportActionBar().setTitle(title);


        //--------------------------------------------------------------
        // Setup Included views
        //--------------------------------------------------------------

        setupPersonItems();
        // Must follow setupPersonItems, which assigns the two target-row fields this method uses.
        updateAddEditTarget();
    }


    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        // These three keys are the ones the process-death branch of onCreate reads back; the four
        // table-changed flags are not written, so after process death they start again as false.
        outState.putLong("bundle_saved_myprofile_activity_personid", mViewModel.getPersonId());
        outState.putLong("bundle_saved_myprofile_activity_marsid", mViewModel.getLatestMarsId());
        outState.putBoolean("bundle_saved_myprofile_activity_targetset", mViewModel.isTargetSet());
    }


    /*
    **  Setup Views
     */
    private void setupPersonItems()
    {

        // Edit profile
        View includeEditProfile = findViewById(R.id.myprofile_include_edit_profile);
        includeEditProfile.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                actionEditProfile();
            }
        });

        // Every row is an included layout with the same item_text and item_icon ids, so lookups go
        // through the row view rather than the activity to reach that row's own children.
        TextView itemText = includeEditProfile.findViewById(R.id.item_text);
        itemText.setText(R.string.myprofile_activity_title_profile_edit);

        MyImageView itemIcon = includeEditProfile.findViewById(R.id.item_icon);
        itemIcon.setImageResource(R.drawable.vic_person_with_cog);
        itemIcon.setColorToTint(R.color.my_profile_primary);


        // Readings to enter
        View includeReadingsToEnter = findViewById(R.id.myprofile_include_readings_to_enter);
        includeReadingsToEnter.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                actionEditPreferences();
            }
        });

        itemText = includeReadingsToEnter.findViewById(R.id.item_text);
        itemText.setText(R.string.myprofile_activity_title_readings_to_enter);

        itemIcon = includeReadingsToEnter.findViewById(R.id.item_icon);
        itemIcon.setImageResource(R.drawable.vic_person_with_tick);
        itemIcon.setColorToTint(R.color.my_profile_primary);


        // Add Reading
        View includeAddReading = findViewById(R.id.myprofile_include_add_measurement);
        includeAddReading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionAddMeasurement();
            }
        });

        itemText = includeAddReading.findViewById(R.id.item_text);
        itemText.setText(R.string.myprofile_activity_title_add_measurement);

        itemIcon = includeAddReading.findViewById(R.id.item_icon);
        itemIcon.setImageResource(R.drawable.vic_add_reading);
        itemIcon.setColorToTint(R.color.my_profile_primary);


        // Add / edit target
        mIncludeAddEditTarget = findViewById(R.id.myprofile_include_add_target);
        // Starts hidden; updateAddEditTarget, called at the end of onCreate, decides whether it
        // shows.
        mIncludeAddEditTarget.setVisibility(View.GONE);
        mIncludeAddEditTarget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionAddEditTarget();
            }
        });

        // The text is left unset here because it depends on whether a target exists;
        // updateAddEditTarget fills it in.
        mItemAddEditTarget = mIncludeAddEditTarget.findViewById(R.id.item_text);

        itemIcon = mIncludeAddEditTarget.findViewById(R.id.item_icon);
        itemIcon.setImageResource(R.drawable.vic_target);
        itemIcon.setColorToTint(R.color.my_profile_primary);
    }

    /**
     * Three cases: with a target set the row shows as edit target; with no target and latest
     * measurement id -1 it is hidden; with no target but an id such as 42 it shows as add target.
     * Any id other than -1, including 0, counts as having a measurement.
     */
    private void updateAddEditTarget(){

        long latestMarsId = mViewModel.getLatestMarsId();

        if(mViewModel.isTargetSet()){
            mIncludeAddEditTarget.setVisibility(View.VISIBLE);
            mItemAddEditTarget.setText(R.string.myprofile_activity_title_edit_target);
        } else {
            if(latestMarsId == -1){
                mIncludeAddEditTarget.setVisibility(View.GONE);
            } else {
                mIncludeAddEditTarget.setVisibility(View.VISIBLE);
                mItemAddEditTarget.setText(R.string.myprofile_activity_title_add_target);
            }
        }
    }


    /**
     * Passes all three retained values so the edit screen starts with the same person, latest
     * measurement and target state.
     */
    private void actionEditProfile()
    {
        long personId = mViewModel.getPersonId();
        long latestMeasurementId = mViewModel.getLatestMarsId();
        boolean targetSet = mViewModel.isTargetSet();

        Intent editProfileIntent = new Intent(this, EditProfileActivity.class);
        editProfileIntent.putExtra("bundle_incoming_editprofile_personid", personId);
        editProfileIntent.putExtra("bundle_incoming_editprofile_measurementid", latestMeasurementId);
        editProfileIntent.putExtra("bundle_incoming_editprofile_targetset", targetSet);

        startActivityForResult(editProfileIntent, START_FOR_RESULT_EDIT_PROFILE);
    }

    private void actionEditPreferences()
    {
        long personId = mViewModel.getPersonId();

        Intent editPreferencesIntent = new Intent(this, EditPreferenceActivity.class);
        editPreferencesIntent.putExtra("bundle_incoming_editpreferences_personid", personId);

        startActivityForResult(editPreferencesIntent, START_FOR_RESULT_EDIT_PREFERENCES);
    }

    private void actionAddMeasurement()
    {
        long personId = mViewModel.getPersonId();
        long latestMarsId = mViewModel.getLatestMarsId();

        Intent addMeasurementIntent = new Intent(this, AddMeasurementActivity.class);
        addMeasurementIntent.putExtra("bundle_incoming_add_measurement_personid", personId);
        addMeasurementIntent.putExtra("bundle_incoming_add_measurement_measurementid", latestMarsId);

        startActivityForResult(addMeasurementIntent, START_FOR_RESULT_ADD_MEASUREMENT);
    }

    /**
     * The add screen is chosen when no target exists and the edit screen otherwise, matching the
     * label that updateAddEditTarget shows.
     */
    private void actionAddEditTarget(){

        int targetActivityToStart;

        if(!mViewModel.isTargetSet()){
            targetActivityToStart = 1; // Add Target
        } else {
            targetActivityToStart = 2; // Edit Target
        }

        switch (targetActivityToStart){

            case 1:
                long personId = mViewModel.getPersonId();

                Intent addTargetIntent = new Intent(this, AddTargetActivity.class);
                addTargetIntent.putExtra("bundle_incoming_add_target_personid", personId);

                startActivityForResult(addTargetIntent, START_FOR_RESULT_ADD_EDIT_TARGET);
                break;

            case 2:
                // personId was declared under case 1, and a switch body is one scope in Java, so
                // this case assigns it instead of declaring it again.
                personId = mViewModel.getPersonId();

                Intent editTargetIntent = new Intent(this, EditTargetActivity.class);
                editTargetIntent.putExtra("bundle_incoming_edit_target_personid", personId);

                startActivityForResult(editTargetIntent, START_FOR_RESULT_ADD_EDIT_TARGET);
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);


        // The ViewModel setters only turn a flag from false to true, so a later child reporting
        // false never clears a change an earlier child reported while this screen stayed open.
        switch (requestCode)
        {
            case START_FOR_RESULT_EDIT_PROFILE:

                if (resultCode == RESULT_OK)
                {
                    boolean resultDBUpdateUser = data.getBooleanExtra("result_from_edit_profile_dbtable_user", false);
                    boolean resultDBUpdateTarget = data.getBooleanExtra("result_from_edit_profile_dbtable_target", false);
                    boolean resultDBUpdateMars = data.getBooleanExtra("result_from_edit_profile_dbtable_mars", false);

                    mViewModel.setDBTableUpdate_User(resultDBUpdateUser);
                    mViewModel.setDBTableUpdate_Target(resultDBUpdateTarget);
                    mViewModel.setDBTableUpdate_Mars(resultDBUpdateMars);
                }

                break;


            case START_FOR_RESULT_EDIT_PREFERENCES:

                if (resultCode == RESULT_OK)
                {
                    boolean resultDBUpdateUserPreferences = data.getBooleanExtra("result_from_edit_preferences_dbtable_userpreferences", false);

                    mViewModel.setDBTableUpdate_UserPreferences(resultDBUpdateUserPreferences);
                }

                break;


            case START_FOR_RESULT_ADD_MEASUREMENT:

                if (resultCode == RESULT_OK)
                {
                    boolean resultDBUpdateMars = data.getBooleanExtra("result_from_addmeasurement_dbtable_mars", false);
                    // Defaults to -1 when the extra is absent, and that -1 is then stored as the
                    // latest id, which hides the target row when no target is set.
                    long resultLatestMeasurementId = data.getLongExtra("result_from_addmeasurement_latest_measurement_id", -1);

                    mViewModel.setDBTableUpdate_Mars(resultDBUpdateMars);
                    mViewModel.setLatestMarsId(resultLatestMeasurementId);
                }

                // Runs for any result code, including a cancel, so the row is refreshed from the
                // current ViewModel values either way.
                updateAddEditTarget();
                break;


            case START_FOR_RESULT_ADD_EDIT_TARGET:

                if (resultCode == RESULT_OK)
                {
                    // A false here makes updateAddEditTarget show the row as add target, or hide
                    // it if there is no measurement id.
                    boolean resultTargetSet = data.getBooleanExtra("result_from_addedit_target_target_exists", false);
                    boolean resultDbUpdateTarget = data.getBooleanExtra("result_from_addedit_target_dbtable_target", false);

                    mViewModel.setTargetSet(resultTargetSet);
                    mViewModel.setDBTableUpdate_Target(resultDbUpdateTarget);

                    // UpdateUI
                    updateAddEditTarget();
                }
        }
    }


    @Override
    public void onBackPressed()
    {
        // Does not call super; finishThisActivity sets the result before finishing, so pressing
        // back still returns RESULT_OK with the flags.
        finishThisActivity();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Home = app_icon. Back button clicked
        if(item.getItemId() == android.R.id.home)
        {
            finishThisActivity();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void finishThisActivity()
    {
        Intent publishResultsIntent = new Intent();

        // getDBUpdates orders the array as user, user preferences, target, measurements, so the
        // caller has to read the same indices.
        publishResultsIntent.putExtra("result_from_myprofile_db_table_updates", mViewModel.getDBUpdates());
        setResult(RESULT_OK, publishResultsIntent);

        finish();
    }
}
