/*
 * Inch height unit. The constructor reads the localized short label and sets the inherited digit,
 * increment and pick-limit fields. The conversion overrides let HeightUnit turn metre, centimetre,
 * inch or feet-and-inches values into inches and back. Feet-and-inches values already hold total
 * inches, so both directions pass them through convertFrom_IN and convertTo_IN unchanged.
 */
package com.dorvelia.android.weighttracker.units.height;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.dorvelia.android.weighttracker.R;

public class HeightUnit_IN extends HeightUnit
{
    private static final String SUB_TAG = "HeightUnit_IN";

    // Units Constants
    public static final int UNIT = 1;

    private static final int RES_ID_UNIT_HEIGHT_IN_SHORT = R.string.unit_height_inches_short;

    // Height (IN) Constants
    private static final int DIGITS_BEFORE_DP_HEIGHT_IN = 3;
    private static final int DIGITS_AFTER_DP_HEIGHT_IN = 1;

    /**
     * Pick range of 36.0 to 999.9 inches; the maximum fills the 3-digit, 1-decimal format.
     */
    private static final double MINIMUM_HEIGHT_IN = 36.0;
    private static final double MAXIMUM_HEIGHT_IN = 999.9;

    private static final double INCREMENT_LARGE_HEIGHT_IN = 1.1;
    private static final double INCREMENT_SMALL_HEIGHT_IN = 0.1;



    // Conversion Constants (FROM 'another unit' TO 'INCHES')
    // Conversions FROM CENTIMETRES
    private static final double CONV_CM_TO_INCHES = 0.3937;
    // Conversions FROM Metres
    private static final double CONV_M_TO_INCHES = 39.37;



    public HeightUnit_IN(Context context)
    {
        // Unit code 1 is used as a case label in HeightUnit's switches and is stored with
        // converted values.
        super(UNIT);

        // String
        mUnitStr = context.getResources().getString(RES_ID_UNIT_HEIGHT_IN_SHORT);

        // Double
        // Digits
        mDigitsBeforeDP = DIGITS_BEFORE_DP_HEIGHT_IN;
        mDigitsAfterDP = DIGITS_AFTER_DP_HEIGHT_IN;
        // Increments
        mIncrementLarge = INCREMENT_LARGE_HEIGHT_IN;
        mIncrementSmall = INCREMENT_SMALL_HEIGHT_IN;
        // Pick limits
        mMaximum = MAXIMUM_HEIGHT_IN;
        mMinimum = MINIMUM_HEIGHT_IN;
    }



    //********************
    // Overridden methods used to convert values TO 'main units'
    //********************
    @Override
    public double convertFrom_M(double value)
    {
        // Multiplies by 39.37 inches per metre: 1.8 m gives 70.866 in.
        return value * CONV_M_TO_INCHES;
    }

    @Override
    public double convertFrom_CM(double value)
    {
        // Multiplies by 0.3937: 180 cm gives 70.866 in.
        return value * CONV_CM_TO_INCHES;
    }

    @Override
    public double convertFrom_IN(double value)
    {
        return value;
    }


    //********************
    // Overridden methods used to convert values FROM 'main units'
    //********************
    @Override
    public double convertTo_M(double value)
    {
        // Inverse of convertFrom_M: 70 in / 39.37 is about 1.778 m.
        return value / CONV_M_TO_INCHES;
    }

    @Override
    public double convertTo_CM(double value)
    {
        // Inverse of convertFrom_CM: 70 in / 0.3937 is about 177.8 cm.
        return value / CONV_CM_TO_INCHES;
    }

    @Override
    public double convertTo_IN(double value)
    {
        return value;
    }



    // -------------- Parcelable Methods --------------
    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        super.writeToParcel(dest, flags);
    }

    /**
     * Used by CREATOR; super(in) reads back exactly what writeToParcel wrote through the
     * superclass.
     */
    protected HeightUnit_IN(Parcel in)
    {
        super(in);
    }

    public static final Parcelable.Creator<HeightUnit_IN> CREATOR = new Parcelable.Creator<HeightUnit_IN>()
    {
        @Override
        public HeightUnit_IN createFromParcel(Parcel in)
        {
            return new HeightUnit_IN(in);
        }

        @Override
        public HeightUnit_IN[] newArray(int size)
        {
            return new HeightUnit_IN[size];
        }
    };
    @Override
    public String toString()
    {
        return SUB_TAG;
    }
}
