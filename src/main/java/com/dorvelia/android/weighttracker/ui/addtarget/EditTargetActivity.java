/*
 * Screen for editing or deleting an existing target. It shares the form fragment and view model
 * with the add screen but runs in mode 2. Update collects the form and writes the target. Delete
 * first builds a confirmation dialog whose callbacks, matched by dialog id, either delete the
 * loaded target or just close it. Whether that dialog is open is kept in the view model so it is
 * rebuilt after recreation. Each exit returns RESULT_OK with two flags: update sends true/true,
 * delete false/true, and cancel, back or up true/false.
 */
package com.dorvelia.android.weighttracker.ui.addtarget;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.button.MaterialButton;
import com.dorvelia.android.weighttracker.R;
import com.dorvelia.android.weighttracker.compoundcontrols.dialogs.CustomDialogMessage;
import com.dorvelia.android.weighttracker.compoundcontrols.interfaces.CustomDialogListener;

public class EditTargetActivity extends AppCompatActivity implements CustomDialogListener {
    private static final String SUB_TAG = "EditTargetActivity";
    private static final String TAG_FRAGMENT_DISPLAY_EDIT_TARGET = "tag_fragment_display_edit_target";

    public static final int START_FOR_RESULT_EDIT_TARGET_ACTIVITY = 201;

    private AddEditTargetViewModel mViewModel;
    private AddEditTargetFragment mAddEditTargetFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.at_activity_edit_target);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        mViewModel = new ViewModelProvider(this).get(AddEditTargetViewModel.class);
        mViewModel.setMode(2);

        // Same restore rule as the add screen: the intent extra on first start, and the saved
        // bundle only when the view model still holds -1.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                long personId = extras.getLong("bundle_incoming_edit_target_personid");
                mViewModel.setPersonId(personId);
            }
        } else {
            if (mViewModel.getPersonId() == -1L) {
                long personId = savedInstanceState.getLong("bundle_saved_edit_target_personid");
                mViewModel.setPersonId(personId);
            }
        }

        Toolbar toolbar = findViewById(R.id.edit_target_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        String actionbarTitle = getResources().getString(R.string.add_target_activity_title_edit);
        getSupportActionBar().setTitle(actionbarTitle);

        createDisplayFragment();

        MaterialButton buttonUpdate = findViewById(R.id.edit_target_button_update);
        buttonUpdate.setText(getResources().getString(R.string.general_update));
        buttonUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                targetEdit();
            }
        });

        MaterialButton buttonCancel = findViewById(R.id.edit_target_button_cancel);
        buttonCancel.setText(getResources().getString(R.string.general_cancel));
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                targetCancel();
            }
        });

        MaterialButton buttonDelete = findViewById(R.id.edit_target_button_delete);
        buttonDelete.setText(getResources().getString(R.string.general_delete));
        buttonDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteConfirmationDialog();
            }
        });

        // The view model survives configuration changes, so a dialog that was open before rotation
        // is built again here, after the buttons are wired.
        if (mViewModel.isDeleteConfirmationDialogShowing()) {
            showDeleteConfirmationDialog();
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("bundle_saved_edit_target_personid", mViewModel.getPersonId());

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers instances where the delete dialog was never built.
        if (mDialogDeleteConfirmation != null) {
            mDialogDeleteConfirmation.removeDialog();
        }
    }

    private void createDisplayFragment() {
        FragmentManager fm = getSupportFragmentManager();
        mAddEditTargetFragment = (AddEditTargetFragment) fm.findFragmentByTag(TAG_FRAGMENT_DISPLAY_EDIT_TARGET);

        if (mAddEditTargetFragment == null) {
            mAddEditTargetFragment = AddEditTargetFragment.newInstance();

            fm.beginTransaction()
                    .add(R.id.add_target_fragment_container, mAddEditTargetFragment, TAG_FRAGMENT_DISPLAY_EDIT_TARGET)
                    .commit();
        }
    }

    private void targetEdit() {
        // Form values are collected before the update starts; updateTarget writes the view model's
        // output target.
        mAddEditTargetFragment.collectEnteredValues();
        updateTarget();
    }

    private void updateTarget() {
        // Finishes on the first emitted value without checking it, so false also reports
        // true/true.
        mViewModel.updateTarget().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean completed) {
                finishThisActivity(true, true);
            }
        });
    }

    private void finishThisActivity(boolean targetExists, boolean dbTableTarget) {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("result_from_addedit_target_target_exists", targetExists);
        resultIntent.putExtra("result_from_addedit_target_dbtable_target", dbTableTarget);
        setResult(Activity.RESULT_OK, resultIntent);
        finish();
    }

    private void targetCancel() {
        // Reports that the target still exists and that the table was not written; back and up
        // send the same flags.
        finishThisActivity(true, false);
    }

    @Override
    public void onBackPressed() {
        finishThisActivity(true, false);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finishThisActivity(true, false);
        }
        return true;
    }

    /**
     * Passed to the dialog and checked in each callback, so only clicks from this dialog act.
     */
    private static final int DIALOG_ID_DELETE_CONFIRMATION = 3001;

    // The CustomDialogMessage will be removed in onDestroy()
    private CustomDialogMessage mDialogDeleteConfirmation;

    private void showDeleteConfirmationDialog() {
        Resources rs = getResources();
        String title = rs.getString(R.string.add_target_delete_dialog_title);
        String message = rs.getString(R.string.add_target_delete_dialog_question);
        String buttonPrimaryText = rs.getString(R.string.general_delete);
        String buttonSecondaryText = rs.getString(R.string.general_cancel);

        // This activity is the listener, so button and back clicks arrive in the three callbacks
        // below with this id. The flag is then set so that a recreated activity rebuilds the
        // dialog in onCreate.
        mDialogDeleteConfirmation = new CustomDialogMessage(this, DIALOG_ID_DELETE_CONFIRMATION, title, message, buttonPrimaryText, buttonSecondaryText, this);
        mViewModel.setDeleteConfirmationDialogShowing(true);
    }

    @Override
    public void onButtonPrimaryClicked(int dialogId) {
        // The primary button is labelled Delete. The flag is cleared before deleting, so a later
        // recreation does not reopen the dialog.
        if (dialogId == DIALOG_ID_DELETE_CONFIRMATION) {
            mViewModel.setDeleteConfirmationDialogShowing(false);
            targetDelete();
        }
    }

    @Override
    public void onButtonSecondaryClicked(int dialogId) {
        // Cancel only clears the flag; nothing is deleted and the screen stays open.
        if (dialogId == DIALOG_ID_DELETE_CONFIRMATION) {
            mViewModel.setDeleteConfirmationDialogShowing(false);
        }
    }

    @Override
    public void onButtonBackClicked(int dialogId) {
        // Back on the dialog behaves like Cancel: the flag is cleared and the target is kept.
        if (dialogId == DIALOG_ID_DELETE_CONFIRMATION) {
            mViewModel.setDeleteConfirmationDialogShowing(false);
        }
    }

    private void targetDelete() {
        // deleteTarget removes the type 1 target loaded by runSetupQueries. On the first emission
        // the activity finishes, reporting no target and a table write.
        mViewModel.deleteTarget().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean completed) {
                finishThisActivity(false, true);
            }
        });
    }
}
