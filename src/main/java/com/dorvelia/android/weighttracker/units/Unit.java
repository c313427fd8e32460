package com.dorvelia.android.weighttracker.units;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorvelia.android.weighttracker.calculators.PrecisionCalc;
import com.dorvelia.android.weighttracker.custom.MyInputFilterDigits;
import com.dorvelia.android.weighttracker.roomdb.model.ValueAndUnit;

import java.math.BigDecimal;

/**
 * Base for one measurement unit: the unit code, display strings, entry digit limits, step sizes
 * and the allowed range. Subclasses set these fields in their constructors.
 */
public abstract class Unit implements Parcelable
{
    private static final String SUB_TAG = "Unit";

    //Type that this unit is of
    private int mType;

    //Unit
    private int mUnit;

    //Text to be display to user when displaying unit type
    protected String mUnitStr = null;
    protected String mUnitNiceStr = null;

    //Defines the most amount of digits before the decimal point to allow the user to enter
    protected int mDigitsBeforeDP;

    //Defines the amount of digits after the decimal point to allow the user to enter
    protected int mDigitsAfterDP;

    //The increment values that the user is allowed to use when increasing or decreasing buttons
    protected double mIncrementLarge;
    protected double mIncrementSmall;

    //The max and min values that the user can enter
    protected double mMaximum;
    protected double mMinimum;

    public Unit(int type, int unit)
    {
        mType = type;
        mUnit = unit;
    }

    /**
     * Must read in exactly the order writeToParcel writes: two ints, two strings, two ints, then
     * four doubles. Any reordering shifts every later field.
     */
    protected Unit(Parcel in)
    {
        mType = in.readInt();
        mUnit = in.readInt();

        mUnitStr = in.readString();
        mUnitNiceStr = in.readString();

        mDigitsBeforeDP = in.readInt();
        mDigitsAfterDP = in.readInt();

        mIncrementLarge = in.readDouble();
        mIncrementSmall = in.readDouble();
        mMaximum = in.readDouble();
        mMinimum = in.readDouble();
    }

    public abstract int getTypeLabel();

    public abstract ValueAndUnit convertIntoThisObjsUnit(ValueAndUnit quicValueAndUnitinputted);
    public abstract ValueAndUnit convertFromThisObjsUnit(ValueAndUnit quicValueAndUnitinputted, int desiredUnit);

    public ValueAndUnit putInValueAndUnit(double quicValueEntered, double binaryValueEntered)
    {
        return new ValueAndUnit(quicValueEntered, mUnit);
    }

    public ValueAndUnit putInMinimumInValueAndUnit()
    {
        // Wraps the minimum with this object's unit code.
        return putInValueAndUnit(mMinimum, -1);
    }

    //Formats the quickValueEntered value and binaryValueEntered value and returns it's corresponding display values
    public String[] getDisplayValueAndUnit(ValueAndUnit valueAndUnitEntered, boolean isRound_quicValueEntered, boolean isRound_binaryValueEntered)
    {
        // A null input gives null, never an array.
        if(valueAndUnitEntered != null)
        {
            String displayValue;
            // The value is formatted with this unit's number of decimal places, and is paired with
            // the short unit string.
            displayValue = PrecisionCalc.getValueWithSpecifiedDPs(valueAndUnitEntered.getValue(), mDigitsAfterDP);

            String[] displayValueAndUnitArray;
            displayValueAndUnitArray = new String[]{displayValue, mUnitStr};

            return displayValueAndUnitArray;
        }

        return null;
    }

    public String getDisplayValueAndUnit_SingleStr(ValueAndUnit valueAndUnitEntered, boolean isRound_quicValueEntered, boolean isRound_binaryValueEntered, boolean addSpaceBetweenValueAndStr)
    {
        // Returns null when the value is null. Otherwise the value text comes first, then the unit
        // string, joined with or without a space.
        String[] strArray = getDisplayValueAndUnit(valueAndUnitEntered, isRound_quicValueEntered, isRound_binaryValueEntered);

        if(strArray != null)
        {
            if(addSpaceBetweenValueAndStr == true)
                return strArray[0] + " " + strArray[1];
            else
                return strArray[0] + strArray[1];
        }

        return null;
    }

    //Returns empty display values for the type of this object
    public String[] getDisplayEmptyValueAndUnit(boolean messagePrinted)
    {
        // An empty field shows the minimum, formatted like any other value of this unit.
        return getDisplayValueAndUnit(new ValueAndUnit(mMinimum, mUnit), false, messagePrinted);
    }

    //Returns the input filters to be applied to the QuicValue and BinaryValue edittexts
    public MyInputFilterDigits[] getInputFilter()
    {
        // One filter limits entry to mDigitsBeforeDP digits before the point and mDigitsAfterDP
        // digits after it.
        return new MyInputFilterDigits[]{new MyInputFilterDigits(mDigitsBeforeDP, mDigitsAfterDP)};
    }

    //Returns the next increased value
    public String[] getNextIncreaseValue(double currentQuickValue, double currentBinaryValue, int increment)
    {
        double amount;

        //Adds an incremental amount to the quic value
        //The function returns an array. INDEX 0 - Updated Quic value

        //An increment of 2 selects the large increment
        amount = (increment == 2) ? mIncrementLarge : mIncrementSmall;

        // The step is added only while the value is strictly below the maximum. A value already at
        // or above it is returned unchanged. Example: maximum 100, value 99.5 and step 1.1 give
        // 100.6, which is clamped to 100.
        if(currentQuickValue < mMaximum)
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

    //Returns the next decreased value
    public String[] getNextDecreaseValue(double currentQuickValue, double currentBinaryValue, int increment)
    {
        double amount;

        //Subtracts an incremental amount from the quic value
        //The function returns an array. INDEX 0 - Updated Quic value

        //An increment of 2 selects the large increment
        amount = (increment == 2) ? mIncrementLarge : mIncrementSmall;

        // This mirrors the increase: the step is subtracted only while the value is above the
        // minimum, and the result is clamped to it.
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

    //Returns the new values after rectifying them to remain within bounds
    public String[] rectifyValues(double quicValueEntered, double binaryValueEntered)
    {
        // -1 is mapped to 0 before clamping. With a minimum above zero, this means -1 ends at the
        // minimum.
        if(quicValueEntered == -1) { quicValueEntered = 0; }

        if(quicValueEntered < mMinimum)
        {
            quicValueEntered = mMinimum;
        }

        // The maximum check runs last, so it wins if the minimum ever exceeds the maximum.
        if(quicValueEntered > mMaximum)
        {
            quicValueEntered = mMaximum;
        }

        return new String[]{PrecisionCalc.getValueWithSpecifiedDPs(BigDecimal.valueOf(quicValueEntered).doubleValue(), mDigitsAfterDP)};
    }

    public int getType()
    {
        return mType;
    }
    public int getUnit() { return mUnit; }

    public int getNumberDecimalPlaces() { return mDigitsAfterDP; }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The write order must match the Parcel constructor field for field.
        dest.writeInt(mType);
        dest.writeInt(mUnit);

        dest.writeString(mUnitStr);
        dest.writeString(mUnitNiceStr);

        dest.writeInt(mDigitsBeforeDP);
        dest.writeInt(mDigitsAfterDP);

        dest.writeDouble(mIncrementLarge);
        dest.writeDouble(mIncrementSmall);
        dest.writeDouble(mMaximum);
        dest.writeDouble(mMinimum);
    }

}
