package com.dorvelia.android.weighttracker.units.bodyfat;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.dorvelia.android.weighttracker.R;
import com.dorvelia.android.weighttracker.calculators.PrecisionCalc;

import java.math.BigDecimal;

/**
 * Percentage body fat: the conversions are identities, the range is 0 to 100, and entry allows one
 * decimal place.
 */
public class BodyfatUnit_PERC extends BodyfatUnit
{
    private static final String SUB_TAG = "BodyfatUnit_PERC";

    private static final double MAXIMUM_BODYFAT_PERCENTAGE = 100.0;
    private static final double MINIMUM_BODYFAT_PERCENTAGE = 0;

    private static final double INCREMENT_LARGE_BODYFAT_PERCENTAGE = 1.1;
    private static final double INCREMENT_SMALL_BODYFAT_PERCENTAGE = 0.1;

    private static final int RES_ID_UNIT_BODYFAT_PERCENTAGE_SHORT = R.string.unit_bodyfat_percentage_short;

    private static final String BODY_FAT_NO_VALUE_STRING = "-";

    /**
     * Three digits before the point are needed so that 100 can be entered.
     */
    private static final int DIGITS_BEFORE_DP_BODYFAT_PERC = 3;
    private static final int DIGITS_AFTER_DP_BODYFAT_PERC = 1;

    /**
     * This constant is used as a switch case label in UnitsBox and BodyfatUnit, so it must stay a
     * compile-time constant.
     */
    public static final int UNIT = 1;

    public BodyfatUnit_PERC(Context context)
    {
        super(UNIT);

        mUnitStr = context.getResources().getString(RES_ID_UNIT_BODYFAT_PERCENTAGE_SHORT);

        mDigitsBeforeDP = DIGITS_BEFORE_DP_BODYFAT_PERC;
        mDigitsAfterDP = DIGITS_AFTER_DP_BODYFAT_PERC;

        mIncrementLarge = INCREMENT_LARGE_BODYFAT_PERCENTAGE;
        mIncrementSmall = INCREMENT_SMALL_BODYFAT_PERCENTAGE;

        mMaximum = MAXIMUM_BODYFAT_PERCENTAGE;
        mMinimum = MINIMUM_BODYFAT_PERCENTAGE;

    }

    public double convertTo_PERC(double originalValue)
    {
        return originalValue;
    }

    public double convertFrom_PERC(double originalValue)
    {
        return originalValue;
    }

    public String[] getDisplayEmptyValueAndUnit(boolean mMessagePrinted)
    {
        String displayValue;

        String[] displayValueAndUnit;

        //Zero formatted with the unit's decimal places, with every 0 shown as the no-value string
        displayValue = PrecisionCalc.getValueWithSpecifiedDPs(0.0, DIGITS_AFTER_DP_BODYFAT_PERC);
        displayValue = displayValue.replaceAll("0", BODY_FAT_NO_VALUE_STRING);

        // The unit text comes from the first element of getUnitShortStr.
        displayValueAndUnit = getUnitShortStr();

        return new String[]{displayValue, displayValueAndUnit[0]};
    }

    //Returns the next increased value
    public String[] getNextIncreaseValue(double currentQuickValue, double currentBinaryValue, int increment)
    {
        double amount;

        //Adds an incremental amount to the quic value; an empty value (-1) starts at the minimum
        //The function returns an array. INDEX 0 - Updated Quic value

        //An increment of 2 selects the large increment
        amount = (increment == 2) ? mIncrementLarge : mIncrementSmall;

        // -1 means no value yet. The first press yields the minimum, 0, instead of adding a step.
        if(currentQuickValue == -1)
        {
            currentQuickValue = mMinimum;
        }
        else if(currentQuickValue < mMaximum)
        {
            currentQuickValue += amount;

            //If the value is now greater than the maximum, the set as the maximum
            if(currentQuickValue > mMaximum)
            {
                currentQuickValue = mMaximum;
            }
        }

        //Turn the Double value into a String with specified DPs
        return new String[]{PrecisionCalc.getValueWithSpecifiedDPs(BigDecimal.valueOf(currentQuickValue).doubleValue(), mDigitsAfterDP)};
    }

    //Returns the next decreased value, or null if the value is already at or below the minimum
    public String[] getNextDecreaseValue(double currentQuickValue, double currentBinaryValue, int increment)
    {
        double amount;

        // At or below the minimum, including an empty value of -1, this returns null rather than
        // an array. Callers must handle null.
        if(currentQuickValue <= mMinimum)
        {
            return null;
        }

        //Subtracts an incremental amount from the quic value
        //The function returns an array. INDEX 0 - Updated Quic value

        //An increment of 2 selects the large increment
        amount = (increment == 2) ? mIncrementLarge : mIncrementSmall;

        if(currentQuickValue > mMinimum)
        {
            currentQuickValue -= amount;

            //If the value is now less than the minimum, the set as the minimum
            if(currentQuickValue < mMinimum)
            {
                currentQuickValue = mMinimum;
            }
        }

        return new String[]{PrecisionCalc.getValueWithSpecifiedDPs(BigDecimal.valueOf(currentQuickValue).doubleValue(), mDigitsAfterDP)};
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        super.writeToParcel(dest, flags);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Unparcelling goes through the Parcel constructors down to Unit(Parcel), which restores every
     * field, including the range and steps.
     */
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<BodyfatUnit_PERC> CREATOR = new Parcelable.Creator<BodyfatUnit_PERC>()
    {
        @Override
        public BodyfatUnit_PERC createFromParcel(Parcel in)
        {
            return new BodyfatUnit_PERC(in);
        }

        @Override
        public BodyfatUnit_PERC[] newArray(int size)
        {
            return new BodyfatUnit_PERC[size];
        }
    };

    protected BodyfatUnit_PERC(Parcel in)
    {
        super(in);
    }

}
