/*
 * Screen that adds a new measurement. It puts the shared ViewModel into add mode and seeds it with
 * the person and measurement ids from the starting intent, or from saved state if the ViewModel
 * was lost. It hosts the shared add/edit fragment. The Add button has the fragment collect its
 * values and then inserts through the ViewModel. Every exit path returns RESULT_OK, with a success
 * flag and the latest measurement id as extras.
 */
package com.dorvelia.android.weighttracker.ui.addmeasurement;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.button.MaterialButton;
import com.dorvelia.android.weighttracker.R;

public class AddMeasurementActivity extends AppCompatActivity {

    private static final String SUB_TAG = "AddMeasurementActivity";

    /**
     * Request code a caller can pass when starting this screen for a result.
     */
    public static final int START_FOR_RESULT_ADD_MEASUREMENT_ACTIVITY = 101;

    //Fragment
    private AddEditMeasurementFragment mAddEditMeasurementFragment;
    private static final String TAG_FRAGMENT_DISPLAY_ADD_MEASUREMENT = "tag_fragment_display_add_measurement";

    //ViewModel
    private AddEditMeasurementViewModel mViewModel;





    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.am_activity_add_measurement);

        // Pans the layout rather than resizing it for the keyboard, and keeps the keyboard hidden
        // when the screen opens.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN |
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        //ViewModel
        mViewModel = new ViewModelProvider(this).get(AddEditMeasurementViewModel.class);
        // Mode 1 makes runSetupQueries take its add branch.
        mViewModel.setMode(1); //Add mode


        //Data startup
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                // Bundle.getLong returns 0 for a key that is absent.
                long personId = extras.getLong("bundle_incoming_add_measurement_personid");
                long measurementId = extras.getLong("bundle_incoming_add_measurement_measurementid");
                mViewModel.setPersonId(personId);
                mViewModel.setMeasurementId_Input(measurementId);
                // The output id starts equal to the input id, so an exit before a successful
                // insert reports this id.
                mViewModel.setMeasurementId_Output(measurementId);
            }
        }else {
            //Only restore local variables if the viewmodel has just been created. If the activity is being
            //re-created (by an orientation change for example), then the viewmodel
            //should already have the values.
            if(mViewModel.getPersonId() == -1) { //ie if it is just created
                // The ViewModel starts with person id -1 and only this activity sets it, so -1
                // here means the ViewModel did not survive; the ids are read back from the values
                // written in onSaveInstanceState.
                long personId = savedInstanceState.getLong("bundle_saved_add_measurement_personid");
                long measurementId = savedInstanceState.getLong("bundle_saved_add_measurement_measurementid");
                mViewModel.setPersonId(personId);
                mViewModel.setMeasurementId_Input(measurementId);
                mViewModel.setMeasurementId_Output(measurementId);
            }
        }



        //Display fragment
        createDisplayFragment();


        //
        // Toolbar
        //
        Toolbar toolbar = findViewById(R.id.add_measurement_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        String activityTitle = getResources().getString(R.string.add_measurement_toolbar_title_add);
        getSupportActionBar().setTitle(activityTitle);



        //
        // Buttons
        //

        MaterialButton addButton = findViewById(R.id.add_measurement_button_add);
        addButton.setText(getResources().getString(R.string.general_add));
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                add();
            }
        });

        MaterialButton cancelButton = findViewById(R.id.add_measurement_button_cancel);
        cancelButton.setText(getResources().getString(R.string.general_cancel));
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancel();
            }
        });


    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        //Keep the ids so they can be restored if the activity and its viewmodel are destroyed
        savedInstanceState.putLong("bundle_saved_add_measurement_personid", mViewModel.getPersonId());
        // Only the input id is saved, so after restoring, the output id is reset to it.
        savedInstanceState.putLong("bundle_saved_add_measurement_measurementid", mViewModel.getMeasurementId_Input());
    }


    private void createDisplayFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // After recreation the fragment manager has already restored the fragment under this tag;
        // finding it first stops a second copy from being added.
        mAddEditMeasurementFragment = (AddEditMeasurementFragment) fragmentManager.findFragmentByTag(TAG_FRAGMENT_DISPLAY_ADD_MEASUREMENT);

        if(mAddEditMeasurementFragment == null) {
            //Create the fragment for the first time
            mAddEditMeasurementFragment = AddEditMeasurementFragment.newInstance();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction().add(
                    R.id.add_measurement_fragment_container,
                    mAddEditMeasurementFragment,
                    TAG_FRAGMENT_DISPLAY_ADD_MEASUREMENT);
            fragmentTransaction.commit();
        }
    }


    /**
     * Values must be collected before the insert, because addMeasurement writes what the ViewModel
     * holds at the moment it is called.
     */
    private void add() {
        //Collect values
        mAddEditMeasurementFragment.collectEnteredValues();
        //Add the new measurement (with it's readings)
        addMeasurement();
    }

    private void addMeasurement() {
        mViewModel.addMeasurement().observe(this, new Observer<Long>() {
            @Override
            public void onChanged(Long measurementId) {
                // Only a real new id replaces the output id. On null or -1 the previous id is
                // kept, and the activity finishes reporting failure.
                if(measurementId != null && measurementId != -1) {
                    mViewModel.setMeasurementId_Output(measurementId);
                }
                finishThisActivity(measurementId != null && measurementId != -1);
            }
        });
    }


    private void cancel() {
        finishThisActivity(false);
    }


    @Override
    public void onBackPressed() {
        finishThisActivity(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finishThisActivity(false);
        }
        // Returns true for every item, so all menu selections count as handled here.
        return true;
    }


    /**
     * The result code is always RESULT_OK; the caller must read the boolean extra to tell a save
     * from a cancel, and the id extra holds the output id.
     */
    private void finishThisActivity(boolean succesful) {
        long measurementId = mViewModel.getMeasurementId_Output();

        Intent returnIntent = new Intent();
        returnIntent.putExtra("result_from_addmeasurement_dbtable_mars", succesful);
        returnIntent.putExtra("result_from_addmeasurement_latest_measurement_id", measurementId);
        setResult(RESULT_OK, returnIntent);

        finish();
    }










}
