/*
 * Shows and collects the fields for adding or editing a weight target: the target weight, the
 * starting point and an optional end date. The view model is shared with the activity. Once its
 * setup queries report ready, the fragment builds the unit box and fills the three compound views;
 * mode 1 means a new target, and other modes edit the target from getTargetOne_Input. The start
 * point spinner is filled in two steps: first with one seeded entry, then with the full list when
 * a second query completes. collectEnteredValues reads the views back into a Target and stores it
 * on the view model as output.
 */
package com.dorvelia.android.weighttracker.ui.addtarget;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.dorvelia.android.weighttracker.R;
import com.dorvelia.android.weighttracker.compoundcontrols.views.ViewReading;
import com.dorvelia.android.weighttracker.compoundcontrols.views.ViewTargetEndDate;
import com.dorvelia.android.weighttracker.compoundcontrols.views.ViewTargetStartSpinner;
import com.dorvelia.android.weighttracker.custom.MyDate;
import com.dorvelia.android.weighttracker.roomdb.entity.Reading;
import com.dorvelia.android.weighttracker.roomdb.entity.Target;
import com.dorvelia.android.weighttracker.roomdb.entity.User;
import com.dorvelia.android.weighttracker.roomdb.model.MeasurementAndReadings;
import com.dorvelia.android.weighttracker.roomdb.model.TargetStartPoint;
import com.dorvelia.android.weighttracker.roomdb.model.ValueAndUnit;
import com.dorvelia.android.weighttracker.units.weight.WeightUnit;
import com.dorvelia.android.weighttracker.utils.DateTimeUtil;

import java.util.List;

public class AddEditTargetFragment extends Fragment {

    private static final String SUB_TAG = "AddEditTargetFragment";

    private ViewReading mViewReadingTargetWeight;
    private ViewTargetStartSpinner mViewSpinnerTargetStartPoint = null;
    private ViewTargetEndDate mViewTargetEndDate;

    private AddEditTargetViewModel mViewModel;

