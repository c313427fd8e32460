package com.dorvelia.android.weighttracker.units.height;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.dorvelia.android.weighttracker.R;
import com.dorvelia.android.weighttracker.calculators.PrecisionCalc;
import com.dorvelia.android.weighttracker.custom.MyInputFilterDigits;
import com.dorvelia.android.weighttracker.roomdb.model.ValueAndUnit;

import java.math.BigDecimal;

/**
 * Feet-and-inches height, UNIT 4. The stored ValueAndUnit value is always total inches. Feet and
 * inches are split out only for display and for the two input fields.
 */
public class HeightUnit_FTIN extends HeightUnit
{
    private static final String SUB_TAG = "HeightUnit_FTIN";


    // Units Constants
    public static final int UNIT = 4;

    private static final int RES_ID_UNIT_HEIGHT_FEET_AND_INCHES_SHORT_1 = R.string.unit_height_feet_and_inches_1_short;
    private static final int RES_ID_UNIT_HEIGHT_FEET_AND_INCHES_SHORT_2 = R.string.unit_height_feet_and_inches_2_short;

    // Height (Feet and Inches) Constants

    private static final int DIGITS_BEFORE_DP_HEIGHT_FT_AND_INCHES_PART_FEET = 2;
    private static final int DIGITS_AFTER_DP_HEIGHT_FT_AND_INCHES_PART_FEET = 0;
    private static final int DIGITS_BEFORE_DP_HEIGHT_FT_AND_INCHES_PART_INCHES = 2;
    private static final int DIGITS_AFTER_DP_HEIGHT_FT_AND_INCHES_PART_INCHES = 1;

    /**
     * Feet run from 3 to 99. Inches run from 0 up to 12, and 12 is where the stepping code rolls
     * over into the next foot.
     */
    private static final double MINIMUM_HEIGHT_FT_AND_IN_PART_FEET = 3;
    private static final double MAXIMUM_HEIGHT_FT_AND_IN_PART_FEET = 99;
    private static final double MINIMUM_HEIGHT_FT_AND_IN_PART_INCHES = 0;
    private static final double MAXIMUM_HEIGHT_FT_AND_IN_PART_INCHES = 12;

    /**
     * Step sizes are in inches.
     */
    private static final double INCREMENT_LARGE_HEIGHT_FT_AND_IN = 1.1;
    private static final double INCREMENT_SMALL_HEIGHT_FT_AND_IN = 0.1;


    /**
     * Two unit strings are kept because the display is split into a feet part and an inches part.
     * Both are written to the Parcel.
     */
    private String mUnitStr_FT_part;
    private String mUnitStr_INCHES_part;

    // Conversion Constants (FROM 'another unit' TO 'INCHES')
    // Conversions FROM CENTIMETRES
    private static final double CONV_CM_TO_INCHES = 0.3937;
    // Conversions FROM Metres
    private static final double CONV_M_TO_INCHES = 39.37;

    // Conversions INCHES TO FEET (FROM INCHES)
    private static final double CONV_FEET_TO_INCHES = 12;

    public HeightUnit_FTIN(Context context)
    {
        super(UNIT);

        // Stored total inches are rounded to the inches part's tenths.
        mDigitsAfterDP = DIGITS_AFTER_DP_HEIGHT_FT_AND_INCHES_PART_INCHES;

        // String
        mUnitStr_FT_part = context.getResources().getString(RES_ID_UNIT_HEIGHT_FEET_AND_INCHES_SHORT_1);
        mUnitStr_INCHES_part = context.getResources().getString(RES_ID_UNIT_HEIGHT_FEET_AND_INCHES_SHORT_2);
    }



    //********************
    // Overridden methods used to convert values TO 'main units'
    //********************
    @Override
    public double convertFrom_M(double value)
    {
        return value * CONV_M_TO_INCHES;
    }

    @Override
    public double convertFrom_CM(double value)
    {
        return value * CONV_CM_TO_INCHES;
    }

    @Override
    public double convertFrom_IN(double value)
    {
        return value;
    }

    /**
     *  Used to convert inches INTO whole feet value (feet PART of inches)
     */
    private double convertFrom_IN_To_FTIN_FEETPart(double value)
    {
        // The int cast truncates toward zero. So 70.5 in gives 5 ft, and -40 in gives -3 ft, not
        // -4. The result is a whole number held in a double.
        return (int)(value / CONV_FEET_TO_INCHES);
    }

