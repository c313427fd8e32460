/*
 * Kilogram weight unit (code 3): the Context constructor loads the short and display labels from
 * string resources and fills the inherited step, digit and limit fields that WeightUnit's shared
 * logic reads. The six conversion methods convert between kilograms and stones or pounds with two
 * fixed factors; the kilogram cases pass the value through unchanged. A Parcelable CREATOR
 * rebuilds instances through the protected Parcel constructor, which skips the Context setup and
 * relies on Unit's parcel code.
 */
package com.dorvelia.android.weighttracker.units.weight;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.dorvelia.android.weighttracker.R;

public class WeightUnit_KG extends WeightUnit {

    private static final String SUB_TAG = "WeightUnit_KG";

    // weight in KG
    private static final int RES_ID_UNIT_WEIGHT_KG_SHORT = R.string.unit_weight_kg_short;
    private static final int RES_ID_UNIT_WEIGHT_KG_NICE = R.string.unit_weight_kg_nice;
    /**
     * Three digits before and one after the point fit MAXIMUM_KG = 999.9.
     */
    private static final int DIGITS_BEFORE_DP_WEIGHT_KG = 3;
    private static final int DIGITS_AFTER_DP_WEIGHT_KG = 1;
    private static final double INCREMENT_LARGE_KG = 1.1d;
    private static final double INCREMENT_SMALL_KG = 0.1d;
    private static final double MINIMUM_KG = 0.0d;
    private static final double MAXIMUM_KG = 999.9;
    private static final double REASONABLE_TARGET_START_WEIGHT_CHANGE = 5.0d;

    // imperial amount to kg
    private static final double CONV_LBS_TO_KG = 0.45359237d;
    /**
     * Used as stones per kilogram despite the name: convertTo_ST multiplies kilograms by it, for
     * example 63.5 * 0.1574731232746, about 10.0 st.
     */
    private static final double CONV_ST_TO_KG = 0.1574731232746d;

    // graph
    private static final float Y_AXIS_GRANULARITY_WEIGHT_KG = 0.1f;
    private static final int Y_AXIS_DECIMAL_PLACES_WEIGHT_KG_1 = 1;

    // smallest weight user can enter into measurements
    private static final double SMALLEST_VALUE_USER_CAN_ENTER = 0.1d;

    /**
     * Code matched by WeightUnit's conversion dispatch, getUnitInEnglish and isMetricUnit.
     */
    public static final int UNIT = 3;

    /**
     * A Context is required only to resolve the two label strings; every other field is copied
     * from the constants above.
     */
    public WeightUnit_KG(Context context) {
        super(UNIT);
        // provide all info that will never change for this class

        mUnitStr = context.getResources().getString(RES_ID_UNIT_WEIGHT_KG_SHORT);
        mUnitNiceStr = context.getResources().getString(RES_ID_UNIT_WEIGHT_KG_NICE);
        mDigitsBeforeDP = DIGITS_BEFORE_DP_WEIGHT_KG;
        mDigitsAfterDP = DIGITS_AFTER_DP_WEIGHT_KG;
        mIncrementLarge = INCREMENT_LARGE_KG;
        mIncrementSmall = INCREMENT_SMALL_KG;
        mMaximum = MAXIMUM_KG;
        mMinimum = MINIMUM_KG;
    }

    @Override
    public double getSmallestAmountEnterable() {
        return SMALLEST_VALUE_USER_CAN_ENTER;
    }

    // conversion
    @Override
    public double convertFrom_KG(double valueFromThisUnit) {
        return valueFromThisUnit;
    }
    @Override
    public double convertFrom_ST(double weightInST) {
        // Dividing by stones-per-kilogram gives kilograms: 10 st / 0.1574731232746 is about 63.5
        // kg.
        return weightInST / CONV_ST_TO_KG;
    }
    @Override
    public double convertFrom_LBS(double weightInLBS) {
        return weightInLBS * CONV_LBS_TO_KG;
    }

    @Override
    public double convertTo_KG(double weightInKG) {
        return weightInKG;
    }
    @Override
    public double convertTo_ST(double weightInKG) {
        return weightInKG * CONV_ST_TO_KG;
    }
    @Override
    public double convertTo_LBS(double weightInKG) {
        // Dividing by kilograms-per-pound gives pounds: 4.5359237 kg becomes 10 lbs.
        return weightInKG / CONV_LBS_TO_KG;
    }


    // measurement methods

    @Override
    public double getReasonableTSW() {
        return REASONABLE_TARGET_START_WEIGHT_CHANGE;
    }

    @Override
    public float getGraphY_AxisGranularity() {
        return Y_AXIS_GRANULARITY_WEIGHT_KG;
    }

    /**
     * A new one-element array is returned on every call; WeightUnit reads only index 0.
     */
    @Override
    public int[] getGraphY_AxisLabelNumberDecimals() {
        return new int[] {Y_AXIS_DECIMAL_PLACES_WEIGHT_KG_1};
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
     * Does not run the Context constructor, so the labels and limits come only from whatever
     * Unit's parcel constructor restores.
     */
    protected WeightUnit_KG(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<WeightUnit_KG> CREATOR = new Parcelable.Creator<WeightUnit_KG>() {
        @Override
        public WeightUnit_KG createFromParcel(Parcel source) {
            return new WeightUnit_KG(source);
        }

        @Override
        public WeightUnit_KG[] newArray(int size) {
            return new WeightUnit_KG[size];
        }
    };
}
