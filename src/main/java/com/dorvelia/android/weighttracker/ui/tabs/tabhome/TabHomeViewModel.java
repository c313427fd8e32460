/*
 * Keeps the Home tab's values in an AndroidViewModel, so they outlive the fragment when it is
 * recreated on configuration changes. Nothing here computes them: callers store results through
 * the setters and read them back later. No field is observable, so a UI that wants new values must
 * call the getters again.
 */
package com.dorvelia.android.weighttracker.ui.tabs.tabhome;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import com.dorvelia.android.weighttracker.roomdb.model.ValueAndUnit;

// Holds the state of the Home tab, read and written through getters/setters.
public class TabHomeViewModel extends AndroidViewModel {
    private static final String SUB_TAG = "TabHomeViewModel";

    /**
     * False until setTargetSet(true) is called, because nothing else in this class changes it.
     */
    private boolean mTargetSet = false;
    private boolean mTargetReached = false;
    /**
     * Both target amounts start at -1, so a read before any set returns -1 rather than 0.
     */
    private double mTargetWeightLostOrGained = -1;
    private double mTargetWeightStillToLose = -1;
    /**
     * Unlike the other flags this one starts true, so a fresh ViewModel reports true until a
     * caller sets it false.
     */
    private boolean mCalculateAsyncWeights = true;

    // Weights at the BMI boundaries given in the field names.
    private ValueAndUnit mLowerHealthyWeight_18_5 = null;
    /**
     * These four start null, and their getters return null until a setter runs, so callers must
     * check for null.
     */
    private ValueAndUnit mUpperHealthyWeight_24_9 = null;
    private ValueAndUnit mUpperOverweight_29_9 = null;
    private ValueAndUnit mLowerObeseWeight_30_0 = null;





    // ************************************************************************************
    // * Class specific methods
    // ************************************************************************************

    public TabHomeViewModel(Application application) {
        // AndroidViewModel keeps the Application, which getApplication() returns later.
        super(application);
    }





    // ************************************************************************************
    // * Getter and setter methods
    // ************************************************************************************

    public boolean isTargetSet() { return mTargetSet; }

    /**
     * Stored as given, with no check against mTargetReached, so the two flags can take any
     * combination.
     */
    public void setTargetSet(boolean mTargetSet) { this.mTargetSet = mTargetSet; }

    public boolean isTargetReached() { return mTargetReached; }

    public void setTargetReached(boolean mTargetReached) { this.mTargetReached = mTargetReached; }

    public double getTargetWeightLostOrGained() { return mTargetWeightLostOrGained; }

    /**
     * Accepts any double, including negatives or -1, with no rounding or range check.
     */
    public void setTargetWeightLostOrGained(double mTargetWeightLostOrGained) { this.mTargetWeightLostOrGained = mTargetWeightLostOrGained; }

    public double getTargetWeightStillToLose() { return mTargetWeightStillToLose; }

    public void setTargetWeightStillToLose(double mTargetWeightStillToLose) { this.mTargetWeightStillToLose = mTargetWeightStillToLose; }

    // ***

    public boolean isCalculateAsyncWeights() { return mCalculateAsyncWeights; }

    public void setCalculateAsyncWeights(boolean mCalculateAsyncWeights) { this.mCalculateAsyncWeights = mCalculateAsyncWeights; }

    // ***

    public ValueAndUnit getLowerHealthyWeight_18_5() { return mLowerHealthyWeight_18_5; }

    /**
     * Stores the passed reference as is, and passing null returns the field to its starting state.
     */
    public void setLowerHealthyWeight_18_5(ValueAndUnit mLowerHealthyWeight_18_5) { this.mLowerHealthyWeight_18_5 = mLowerHealthyWeight_18_5; }

    public ValueAndUnit getUpperHealthyWeight_24_9() { return mUpperHealthyWeight_24_9; }

    public void setUpperHealthyWeight_24_9(ValueAndUnit mUpperHealthyWeight_24_9) { this.mUpperHealthyWeight_24_9 = mUpperHealthyWeight_24_9; }

    public ValueAndUnit getUpperOverweight_29_9() { return mUpperOverweight_29_9; }

    public void setUpperOverweight_29_9(ValueAndUnit mUpperOverweight_29_9) { this.mUpperOverweight_29_9 = mUpperOverweight_29_9; }

    public ValueAndUnit getLowerObeseWeight_30_0() { return mLowerObeseWeight_30_0; }

    public void setLowerObeseWeight_30_0(ValueAndUnit mLowerObeseWeight_30_0) { this.mLowerObeseWeight_30_0 = mLowerObeseWeight_30_0; }



} // *** END of class ***
