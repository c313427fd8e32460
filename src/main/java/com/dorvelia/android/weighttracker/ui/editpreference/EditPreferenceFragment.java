/*
 * Shows one person's measurement-display checkboxes and turns the user's choices back into
 * preference rows. It shares the activity's view model and picks a vertical or horizontal layout
 * from screen width and orientation. Once the activity exists, it loads the stored preferences,
 * caches them in the view model and fills the checkbox widget. The hosting activity calls
 * collectEnteredValues before saving; it turns each checkbox state into one UserPreference held in
 * the view model.
 */
package com.dorvelia.android.weighttracker.ui.editpreference;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.dorvelia.android.weighttracker.R;
import com.dorvelia.android.weighttracker.calculators.UserPrefsValues;
import com.dorvelia.android.weighttracker.compoundcontrols.views.ViewCheckbox;
import com.dorvelia.android.weighttracker.roomdb.entity.UserPreference;
import com.dorvelia.android.weighttracker.roomdb.model.UserPrefsAll;

import java.util.ArrayList;
import java.util.List;

public class EditPreferenceFragment extends Fragment {

    private static final String SUB_TAG = EditPreferenceFragment.class.getSimpleName();

    private EditPreferenceViewModel mViewModel;

    private ViewCheckbox mViewDisplayMeasurements;

    public EditPreferenceFragment() {
    }

    public static EditPreferenceFragment newInstance() {
        return new EditPreferenceFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoping to requireActivity gives the same instance the activity uses, which is how the
        // person id arrives here and the collected list gets back.
        mViewModel = new ViewModelProvider(requireActivity()).get(EditPreferenceViewModel.class);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        Configuration configuration = getResources().getConfiguration();
        final boolean VERTICAL_FORMAT;

        // The vertical layout is used only when the width is under 480dp and the device is not in
        // landscape; 411dp portrait is vertical, while 411dp landscape and 600dp portrait are
        // horizontal.
        if (configuration.screenWidthDp < 480 && configuration.orientation != Configuration.ORIENTATION_LANDSCAPE) {
            VERTICAL_FORMAT = true;
        } else {
            VERTICAL_FORMAT = false;
        }

        final int layoutId = VERTICAL_FORMAT
                ? R.layout.ep_fragment_edit_vertical
                : R.layout.ep_fragment_edit_horizontal;

        View view = inflater.inflate(layoutId, container, false);

        mViewDisplayMeasurements = view.findViewById(R.id.ep_card_view_widget_measurements);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The activity's onCreate has set the person id by this point, and the view lifecycle
        // owner needed by the observer exists after onCreateView.
        queryUserPreferences();
    }

    private void queryUserPreferences() {
        final LiveData<UserPrefsAll> queryUserPrefsObservable = mViewModel.queryUserPreferences();

        queryUserPrefsObservable.observe(getViewLifecycleOwner(), new Observer<UserPrefsAll>() {
            @Override
            public void onChanged(UserPrefsAll userPrefsAll) {
                // The observer removes itself on the first delivery, so later emissions from the
                // query do not refill the widget.
                queryUserPrefsObservable.removeObserver(this);

                // A null result leaves the checkbox widget without data.
                if (userPrefsAll != null) {
                    mViewModel.setUserPrefsAll(userPrefsAll);
                    createFullDataView();
                }
            }
        });
    }

    private void createFullDataView() {
        boolean[] displayMeasurements = mViewModel.getUserPrefsAll().getDisplayMeasurement_AllPrefs();
        dataViewDisplayMeasurements(displayMeasurements);

    }

    private void dataViewDisplayMeasurements(boolean[] displayMeasurements) {
        // The three arrays from UserPrefsValues are passed to initData together with the stored
        // flags.
        int[] layoutParts = UserPrefsValues.DISPLAY_MEASUREMENT_VIEW_RES_IDS;
        int[] selectionValues = UserPrefsValues.DISPLAY_MEASUREMENT_LABELS_IDS;
        boolean[] selectionStatuses = UserPrefsValues.MANDATORY_DISPLAY_MEASUREMENT_ALL;

        mViewDisplayMeasurements.initData(selectionValues, displayMeasurements,
                selectionStatuses, layoutParts);

    }

    public void collectEnteredValues() {
        final long personId = mViewModel.getPersonId();
        final List<UserPreference> userPreferences = new ArrayList<>();
        boolean[] status;
        int prefInt;

        // Each checkbox position becomes the row's index argument, with type 1. For example,
        // states [true, false, true] give the rows (id,1,0,1), (id,1,1,0) and (id,1,2,1).
        status = mViewDisplayMeasurements.getAllCheckboxesSelectedStatus();
        for (int i=0; i<status.length; i++) {
            prefInt = (status[i] == true) ? 1 : 0;
            // preference type 1: display measurement
            userPreferences.add(new UserPreference(personId, 1, i, prefInt));
        }

        // This replaces any list stored earlier, and the activity's update then writes it.
        mViewModel.setUserPreferences(userPreferences);
    }

}