    /**
     *  Used to convert inches INTO remaining inches value (inches PART of inches)
     */
    private double convertFrom_IN_To_FTIN_INCHESPart(double valueInFeetAndInches, double valueInFeet)
    {
        // The remainder is total minus feet*12, so it takes the sign of the total. For example,
        // 70.5 - 60 = 10.5, and -40 - (-36) = -4.
        return PrecisionCalc.subtract(valueInFeetAndInches, (valueInFeet * CONV_FEET_TO_INCHES), false);
    }


    //********************
    // Overridden methods used to convert values FROM 'main units'
    //********************
    @Override
    public double convertTo_M(double value)
    {
        return value / CONV_M_TO_INCHES;
    }

    @Override
    public double convertTo_CM(double value)
    {
        return value / CONV_CM_TO_INCHES;
    }

    @Override
    public double convertTo_IN(double value)
    {
        return value;
    }

    private double convertTo_IN(double valueInFeet, double valueInInches)
    {
        // For example, 5 ft and 10.5 in give 70.5 in.
        return (valueInFeet * CONV_FEET_TO_INCHES) + valueInInches;
    }


    /**
     *  Used to put the values (which make up this class) into ValueAndUnit object
     *
     *  @param valueA - used to save the value of the imperial height in FEET
     *  @param valueB - used to save the value of the imperial height in INCHES
     *
     *  @return - newly created ValueAndUnit object representing the values specified and current
     *          object's type of height.
     */
    @Override
    public ValueAndUnit putInValueAndUnit(double valueA, double valueB)
    {
        // A valueB of -1 means there is no inches part, and valueA is already total inches.
        double mainValue = -1;

        if(valueB != -1)
        {
            mainValue = convertTo_IN(valueA, valueB);
        }
        else
        {
            mainValue = valueA;
        }

        return new ValueAndUnit(mainValue, HeightUnit_FTIN.UNIT);
    }

    /**
     *  Used to put the minimum value (of this class) in ValueAndUnit object
     *
     *  @return - newly created ValueAndUnit object representing the minimum value of this object.
     */
    @Override
    public ValueAndUnit putInMinimumInValueAndUnit()
    {
        // Gives 0 total inches.
        return putInValueAndUnit(0, -1);
    }


    /**
     *  Used to retrieve the 'displayable' values for this object's class FROM a ValueAndUnit object.
     *
     *  @param retrieveAbsoluteValue - if TRUE this method will return the 'absolute value' of
     *              the retrieved values. If you set this to FALSE, then specify how you want
     *              it negative value shown in boolean 'negativeInches'.
     *  @param negativeInches - used to specify if the return values should represent negative inches.
     *          (so whateverFEET-whateverINCHES gets returned) or (whateverFEET-wholePositiveNumber gets returned).
     *
     *  @return - newly created a String[] containing 4 Strings (FEET value, FEETUNITSTRING, INCHES,
     *          INCHESSTRING), or 2 Strings (INCHES, INCHESSTRING) when 'negativeInches' is set and
     *          the FEET value is 0. Null if no ValueAndUnit is given.
     */
    @Override
    public String[] getDisplayValueAndUnit(ValueAndUnit valueAndUnit, boolean retrieveAbsoluteValue, boolean negativeInches)
    {
        String[] retStrArr = null;

        if(valueAndUnit != null)
        {
            // The value is read as total inches whatever unit code the ValueAndUnit carries.
            double loopHeightInInches = valueAndUnit.getValue();

            double loopHeightInFeet = -1;
            double loopHeightInInch = -1;

            if(retrieveAbsoluteValue)
            {
                // Works out the absolute value (positive numbers)
                //  FEET = -5 and INCHES = -3.7
                //  then these will return FEET = 5 and INCHES = 3.7 respectively.
                loopHeightInFeet = Math.abs(convertFrom_IN_To_FTIN_FEETPart(loopHeightInInches));
                loopHeightInInch = Math.abs(convertFrom_IN_To_FTIN_INCHESPart(Math.abs(loopHeightInInches), loopHeightInFeet));
            }
            else
            {
                loopHeightInFeet = convertFrom_IN_To_FTIN_FEETPart(loopHeightInInches);
                loopHeightInInch = convertFrom_IN_To_FTIN_INCHESPart(loopHeightInInches, loopHeightInFeet);

                // Example: -40 in splits into -3 ft and -4 in. With negativeInches false, or with
                // feet not 0, this shows -3 ft 4 in. Example: -8 in splits into 0 ft and -8 in.
                // With negativeInches true, this shows only -8 in.
                if((loopHeightInFeet < 0) || (loopHeightInInch < 0))
                {
                    // Whether to use the negative INCHES or the negative FEET.
                    if( (negativeInches) && (loopHeightInFeet == 0) )
                    {
                        // only want negative inches
                        loopHeightInInch = -Math.abs(loopHeightInInch);
                    }
                    else
                    {
                        // only want negative feet
                        loopHeightInFeet = -Math.abs(loopHeightInFeet);
                        loopHeightInInch = Math.abs(loopHeightInInch);
                    }
                }
            }

            // Work out the displayable values
            String strHeightFT = PrecisionCalc.getValueWithSpecifiedDPs(
                    loopHeightInFeet, HeightUnit_FTIN.DIGITS_AFTER_DP_HEIGHT_FT_AND_INCHES_PART_FEET
            );
            String strHeightINCH = PrecisionCalc.getValueWithSpecifiedDPs(
                    loopHeightInInch, HeightUnit_FTIN.DIGITS_AFTER_DP_HEIGHT_FT_AND_INCHES_PART_INCHES
            );

            // This 2-element shape is chosen whenever negativeInches is set and feet is 0. That
            // includes positive totals under 12 in: 8 in returns only the inches value and its
            // unit string.
            if( (negativeInches) && (loopHeightInFeet == 0) )
            {
                retStrArr = new String[]{
                        strHeightINCH,
                        mUnitStr_INCHES_part
                };
            }
            else
            {
                retStrArr = new String[]{
                        strHeightFT,
                        mUnitStr_FT_part,
                        strHeightINCH,
                        mUnitStr_INCHES_part
                };
            }
        }
        return retStrArr;
    }

