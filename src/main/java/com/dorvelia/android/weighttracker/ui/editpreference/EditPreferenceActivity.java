/*
 * Hosts the preference editing screen: it resolves the person id into a view model it shares with
 * its fragment, adds that fragment once, and wires the Update and Cancel buttons. Update first
 * makes the fragment copy its checkbox states into the view model, then asks the view model to
 * write them and waits on the returned LiveData. Every exit path (update result, cancel, back,
 * toolbar up) goes through one finish method that returns RESULT_OK with a boolean extra. The
 * person id survives recreation through both the view model and the saved state bundle.
 */
package com.dorvelia.android.weighttracker.ui.editpreference;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.button.MaterialButton;
import com.dorvelia.android.weighttracker.R;

public class EditPreferenceActivity extends AppCompatActivity {

    private static final String SUB_TAG = EditPreferenceActivity.class.getSimpleName();
    /**
     * The tag lets createDisplayFragment find a fragment the fragment manager already restored, so
     * a recreated activity does not add a second copy.
     */
    private static final String TAG_FRAGMENT_EDIT_PREFERENCE = "tag_fragment_display_edit_preference";
    private EditPreferenceViewModel mViewModel;
    private EditPreferenceFragment mEditPreferenceFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ep_activity_edit_preference);

        mViewModel = new ViewModelProvider(this).get(EditPreferenceViewModel.class);

        // On first launch the id comes from the intent; if there are no extras the view model
        // keeps its -1 default.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                long personId = extras.getLong("bundle_incoming_editpreferences_personid");
                mViewModel.setPersonId(personId);
            }
        } else {
            // A view model kept across a configuration change still holds the id, so the bundle is
            // read only when the view model is new and still at -1.
            if (mViewModel.getPersonId() == -1) {
                long personId = savedInstanceState.getLong("bundle_saved_editprofile_personid");
                mViewModel.setPersonId(personId);
            }
        }

        Toolbar myToolbar = findViewById(R.id.edit_preference_toolbar);
        setSupportActionBar(myToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        String title = getResources().getString(R.string.toolbar_edit_preferences);
        getSupportActionBar().setTitle(title);

        // This must run before the buttons can be used, because preferenceEdit calls into
        // mEditPreferenceFragment, which is set here whether the fragment is found or newly
        // created.
        createDisplayFragment();

        MaterialButton buttonUpdate = findViewById(R.id.edit_preference_button_update);
        buttonUpdate.setText(getResources().getString(R.string.general_update));
        buttonUpdate.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                preferenceEdit();
            }
        });

        MaterialButton buttonCancel = findViewById(R.id.edit_preference_button_cancel);
        buttonCancel.setText(getResources().getString(R.string.general_cancel));
        buttonCancel.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                preferenceCancel();
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The key must match the one read back in onCreate.
        outState.putLong("bundle_saved_editprofile_personid", mViewModel.getPersonId());
    }

    private void createDisplayFragment() {
        FragmentManager fm = getSupportFragmentManager();
        mEditPreferenceFragment = (EditPreferenceFragment)fm.findFragmentByTag(TAG_FRAGMENT_EDIT_PREFERENCE);


        if (mEditPreferenceFragment == null) {
            mEditPreferenceFragment = EditPreferenceFragment.newInstance();

            fm.beginTransaction().add(R.id.edit_preference_fragment_container,
                    mEditPreferenceFragment, TAG_FRAGMENT_EDIT_PREFERENCE).commit();
        }
    }

    /**
     * The order matters: the view model writes whatever list collectEnteredValues stored, so
     * updating first would send null or an older list.
     */
    private void preferenceEdit() {
        mEditPreferenceFragment.collectEnteredValues();
        updateUserPreferences();
    }

    private void updateUserPreferences() {
        // The observer is bound to this activity's lifecycle, and its first emission ends the
        // screen; a null value is reported to the caller as no update.
        mViewModel.updateUserPreferences().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer insertedRows) {
                if (insertedRows != null) {
                    finishThisActivity(true);
                } else {
                    finishThisActivity(false);
                }
            }
        });
    }

    private void preferenceCancel() {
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
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Every path returns RESULT_OK, so the caller must read the boolean extra, not the result
     * code, to learn whether the update produced a result.
     */
    private void finishThisActivity(boolean dbRecordUpdated) {
        Intent data = new Intent();
        data.putExtra("result_from_edit_preferences_dbtable_userpreferences", dbRecordUpdated);
        setResult(RESULT_OK,data);
        finish();
    }

}
