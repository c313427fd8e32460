/*
 * Centimetre height unit. The constructor loads the localized short label and fills the inherited
 * digit, step and limit fields. HeightUnit's convertIntoThisObjsUnit and convertFromThisObjsUnit
 * call the six overrides to move values between centimetres and metres or inches. Feet-and-inches
 * values arrive as total inches.
 */
package com.dorvelia.android.weighttracker.units.height;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.dorvelia.android.weighttracker.R;

public class HeightUnit_CM extends HeightUnit
{
    private static final String SUB_TAG = "HeightUnit_CM";


    // Units Constants
    public static final int UNIT = 2;

    private static final int RES_ID_UNIT_HEIGHT_CM_SHORT = R.string.unit_height_cm_short;

    // Height (CM) Constants
    private static final int DIGITS_BEFORE_DP_HEIGHT_CM = 3;
    private static final int DIGITS_AFTER_DP_HEIGHT_CM = 1;

    /**
     * Pick range of 100.0 to 999.9 cm; 999.9 is the largest value the 3-digit, 1-decimal format
     * above can hold.
     */
    private static final double MINIMUM_HEIGHT_CM = 100.0;
    private static final double MAXIMUM_HEIGHT_CM = 999.9;

    private static final double INCREMENT_LARGE_HEIGHT_CM = 1.1;
    private static final double INCREMENT_SMALL_HEIGHT_CM = 0.1;



    // Conversion Constants (FROM 'another unit' TO 'CM')
    private static final double CONV_CM_TO_INCHES = 0.393701;
    // Conversions FROM Metres
    private static final double CONV_M_TO_CM = 100;



    public HeightUnit_CM(Context context)
    {
        // Passes unit code 2, which HeightUnit's switch statements compare against, so it must
        // stay distinct from the IN (1), M (3) and FTIN (4) codes.
        super(UNIT);

        // String
        mUnitStr = context.getResources().getString(RES_ID_UNIT_HEIGHT_CM_SHORT);

        // Double
        // Digits
        mDigitsBeforeDP = DIGITS_BEFORE_DP_HEIGHT_CM;
        mDigitsAfterDP = DIGITS_AFTER_DP_HEIGHT_CM;
        // Increments
        mIncrementLarge = INCREMENT_LARGE_HEIGHT_CM;
        mIncrementSmall = INCREMENT_SMALL_HEIGHT_CM;
        // Pick limits
        mMaximum = MAXIMUM_HEIGHT_CM;
        mMinimum = MINIMUM_HEIGHT_CM;
    }


    //********************
    // Overridden methods used to convert values TO 'main units'
    //********************
    @Override
    public double convertFrom_M(double value)
    {
        // Metres into centimetres: 1.75 m * 100 gives 175.0 cm.
        return value * CONV_M_TO_CM;
    }

    @Override
    public double convertFrom_CM(double value)
    {
        return value;
    }

    @Override
    public double convertFrom_IN(double value)
    {
        // Divides by the 0.393701 cm-to-inch factor, so 70 in gives about 177.8 cm;
        // feet-and-inches values also come here.
        return value / CONV_CM_TO_INCHES;
    }


    //********************
    // Overridden methods used to convert values FROM 'main units'
    //********************
    @Override
    public double convertTo_M(double value)
    {
        return value / CONV_M_TO_CM;
    }

    @Override
    public double convertTo_CM(double value)
    {
        return value;
    }

    @Override
    public double convertTo_IN(double value)
    {
        // 180 cm * 0.393701 gives about 70.87 in; HeightUnit uses this for both inch and
        // feet-and-inches targets.
        return value * CONV_CM_TO_INCHES;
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
     * Reached only through CREATOR; super(in) restores all state, since writeToParcel writes
     * nothing beyond the superclass.
     */
    private HeightUnit_CM(Parcel in)
    {
        super(in);
    }

    public static final Parcelable.Creator<HeightUnit_CM> CREATOR = new Parcelable.Creator<HeightUnit_CM>()
    {
        @Override
        public HeightUnit_CM createFromParcel(Parcel in)
        {
            return new HeightUnit_CM(in);
        }

        @Override
        public HeightUnit_CM[] newArray(int size)
        {
            return new HeightUnit_CM[size];
        }
    };
    @Override
    public String toString()
    {
        // Returns the fixed class tag, not the height or its label.
        return SUB_TAG;
    }
}