    /**
     *  Same as method 'getDisplayValueAndUnit', except that this gets the values and presents them in a single
     *  displayable String
     *
     *  @param retrieveAbsoluteValue - if TRUE this method will return the 'absolute value' of
     *              the retrieved values. If you set this to FALSE, then specify how you want
     *              it negative value shown in boolean 'negativeInches'.
     *  @param negativeInches - used to specify if the return values should represent negative inches.
     *          (so whateverFEET-whateverINCHES gets returned) or (whateverFEET-wholePositiveNumber gets returned).
     *  @param makeFTINIT - when only the inches are shown, puts a space character between the value
     *          and its unit.
     *
     *  @return - String representing the displayable height value and unit using the params specified.
     */
    @Override
    public String getDisplayValueAndUnit_SingleStr(ValueAndUnit valueAndUnit, boolean retrieveAbsoluteValue, boolean negativeInches, boolean makeFTINIT)
    {
        String retString = null;

        String[] array = getDisplayValueAndUnit(valueAndUnit, retrieveAbsoluteValue, negativeInches);

        if(array != null)
        {
            // A length over 2 means the 4-element feet-and-inches form. The feet pair and the
            // inches pair are joined by a single space.
            if(array.length > 2)
            {
                retString = array[0]+array[1];

                retString = retString+" "+array[2]+array[3];

            }
            else
            {
                // makeFTINIT affects only the inches-only form.
                if(makeFTINIT)
                {
                    retString = array[0] + " " + array[1];
                }
                else
                {
                    retString = array[0] + array[1];
                }
            }
        }

        return retString;
    }

    /**
     * The 'empty states' of the fields
     *  [___]FT [___]IN
     *  @param negativeInches - used to specify if the return values should represent negative inches.
     *          (so whateverFEET-whateverINCHES gets returned) or (whateverFEET-wholePositiveNumber gets returned).
     *
     *  @return - String array of 4 string (Containing (FT value, FT string, IN value & IN string) respectively)
     */
    @Override
    public String[] getDisplayEmptyValueAndUnit(boolean negativeInches)
    {
        // The empty state is 3 ft 0 in (36 in), the feet minimum, rather than blank fields.
        return getDisplayValueAndUnit(putInValueAndUnit(3,0), false, negativeInches);
    }

    /**
     *  This method provides the input filters for the FT and IN fields.
     *
     *  @return - MyInputFilterDigits[] array, which contains input filters (ready to be assigned to the
     *          EditText class).
     */
    @Override
    public MyInputFilterDigits[] getInputFilter()
    {
        // The feet field takes 2 whole digits and no decimals. The inches field takes 2 digits
        // plus 1 decimal. The array is ordered feet first, then inches.
        int totalFTInts = HeightUnit_FTIN.DIGITS_BEFORE_DP_HEIGHT_FT_AND_INCHES_PART_FEET;
        int totalINInts = HeightUnit_FTIN.DIGITS_BEFORE_DP_HEIGHT_FT_AND_INCHES_PART_INCHES;
        int totalINDecs = HeightUnit_FTIN.DIGITS_AFTER_DP_HEIGHT_FT_AND_INCHES_PART_INCHES;


        return new MyInputFilterDigits[]{
                new MyInputFilterDigits(totalFTInts),
                new MyInputFilterDigits(totalINInts, totalINDecs),
        };
    }

