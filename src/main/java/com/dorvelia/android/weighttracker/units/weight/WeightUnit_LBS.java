/*
 * Pound weight unit (code 1): the Context constructor loads the labels from string resources and
 * sets the inherited step, digit and limit fields that WeightUnit's shared conversion, stepping
 * and target logic read. The conversion methods use 14 pounds per stone and 0.45359237 kilograms
 * per pound; the pound cases return their input. Instances are rebuilt from a Parcel through
 * CREATOR and the protected Parcel constructor, which skips the Context setup.
 */
package com.dorvelia.android.weighttracker.units.weight;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.dorvelia.android.weighttracker.R;

public class WeightUnit_LBS extends WeightUnit {

    private static final String SUB_TAG = "WeightUnit_LBS";

    // weight in LBS
    private static final int RES_ID_UNIT_WEIGHT_LBS_SHORT = R.string.unit_weight_lbs_short;
    private static final int RES_ID_UNIT_WEIGHT_LBS_NICE = R.string.unit_weight_lbs_nice;
    /**
     * Four digits before and one after the point fit MAXIMUM_LBS = 9999.9.
     */
    private static final int DIGITS_BEFORE_DP_WEIGHT_LBS= 4;
    private static final int DIGITS_AFTER_DP_WEIGHT_LBS = 1;
    private static final double INCREMENT_LARGE_LBS = 1.1d;
    private static final double INCREMENT_SMALL_LBS = 0.1d;
    private static final double MINIMUM_LBS = 0.0d;
    private static final double MAXIMUM_LBS = 9999.9;
    /**
     * getReasonableTargetStartWeight shifts a pound value by 5 lbs before clamping and rounding.
     */
    private static final double REASONABLE_TARGET_START_WEIGHT_CHANGE = 5.0d;

    // imperial amount to kg
    private static final double CONV_STONE_TO_LBS = 14.0d;
    private static final double CONV_LBS_TO_KG = 0.45359237d;


    // graph
    private static final float Y_AXIS_GRANULARITY_WEIGHT_LBS = 0.1f;
    private static final int Y_AXIS_DECIMAL_PLACES_WEIGHT_LBS_1 = 1;

    // smallest weight user can enter into measurements
    private static final double SMALLEST_VALUE_USER_CAN_ENTER = 0.1d;

    /**
     * Code matched by WeightUnit's conversion dispatch and getUnitInEnglish.
     */
    public static final int UNIT = 1;

    /**
     * A Context is needed only for the two label lookups; the remaining fields are constants.
     */
    public WeightUnit_LBS(Context context) {
        super(UNIT);
        // provide all info that will never change for this class

        mUnitStr = context.getResources().getString(RES_ID_UNIT_WEIGHT_LBS_SHORT);
        mUnitNiceStr = context.getResources().getString(RES_ID_UNIT_WEIGHT_LBS_NICE);
        mDigitsBeforeDP = DIGITS_BEFORE_DP_WEIGHT_LBS;
        mDigitsAfterDP = DIGITS_AFTER_DP_WEIGHT_LBS;
        mIncrementLarge = INCREMENT_LARGE_LBS;
        mIncrementSmall = INCREMENT_SMALL_LBS;
        mMaximum = MAXIMUM_LBS;
        mMinimum = MINIMUM_LBS;
    }

    @Override
    public double getSmallestAmountEnterable() {
        return SMALLEST_VALUE_USER_CAN_ENTER;
    }


    // conversion

    @Override
    public double convertFrom_KG(double valueFromThisUnit) {
        // Divides kilograms by kilograms-per-pound: 45.359237 kg becomes 100 lbs.
        return valueFromThisUnit / CONV_LBS_TO_KG;
    }
    @Override
    public double convertFrom_ST(double weightInST) {
        // Stones times 14: 10 st becomes 140 lbs.
        return weightInST * CONV_STONE_TO_LBS;
    }
    @Override
    public double convertFrom_LBS(double weightInLBS) {
        return weightInLBS;
    }

    @Override
    public double convertTo_KG(double weightInLBS) {
        // 100 lbs * 0.45359237 gives 45.359237 kg.
        return weightInLBS * CONV_LBS_TO_KG;
    }
    @Override
    public double convertTo_ST(double weightInLBS) {
        // 140 lbs / 14 gives 10 st.
        return weightInLBS / CONV_STONE_TO_LBS;
    }
    @Override
    public double convertTo_LBS(double weightInLBS) {
        return weightInLBS;
    }


    // measurement methods

    @Override
    public double getReasonableTSW() {
        return REASONABLE_TARGET_START_WEIGHT_CHANGE;
    }

    @Override
    public float getGraphY_AxisGranularity() {
        return Y_AXIS_GRANULARITY_WEIGHT_LBS;
    }

    @Override
    public int[] getGraphY_AxisLabelNumberDecimals() {
        // A fresh one-element array per call; only index 0 is read by getGraphFormat_Y.
        return new int[] {Y_AXIS_DECIMAL_PLACES_WEIGHT_LBS_1};
    }


    // Parcel

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    /**
     * Skips the Context constructor; field values come from Unit's parcel constructor alone.
     */
    protected WeightUnit_LBS(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<WeightUnit_LBS> CREATOR = new Parcelable.Creator<WeightUnit_LBS>() {
        @Override
        public WeightUnit_LBS createFromParcel(Parcel source) {
            return new WeightUnit_LBS(source);
        }

        @Override
        public WeightUnit_LBS[] newArray(int size) {
            return new WeightUnit_LBS[size];
        }
    };
}
