/*
 * Metre height unit. Its constructor fills the inherited label, digit, increment and limit fields.
 * Its conversion overrides serve HeightUnit's convert methods when they dispatch on a unit code.
 * Centimetres and inches are divided on the way in and multiplied on the way out, and metres pass
 * through unchanged.
 */
package com.dorvelia.android.weighttracker.units.height;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.dorvelia.android.weighttracker.R;

public class HeightUnit_M extends HeightUnit
{
    private static final String SUB_TAG = "HeightUnit_M";


    // Units Constants
    public static final int UNIT = 3;

    private static final int RES_ID_UNIT_HEIGHT_M_SHORT = R.string.unit_height_m_short;

    // Height (M) Constants
    private static final int DIGITS_BEFORE_DP_HEIGHT_M = 2;
    /**
     * Two digits on each side of the decimal point; the 99.9 maximum fits within that.
     */
    private static final int DIGITS_AFTER_DP_HEIGHT_M = 2;

    private static final double MINIMUM_HEIGHT_M = 1.0;
    private static final double MAXIMUM_HEIGHT_M = 99.9;

    /**
     * The small step of 0.01 changes the last of the two shown decimals.
     */
    private static final double INCREMENT_LARGE_HEIGHT_M = 0.11;
    private static final double INCREMENT_SMALL_HEIGHT_M = 0.01;



    // Conversions FROM Metres
    private static final double CONV_M_TO_CM = 100;
    private static final double CONV_M_TO_INCHES = 39.3701;



    public HeightUnit_M(Context context)
    {
        // Unit code 3 keeps metres apart from the CM (2), IN (1) and FTIN (4) cases in
        // HeightUnit's switches.
        super(UNIT);

        // String
        mUnitStr = context.getResources().getString(RES_ID_UNIT_HEIGHT_M_SHORT);

        // Double
        // Digits
        mDigitsBeforeDP = DIGITS_BEFORE_DP_HEIGHT_M;
        mDigitsAfterDP = DIGITS_AFTER_DP_HEIGHT_M;
        // Increments
        mIncrementLarge = INCREMENT_LARGE_HEIGHT_M;
        mIncrementSmall = INCREMENT_SMALL_HEIGHT_M;
        // Pick limits
        mMaximum = MAXIMUM_HEIGHT_M;
        mMinimum = MINIMUM_HEIGHT_M;
    }


    //********************
    // Overridden methods used to convert values TO 'main units'
    //********************
    @Override
    public double convertFrom_M(double value)
    {
        return value;
    }

    @Override
    public double convertFrom_CM(double value)
    {
        // 175 cm / 100 gives 1.75 m.
        return value / CONV_M_TO_CM;
    }

    @Override
    public double convertFrom_IN(double value)
    {
        // Divides by 39.3701 inches per metre: 70 in gives about 1.778 m; feet-and-inches values
        // arrive here as total inches.
        return value / CONV_M_TO_INCHES;
    }


    //********************
    // Overridden methods used to convert values FROM 'main units'
    //********************
    @Override
    public double convertTo_M(double value)
    {
        return value;
    }

    @Override
    public double convertTo_CM(double value)
    {
        return value * CONV_M_TO_CM;
    }

    @Override
    public double convertTo_IN(double value)
    {
        // 1.8 m * 39.3701 gives about 70.866 in; this is also used for feet-and-inches targets.
        return value * CONV_M_TO_INCHES;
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
     * Used by CREATOR; super(in) does all the reading, matching writeToParcel.
     */
    protected HeightUnit_M(Parcel in)
    {
        super(in);
    }

    public static final Parcelable.Creator<HeightUnit_M> CREATOR = new Parcelable.Creator<HeightUnit_M>()
    {
        @Override
        public HeightUnit_M createFromParcel(Parcel in)
        {
            return new HeightUnit_M(in);
        }

        @Override
        public HeightUnit_M[] newArray(int size)
        {
            return new HeightUnit_M[size];
        }
    };
    @Override
    public String toString()
    {
        return SUB_TAG;
    }
}