    /**
     *  Used to get the next INCREASE of the specified ValueAndUnit (the increase value depends on
     *      what increments the system is using)
     *
     *  @return - String[] with 2 Strings (The value of the 'feet' and the value of the 'inches')
     */
    @Override
    public String[] getNextIncreaseValue(double a, double b, int incrementType)
    {
        double valueFT = a;
        double valueIN = b;

        // Must add on the increment to the IN part:
        // if IN is greater than the limit (with the additional increment)
        // then add 1 to FT value and decrement the IN value

        double increment = 0;

        // Only the value 2 selects the large step; every other value uses the small step.
        if(incrementType == 2)
        {
            increment = HeightUnit_FTIN.INCREMENT_LARGE_HEIGHT_FT_AND_IN;
        }
        else
        {
            increment = HeightUnit_FTIN.INCREMENT_SMALL_HEIGHT_FT_AND_IN;
        }


        // Makes sure the FT value is less than the maximum limit
        if(valueFT < HeightUnit_FTIN.MAXIMUM_HEIGHT_FT_AND_IN_PART_FEET)
        {
            // Increase Height IN by specified amount (increment)
            valueIN += increment;

            // Rectify the readjusted INCHES value (Explained below):
            //  if the value of INCHES is (equal-to or greater-than) largeLimitOfInches
            //  Then FEET must increase by 1, and INCHES must decrease by the largeLimitOfInches

            double largeLimitOfInches = CONV_FEET_TO_INCHES;

            // Re-adjust the INCHES value if necessary
            if(valueIN >= largeLimitOfInches)
            {
                // Adds to the FT value
                valueFT += 1;

                // Calculates the value of INCHES (taking away the FT and replacing with INCHES)
                valueIN = valueIN - largeLimitOfInches + HeightUnit_FTIN.MINIMUM_HEIGHT_FT_AND_IN_PART_INCHES;
            }
        }

        // Create doubles
        double[] arrayDoubles = new double[]{
                valueFT,
                valueIN
        };

        // Create BigDecimals
        BigDecimal[] arrayBigDecimals = new BigDecimal[]{
                BigDecimal.valueOf(arrayDoubles[0]),
                BigDecimal.valueOf(arrayDoubles[1])
        };

        arrayDoubles[0] = arrayBigDecimals[0].doubleValue();
        arrayDoubles[1] = arrayBigDecimals[1].doubleValue();

        // Feet are formatted with 0 decimal places and inches with 1.
        return new String[]{
                PrecisionCalc.getValueWithSpecifiedDPs(arrayDoubles[0], HeightUnit_FTIN.DIGITS_AFTER_DP_HEIGHT_FT_AND_INCHES_PART_FEET),
                PrecisionCalc.getValueWithSpecifiedDPs(arrayDoubles[1], HeightUnit_FTIN.DIGITS_AFTER_DP_HEIGHT_FT_AND_INCHES_PART_INCHES)
        };

    }

    /**
     *  Used to get the next DECREASE of the specified ValueAndUnit (the decrease value depends on
     *      what decrements the system is using)
     *
     *  @return - String[] with 2 Strings (The value of the 'feet' and the value of the 'inches')
     */
    @Override
    public String[] getNextDecreaseValue(double a, double b, int incrementType)
    {
        double valueFT = a;
        double valueIN = b;

        double decrement = 0;

        if(incrementType == 2)
        {
            decrement = HeightUnit_FTIN.INCREMENT_LARGE_HEIGHT_FT_AND_IN;
        }
        else
        {
            decrement = HeightUnit_FTIN.INCREMENT_SMALL_HEIGHT_FT_AND_IN;
        }


        // Decrease the IN value
        if(valueIN > HeightUnit_FTIN.MINIMUM_HEIGHT_FT_AND_IN_PART_INCHES)
        {
            valueIN -= decrement;

            // Rectify if the IN value is below the minimum IN
            if(valueIN < HeightUnit_FTIN.MINIMUM_HEIGHT_FT_AND_IN_PART_INCHES)
            {
                valueIN = HeightUnit_FTIN.MINIMUM_HEIGHT_FT_AND_IN_PART_INCHES;
            }
        }
        else if(valueFT > HeightUnit_FTIN.MINIMUM_HEIGHT_FT_AND_IN_PART_FEET)
        {
            valueFT -= 1;
            valueIN = CONV_FEET_TO_INCHES - decrement;
        }

        // Create doubles
        double[] arrayDoubles = new double[]{
                valueFT,
                valueIN
        };

        // Create BigDecimals
        BigDecimal[] arrayBigDecimals = new BigDecimal[]{
                BigDecimal.valueOf(arrayDoubles[0]),
                BigDecimal.valueOf(arrayDoubles[1])
        };

        arrayDoubles[0] = arrayBigDecimals[0].doubleValue();
        arrayDoubles[1] = arrayBigDecimals[1].doubleValue();

        return new String[]{
                PrecisionCalc.getValueWithSpecifiedDPs(arrayDoubles[0], HeightUnit_FTIN.DIGITS_AFTER_DP_HEIGHT_FT_AND_INCHES_PART_FEET),
                PrecisionCalc.getValueWithSpecifiedDPs(arrayDoubles[1], HeightUnit_FTIN.DIGITS_AFTER_DP_HEIGHT_FT_AND_INCHES_PART_INCHES)
        };
    }

