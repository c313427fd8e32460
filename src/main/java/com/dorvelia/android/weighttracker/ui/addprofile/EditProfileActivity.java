/*
 * Runs the edit-profile screen: it hosts AddEditProfileFragment, shares AddEditProfileViewModel
 * with it, and turns the Update, Cancel, Up and Back actions into a finished activity with a
 * result. The person id, latest measurement id and target flag come from the launching intent on
 * first start, and from the saved bundle when the ViewModel reports person id -1. On Update the
 * fragment collects its values first. The preferred weight unit before and after is then compared
 * to choose between a plain user update, an update with weight conversion, or a confirmation
 * dialog whose buttons call back through CustomDialogListener. Each exit path ends in
 * finishThisActivity, which reports which tables changed.
 */
package com.dorvelia.android.weighttracker.ui.addprofile;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.button.MaterialButton;
import com.dorvelia.android.weighttracker.R;
import com.dorvelia.android.weighttracker.compoundcontrols.dialogs.CustomDialogMessage;
import com.dorvelia.android.weighttracker.compoundcontrols.interfaces.CustomDialogListener;

public class EditProfileActivity extends AppCompatActivity implements CustomDialogListener
{
    private static final String SUB_TAG = "EditProfileActivity";

    // Fragment tag
    private static final String TAG_FRAGMENT_EDIT_PROFILE = "tag_fragment_display_edit_profile";

    // Fragment
    private AddEditProfileFragment mAddEditProfileFragment;

    // View Model
    private AddEditProfileViewModel mViewModel;

