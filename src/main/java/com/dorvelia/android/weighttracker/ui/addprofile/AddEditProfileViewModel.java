package com.dorvelia.android.weighttracker.ui.addprofile;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.dorvelia.android.weighttracker.calculators.UserPrefsCalc;
import com.dorvelia.android.weighttracker.custom.MyDate;
import com.dorvelia.android.weighttracker.repository.AddEditProfileRepo;
import com.dorvelia.android.weighttracker.repository.UserRepo;
import com.dorvelia.android.weighttracker.roomdb.entity.Setting;
import com.dorvelia.android.weighttracker.roomdb.entity.User;
import com.dorvelia.android.weighttracker.roomdb.entity.UserPreference;
import com.dorvelia.android.weighttracker.roomdb.model.UserPrefsAll;
import com.dorvelia.android.weighttracker.units.UnitsBox;
import com.dorvelia.android.weighttracker.units.weight.WeightUnit;

import java.util.List;

/*
 * Holds the data for adding or editing a profile.
 *
 * The <b>input</b> data is what is shown to the user (defaults in add mode,
 * the queried user in edit mode); the <b>output</b> data is what the user
 * entered, and it is what gets inserted or updated.
 */
public class AddEditProfileViewModel extends AndroidViewModel {

    private static final String SUB_TAG = "AddEditProfileViewModel";

    /*
     * Actively used
     */
    // the mode giving the fragment state at this moment
    private int mMode = -1;

    // id of the profile being added or edited
    private long mPersonId = -1;

    // current mars id to be used
    private long mLatestMarsId = -1;

    // whether a target has been set
    private boolean mTargetSet = false;




    /*
     *  Data Variables
     */
    private User mUser_Input; // use for update. this object queried should have id data
    /**
     * Null until collectEnteredValues runs; insertProfile, updateUser and
     * updateUserAndConvertAllWeights all read it.
     */
    private User mUser_Output; // these will just contain what has been entered
    /**
     * Cached so later calls, such as after the fragment is recreated, return the same query.
     */
    private LiveData<User> mUser_LD;
    private UserPrefsAll mUserPrefsAll;


    /*
     * Widget State Variables
     */
    // whether the weight conversion confirmation dialog is showing
    private boolean mWeightConvertConfirmationDialogShowing = false;


    /*
     * Units
     */
    private UnitsBox mUnitsBox_Input; // use for update. this object queried should have id data
    /**
     * Null until first created by the fragment; updateUserAndConvertAllWeights reads its weight
     * unit, so it must exist by then.
     */
    private UnitsBox mUnitsBox_Output; // these will just contain what has been entered


    /*
     * Repositories
     */
    private AddEditProfileRepo mAddEditProfileRepo;
    private UserRepo mUserRepo;

    public AddEditProfileViewModel(Application application) {
        super(application);

        mUser_Input = null;
        mUser_Output = null;
        mUnitsBox_Input = null;

        // Preferences start from defaults; insertProfile turns them into preference rows for the
        // new person id.
        mUserPrefsAll = UserPrefsCalc.getDefaultUserPrefsAll();
    }


    /*
     * Get data
     */

    public LiveData<User> getUser(){

        // The person id is read only on the first call; changing it afterwards does not change the
        // returned query.
        if (mUser_LD == null){
            mUser_LD = getUserRepo().getUser_LD(getPersonId());
        }

        return mUser_LD;
    }


    /*
     * Modify Data
     */
    public LiveData<Boolean> insertProfile(){

        // create fresh settings data on add
        Setting settingDraft = new Setting(2, getPersonId(), (new MyDate()).getTime());
        // Both settings get a fresh timestamp; the person id must already be set, since the draft
        // setting and the preference rows use it.
        Setting settingCurrent = new Setting(1, 2L, (new MyDate()).getTime());

        User userDraft = mUser_Output;

        // default preference records for the profile
        List<UserPreference> userPreferenceDrafts = UserPrefsCalc.getUserPreferenceList(mUserPrefsAll, getPersonId());

        return getAddEditProfileRepo().insertProfile(settingDraft, settingCurrent, userDraft, userPreferenceDrafts);
    }

    public LiveData<Integer> updateUser(){

        return getUserRepo().update(mUser_Output);
    }

