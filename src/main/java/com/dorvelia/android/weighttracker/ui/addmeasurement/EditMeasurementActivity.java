/*
 * Screen that edits or deletes an existing measurement through the same ViewModel and fragment as
 * the add screen, in mode 2. It seeds the ViewModel with the person id, measurement id and list
 * position from the intent, or with the ids alone from saved state if the ViewModel was lost.
 * Update collects the fragment's values and saves them. Delete first shows a confirmation dialog
 * whose open state lives in the ViewModel, so it is shown again after recreation. Each exit
 * returns RESULT_OK with a boolean success extra.
 */
package com.dorvelia.android.weighttracker.ui.addmeasurement;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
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
import com.dorvelia.android.weighttracker.compoundcontrols.dialogs.CustomDialogMessage;
import com.dorvelia.android.weighttracker.compoundcontrols.interfaces.CustomDialogListener;

public class EditMeasurementActivity extends AppCompatActivity implements CustomDialogListener {

    private static final String SUB_TAG = "EditMeasurementActivity";


    public static final int START_FOR_RESULT_EDIT_MEASUREMENT_ACTIVITY = 102;

    //Fragment
    private AddEditMeasurementFragment mAddEditMeasurementFragment;
    private static final String TAG_FRAGMENT_DISPLAY_EDIT_MEASUREMENT = "tag_fragment_display_edit_measurement";

    //Dialog
    private static final int DIALOG_ID_DELETE_CONFIRMATION = 1001;
    /**
     * Built anew on each showDeleteConfirmationDialog call; DIALOG_ID_DELETE_CONFIRMATION is the
     * id the listener callbacks are matched against.
     */
    private CustomDialogMessage mDialogDeleteConfirmation;


