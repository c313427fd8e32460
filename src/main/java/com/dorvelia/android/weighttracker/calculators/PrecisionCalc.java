package com.dorvelia.android.weighttracker.calculators;

import com.dorvelia.android.weighttracker.roomdb.model.ValueAndUnit;
import com.dorvelia.android.weighttracker.units.Unit;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;

public final class PrecisionCalc {
    //TAG for this class, which is used when logging
    private static final String SUB_TAG = PrecisionCalc.class.getSimpleName();


    //To stop instantiation, constructor should be private
    private PrecisionCalc() {
        //Exists only to defeat instantiation
    }





    /**
     * Rounds half toward positive infinity after scaling. 10^precision is cast to int, so
     * precision must stay at 9 or below. Example: round(22.857, 1) = 229 / 10.0 = 22.9.
     */
    public static double round(double value, int precision) {
        int scale = (int)Math.pow(10, precision);
        return (double)Math.round(value * scale) / scale;
    }






    public static double roundForUnit(double value, Unit unitObj) {
        return PrecisionCalc.round(value, unitObj.getNumberDecimalPlaces());
    }






    /**
     * Changes the passed object in place and returns the same instance.
     */
    public static ValueAndUnit roundForUnit(ValueAndUnit value, Unit unitObj) {
        value.setValue(PrecisionCalc.round(value.getValue(), unitObj.getNumberDecimalPlaces()));
        return value;
    }







    /**
     * Example: roundUp(67.831, 2) gives 67.84.
     */
    public static double roundUp(double value, int precision) {
        return BigDecimal.valueOf(value).setScale(precision, RoundingMode.CEILING).doubleValue();
    }







    public static double roundDown(double value, int precision) {
        return BigDecimal.valueOf(value).setScale(precision, RoundingMode.FLOOR).doubleValue();
    }







    //Round a value into specified string DPs
    public static String getValueWithSpecifiedDPs(double value, int scale) {
        // Uses the device locale, so the decimal separator may be a comma.
        return String.format(Locale.getDefault(), "%." + scale + "f", value);
    }






    /**
     * This subtracts the subtrahend (one value) from the minuend (the other value), rather than
     * subtracting the minuend from the subtrahend.
     * @param minuend double the value to put on the left
     * @param subtrahend double the value to put on the right
     * @param makeAbsolute boolean if true, will make the result absolute, i.e. positive only (no negative amounts)
     * @return result
     */
    public static double subtract(double minuend, double subtrahend, boolean makeAbsolute) {
        // BigDecimal.valueOf uses the shortest decimal form of each double, so 80.0 - 78.6 gives
        // 1.4 rather than 1.4000000000000057.
        BigDecimal minuendB = BigDecimal.valueOf(minuend);
        BigDecimal subtrahendB = BigDecimal.valueOf(subtrahend);
        BigDecimal resultB = minuendB.subtract(subtrahendB);
        if (makeAbsolute) {
            return resultB.abs().doubleValue();
        } else {
            return resultB.doubleValue();
        }
    }








    public static double add(double value1, double value2) {
        return BigDecimal.valueOf(value1).add(BigDecimal.valueOf(value2)).doubleValue();
    }







    public static double multiply(double multiplicand, double multiplier) {
        return BigDecimal.valueOf(multiplicand).multiply(BigDecimal.valueOf(multiplier)).doubleValue();
    }








    /**
     * Rounds half up to precision decimal places. A zero divisor throws ArithmeticException.
     */
    public static double divide(double dividend, double divisor, int precision) {
        return BigDecimal.valueOf(dividend).divide(BigDecimal.valueOf(divisor), precision, RoundingMode.HALF_UP).doubleValue();
    }







} //end of PrecisionCalc class
