/*
 * Hosts the add-mode profile form and two buttons: one saves a new profile, the other imports a
 * database file, and a successful add or a completed import opens MainActivity and finishes this
 * activity. The activity puts the shared AddEditProfileViewModel into mode 1, and the fragment
 * then chooses its add layouts and default user. Adding asks the fragment to collect the entered
 * values, then runs insertProfile on the view model and observes the returned LiveData. Importing
 * goes through the lazily created DBFile and DBFileDialogs helpers, and the activity implements
 * their callbacks. The id of any showing dialog is saved across configuration changes and restored
 * in onCreate.
 */
package com.dorvelia.android.weighttracker.ui.addprofile;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.button.MaterialButton;
import com.dorvelia.android.weighttracker.R;
import com.dorvelia.android.weighttracker.ui.backuprestore.dbfile.DBFile;
import com.dorvelia.android.weighttracker.ui.backuprestore.dbfile.DBFileDialogs;
import com.dorvelia.android.weighttracker.ui.backuprestore.dbfile.DBFileViewModel;
import com.dorvelia.android.weighttracker.ui.main.MainActivity;

/*
 * Lets the user add a new profile or import one from a database file,
 * then opens the main activity.
 */

public class AddProfileActivity extends AppCompatActivity
                                implements DBFile.DBFileActivityInterface,
                                           DBFileDialogs.DBFileDialogListener {

    private static final String SUB_TAG = "AddProfileActivity";

    private static final String TAG_FRAGMENT_ADD_PROFILE = "tag_fragment_display_add_profile";

    /*
     * Saved State
     *
     * The dialog that was showing before a configuration change, -1 for none
     */
    private static final String STATEINSTANCE_STATUS_DIALOG = "state_dialog_showing_status";
    /**
     * Holds the dialog id read from the saved bundle, or -1 on a first start; onCreate uses it to
     * restore and re-show that dialog.
     */
    private int mSaveState_StatusDialogShowing;



    // view model
    private AddEditProfileViewModel mViewModel;

    // our views
    private AddEditProfileFragment mAddEditProfileFragment;

    /*
     * DBFile
     */

    // database file helpers
    private DBFileViewModel mViewModel_DBFile;
    /**
     * Created lazily by getDBFile and set to null in onDestroy, so each activity instance builds
     * its own.
     */
    private DBFile mDBFile;
    /**
     * Created lazily by getDBDialogsHelper; while it is null, onSaveInstanceState saves -1,
     * meaning no dialog.
     */
    private DBFileDialogs mDBDialogsHelper;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ap_activity_add_profile);

        // view model shared with the fragment, set to add mode (1)
        mViewModel = new ViewModelProvider(this).get(AddEditProfileViewModel.class);
        // The view model is scoped to this activity, so the fragment gets this same instance and
        // reads mode 1 when it builds its view.
        mViewModel.setMode(1);

        // db file
        mViewModel_DBFile = new ViewModelProvider(this).get(DBFileViewModel.class);

        if (savedInstanceState == null){

            mSaveState_StatusDialogShowing = -1;

        }else {

            // get state if exists
            mSaveState_StatusDialogShowing = savedInstanceState.getInt(STATEINSTANCE_STATUS_DIALOG);

            // This runs before the fragment and buttons are set up; it creates the dialogs helper
            // and hands it the restored id.
            if (mSaveState_StatusDialogShowing != -1){

                setStatusDialogShowing();
            }
        }

        // display fragment
        createDisplayFragment();

        // button 1: add new profile
        final MaterialButton buttonAdd = findViewById(R.id.add_profile_button_add);
        buttonAdd.setText(getResources().getString(R.string.add_profile_buttons_add_new_profile));
        buttonAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                profileAdd();
            }
        });

        // button 2: import exported db file
        final MaterialButton buttonImport = findViewById(R.id.add_profile_button_import);
        buttonImport.setText(getResources().getString(R.string.add_profile_buttons_import_profile));
        buttonImport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                profileImport();
            }
        });

        // check if a dialog was showing before rotate, so it can be recreated
        if (mSaveState_StatusDialogShowing != -1){

            // This runs last in onCreate, after the fragment and both buttons exist, and re-shows
            // or re-runs whichever import step was active.
            dialogShowingBeforeRotate();
        }
    }

    /*
     * Needed for all rotated displayed dialogs.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // save the dialog state
        outState.putInt(STATEINSTANCE_STATUS_DIALOG, getStatusDialogShowing());
    }


    /*
     * Release the db file helpers
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        mDBFile = null;

        // The helper is null when no dialog was needed in this instance.
        if (mDBDialogsHelper != null) {

            mDBDialogsHelper.cleanUp();
        }
    }



    /*
     * DBFile
     */
    private DBFile getDBFile(){

        if (mDBFile == null){

            mDBFile = new DBFile(this, false);
        }

        return mDBFile;
    }

    /*
     * Views
     */
    private void createDisplayFragment(){

        FragmentManager fm = getSupportFragmentManager();

        // single case for adding a profile
        mAddEditProfileFragment = (AddEditProfileFragment) fm.findFragmentByTag(TAG_FRAGMENT_ADD_PROFILE);

        // After a configuration change the fragment manager restores the fragment under its tag,
        // so a new one is added only when none is found; adding again would stack a second copy in
        // the container.
        if (mAddEditProfileFragment == null) {

            mAddEditProfileFragment = AddEditProfileFragment.newInstance();

            fm
                    .beginTransaction()
                    .add(R.id.add_profile_fragment_container, mAddEditProfileFragment, TAG_FRAGMENT_ADD_PROFILE)
                    .commit();
        }
    }


    private void profileAdd(){

        // This must run first: it stores the entered User as the view model's output, which
        // insertProfile reads, and sets the person id to 1, which insertProfile uses for the
        // settings and preference records.
        mAddEditProfileFragment.collectEnteredValues();

        queryInsertProfile();
    }


    private void queryInsertProfile(){

        final LiveData<Boolean> insertResult = mViewModel.insertProfile();

        // navigate to main
        insertResult.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean profileSaveSuccess) {

                // The Boolean is not checked, so any emitted value, true or false, opens the main
                // screen.
                startMainActivity();
            }
        });
    }

    @Override
    public void onBackPressed() {

        // finish is called directly, without super.onBackPressed.
        finish();
    }

    private void startMainActivity(){

        // Create an Intent to start the home activity
        Intent startMainActivityIntent = new Intent(AddProfileActivity.this,
                MainActivity.class);

        startActivity(startMainActivityIntent);

        // Finishing removes this activity, so going back from the main screen does not return to
        // the add form.
        finish();
    }

    private void profileImport(){

        getDBFile().dbImport_Action();
    }


    /*
     * Importing DB File
     */
    @Override
    public DBFileViewModel getDBViewModel() {
        return mViewModel_DBFile;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);

        // request code 2 is the db import file chooser
        if (requestCode == 2) {

            // response to file being chosen
            if (resultCode == RESULT_OK) {

                if (resultData != null) {

                    // A null data Intent and a null Uri both report response 102, which
                    // onDBFileCompleted ignores, so the activity stays open.
                    Uri uriFile = resultData.getData();

                    if (uriFile != null) {

                        // The chosen Uri goes into the DBFile view model before the import starts.
                        mViewModel_DBFile.setDBFileNameAndLocation(uriFile);

                        getDBFile().dbImport_ImportFile();

                    }else {

                        // handle is null uri
                        onDBFileCompleted(2, 102);
                    }
                }else {

                    // handle is null resultData
                    onDBFileCompleted(2, 102);
                }

            }else if(resultCode == RESULT_CANCELED){

                // the user cancelled the file chooser
                onDBFileCompleted(2, 103);
            }
        }
    }



    /*
     * Dialogs
     */
    private void dialogShowingBeforeRotate(){

        // Each saved id resumes its own step: the confirmation dialog is shown again, an import
        // that was running is started again, and an error is handled again; any other id does
        // nothing.
        if (mSaveState_StatusDialogShowing == DBFileDialogs.DIALOG_ID_IMPORT_DB_ARE_YOU_SURE) {

            getDBDialogsHelper().showImportDBAreYouSureDialog();

        } else if (mSaveState_StatusDialogShowing == DBFileDialogs.DIALOG_ID_IMPORT_DB_IMPORTING_FILE) {

            getDBFile().dbImport_ImportFile();

        } else if (mSaveState_StatusDialogShowing == DBFileDialogs.DIALOG_ID_IMPORT_DB_IMPORT_ERROR) {

            getDBFile().dbImport_HandleError();
        }
    }

    private int getStatusDialogShowing() {

        // Stays -1 when the helper was never created.
        int statusDialogShowing = -1;

        if (mDBDialogsHelper != null){
            statusDialogShowing = mDBDialogsHelper.getStatusDialogShowing();
        }

        return statusDialogShowing;
    }

    private void setStatusDialogShowing(){

        // Ids that are not one of the helper's dialogs are ignored, so no status is set for them.
        if (getDBDialogsHelper().checkIfOneOfOurDialogs(mSaveState_StatusDialogShowing)){

            getDBDialogsHelper().setStatusDialogShowing(mSaveState_StatusDialogShowing);
        }
    }

    @Override
    public DBFileDialogs getDBDialogsHelper() {

        if (mDBDialogsHelper == null){

            mDBDialogsHelper = new DBFileDialogs(this);
        }

        return mDBDialogsHelper;
    }

    @Override
    public void onDBFileCompleted(int activityType, int responseCode) {

        // Only import activity 2 with response 101 leaves for the main screen; 102 (missing file)
        // and 103 (cancelled chooser) keep the user here.
        if (activityType == 2) {

            if (responseCode == 101) {

                startMainActivity();
            }
        }
    }

    @Override
    public void onDBDialogAction(int dialogType, int actionType, int selectedOption) {

        if (dialogType == DBFileDialogs.DIALOG_ID_IMPORT_DB_ARE_YOU_SURE){

            if (actionType == DBFileDialogs.DBFileDialogListener.PRIMARY_BUTTON_CLICKED){

                // The file is imported only when the primary button was clicked with the import
                // option selected; any other action leaves the database as it is.
                if (selectedOption == DBFileDialogs.INSTRUCTION_DO_DB_IMPORT){

                    getDBFile().dbImport_ImportFile();
                }
            }
        }
    }
}