    //ViewModel
    private AddEditMeasurementViewModel mViewModel;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.am_activity_edit_measurement);


        // Unlike the add screen, only the initial hidden keyboard state is requested, with no pan
        // mode.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);


        //ViewModel
        mViewModel = new ViewModelProvider(this).get(AddEditMeasurementViewModel.class);
        // Mode 2 sends runSetupQueries down its edit branch, where the list position below is the
        // fallback when the id finds no row.
        mViewModel.setMode(2); //Edit mode


        //Data startup
        if(savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if(extras != null){
                long personId = extras.getLong("bundle_incoming_edit_measurement_personid");
                long measurementId = extras.getLong("bundle_incoming_edit_measurement_measurementid");
                // Bundle.getInt returns 0 when the key is absent, which selects the first row in
                // the fallback.
                int selectedPositionIndex = extras.getInt("bundle_incoming_edit_measurement_position");
                mViewModel.setPersonId(personId);
                mViewModel.setMeasurementId_Input(measurementId);
                mViewModel.setSelectedPositionIndex(selectedPositionIndex);
                mViewModel.setMeasurementId_Output(measurementId);
            }
        }else {
            //Only restore local variables if the viewmodel has just been created. If the activity is being
            //re-created (by an orientation change for example), then the viewmodel
            //should already have the values.
            if(mViewModel.getPersonId() == -1) { //ie if it is just created
                // Reached only when the ViewModel still has its initial person id -1. The list
                // position is not part of the saved state, so on this path it stays -1 and the
                // fallback finds no row.
                long personId = savedInstanceState.getLong("bundle_saved_edit_measurement_personid");
                long measurementId = savedInstanceState.getLong("bundle_saved_edit_measurement_measurementid");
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
        Toolbar toolbar = findViewById(R.id.edit_measurement_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        String activityTitle = getResources().getString(R.string.add_measurement_toolbar_title_edit);
        getSupportActionBar().setTitle(activityTitle);



        //
        // Buttons
        //

        MaterialButton editButton = findViewById(R.id.edit_measurement_button_update);
        editButton.setText(getResources().getString(R.string.general_update));
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                edit();
            }
        });

        MaterialButton cancelButton = findViewById(R.id.edit_measurement_button_cancel);
        cancelButton.setText(getResources().getString(R.string.general_cancel));
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancel();
            }
        });

        MaterialButton deleteButton = findViewById(R.id.edit_measurement_button_delete);
        deleteButton.setText(getResources().getString(R.string.general_delete));
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                showDeleteConfirmationDialog();
            }
        });



        //Dialog
        if(mViewModel.isDeleteConfirmationDialogShowing()) {
            // The flag lives in the ViewModel, so it survives recreation even though the dialog
            // object does not; this rebuilds the dialog for the new activity.
            showDeleteConfirmationDialog();
        }
    }


    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        //Keep the ids so they can be restored if the activity and its viewmodel are destroyed
        savedInstanceState.putLong("bundle_saved_edit_measurement_personid", mViewModel.getPersonId());
        // Only the input id is saved; the output id is reset to it on restore.
        savedInstanceState.putLong("bundle_saved_edit_measurement_measurementid", mViewModel.getMeasurementId_Input());
    }




    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mDialogDeleteConfirmation!=null) {
            // Tears down the dialog that belongs to this activity instance; whether a recreated
            // activity shows it again is decided by the ViewModel flag, which this does not
            // change.
            mDialogDeleteConfirmation.removeDialog();
        }
    }


    private void createDisplayFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Reuses the fragment that the fragment manager restored under this tag, so recreation
        // does not add a second copy.
        mAddEditMeasurementFragment = (AddEditMeasurementFragment) fragmentManager.findFragmentByTag(TAG_FRAGMENT_DISPLAY_EDIT_MEASUREMENT);

        if(mAddEditMeasurementFragment == null) {
            //Create the fragment for the first time
            mAddEditMeasurementFragment = AddEditMeasurementFragment.newInstance();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction().add(
                    R.id.edit_measurement_fragment_container,
                    mAddEditMeasurementFragment,
                    TAG_FRAGMENT_DISPLAY_EDIT_MEASUREMENT);
            fragmentTransaction.commit();
        }
    }


    /**
     * Values must be collected first, because editMeasurement writes the output values the
     * ViewModel holds when it is called.
     */
    private void edit() {
        //Collect values
        mAddEditMeasurementFragment.collectEnteredValues();
        //Edit the measurement (with it's readings)
        editMeasurement();
    }

    private void editMeasurement() {
        mViewModel.editMeasurement().observe(this, new Observer<Long>() {
            @Override
            public void onChanged(Long measurementId) {
                // Any emitted value, including null or -1, is reported as success.
                finishThisActivity(true);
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


    /**
     * Always RESULT_OK; unlike the add screen, only the boolean extra is returned and no
     * measurement id.
     */
    private void finishThisActivity(boolean succesful) {

        Intent returnIntent = new Intent();
        returnIntent.putExtra("result_from_editmeasurement_dbtable_mars", succesful);
        setResult(RESULT_OK, returnIntent);

        finish();
    }


    private void showDeleteConfirmationDialog() {
        Resources res = getResources();
        String title = res.getString(R.string.edit_measurement_delete_dialog_title);
        String question = res.getString(R.string.edit_measurement_delete_dialog_question);
        String positiveButton = res.getString(R.string.general_delete);
        String negativeButton = res.getString(R.string.general_cancel);

        // Passes this activity as the listener, so the button callbacks below receive
        // DIALOG_ID_DELETE_CONFIRMATION; the flag set afterwards marks the dialog as open for
        // recreation.
        mDialogDeleteConfirmation = new CustomDialogMessage(
                this,
                DIALOG_ID_DELETE_CONFIRMATION,
                title,
                question,
                positiveButton,
                negativeButton,
                this);

        //Keep track of dialog
        mViewModel.setDeleteConfirmationDialogShowing(true);
    }


    //CustomDialogListener
    @Override
    public void onButtonPrimaryClicked(int dialogId) {
        // Each of the three callbacks clears the open flag for this dialog id, so a rotation after
        // any answer does not show it again; only the primary button goes on to delete.
        if(dialogId == DIALOG_ID_DELETE_CONFIRMATION) {
            mViewModel.setDeleteConfirmationDialogShowing(false);
            delete();
        }
    }
    @Override
    public void onButtonSecondaryClicked(int dialogId) {
        if(dialogId == DIALOG_ID_DELETE_CONFIRMATION) {
            mViewModel.setDeleteConfirmationDialogShowing(false);
        }
    }
    @Override
    public void onButtonBackClicked(int dialogId) {
        if(dialogId == DIALOG_ID_DELETE_CONFIRMATION) {
            mViewModel.setDeleteConfirmationDialogShowing(false);
        }
    }


    private void delete() {
        // Removes the row loaded during setup. The activity finishes reporting success only when
        // the Boolean that comes back is true.
        mViewModel.deleteMars().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean deleted) {
                // Boolean.TRUE.equals is null-tolerant: true finishes as success, while false or
                // null finishes as failure.
                finishThisActivity(Boolean.TRUE.equals(deleted));
            }
        });
    }




}