    /**
     *  Used to rectify the inputted values of this object.
     *  FEET & INCHES -- eg. FEET = 11 and INCHES = 48 would be rectified to FEET = 15 and INCHES = 0,
     *              because the INCHES value is larger than 12
     *
     *  @return - String[] with 2 Strings (The value of the 'feet' and the value of the 'inches')
     */
    @Override
    public String[] rectifyValues(double a, double b)
    {
        double valueFT = a;
        double valueIN = b;

        // An empty FT field gives the value -1.
        if(valueFT == -1)
        {
            valueFT = 0;
        }

        // An empty IN field gives the value -1.
        if(valueIN == -1)
        {
            valueIN = MINIMUM_HEIGHT_FT_AND_IN_PART_INCHES;
        }

        // Whole feet are carried out of the inches. For example, 5 ft 30.5 in becomes 7 ft 6.5 in.
        // The 99 ft cap applies only inside this branch, so 98 ft 36 in becomes 99 ft 0 in, but
        // feet given above 99 with inches under 12 pass through unchanged.
        if(valueIN >= CONV_FEET_TO_INCHES)
        {
            // Calculates how many FT's there are
            int remainingFTInt = (int)(valueIN / CONV_FEET_TO_INCHES);
            // Calculates how many IN's there are
            valueIN = valueIN % CONV_FEET_TO_INCHES;

            // Adds to the FT value and the number of FT's that have been converted from IN
            valueFT += remainingFTInt;

            // Corrects making sure that FT does not go over the maximum FT
            if(valueFT > MAXIMUM_HEIGHT_FT_AND_IN_PART_FEET)
            {
                valueFT = MAXIMUM_HEIGHT_FT_AND_IN_PART_FEET;
            }
        }

        // Create doubles
        double[] arrayDoubles = new double[]{
                valueFT,
                valueIN
        };

        // Create BigDecimals
        BigDecimal[] arrayBigDecimals = new BigDecimal[]{
                BigDecimal.valueOf(arrayDoubles[0]),
                BigDecimal.valueOf(arrayDoubles[1])
        };

        arrayDoubles[0] = arrayBigDecimals[0].doubleValue();
        arrayDoubles[1] = arrayBigDecimals[1].doubleValue();

        return new String[]{
                PrecisionCalc.getValueWithSpecifiedDPs(arrayDoubles[0], HeightUnit_FTIN.DIGITS_AFTER_DP_HEIGHT_FT_AND_INCHES_PART_FEET),
                PrecisionCalc.getValueWithSpecifiedDPs(arrayDoubles[1], HeightUnit_FTIN.DIGITS_AFTER_DP_HEIGHT_FT_AND_INCHES_PART_INCHES)
        };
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
        // The feet string is written before the inches string, after the superclass fields. The
        // Parcel constructor must read them back in this same order.
        dest.writeString(mUnitStr_FT_part);
        dest.writeString(mUnitStr_INCHES_part);
    }

    protected HeightUnit_FTIN(Parcel in)
    {
        super(in);
        mUnitStr_FT_part = in.readString();
        mUnitStr_INCHES_part = in.readString();
    }

    /**
     * Parcelable needs this static CREATOR to rebuild HeightUnit_FTIN instances.
     */
    public static final Parcelable.Creator<HeightUnit_FTIN> CREATOR = new Parcelable.Creator<HeightUnit_FTIN>()
    {
        @Override
        public HeightUnit_FTIN createFromParcel(Parcel in)
        {
            return new HeightUnit_FTIN(in);
        }

        @Override
        public HeightUnit_FTIN[] newArray(int size)
        {
            return new HeightUnit_FTIN[size];
        }
    };
    @Override
    public String toString()
    {
        return SUB_TAG;
    }
}
