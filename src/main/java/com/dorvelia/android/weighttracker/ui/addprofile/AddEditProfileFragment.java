package com.dorvelia.android.weighttracker.ui.addprofile;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.dorvelia.android.weighttracker.R;
import com.dorvelia.android.weighttracker.compoundcontrols.interfaces.OnSpinnerValueSelected;
import com.dorvelia.android.weighttracker.compoundcontrols.views.ViewRadio;
import com.dorvelia.android.weighttracker.compoundcontrols.views.ViewReading;
import com.dorvelia.android.weighttracker.compoundcontrols.views.ViewSpinnerUnit;
import com.dorvelia.android.weighttracker.custom.MyDate;
import com.dorvelia.android.weighttracker.roomdb.entity.User;
import com.dorvelia.android.weighttracker.roomdb.model.ValueAndUnit;
import com.dorvelia.android.weighttracker.units.height.HeightUnit;
import com.dorvelia.android.weighttracker.utils.MeasureUnits;

/*
 * Shows the profile fields (gender, goal, weight unit, height unit and height).
 *
 * Add mode (mode 1): a default user is created from the default units.
 * Edit mode: the user is queried from the database.
 *
 * A vertical or horizontal layout is used depending on the screen width
 * and orientation.
 */
public class AddEditProfileFragment extends Fragment
                                    implements OnSpinnerValueSelected {

    private static final String SUB_TAG = "AddEditProfileFragment";

    // for recall
    private ViewRadio mViewGender;
    private ViewRadio mViewLoseOrGain;
    private ViewSpinnerUnit mViewUnitWeight;
    private ViewSpinnerUnit mViewUnitHeight;
    private ViewReading mViewReadingHeight;

    private AddEditProfileViewModel mViewModel;


    public static AddEditProfileFragment newInstance() {
        return new AddEditProfileFragment();
    }

    /**
     * The view model is fetched here, not in onCreateView, because onCreateView reads its mode to
     * pick a layout.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // the view model is scoped to the activity, so it is shared with it
        mViewModel = new ViewModelProvider(requireActivity()).get(AddEditProfileViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle bundle) {

        // create one of 2 layouts based on screen size
        Configuration config = getResources().getConfiguration();
        boolean enableVertical = false;
        // Screens 480dp wide or more, and any landscape screen, get the horizontal layout; only
        // narrow portrait screens get the vertical one.
        if (config.screenWidthDp >= 480 || config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            enableVertical = false;
        }else {
            enableVertical = true;
        }

        // The activity must set the mode on the shared view model before this view is created; any
        // value other than 1 selects an edit layout.
        int layoutId = -1;
        // mode 1 is add
        if (mViewModel.getMode() == 1){
            if (enableVertical) {
                layoutId = R.layout.ap_fragment_add_vertical;
            }else {
                layoutId = R.layout.ap_fragment_add_horizontal;
            }
        }else {
            if (enableVertical) {
                layoutId = R.layout.ap_fragment_edit_vertical;
            }else {
                layoutId = R.layout.ap_fragment_edit_horizontal;
            }
        }

        // use this layout mode for this fragment
        View view = inflater.inflate(layoutId, container, false);

        // All four layouts must contain these five widget ids, since the data views and
        // collectEnteredValues use the fields without null checks.
        mViewGender = view.findViewById(R.id.ap_card_view_widget_gender);

        mViewLoseOrGain = view.findViewById(R.id.ap_card_view_widget_goal);

        mViewUnitWeight = view.findViewById(R.id.ap_card_view_widget_unit_weight);

        mViewUnitHeight = view.findViewById(R.id.ap_card_view_widget_unit_height);

        mViewReadingHeight = view.findViewById(R.id.ap_card_view_widget_height);


        return view;
    }

    /**
     * Runs after onCreateView, so the widgets are already found and getViewLifecycleOwner can be
     * used for the edit-mode query.
     */
    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);

        // mode 1 is add
        if (mViewModel.getMode() == 1){

            // pass back 2 default units created
            int[] outUnitIds = createActivateDefaults_AddMode();

            // The input units box must exist before the default user is built, because the default
            // height is converted with its height unit.
            createDefaultUnitsBox_AddMode(outUnitIds);

            // create default user data for viewing
            createDefaultUser_AddMode(outUnitIds);

            // Add mode fills the widgets at once; edit mode fills them only when the query returns
            // a user.
            createFullDataView();

        }else {

            queryUser();
        }
    }

    /**
     * Returns {weight unit id, height unit id}; the add-mode helpers always read index 0 as weight
     * and index 1 as height.
     */
    private int[] createActivateDefaults_AddMode(){

        // these are the defaults for the mode
        int weight = MeasureUnits.getDefaultWeightUnit();
        int height = MeasureUnits.getDefaultHeightUnit();

        int[] returnMe = new int[2];
        returnMe[0] = weight;
        returnMe[1] = height;
        return returnMe;
    }

    private void createDefaultUnitsBox_AddMode(int[] units){

        mViewModel.createOrAmendUnitsBox_Input(getContext(), units[0], units[1]);
    }

    private void createDefaultUser_AddMode(int[] units){

        User userNew = new User();

        // Index 0 selects the first radio button, which is the female label for gender and the
        // lose-weight label for goal.
        userNew.setGender(0);
        userNew.setGoal(0);

        userNew.setPreferredWeightUnit(units[0]);
        userNew.setPreferredHeightUnit(units[1]);

        // convert the default height into the set unit
        HeightUnit heightSetUnitType = mViewModel.getUnitsBox_Input().getHeightUnit();
        userNew.setHeight(heightSetUnitType.convertIntoThisObjsUnit(MeasureUnits.getDefaultHeightValue(true)));

        // assign to viewModel to be accessed between fragments
        mViewModel.setUser_Input(userNew);
    }

    private void queryUser(){
        // the LiveData is kept in the view model, so the query is not run again
        // when the fragment is recreated

        LiveData<User> userQuery = mViewModel.getUser();

        // Tied to the view lifecycle, so the observer is dropped if the view is destroyed before
        // the query returns.
        userQuery.observe(getViewLifecycleOwner(), new Observer<User>() {
            @Override
            public void onChanged(final User user) {

                // only needed once
                userQuery.removeObserver(this);

                // A null user leaves the widgets unfilled and the input user and units box unset.
                if (user != null){

                    mViewModel.setUser_Input(user);

                    // Built from the queried user's units, so the stored height is shown in the
                    // user's preferred height unit.
                    mViewModel.createOrAmendUnitsBox_Input(getContext(),
                                                           user.getPreferredWeightUnit(),
                                                           user.getPreferredHeightUnit());

                    createFullDataView();
                }
            }


        });
    }


    /**
     * Needs both the input user and the input units box set first; both modes call it only after
     * they are.
     */
    private void createFullDataView(){

        FragmentManager fm = requireActivity().getSupportFragmentManager();

        // data views
        dataViewGender();

        dataViewLoseOrGain();

        dataViewUnitWeight();

        dataViewUnitHeight();

        dataViewReadingHeight(fm);
    }

    private void dataViewGender(){

        // data view
        final int[] radioButtonViewLabels = new int[]{R.string.ap_profile_gender_female_label, R.string.ap_profile_gender_male_label};

        // The stored gender is used directly as the radio index, so it must be 0 or 1 to match the
        // two labels.
        int inIndexOfRadioButton = mViewModel.getUser_Input().getGender();

        // these view reserved ids must be in order corresponding to the radiobutton labels array in memory
        int[] radioButtonViewReservedIds = new int[]{R.id.reservedId_RadioView_Gender_btn_one, R.id.reservedId_RadioView_Gender_btn_two};

        mViewGender.initData(radioButtonViewLabels, inIndexOfRadioButton, radioButtonViewReservedIds);
    }


    private void dataViewLoseOrGain(){

        // data view
        final int[] radioButtonViewLabels = new int[]{R.string.ap_profile_goal_lose_weight_label, R.string.ap_profile_goal_gain_weight_label};

        // The stored goal is used directly as the radio index, so it must be 0 or 1 to match the
        // two labels.
        int inIndexOfRadioButton = mViewModel.getUser_Input().getGoal();

        // these view reserved ids must be in order corresponding to the radiobutton labels array in memory
        int[] radioButtonViewReservedIds = new int[]{R.id.reservedId_RadioView_Goal_btn_one, R.id.reservedId_RadioView_Goal_btn_two};

        mViewLoseOrGain.initData(radioButtonViewLabels, inIndexOfRadioButton, radioButtonViewReservedIds);
    }

    private void dataViewUnitWeight(){

        // id reported back to onSpinnerSelected
        int inId = 101;
        final int[] indices = new int[]{1, 2, 3, 4};

        int inUnitSelection = mViewModel.getUser_Input().getPreferredWeightUnit();

        mViewUnitWeight.initData(inId, inUnitSelection, R.array.weightUnits, indices, null);
    }

    private void dataViewUnitHeight(){

        // id reported back to onSpinnerSelected
        int inId = 102;
        final int[] indices = new int[]{1, 2, 3, 4};

        int inUnitSelection = mViewModel.getUser_Input().getPreferredHeightUnit();

        mViewUnitHeight.initData(inId, inUnitSelection, R.array.heightUnits, indices, this); // need listener for spinner select changes for viewreading height
    }

    private void dataViewReadingHeight(FragmentManager fm){

        // view
        int inId = 102;
        // The input units box holds the user's preferred height unit, so the value and the unit
        // name shown agree.
        HeightUnit unitType = mViewModel.getUnitsBox_Input().getHeightUnit();
        ValueAndUnit inHeightUnformatted = mViewModel.getUser_Input().getHeight();
        String[] inUnitNameAndValuePair = unitType.getDisplayValueAndUnit(inHeightUnformatted, true, false);

        mViewReadingHeight.initData(inId, fm, unitType, inUnitNameAndValuePair);
    }

    /**
     * Builds the output user from the widgets' current values; call it only after
     * createFullDataView has run, since edit mode also reads the input user.
     */
    public void collectEnteredValues(){

        AddEditProfileViewModel vm = mViewModel;

        User userEntered = new User();

        // add the primary id: add mode (1) always uses person id 1
        if (vm.getMode() == 1){
            userEntered.setPersonId(1);
        }else {
            userEntered.setPersonId(vm.getUser_Input().getPersonId());
        }


        // gender
        int selectedGender = mViewGender.getSelectedRadioButtonIndex();
        userEntered.setGender(selectedGender);

        // goal
        int lostOrGain = mViewLoseOrGain.getSelectedRadioButtonIndex();
        userEntered.setGoal(lostOrGain);

        // weight
        int weightUnit = mViewUnitWeight.getSelectedSpinnerValue();
        userEntered.setPreferredWeightUnit(weightUnit);

        // height
        int heightUnit = mViewUnitHeight.getSelectedSpinnerValue();
        userEntered.setPreferredHeightUnit(heightUnit);

        // height
        vm.createOrAmendUnitsBox_Output(getContext(), weightUnit, heightUnit);
        // The output units box was just set to the selected units, so the two parts read below are
        // combined in the height unit now chosen.
        double[] heightPair = mViewReadingHeight.getValues();
        userEntered.setHeight(vm.getUnitsBox_Output().getHeightUnit().putInValueAndUnit(heightPair[0], heightPair[1]));

        // time
        if (vm.getMode() == 1){
            userEntered.setTimestamp((new MyDate()).getTime());
        }else { // use existing time in edit mode
            userEntered.setTimestamp(vm.getUser_Input().getTimestamp());
        }


        // assign to viewModel to be accessed between fragments

        // user
        vm.setUser_Output(userEntered);

        // update for display
        vm.setPersonId(userEntered.getPersonId());

    }

    /*
     * Release the child views
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        mViewUnitWeight.shutDown();
        mViewUnitHeight.shutDown();
        mViewReadingHeight.shutDown();
    }


    /*
     * Interface
     */

    // callback from child view spinner
    @Override
    public void onSpinnerSelected(int resId, int newSelectionIndex) {

        // weight spinner changed: update the output units box
        if (resId == 101){

            // -1 leaves the height unit of an existing output box unchanged.
            mViewModel.createOrAmendUnitsBox_Output(getContext(), newSelectionIndex, -1);
        }

        // height spinner changed: update the output units box
        // and reset the height reading for the new unit
        if (resId == 102){

            mViewModel.createOrAmendUnitsBox_Output(getContext(), -1, newSelectionIndex);

            // The output box now holds the newly selected height unit, which the reading switches
            // to.
            HeightUnit heightUnitType = mViewModel.getUnitsBox_Output().getHeightUnit();

            mViewReadingHeight.resetForUnitChange(heightUnitType);
        }
    }
}
