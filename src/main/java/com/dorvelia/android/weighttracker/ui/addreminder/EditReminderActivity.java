package com.dorvelia.android.weighttracker.ui.addreminder;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;

import com.google.android.material.button.MaterialButton;
import com.dorvelia.android.weighttracker.R;
import com.dorvelia.android.weighttracker.compoundcontrols.dialogs.CustomDialogMessage;
import com.dorvelia.android.weighttracker.compoundcontrols.interfaces.CustomDialogListener;

/**
 * Screen for changing or deleting one reminder alarm. Update and delete both finish with the extra
 * set to true, so the caller cannot tell which one happened.
 */
public class EditReminderActivity extends ReminderActivity implements CustomDialogListener {

    private static final String SUB_TAG = "EditReminderActivity";

    // Dialog IDs
    private static final int DIALOG_ID_REMINDER_DELETE_CONFIRMATION = 6001;

    // Request code used when this Activity is started for a result.
    public static final int START_FOR_RESULT_EDIT_REMINDER_ACTIVITY = 502;

    // Fragment tag.
    private static final String TAG_FRAGMENT_DISPLAY_EDIT_REMINDER = "tag_fragment_display_edit_reminder";

    // Reference to the fragment for add/edit reminder alarm.
    private AddEditReminderFragment mAddEditReminderFragment;

    // Dialog
    private CustomDialogMessage mDialogDeleteConfirmation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run first: the base class creates mViewModel here, and setMode below needs it.
        super.onCreate(savedInstanceState);

        // Set the content view for the EditReminderActivity.
        setContentView(R.layout.ar_activity_edit_reminder);

        // Set the mode in the ViewModel for this class (2 = edit).
        mViewModel.setMode(2);

        // On first launch the person id comes from the Intent. With no extras it stays at the
        // ViewModel's initial -1.
        if (savedInstanceState == null) {

            Bundle incomingBundle = getIntent().getExtras();
            if (incomingBundle != null) {

                // Extract the personId that's passed in.
                long _personId = incomingBundle.getLong("bundle_incoming_edit_reminder_personid");

                // Set the personId in the ViewModel for this class.
                mViewModel.setPersonId(_personId);

            }
        } else {
            // Activity was recreated. If the personId is not yet set in the ViewModel for this class, then set it.
            if (mViewModel.getPersonId() == -1L) {
                // -1 means the ViewModel did not survive, so the id is taken from the key written
                // in onSaveInstanceState; both keys must stay identical.
                long _personId = savedInstanceState.getLong("bundle_saved_edit_reminder_personid");
                mViewModel.setPersonId(_personId);
            }
        }

        // Create Toolbar.
        Toolbar _toolbar = findViewById(R.id.edit_reminder_toolbar);
        setSupportActionBar(_toolbar);
        // Not null here, because setSupportActionBar has just installed the toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        String _title = getResources().getString(R.string.toolbar_reminder_title);
        getSupportActionBar().setTitle(_title);

        // Create the display Fragment for viewing and entering data.
        createDisplayFragment();

