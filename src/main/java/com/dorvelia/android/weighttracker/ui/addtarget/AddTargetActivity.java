/*
 * Screen for adding a target. It hosts the shared form fragment, keeps the person id in the view
 * model across recreation, and on Add collects the form and inserts the target before finishing.
 * Every exit returns RESULT_OK with two boolean extras: Add sends both true, while Cancel, back
 * and the up button send both false.
 */
package com.dorvelia.android.weighttracker.ui.addtarget;

import android.app.Activity;
import android.content.Intent;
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

public class AddTargetActivity extends AppCompatActivity {
    private static final String SUB_TAG = "AddTargetActivity";
    private static final String TAG_FRAGMENT_DISPLAY_ADD_TARGET = "tag_fragment_display_add_target";

    private AddEditTargetViewModel mViewModel;
    private AddEditTargetFragment mAddEditTargetFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.at_activity_add_target);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Scoped to this activity, so the view model and its state outlive configuration changes;
        // mode 1 marks the add flow.
        mViewModel = new ViewModelProvider(this).get(AddEditTargetViewModel.class);
        mViewModel.setMode(1);

        // On a fresh start the id comes from the launching intent. After recreation it is read
        // from the saved bundle only when the view model holds -1, which means a new view model
        // instance was created.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                long personId = extras.getLong("bundle_incoming_add_target_personid");
                mViewModel.setPersonId(personId);
            }
        } else {
            if (mViewModel.getPersonId() == -1L) {
                long personId = savedInstanceState.getLong("bundle_saved_add_target_personid");
                mViewModel.setPersonId(personId);
            }
        }

        Toolbar toolbar = findViewById(R.id.add_target_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        String actionbarTitle = getResources().getString(R.string.add_target_activity_title_add);
        getSupportActionBar().setTitle(actionbarTitle);

        createDisplayFragment();

        MaterialButton buttonAdd = findViewById(R.id.add_target_button_add);
        buttonAdd.setText(getResources().getString(R.string.general_add));
        buttonAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                targetAdd();
            }
        });

        MaterialButton buttonCancel = findViewById(R.id.add_target_button_cancel);
        buttonCancel.setText(getResources().getString(R.string.general_cancel));
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                targetCancel();
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("bundle_saved_add_target_personid", mViewModel.getPersonId());
    }

    private void createDisplayFragment() {
        FragmentManager fm = getSupportFragmentManager();
        // Looked up by tag first, so a recreated activity reuses the fragment the framework
        // restored instead of adding a second copy.
        mAddEditTargetFragment = (AddEditTargetFragment) fm.findFragmentByTag(TAG_FRAGMENT_DISPLAY_ADD_TARGET);

        if (mAddEditTargetFragment == null) {
            mAddEditTargetFragment = AddEditTargetFragment.newInstance();

            fm.beginTransaction()
                    .add(R.id.add_target_fragment_container, mAddEditTargetFragment, TAG_FRAGMENT_DISPLAY_ADD_TARGET)
                    .commit();
        }
    }

    private void targetAdd() {
        // The fragment's entered values are collected before the insert starts; insertTarget
        // writes whatever output target the view model holds.
        mAddEditTargetFragment.collectEnteredValues();
        insertTarget();
    }

    private void insertTarget() {
        // The activity finishes on the first value emitted. The Boolean is not checked, so false
        // also finishes with both flags true.
        mViewModel.insertTarget().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean completed) {
               activityFinish(true, true);
            }
        });
    }

    private void activityFinish(boolean targetExists, boolean dbTableTarget) {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("result_from_addedit_target_target_exists", targetExists);
        resultIntent.putExtra("result_from_addedit_target_dbtable_target", dbTableTarget);
        // RESULT_OK is used for every exit, including cancel, so callers must read the two extras
        // to tell outcomes apart.
        setResult(Activity.RESULT_OK, resultIntent);
        finish();
    }

    private void targetCancel() {
        activityFinish(false, false);
    }

    @Override
    public void onBackPressed() {
        activityFinish(false, false);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            activityFinish(false, false);
        }
        // Returns true for every item, so the event is consumed even when it is not the up button.
        return true;
    }
}