    // DialogArrayTags
    private CustomDialogMessage mDialogWeightConversionConfirmation;
    /**
     * Identifies the conversion dialog in the CustomDialogListener callbacks; each callback acts
     * only when this id comes back.
     */
    private static final int DIALOG_ID_WEIGHT_CONVERT_CONFIRMATION = 1001;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ap_activity_edit_profile);

        mViewModel = new ViewModelProvider(this).get(AddEditProfileViewModel.class);
        // Mode 2 is set on each creation of the activity, including after recreation.
        mViewModel.setMode(2);

        // Get Intent extras
        if( null == savedInstanceState)
        {
            Bundle args = getIntent().getExtras();
            if( null != args )
            {
                long user_id = args.getLong("bundle_incoming_editprofile_personid");
                long latest_mars_id = args.getLong("bundle_incoming_editprofile_measurementid");
                boolean targetSet = args.getBoolean("bundle_incoming_editprofile_targetset");
                mViewModel.setPersonId(user_id);
                mViewModel.setLatestMarsId(latest_mars_id);
                mViewModel.setTargetSet(targetSet);
            }
        }
        else
        {
            // A ViewModel retained across a configuration change still holds its ids, so the
            // bundle is read only when the person id is -1, which is taken to mean the ViewModel
            // has no person yet.
            if( mViewModel.getPersonId() == -1L )
            {
                // activity destroyed
                long user_id = savedInstanceState.getLong("bundle_saved_editprofile_personid");
                long latest_mars_id = savedInstanceState.getLong("bundle_saved_editprofile_measurementid");
                boolean targetSet = savedInstanceState.getBoolean("bundle_saved_editprofile_targetset");
                mViewModel.setPersonId(user_id);
                mViewModel.setLatestMarsId(latest_mars_id);
                mViewModel.setTargetSet(targetSet);
            }
        }

        // Setup Toolbar
        Toolbar toolbar = findViewById(R.id.edit_profile_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        String actionbartitle = getResources().getString(R.string.addedit_profile_activity_title_edit);
        getSupportActionBar().setTitle(actionbartitle);

        // Setup Fragment
        createDisplayFragment();

        // Update button
        MaterialButton updateButton = findViewById(R.id.edit_profile_button_update);
        updateButton.setText(getResources().getString(R.string.general_update));

        updateButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                profileEdit();
            }
        });

        // Cancel button
        MaterialButton cancelButton = findViewById(R.id.edit_profile_button_cancel);
        cancelButton.setText(getResources().getString(R.string.general_cancel));

        cancelButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                profileCancel();
            }
        });

        // Check for Dialogs
        if( mViewModel.isWeightConvertConfirmationDialogShowing() )
        {
            // The showing flag lives in the ViewModel, so a dialog that was open before rotation
            // is rebuilt here after onDestroy removed the old one.
            showWeightConversionConfirmationDialog();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState)
    {
        super.onSaveInstanceState(savedInstanceState);

        // Saved under the keys that onCreate reads back when the ViewModel returns a person id of
        // -1.
        savedInstanceState.putLong("bundle_saved_editprofile_personid", mViewModel.getPersonId());
        savedInstanceState.putLong("bundle_saved_editprofile_measurementid", mViewModel.getLatestMarsId());
        savedInstanceState.putBoolean("bundle_saved_editprofile_targetset", mViewModel.isTargetSet());
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // The dialog is removed with the dying activity, but the ViewModel flag is left set, which
        // is what lets onCreate show it again.
        if( mDialogWeightConversionConfirmation != null ) mDialogWeightConversionConfirmation.removeDialog();
    }

    private void createDisplayFragment()
    {
        FragmentManager fm = getSupportFragmentManager();
        // After recreation the FragmentManager restores the fragment under its tag, so it is
        // looked up first; adding a new one every time would stack a second copy in the container.
        mAddEditProfileFragment = (AddEditProfileFragment) fm.findFragmentByTag(TAG_FRAGMENT_EDIT_PROFILE);

        if( mAddEditProfileFragment == null )
        {
            mAddEditProfileFragment = AddEditProfileFragment.newInstance();
            fm.beginTransaction().add(R.id.add_profile_fragment_container, mAddEditProfileFragment, TAG_FRAGMENT_EDIT_PROFILE).commit();
        }
    }

    // =============================================================
    // Activity Start to Finish methods
    private void profileEdit()
    {
        // Order matters: the fragment collects what was entered before checkForWeightUnitChange
        // reads the ViewModel's output user.
        mAddEditProfileFragment.collectEnteredValues();
        checkForWeightUnitChange();
    }

    private void checkForWeightUnitChange()
    {
        int weightUnitBefore = mViewModel.getUser_Input().getPreferredWeightUnit();
        int weightUnitAfter = mViewModel.getUser_Output().getPreferredWeightUnit();
        boolean measurementsFound = (mViewModel.getLatestMarsId() != -1L);
        boolean targetFound = mViewModel.isTargetSet();

        // With no stored weights there is nothing to convert, so a unit change alone is saved as a
        // plain update. Example: latest measurement id -1 and no target, with the unit changed
        // from 1 to 3, goes straight to updateUser.
        if( !measurementsFound && !targetFound )
        {
            // Just update user
            updateUser();
        }
        else if( weightUnitBefore != weightUnitAfter )
        {
            // No dialog when switching between units 1 and 2
            if( weightUnitBefore == 1 && weightUnitAfter == 2 )
            {
                updateUserAndConvertAllWeights();
            }
            else if( weightUnitBefore == 2 && weightUnitAfter == 1 )
            {
                updateUserAndConvertAllWeights();
            }
            else
            {
                // Any other unit change asks first; the answer arrives in onButtonPrimaryClicked
                // or the two other callbacks, and until then the activity stays open.
                showWeightConversionConfirmationDialog();
            }
        }
        else
        {
            // Just update user
            updateUser();
        }
    }

    // Finish Activity conditions
    // 1) Update User
    private void updateUser()
    {
        // The activity finishes on the first value emitted, whatever row count it carries, and
        // always reports the user table as modified.
        LiveData<Integer> rows_modifed_ld = mViewModel.updateUser();

        rows_modifed_ld.observe(this, new Observer<Integer>()
        {
            @Override
            public void onChanged(Integer rows_modified)
            {
                finishThisActivity(true, false, false);
            }
        });
    }

    // 2) Update User and Convert All Weights ( Target + Marsaments )
    private void updateUserAndConvertAllWeights()
    {
        // The array is read by position: 0 user, 1 target, 2 measurements. A null array finishes
        // with all three flags false.
        LiveData<Boolean[]> returns = mViewModel.updateUserAndConvertAllWeights();

        returns.observe(this, new Observer<Boolean[]>()
        {
            @Override
            public void onChanged(Boolean[] results)
            {
                boolean user_modified = false;
                boolean target_modified = false;
                boolean mars_modified = false;
                if( results != null )
                {
                    user_modified = results[0];
                    target_modified = results[1];
                    mars_modified = results[2];
                }
                finishThisActivity(user_modified, target_modified, mars_modified);
            }
        });
    }

    // 3) Cancel
    private void profileCancel()
    {
        // Cancel, Back and Up all finish through the same path with every flag false, so the
        // caller sees RESULT_OK but no changed table.
        finishThisActivity(false, false, false);
    }

    // 4) Back pressed
    @Override
    public void onBackPressed()
    {
        finishThisActivity(false, false, false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch( item.getItemId() )
        {
            case android.R.id.home:
                // The toolbar's up arrow, enabled in onCreate, is handled like Cancel.
                finishThisActivity(false, false, false);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // Finish Activity
    private void finishThisActivity(boolean user_data_modifed, boolean targets_data_modified, boolean measurements_data_modified)
    {
        // create result for calling activity
        Intent result = new Intent();
        result.putExtra("result_from_edit_profile_dbtable_user", user_data_modifed);
        result.putExtra("result_from_edit_profile_dbtable_target", targets_data_modified);
        result.putExtra("result_from_edit_profile_dbtable_mars", measurements_data_modified);
        // RESULT_OK is set on every exit; the three boolean extras, not the result code, tell the
        // caller which tables changed.
        setResult(Activity.RESULT_OK, result);

        EditProfileActivity.this.finish();
    }

    // =================================================================
    // Confirmation dialog boxes
    private void showWeightConversionConfirmationDialog()
    {
        Resources res = getResources();
        String unitInput = mViewModel.getUnitsBox_Input().getWeightUnit().getUnitNiceStr();
        String unitOutput = mViewModel.getUnitsBox_Output().getWeightUnit().getUnitNiceStr();
        String title = res.getString(R.string.addedit_profile_weight_convert_dialog_title);
        // The question string takes the old unit once and the new unit twice, and is parsed as
        // HTML so markup in the resource shows as styled text.
        String msg = res.getString(R.string.addedit_profile_weight_convert_dialog_question, unitInput, unitOutput, unitOutput);
        String buttonPositive = res.getString(R.string.general_continue);
        String buttonNegative = res.getString(R.string.general_cancel);

        Spanned message = null;
        // FROM_HTML_MODE_LEGACY needs API 24; older releases use the single-argument fromHtml.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        {
            message = Html.fromHtml(msg, Html.FROM_HTML_MODE_LEGACY);
        }
        else
        {
            message = Html.fromHtml(msg);
        }

        // This activity is passed as the listener, so the dialog's buttons call the three
        // callbacks below with DIALOG_ID_WEIGHT_CONVERT_CONFIRMATION.
        mDialogWeightConversionConfirmation = new CustomDialogMessage(EditProfileActivity.this, DIALOG_ID_WEIGHT_CONVERT_CONFIRMATION, title, message, buttonPositive, buttonNegative, this);
        // The flag lets onCreate rebuild the dialog after a rotation until one of the callbacks
        // clears it.
        mViewModel.setWeightConvertConfirmationDialogShowing(true);
    }

    @Override
    public void onButtonPrimaryClicked(int dialogArrayTag)
    {
        switch( dialogArrayTag )
        {
            case DIALOG_ID_WEIGHT_CONVERT_CONFIRMATION:
                // Continue clears the flag and runs the conversion, which finishes the activity
                // once its results arrive.
                mViewModel.setWeightConvertConfirmationDialogShowing(false);
                updateUserAndConvertAllWeights();
                break;
        }
    }

    @Override
    public void onButtonSecondaryClicked(int dialogArrayTag)
    {
        switch( dialogArrayTag )
        {
            case DIALOG_ID_WEIGHT_CONVERT_CONFIRMATION:
                // Cancel only clears the flag: nothing is saved and the edit screen stays open for
                // more changes.
                mViewModel.setWeightConvertConfirmationDialogShowing(false);
                break;
        }
    }

    @Override
    public void onButtonBackClicked(int dialogArrayTag)
    {
        switch( dialogArrayTag )
        {
            case DIALOG_ID_WEIGHT_CONVERT_CONFIRMATION:
                // Back on the dialog is treated like its Cancel button.
                mViewModel.setWeightConvertConfirmationDialogShowing(false);
                break;
        }
    }
}
