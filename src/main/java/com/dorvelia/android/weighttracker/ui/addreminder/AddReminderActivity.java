package com.dorvelia.android.weighttracker.ui.addreminder;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;

import com.google.android.material.button.MaterialButton;
import com.dorvelia.android.weighttracker.R;

/**
 * Screen for creating one reminder alarm for the person whose id is passed in. It always finishes
 * with RESULT_OK and reports through a boolean extra whether an alarm was added.
 */
public class AddReminderActivity extends ReminderActivity {

    private static final String SUB_TAG = "AddReminderActivity";

    // Request code used when this Activity is started for a result.
    public static final int START_FOR_RESULT_ADD_REMINDER_ACTIVITY = 501;

    // Fragment tag.
    private static final String TAG_FRAGMENT_DISPLAY_ADD_REMINDER = "tag_fragment_display_add_reminder";

    // Reference to the fragment for add/edit reminder alarm.
    private AddEditReminderFragment mAddEditReminderFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run first: the base class creates mViewModel here, and the lines below use it.
        super.onCreate(savedInstanceState);

        // Set the content view for the AddReminderActivity.
        setContentView(R.layout.ar_activity_add_reminder);

        // Set the mode in the ViewModel for this class (1 = add).
        mViewModel.setMode(1);

        // On first launch the person id comes from the Intent. With no extras it stays at the
        // ViewModel's initial -1.
        if (savedInstanceState == null) {
            Bundle incomingBundle = getIntent().getExtras();
            if (incomingBundle != null) {

                // Extract the personId that's passed in.
                long _personId = incomingBundle.getLong("bundle_incoming_add_reminder_personid");

                // Set the personId in the ViewModel for this class.
                mViewModel.setPersonId(_personId);

            }
        } else {
            // Activity was recreated. If the personId is not yet set in the ViewModel for this class, then set it.
            if (mViewModel.getPersonId() == -1L) {
                // The ViewModel survives a rotation, so -1 here means a fresh ViewModel. Recover
                // the id from the key written in onSaveInstanceState; both keys must stay
                // identical.
                long _personId = savedInstanceState.getLong("bundle_saved_add_reminder_personid");
                mViewModel.setPersonId(_personId);
            }
        }

        // Create Toolbar.
        Toolbar _toolbar = findViewById(R.id.add_reminder_toolbar);
        setSupportActionBar(_toolbar);
        // Not null here, because setSupportActionBar has just installed the toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        String _title = getResources().getString(R.string.toolbar_reminder_title);
        getSupportActionBar().setTitle(_title);

        // Create the display Fragment for viewing and entering data.
        createDisplayFragment();

        // Add button.
        MaterialButton _buttonAdd = findViewById(R.id.add_reminder_button_add);
        _buttonAdd.setText(getResources().getString(R.string.general_add));
        _buttonAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reminderAdd();
            }
        });

        // Cancel button.
        MaterialButton _buttonCancel = findViewById(R.id.add_reminder_button_cancel);
        _buttonCancel.setText(getResources().getString(R.string.general_cancel));
        _buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reminderCancel();
            }
        });

        // Save a reference to the container that contains the buttons.
        mButtonsContainer = findViewById(R.id.reminder_activity_buttons_container);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        // Save the personId in the Bundle.
        outState.putLong("bundle_saved_add_reminder_personid", mViewModel.getPersonId());
    }

    /**
     * This creates the display Fragment for showing and entering data.
     * The Fragment is only created if it does not exist already, such as when the Activity is recreated
     * (for example when the screen is rotated).
     */
    private void createDisplayFragment() {
        FragmentManager _fm = getSupportFragmentManager();
        // After recreation the FragmentManager has already restored the fragment under this tag.
        // Look it up so a second copy is not added on top of it.
        mAddEditReminderFragment = (AddEditReminderFragment) _fm.findFragmentByTag(TAG_FRAGMENT_DISPLAY_ADD_REMINDER);
        if (mAddEditReminderFragment == null) {
            mAddEditReminderFragment = AddEditReminderFragment.newInstance();
            _fm.beginTransaction()
                    .add(R.id.add_reminder_fragment_container, mAddEditReminderFragment, TAG_FRAGMENT_DISPLAY_ADD_REMINDER)
                    .commit();
        }
    }

    /**
     * Add reminder alarm.
     */
    private void reminderAdd() {

        // Collect the values entered into the controls.
        boolean _success = mAddEditReminderFragment.collectEnteredValues();

        // The only message shown for any failure from collectEnteredValues is the one about no day
        // of week being chosen.
        if (_success) {
            // Insert the reminder alarm into the database.
            insertReminderAlarm();
        } else {
            // Show a validation Snackbar.
            showValidationSnackbar(getResources().getString(R.string.settings_reminder_error_no_day_of_week), R.drawable.vic_plain_cross);
        }
    }

    private void insertReminderAlarm() {
        // The observer runs once the repository posts a value. Scheduling and finishing wait for
        // that value, so the insert has completed first. getAlarm_Output() must not be null by
        // then, because getEnabled() is called on it.
        mViewModel.insertReminderAlarm().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isInsertSuccessful) {
                // A disabled alarm is stored but not scheduled.
                if (mViewModel.getAlarm_Output().getEnabled()) {
                    alarmOn();
                }
                activityFinish(true);
            }
        });
    }

    private void activityFinish(boolean added) {

        // Let the calling Activity know whether an alarm was added.
        Intent resultIntent = new Intent();
        // The caller reads this key to decide whether to refresh. Cancel and Back send false.
        resultIntent.putExtra("result_from_add_reminder_alarm_added", added);
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    /**
     * Cancel entering data and close this Activity without adding an alarm.
     */
    private void reminderCancel() {
        activityFinish(false);
    }

    @Override
    public void onBackPressed() {
        // Back returns a result like Cancel, instead of finishing without one.
        activityFinish(false);
    }
}