    public LiveData<Boolean[]> updateUserAndConvertAllWeights(){

        // Requires the output units box to have been created, which collectEnteredValues does.
        WeightUnit weightUnitTo = mUnitsBox_Output.getWeightUnit();

        return getAddEditProfileRepo().updateUserAndConvertAllWeights(getPersonId(), mUser_Output, weightUnitTo);
    }


    @Override
    protected void onCleared() {
        super.onCleared();

        // The getters rebuild the repositories if they are used again.
        mAddEditProfileRepo = null;

        mUserRepo = null;
    }

    /*
     * Repositories
     */
    private AddEditProfileRepo getAddEditProfileRepo() {

        if (mAddEditProfileRepo == null){
            mAddEditProfileRepo = new AddEditProfileRepo(getApplication());
        }

        return mAddEditProfileRepo;
    }

    private UserRepo getUserRepo(){

        if (mUserRepo == null){
            mUserRepo = new UserRepo(getApplication());
        }

        return mUserRepo;
    }




    /*
     * Modes
     */
    public int getMode() {
        return mMode;
    }

    /**
     * 1 is add mode; it must be set before the fragment creates its view.
     */
    public void setMode(int fragmentModeState) {
        this.mMode = fragmentModeState;
    }

    /*
     * Ids
     */
    public long getPersonId() {
        return mPersonId;
    }

    public void setPersonId(long profileId) {
        this.mPersonId = profileId;
    }

    public long getLatestMarsId() {
        return mLatestMarsId;
    }

    public void setLatestMarsId(long latestMarsId) {
        this.mLatestMarsId = latestMarsId;
    }

    public boolean isTargetSet() {
        return mTargetSet;
    }

    public void setTargetSet(boolean targetSet) {
        this.mTargetSet = targetSet;
    }

    /*
     * Data
     */

    // input
    public User getUser_Input() {
        return mUser_Input;
    }

    public void setUser_Input(User User_Input) {
        this.mUser_Input = User_Input;
    }

    // output
    public User getUser_Output() {
        return mUser_Output;
    }

    public void setUser_Output(User User_Output) {
        this.mUser_Output = User_Output;
    }


    /*
     * Weight Conversion confirmation dialog
     */
    public boolean isWeightConvertConfirmationDialogShowing() { return mWeightConvertConfirmationDialogShowing; }

    public void setWeightConvertConfirmationDialogShowing(boolean weightConvertConfirmationDialogShowing) { this.mWeightConvertConfirmationDialogShowing = weightConvertConfirmationDialogShowing; }



    /*
     * Unit Box
     */

    public UnitsBox getUnitsBox_Input() {
        return mUnitsBox_Input;
    }

    /**
     * The first call builds the box with both ids; later calls replace only the units whose id is
     * not -1.
     */
    public void createOrAmendUnitsBox_Input(Context context, int weightUnitId, int heightUnitId){

        // -1 is only skipped when amending, so the first call should pass both ids.
        if (mUnitsBox_Input == null){
            mUnitsBox_Input = new UnitsBox(context, weightUnitId, heightUnitId);
        }else {

            // sometimes only one value is required
            if (weightUnitId != -1){

                mUnitsBox_Input.createWeightUnit(context, weightUnitId);
            }

            // sometimes only one value is required
            if (heightUnitId != -1){

                mUnitsBox_Input.createHeightUnit(context, heightUnitId);
            }
        }
    }

    public UnitsBox getUnitsBox_Output() {
        return mUnitsBox_Output;
    }

    /**
     * Same rule as the input box: both ids on the first call, -1 to keep a unit on later calls.
     */
    public void createOrAmendUnitsBox_Output(Context context, int weightUnitId, int heightUnitId){

        if (mUnitsBox_Output == null){
            mUnitsBox_Output = new UnitsBox(context, weightUnitId, heightUnitId);
        }else {

            // sometimes only one value is required
            if (weightUnitId != -1){

                mUnitsBox_Output.createWeightUnit(context, weightUnitId);
            }

            // sometimes only one value is required
            if (heightUnitId != -1){

                mUnitsBox_Output.createHeightUnit(context, heightUnitId);
            }
        }
    }
}
