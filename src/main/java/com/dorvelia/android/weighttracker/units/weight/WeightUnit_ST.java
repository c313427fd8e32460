/*
 * Stone weight unit (code 4): the Context constructor loads the labels from string resources and
 * sets the inherited step, digit and limit fields that WeightUnit's shared logic reads. The step,
 * target shift and graph settings are all finer than for KG and LBS, to two decimal places,
 * because a stone is a larger unit. Conversions use 14 pounds per stone and a stones-per-kilogram
 * factor; the stone cases return their input. CREATOR rebuilds instances from a Parcel without the
 * Context setup.
 */
package com.dorvelia.android.weighttracker.units.weight;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.dorvelia.android.weighttracker.R;

public class WeightUnit_ST extends WeightUnit {

    private static final String SUB_TAG = "WeightUnit_ST";

    // weight in ST
    private static final int RES_ID_UNIT_WEIGHT_ST_SHORT = R.string.unit_weight_stones_short;
    private static final int RES_ID_UNIT_WEIGHT_ST_NICE = R.string.unit_weight_st_nice;
    /**
     * Two digits before and two after the point fit MAXIMUM_ST = 99.99.
     */
    private static final int DIGITS_BEFORE_DP_WEIGHT_ST = 2;
    private static final int DIGITS_AFTER_DP_WEIGHT_ST = 2;
    private static final double INCREMENT_LARGE_ST = 0.11d;
    private static final double INCREMENT_SMALL_ST = 0.01d;
    private static final double MINIMUM_ST = 0.0d;
    private static final double MAXIMUM_ST = 99.99;
    /**
     * Only half a stone: getReasonableTargetStartWeight moves a value such as 11.3 to 10.8 before
     * rounding down to a whole number.
     */
    private static final double REASONABLE_TARGET_START_WEIGHT_CHANGE = 0.5d;

    // imperial amount to kg
    private static final double CONV_STONE_TO_LBS = 14.0d;
    /**
     * Used as stones per kilogram: convertFrom_KG multiplies by it and convertTo_KG divides by it.
     */
    private static final double CONV_ST_TO_KG = 0.1574731232746d;

    // graph
    private static final float Y_AXIS_GRANULARITY_WEIGHT_STONE = 0.01f;
    /**
     * Two decimals to match the 0.01 granularity above.
     */
    private static final int Y_AXIS_DECIMAL_PLACES_WEIGHT_STONE_1 = 2;

    // smallest weight user can enter into measurements
    private static final double SMALLEST_VALUE_USER_CAN_ENTER = 0.01d;

    /**
     * Code matched by WeightUnit's conversion dispatch and getUnitInEnglish.
     */
    public static final int UNIT = 4;

    /**
     * A Context is needed only for the two label strings; every other field is a constant.
     */
    public WeightUnit_ST(Context context) {
        super(UNIT);

        // provide all info that will never change for this class
        mUnitStr = context.getResources().getString(RES_ID_UNIT_WEIGHT_ST_SHORT);
        mUnitNiceStr = context.getResources().getString(RES_ID_UNIT_WEIGHT_ST_NICE);
        mDigitsBeforeDP = DIGITS_BEFORE_DP_WEIGHT_ST;
        mDigitsAfterDP = DIGITS_AFTER_DP_WEIGHT_ST;
        mIncrementLarge = INCREMENT_LARGE_ST;
        mIncrementSmall = INCREMENT_SMALL_ST;
        mMaximum = MAXIMUM_ST;
        mMinimum = MINIMUM_ST;
    }

    @Override
    public double getSmallestAmountEnterable() {
        return SMALLEST_VALUE_USER_CAN_ENTER;
    }

    // conversion

    @Override
    public double convertFrom_KG(double valueFromThisUnit) {
        // Multiplies kilograms by stones-per-kilogram: 63.5 kg gives about 10.0 st.
        return valueFromThisUnit * CONV_ST_TO_KG;
    }
    @Override
    public double convertFrom_ST(double weightInST) {
        return weightInST;
    }
    @Override
    public double convertFrom_LBS(double weightInLBS) {
        // Pounds divided by 14: 140 lbs becomes 10 st.
        return weightInLBS / CONV_STONE_TO_LBS;
    }

    @Override
    public double convertTo_KG(double weightInST) {
        // Dividing by stones-per-kilogram gives kilograms: 10 st is about 63.5 kg.
        return weightInST / CONV_ST_TO_KG;
    }
    @Override
    public double convertTo_ST(double weightInST) {
        return weightInST;
    }
    @Override
    public double convertTo_LBS(double weightInST) {
        // Stones times 14 gives pounds: 2.5 st becomes 35 lbs.
        return weightInST * CONV_STONE_TO_LBS;
    }


    // measurement methods

    @Override
    public double getReasonableTSW() {
        return REASONABLE_TARGET_START_WEIGHT_CHANGE;
    }

    @Override
    public float getGraphY_AxisGranularity() {
        return Y_AXIS_GRANULARITY_WEIGHT_STONE;
    }

    @Override
    public int[] getGraphY_AxisLabelNumberDecimals() {
        // A new one-element array each call; WeightUnit reads index 0 only.
        return new int[] {Y_AXIS_DECIMAL_PLACES_WEIGHT_STONE_1};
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
     * Bypasses the Context constructor; values come only from what Unit's parcel constructor
     * restores.
     */
    protected WeightUnit_ST(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<WeightUnit_ST> CREATOR = new Parcelable.Creator<WeightUnit_ST>() {
        @Override
        public WeightUnit_ST createFromParcel(Parcel source) {
            return new WeightUnit_ST(source);
        }

        @Override
        public WeightUnit_ST[] newArray(int size) {
            return new WeightUnit_ST[size];
        }
    };
}