        // Update button.
        MaterialButton _buttonUpdate = findViewById(R.id.edit_reminder_button_update);
        _buttonUpdate.setText(getResources().getString(R.string.general_update));
        _buttonUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reminderUpdate();
            }
        });

        // Delete button.
        MaterialButton _buttonDelete = findViewById(R.id.edit_reminder_button_delete);
        _buttonDelete.setText(getResources().getString(R.string.general_delete));
        _buttonDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDeleteConfirmationDialog();
            }
        });

        // Cancel button.
        MaterialButton _buttonCancel = findViewById(R.id.edit_reminder_button_cancel);
        _buttonCancel.setText(getResources().getString(R.string.general_cancel));
        _buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reminderCancel();
            }
        });

        // Save a reference to the container that contains the buttons.
        mButtonsContainer = findViewById(R.id.reminder_activity_buttons_container);

        // If the delete confirmation dialog was being shown when the Activity was destroyed, show it again.
        if (mViewModel.isDeleteConfirmationDialogShowing()) {
            showDeleteConfirmationDialog();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        // Save the personId in the Bundle.
        outState.putLong("bundle_saved_edit_reminder_personid", mViewModel.getPersonId());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The dialog is tied to this Activity instance, so it goes away with it. Whether it
        // reappears depends only on the ViewModel flag, not on this field.
        if (mDialogDeleteConfirmation != null) {
            mDialogDeleteConfirmation.removeDialog();
        }
    }

    /**
     * This creates the display Fragment for showing and entering data.
     * The Fragment is only created if it does not exist already, such as when the Activity is recreated
     * (for example when the screen is rotated).
     */
    private void createDisplayFragment() {
        FragmentManager _fm = getSupportFragmentManager();
        // After recreation the restored fragment is found by this tag, so the form is not added
        // twice.
        mAddEditReminderFragment = (AddEditReminderFragment) _fm.findFragmentByTag(TAG_FRAGMENT_DISPLAY_EDIT_REMINDER);
        if (mAddEditReminderFragment == null) {
            mAddEditReminderFragment = AddEditReminderFragment.newInstance();
            _fm.beginTransaction()
                    .add(R.id.edit_reminder_fragment_container, mAddEditReminderFragment, TAG_FRAGMENT_DISPLAY_EDIT_REMINDER)
                    .commit();
        }
    }

    /**
     * Update reminder alarm.
     */
    private void reminderUpdate() {

        // Collect the values entered into the controls.
        boolean _success = mAddEditReminderFragment.collectEnteredValues();

        // Any failure from collectEnteredValues is reported with the single no-day-of-week
        // message.
        if (_success) {
            // Update the reminder alarm in the database.
            updateReminderAlarm();
        } else {
            // Show a validation Snackbar.
            showValidationSnackbar(getResources().getString(R.string.settings_reminder_error_no_day_of_week), R.drawable.vic_plain_cross);
        }
    }

    private void updateReminderAlarm() {
        // Waits for the repository to post a value, then makes the scheduled alarm match the saved
        // enabled state. getAlarm_Output() must not be null here.
        mViewModel.updateReminderAlarm().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isUpdateSuccessful) {
                if (mViewModel.getAlarm_Output().getEnabled()) {        // Alarm was switched on.
                    alarmOn();
                } else {                                                // Alarm was switched off.
                    // Switching an alarm off must also cancel any alarm already scheduled.
                    alarmOff();
                }
                activityFinish(true);
            }
        });
    }

    private void activityFinish(boolean updated) {

        // Let the calling Activity know whether the alarm was updated or deleted.
        Intent resultIntent = new Intent();
        // The same true value is sent after an update and after a delete.
        resultIntent.putExtra("result_from_edit_reminder_alarm_updated", updated);
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    /**
     * Cancel entering data and close this Activity without changing the alarm.
     */
    private void reminderCancel() {
        activityFinish(false);
    }

    @Override
    public void onBackPressed() {
        activityFinish(false);
    }

    /* --------------------------------------------------------------------------------------
       Delete confirmation dialog.
       -------------------------------------------------------------------------------------- */

    /**
     * Display a confirmation dialog for delete.
     */
    private void showDeleteConfirmationDialog() {
        Resources _resources = getResources();
        String _title = _resources.getString(R.string.settings_reminder_delete_dialog_title);
        String _question = _resources.getString(R.string.settings_reminder_delete_dialog_question);
        String _primaryButtonText = _resources.getString(R.string.general_delete);
        String _secondaryButtonText = _resources.getString(R.string.general_cancel);
        // This Activity is the listener, and each callback checks the dialog id before acting on
        // it.
        mDialogDeleteConfirmation = new CustomDialogMessage(this, DIALOG_ID_REMINDER_DELETE_CONFIRMATION, _title, _question, _primaryButtonText, _secondaryButtonText, this);

        // Set a flag so that if the user rotates the screen, the dialog can be reopened.
        mViewModel.setDeleteConfirmationDialogShowing(true);
    }

    @Override
    public void onButtonPrimaryClicked(int dialogId) {
        // The flag is cleared before deleting, so a recreation while the delete is running does
        // not show the dialog again.
        if (dialogId == DIALOG_ID_REMINDER_DELETE_CONFIRMATION) {
            mViewModel.setDeleteConfirmationDialogShowing(false);
            reminderDelete();
        }
    }

    @Override
    public void onButtonSecondaryClicked(int dialogId) {
        // Cancel and Back only close the dialog. The alarm is kept.
        if (dialogId == DIALOG_ID_REMINDER_DELETE_CONFIRMATION) {
            mViewModel.setDeleteConfirmationDialogShowing(false);
        }
    }

    @Override
    public void onButtonBackClicked(int dialogId) {
        if (dialogId == DIALOG_ID_REMINDER_DELETE_CONFIRMATION) {
            mViewModel.setDeleteConfirmationDialogShowing(false);
        }
    }

    /* --------------------------------------------------------------------------------------
       Delete reminder alarm.
       -------------------------------------------------------------------------------------- */

    /**
     * Delete reminder alarm.
     */
    private void reminderDelete() {
        // Deletes the alarm held in getAlarm_Input(), not the edited output copy. The scheduled
        // alarm is cancelled once the delete has been reported, and then the screen finishes.
        mViewModel.deleteReminderAlarm().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isDeleteSuccessful) {
                alarmOff();
                activityFinish(true);       // Pass back delete = true
            }
        });
    }
}