    public static AddEditTargetFragment newInstance() {
        return new AddEditTargetFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Scoping the view model to requireActivity shares it with the activity, so loaded data
        // and start point models outlive a recreated view.
        mViewModel = new ViewModelProvider(requireActivity()).get(AddEditTargetViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Resources resources = getResources();
        Configuration configuration = resources.getConfiguration();

        // The vertical layout is used only on narrow screens that are not in landscape. For
        // example, 411 dp wide in portrait gives the vertical layout, while 600 dp wide or any
        // landscape screen gives the horizontal one.
        final boolean useOrientationPortrait = configuration.screenWidthDp < 480
                && configuration.orientation != Configuration.ORIENTATION_LANDSCAPE;

        int layoutId;

        if (useOrientationPortrait) {
            layoutId = R.layout.at_fragment_addedit_vertical;
        } else {
            layoutId = R.layout.at_fragment_addedit_horizontal;
        }
        View rootView = inflater.inflate(layoutId, container, false);

        mViewReadingTargetWeight = rootView.findViewById(R.id.at_card_view_widget_target_weight);
        mViewSpinnerTargetStartPoint = rootView.findViewById(R.id.at_card_view_widget_target_start_point);
        mViewTargetEndDate = rootView.findViewById(R.id.at_card_view_widget_target_enddate);

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Setup starts here, after the view exists, because the observers are bound to
        // getViewLifecycleOwner.
        querySetupData();
    }


    // SETUP DATA BEGIN >>>>>>>>>>>>>>>>>>

    private void querySetupData() {

        LiveData<Boolean> isDataReady = mViewModel.runSetupQueries();
        Observer<Boolean> isDataReadyObserver = new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean isReady) {

                // The emitted value is not checked: each emission rebuilds the views from the user
                // that the setup queries have already loaded into the view model.
                User user = mViewModel.getUser();

                mViewModel.createUnitsBox(getContext(), user.getPreferredWeightUnit(), user.getPreferredHeightUnit());

                // Develop data
                createFullDataView();
            }
        };
        isDataReady.observe(getViewLifecycleOwner(), isDataReadyObserver);
    }

    /**
     * The order matters. The unit box built in the observer is read by every step, and the seeded
     * first start point must exist before the spinner is initialised with the model list; the full
     * query later replaces that list.
     */
    private void createFullDataView() {

        FragmentActivity fragmentActivity = requireActivity();
        FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();

        createFirstTargetStartPoint();
        initSpinnerTargetStartPoint();
        queryTargetStartPoints();
        dataViewReadingTargetWeight(fragmentManager);
        dataViewDateTargetEndDate();
    }

    /**
     * In mode 1 the field shows a start weight suggested from the latest weight reading and the
     * user's goal. In edit mode it shows the stored target weight. When neither exists, it shows
     * an empty value.
     */
    private void dataViewReadingTargetWeight(FragmentManager fragmentManager) {

        final AddEditTargetViewModel viewModel = mViewModel;
        final WeightUnit weightUnit = viewModel.getUnitsBox().getWeightUnit();
        final String[] displayedWeightValueUnit;

        int mode = viewModel.getMode();

        if (mode == 1) {
            Reading reading = viewModel.getLatestMars().getWeightReading();
            if (reading != null) {
                int goal = viewModel.getUser().getGoal();
                ValueAndUnit latestWeight = reading.getValueAndUnit();
                displayedWeightValueUnit = weightUnit.getReasonableTargetStartWeight(latestWeight, goal);
            } else {
                displayedWeightValueUnit = weightUnit.getDisplayEmptyValueAndUnit(false);
            }
        } else {
            Target target = viewModel.getTargetOne_Input();
            if (target != null) {
                ValueAndUnit targetWeight_VU = target.getTargetWeight();
                if (targetWeight_VU != null) {
                    boolean isEditable = true;
                    displayedWeightValueUnit = weightUnit.getDisplayValueAndUnit(targetWeight_VU, isEditable, false);
                } else {
                    displayedWeightValueUnit = weightUnit.getDisplayEmptyValueAndUnit(false);
                }
            } else {
                displayedWeightValueUnit = weightUnit.getDisplayEmptyValueAndUnit(false);
            }
        }

        mViewReadingTargetWeight.initData(101, fragmentManager, weightUnit, displayedWeightValueUnit);
    }

    private void dataViewDateTargetEndDate() {

        final AddEditTargetViewModel viewModel = mViewModel;

        final int[] radioLabelIds = {R.string.add_target_enddate_radio_no_date, R.string.add_target_enddate_radio_has_date};

        // 1. If Target Tap FAB: Set to now date plus 3 months
        // 2. If target exist set to to end date | else set to no date checked
        // 3. If no end date exists set to end date to now date plus 3 months
        MyDate endDate = DateTimeUtil.addMonthsToTodaysDate(3);
        // Without a stored end date the "no date" option is selected, but the three-month date is
        // still passed so the picker has a starting value.
        boolean hasEndDate = false;

        int mode = viewModel.getMode();

        if (mode != 1) {
            Target target = viewModel.getTargetOne_Input();
            if (target != null) {
                MyDate endDate_Input = target.getTargetWantedEndDate();
                if (endDate_Input != null) {
                    endDate = endDate_Input;
                    hasEndDate = true;
                }
            }
        }

        mViewTargetEndDate.initData(radioLabelIds, hasEndDate, endDate, 4004);
    }

    /**
     * Seeds the start point list with one selected entry: the latest weight measurement for a new
     * target, or the stored start weight and date when editing. It does nothing if the view model
     * already holds a first model, so a rebuilt view does not add the same entry twice.
     */
    private void createFirstTargetStartPoint() {

        final AddEditTargetViewModel viewModel = mViewModel;

        TargetStartPoint firstModel = viewModel.getTSP_FirstModel();
        if (firstModel == null) {

            final WeightUnit weightUnit = viewModel.getUnitsBox().getWeightUnit();
            int mode = viewModel.getMode();

            if (mode == 1) {
                MeasurementAndReadings latestMars = viewModel.getLatestMars();

                Reading weightReading = latestMars.getWeightReading();
                MyDate date = latestMars.getDate();
                int dateIndex = latestMars.getDateIndex();

                if (weightReading != null) {
                    boolean isEditable = true;
                    String[] valueAndUnit = weightUnit.getDisplayValueAndUnit(weightReading.getValueAndUnit(), isEditable, false);
                    // If formatting returns null, no start point is seeded, and the spinner starts
                    // from whatever list the view model already holds.
                    if (valueAndUnit != null) {
                        firstModel = new TargetStartPoint(weightReading.getValueAndUnit(), date, dateIndex, valueAndUnit);
                        firstModel.setSelectedIndex(true);
                    }
                }
            } else {
                Target target = viewModel.getTargetOne_Input();
                if (target != null) {

                    ValueAndUnit targetStartWeight = target.getTargetStartWeight();
                    MyDate targetStartDate = target.getTargetStartDate();
                    int targetStartDateIndex = target.getTargetStartDateIndex();

                    if (targetStartWeight != null && targetStartDate != null) {
                        boolean isEditable = true;
                        String[] valueAndUnit = weightUnit.getDisplayValueAndUnit(targetStartWeight, isEditable, false);
                        if (valueAndUnit != null) {
                            firstModel = new TargetStartPoint(targetStartWeight, targetStartDate, targetStartDateIndex, valueAndUnit);
                            firstModel.setSelectedIndex(true);
                        }
                    }
                }
            }
            if (firstModel != null) {
                viewModel.setTSP_FirstModel(firstModel);
                viewModel.addTSP_Model(firstModel);
            }
        }
    }

    private void initSpinnerTargetStartPoint() {
        List<TargetStartPoint> tsp_models = mViewModel.getTSP_Models();

        // Index 0 is the first model in the list; the selection is set again once the full start
        // point query returns.
        int index = 0;

        mViewSpinnerTargetStartPoint.initData(index, tsp_models);
    }

    private void queryTargetStartPoints() {

        final AddEditTargetViewModel viewModel = mViewModel;

        LiveData<Boolean> isReady = viewModel.runAllTargetStartPointQuery();

        Observer<Boolean> observer = new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean isReady) {

                // Only a true result replaces the spinner data. The seeded model's index in the
                // full list is then reselected, so the starting choice stays the same.
                if (isReady != null && isReady) {

                    mViewSpinnerTargetStartPoint.setData(viewModel.getTSP_Models());
                    mViewSpinnerTargetStartPoint.setSelectedIndex(viewModel.getIndex_TSP_FirstModel());
                }
            }
        };
        isReady.observe(getViewLifecycleOwner(), observer);
    }

    //        <<<<<<<<<<<<<<<<<<<<<<< SETUP DATA END

    protected void collectEnteredValues() {

        // Builds the output Target from the current view state. A new target gets type 1 and a
        // null name; when editing, the type and name are copied from getTargetOne_Input, which
        // must then be non-null.
        AddEditTargetViewModel viewModel = mViewModel;

        WeightUnit weightUnit = viewModel.getUnitsBox().getWeightUnit();

        int mode = viewModel.getMode();
        boolean isTargetNew = false;
        if (mode == 1) {
            isTargetNew = true;
        }

        long personId = viewModel.getUser().getPersonId();

        int type;
        if (isTargetNew)
            type = 1;
        else
            type = viewModel.getTargetOne_Input().getType();

        String name = null;
        if (!isTargetNew) name = viewModel.getTargetOne_Input().getName();

        ValueAndUnit targetWeight;
        // getValues returns the number at index 0 and the unit code, stored as a double, at index
        // 1; putInValueAndUnit combines them using the fragment's weight unit.
        double[] weight_Arr = mViewReadingTargetWeight.getValues();
        double value = weight_Arr[0];
        double unit = weight_Arr[1];
        targetWeight = weightUnit.putInValueAndUnit(value, unit);

        // The start weight, date and date index all come from the selected spinner model, so a
        // start point must be selected before this runs.
        TargetStartPoint targetStartPoint = mViewSpinnerTargetStartPoint.getSelectedModel();
        ValueAndUnit targetStartWeight = targetStartPoint.getTargetStartWeight();
        MyDate targetStartDate = targetStartPoint.getTargetStartDate();
        int startIndex = targetStartPoint.getTargetStartDateIndex();

        MyDate endDate = null;
        boolean isNoEndDate = mViewTargetEndDate.isNoEndDateChecked();
        // When the "no end date" option is checked, endDate stays null in the saved Target.
        if (!isNoEndDate) {
            endDate = mViewTargetEndDate.getDate();
        }
        Target output = new Target(personId, type, name, targetWeight, targetStartWeight, targetStartDate, startIndex, endDate);

        viewModel.setTarget_Output(output);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The three compound views are shut down when the fragment is destroyed. Their fields are
        // set only in onCreateView, so this expects that view to have been created.
        mViewReadingTargetWeight.shutDown();
        mViewTargetEndDate.shutDown();
        mViewSpinnerTargetStartPoint.shutDown();
    }
}
