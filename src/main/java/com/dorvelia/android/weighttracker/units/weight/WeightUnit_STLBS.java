/*
 * Represents weight in stones and pounds, while every stored ValueAndUnit value is a single total
 * in pounds tagged with UNIT. Entry takes stone and pound parts and sums them to pounds. Display
 * and graph code splits a pound total back into whole stones plus leftover pounds. The increase,
 * decrease and rectify helpers carry or borrow between the two text-field parts at the 14 lb
 * boundary. Unit strings are loaded once from resources in the constructor and carried through
 * Parcel in the same order they are read back.
 */
package com.dorvelia.android.weighttracker.units.weight;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.dorvelia.android.weighttracker.R;
import com.dorvelia.android.weighttracker.calculators.PrecisionCalc;
import com.dorvelia.android.weighttracker.custom.MyInputFilterDigits;
import com.dorvelia.android.weighttracker.roomdb.model.ValueAndUnit;

import java.math.BigDecimal;

public class WeightUnit_STLBS extends WeightUnit {

    private static final String SUB_TAG = "WeightUnit_STLBS";

    public static final int UNIT = 2;
    private static final int RES_ID_UNIT_WEIGHT_STANDLBS_1_SHORT = R.string.unit_weight_stones_lbs_1_short;
    private static final int RES_ID_UNIT_WEIGHT_STANDLBS_2_SHORT = R.string.unit_weight_stones_lbs_2_short;
    private static final int RES_ID_UNIT_WEIGHT_STANDLBS_NICE = R.string.unit_weight_stones_and_lbs_nice;

    private static final double INCREMENT_SMALL_LBS = 0.1;
    private static final double INCREMENT_SMALL_STONE_AND_LBS = 0.1;
    /**
     * Pounds are the base unit, so the stone and kilogram conversions below each scale by one of
     * these two factors and the pound conversions return their input unchanged.
     */
    private static final double CONV_STONE_TO_LBS = 14d;
    private static final double CONV_LBS_TO_KG = 0.45359237d;
    private static final float Y_AXIS_GRANULARITY_WEIGHT_STONE_AND_LBS = 0.1f;
    private static final int Y_AXIS_DECIMAL_PLACES_WEIGHT_STONE_AND_LBS_1 = 0;
    private static final int Y_AXIS_DECIMAL_PLACES_WEIGHT_STONE_AND_LBS_2 = 1;
    private static final double REASONABLE_TARGET_START_WEIGHT_CHANGE = 5d;
    private static final double SMALLEST_VALUE_USER_CAN_ENTER = 0.1d;
    private static final double MINIMUM_ST_PART_STONE_AND_LBS = 0;
    private static final double MAXIMUM_ST_PART_STONE_AND_LBS = 99d;
    private static final double MINIMUM_LBS_PART_STONE_AND_LBS = 0d;
    /**
     * The pound part must stay below this value: 14 lb is one stone, and the carry and borrow
     * logic below uses it as the wrap point.
     */
    private static final double MAXIMUM_LBS_PART_STONE_AND_LBS = 14d;
    private static final int DIGITS_BEFORE_DP_WEIGHT_ST_AND_LBS_PART_STONE = 2;
    private static final int DIGITS_AFTER_DP_WEIGHT_ST_AND_LBS_PART_STONE = 0;
    private static final int DIGITS_BEFORE_DP_WEIGHT_ST_AND_LBS_PART_LBS = 2;
    /**
     * A large step is one pound plus one small step, applied to the pound part only.
     */
    private static final double INCREMENT_LARGE_STONE_AND_LBS = 1.1;
    private static final int DIGITS_AFTER_DP_WEIGHT_ST_AND_LBS_PART_LBS = 1;
    private static final int DIGITS_AFTER_DP_WEIGHT_LBS = 1;

    /**
     * Short labels for the two parts, shown after the stone and pound numbers respectively and
     * written to and read from the Parcel.
     */
    private String mUnitStr_ST_part;
    private String mUnitStr_LBS_part;

    public WeightUnit_STLBS(Context context){
        super(UNIT);

        //TODO can these be loaded in lazily? From the specified language?
        mDigitsAfterDP = DIGITS_AFTER_DP_WEIGHT_LBS;
        // Limits are held in pounds: 99 st 14 lb gives 99 * 14 + 14 = 1400 lb, and the minimum is
        // 0 lb.
        mMaximum = convertTo_LBS(MAXIMUM_ST_PART_STONE_AND_LBS, MAXIMUM_LBS_PART_STONE_AND_LBS);
        mMinimum = convertTo_LBS(MINIMUM_ST_PART_STONE_AND_LBS, MINIMUM_LBS_PART_STONE_AND_LBS);
        mUnitStr_ST_part = context.getResources().getString(RES_ID_UNIT_WEIGHT_STANDLBS_1_SHORT);
        mUnitStr_LBS_part = context.getResources().getString(RES_ID_UNIT_WEIGHT_STANDLBS_2_SHORT);
        mUnitNiceStr = context.getResources().getString(RES_ID_UNIT_WEIGHT_STANDLBS_NICE);
    }

    @Override
    public String[] getUnitShortStr(){
        return new String[] {mUnitStr_ST_part, mUnitStr_LBS_part};
    }

    @Override
    public double convertFrom_ST(double stones){
        return stones * CONV_STONE_TO_LBS;
    }

    @Override
    public double convertTo_ST(double lbs){
        return lbs / CONV_STONE_TO_LBS;
    }

    @Override
    public double convertFrom_LBS(double lbs){
        return lbs;
    }

    @Override
    public double convertTo_LBS(double lbs){
        return lbs;
    }

    @Override
    public double convertFrom_KG(double kg){
        return kg / CONV_LBS_TO_KG;
    }

    @Override
    public double convertTo_KG(double lbs){
        return lbs * CONV_LBS_TO_KG;
    }

    /**
     * Remainder after removing the whole stones, e.g. 150.5 lb with 10 stones gives 150.5 - 140 =
     * 10.5 lb; PrecisionCalc handles the subtraction to limit floating-point drift.
     */
    private double convertFrom_LBS_To_STLBS_LBSPart(double lbs, double STStones){
        return PrecisionCalc.subtract(lbs, STStones * CONV_STONE_TO_LBS, false);
    }

    /**
     * Casting to int truncates toward zero, so 150.5 / 14 = 10.75 becomes 10 whole stones.
     */
    private double convertFrom_LBS_To_STLBS_STONESPart(double lbs){
        return (int)(lbs / CONV_STONE_TO_LBS);
    }

    /**
     * Combines both parts into a pound total, e.g. 10 st 3 lb gives 143 lb.
     */
    private double convertTo_LBS(double stone, double lbs){
        return stone * CONV_STONE_TO_LBS + lbs;
    }

    @Override
    public ValueAndUnit putInValueAndUnit(double stone, double lbs){
        // A pound argument of -1 is a sentinel meaning the first argument already holds the whole
        // pound total, so it is stored as is.
        double valInLBS = lbs == -1 ? stone : convertTo_LBS(stone, lbs);
        return new ValueAndUnit(valInLBS, UNIT);
    }

    @Override
    public ValueAndUnit putInMinimumInValueAndUnit(){
        //Minimum value is in LBS, use that as its the minimum increment
        return putInValueAndUnit(0, -1);
    }

    @Override
    public String[] getDisplayValueAndUnit(ValueAndUnit vau, boolean absolute, boolean nameOnly){
        String[] returnVal;

        if (vau != null) {
            double value = vau.getValue();
            // Splitting works on the magnitude so the truncation and remainder never see a
            // negative value; the sign is reapplied below.
            double lbs = Math.abs(value);

            double displayValueStones = convertFrom_LBS_To_STLBS_STONESPart(lbs);
            double displayValueLBS = Math.abs(convertFrom_LBS_To_STLBS_LBSPart(lbs, displayValueStones));

            boolean nameOnly_Class = false;
            //Sometimes to save space only the lbs name is returned
            if(nameOnly && displayValueStones == 0){
                nameOnly_Class = true;
            }

            if(!absolute){
                // The minus sign goes on the first number shown: the pound part when stones are
                // hidden, otherwise the stone part.
                if(value < 0){
                    if (nameOnly_Class){
                        displayValueLBS = -displayValueLBS;
                    }else {
                        displayValueStones = -displayValueStones;
                    }
                }
            }


            String displayValueStones_str = PrecisionCalc.getValueWithSpecifiedDPs(displayValueStones, DIGITS_AFTER_DP_WEIGHT_ST_AND_LBS_PART_STONE);
            String displayValueLBS_str = PrecisionCalc.getValueWithSpecifiedDPs(displayValueLBS, DIGITS_AFTER_DP_WEIGHT_ST_AND_LBS_PART_LBS);

            // A small negative pound value can format to "-0.0", which is rewritten as plain zero.
            if(nameOnly_Class && displayValueLBS_str.equals("-0.0")){
                //Neaten near 0
                displayValueLBS_str = "0.0";
            }

            // Callers get two elements (pounds, pound label) or four (stones, stone label, pounds,
            // pound label), e.g. 150.5 lb gives "10", stone label, "10.5", pound label.
            if (nameOnly_Class) {
                returnVal = new String[] {displayValueLBS_str, mUnitStr_LBS_part};
            } else {
                returnVal = new String[] {displayValueStones_str, mUnitStr_ST_part, displayValueLBS_str, mUnitStr_LBS_part};
            }
        } else {
            returnVal = null;
        }

        return returnVal;
    }

    @Override
    public String getDisplayValueAndUnit_SingleStr(ValueAndUnit vau, boolean absolute, boolean nameOnly, boolean addSpace){
        String returnVal = null;
        String[] result = getDisplayValueAndUnit(vau, absolute, nameOnly);

        if(result != null){
            // The four-element form always joins its two number-label pairs with one space;
            // addSpace only affects the two-element form.
            if(result.length > 2){
                returnVal = result[0] + result[1];
                returnVal += " ";
                returnVal += result[2] + result[3];
            } else {
                if(addSpace){
                    returnVal = result[0] + " " + result[1];
                }else {
                    returnVal = result[0] + result[1];
                }
            }
        }

        return returnVal;
    }

    @Override
    public String[] getDisplayEmptyValueAndUnit(boolean nameOnly){
        // Formats a zero weight, non-absolute, through the same path as a real value.
        return getDisplayValueAndUnit(putInValueAndUnit(0,0), false, nameOnly);
    }

    @Override
    public double[] getWeightInActualUnit(ValueAndUnit vau, boolean absolute, boolean returnLBSPart){
        double weight_lbs;

        if (vau != null) {
            double weight = vau.getValue();
            double weight_stones;
            // When splitting, the array is {whole stones, leftover pounds}; otherwise slot 0 holds
            // the whole pound total and slot 1 is -1, matching the sentinel putInValueAndUnit
            // accepts.
            if (returnLBSPart) {
                double weightAbs = Math.abs(weight);
                weight_stones = convertFrom_LBS_To_STLBS_STONESPart(weightAbs);
                weight_lbs = Math.abs(convertFrom_LBS_To_STLBS_LBSPart(weightAbs, weight_stones));
            } else {
                weight_lbs = -1;
                weight_stones = Math.abs(weight);
            }

            if(!absolute){
                if(weight < 0){
                    // Only the first element carries the sign; the pound part stays non-negative.
                    weight_stones = -weight_stones;
                }
            }

            return new double[] {weight_stones, weight_lbs};
        } else {
            // Both parts are -1 when there is no value to read.
            return new double[] {-1, -1};
        }
    }

    @Override
    public MyInputFilterDigits[] getInputFilter(){
        //First inputs are for the stone part, then the second input is for the lbs part
        MyInputFilterDigits filterStones = new MyInputFilterDigits(DIGITS_BEFORE_DP_WEIGHT_ST_AND_LBS_PART_STONE);
        // The stone field allows two digits and no decimals; the pound field allows two digits
        // before and one after the decimal point.
        MyInputFilterDigits filterLBS = new MyInputFilterDigits(DIGITS_BEFORE_DP_WEIGHT_ST_AND_LBS_PART_LBS,
                DIGITS_AFTER_DP_WEIGHT_ST_AND_LBS_PART_LBS);
        return new MyInputFilterDigits[] {filterStones, filterLBS};
    }

    @Override
    public String[] getNextIncreaseValue(double valDouble1, double valDouble2, int incrementType){
        //Add to the lbs part, but only if the stones are not at max
        double incLBS = INCREMENT_SMALL_LBS;
        if(incrementType == 2){
            incLBS = INCREMENT_LARGE_STONE_AND_LBS;
        }

        // At 99 stones nothing is added, so the values are only reformatted.
        if(valDouble1 < MAXIMUM_ST_PART_STONE_AND_LBS) {
            valDouble2 += incLBS;
            // Carries into the stone part, e.g. 10 st 13.5 lb with the large step gives 14.6 lb,
            // so 0.6 lb and 11 st.
            if (valDouble2 >= MAXIMUM_LBS_PART_STONE_AND_LBS) {
                valDouble2 -= MAXIMUM_LBS_PART_STONE_AND_LBS;
                valDouble1 += 1.0;
            }
        }

        BigDecimal value_1_bd = BigDecimal.valueOf(valDouble1);
        BigDecimal value_2_bd = BigDecimal.valueOf(valDouble2);

        return new String[] {PrecisionCalc.getValueWithSpecifiedDPs(value_1_bd.doubleValue(), DIGITS_AFTER_DP_WEIGHT_ST_AND_LBS_PART_STONE),
                PrecisionCalc.getValueWithSpecifiedDPs(value_2_bd.doubleValue(), DIGITS_AFTER_DP_WEIGHT_ST_AND_LBS_PART_LBS)};
    }

    @Override
    public String[] getNextDecreaseValue(double valDouble1, double valDouble2, int incrementType){
        //Subtract from the lbs part, if there are no lbs, subtract 1 stone
        double incLBS = INCREMENT_SMALL_LBS;
        if(incrementType == 2){
            incLBS = INCREMENT_LARGE_STONE_AND_LBS;
        }

        // A positive pound part is reduced and clamped at zero, e.g. 0.5 lb with the large step
        // becomes 0 lb rather than negative.
        if(valDouble2 > MINIMUM_LBS_PART_STONE_AND_LBS){
            valDouble2 -= incLBS;
            if(valDouble2 < MINIMUM_LBS_PART_STONE_AND_LBS){
                valDouble2 = MINIMUM_LBS_PART_STONE_AND_LBS;
            }
        }else if (valDouble1 > MINIMUM_ST_PART_STONE_AND_LBS){
            valDouble1 -= 1.0;
            valDouble2 = MAXIMUM_LBS_PART_STONE_AND_LBS - incLBS;
        }

        BigDecimal value_1_bd = BigDecimal.valueOf(valDouble1);
        BigDecimal value_2_bd = BigDecimal.valueOf(valDouble2);

        return new String[] {PrecisionCalc.getValueWithSpecifiedDPs(value_1_bd.doubleValue(), DIGITS_AFTER_DP_WEIGHT_ST_AND_LBS_PART_STONE),
                PrecisionCalc.getValueWithSpecifiedDPs(value_2_bd.doubleValue(), DIGITS_AFTER_DP_WEIGHT_ST_AND_LBS_PART_LBS)};
    }

    @Override
    public String[] rectifyValues(double valDouble1, double valDouble2){
        //Initialise negative values to 0
        if(valDouble1 == -1){
            // A -1 in either part is the empty sentinel and counts as zero.
            valDouble1 = 0;
        }

        if(valDouble2 == -1){
            valDouble2 = 0;
        }

        //Make sure the st and lbs values are not over one stone, convert units as necessary
        if(valDouble2 >= MAXIMUM_LBS_PART_STONE_AND_LBS){
            double amountStones = valDouble2 / MAXIMUM_LBS_PART_STONE_AND_LBS;
            int amountStones_Int = (int)amountStones;
            valDouble2 = valDouble2 % MAXIMUM_LBS_PART_STONE_AND_LBS;
            valDouble1 += amountStones_Int;
            //max weight check, don't let it go over this
            if(valDouble1 > MAXIMUM_ST_PART_STONE_AND_LBS){
                valDouble1 = MAXIMUM_ST_PART_STONE_AND_LBS;
            }
        }

        //Then put the units back to strings and display
        BigDecimal value_1_bd = BigDecimal.valueOf(valDouble1);
        BigDecimal value_2_bd = BigDecimal.valueOf(valDouble2);

        valDouble1 = value_1_bd.doubleValue();
        valDouble2 = value_2_bd.doubleValue();

        // Stones are formatted with no decimals and pounds with one, matching the input filters.
        String value_1_str = PrecisionCalc.getValueWithSpecifiedDPs(valDouble1, DIGITS_AFTER_DP_WEIGHT_ST_AND_LBS_PART_STONE);
        String value_2_str = PrecisionCalc.getValueWithSpecifiedDPs(valDouble2, DIGITS_AFTER_DP_WEIGHT_ST_AND_LBS_PART_LBS);

        return new String[] {value_1_str, value_2_str};
    }

    @Override
    public ValueAndUnit getNextIncrementValue(ValueAndUnit currentWeightValueAndUnit, boolean increase){
        double weight_lbs = -1;
        if(currentWeightValueAndUnit != null) {
            weight_lbs = currentWeightValueAndUnit.getValue();
            // Steps from the magnitude in pounds, so any sign on the current value is dropped.
            weight_lbs = Math.abs(weight_lbs);
        }
        if (increase) {
            weight_lbs = PrecisionCalc.add(weight_lbs, INCREMENT_SMALL_STONE_AND_LBS);
        } else {
            weight_lbs = PrecisionCalc.subtract(weight_lbs, INCREMENT_SMALL_STONE_AND_LBS, false);
        }

        // The -1 sentinel stores the stepped result directly as a pound total.
        return putInValueAndUnit(weight_lbs, -1);
    }

    @Override
    public double getSmallestAmountEnterable(){
        return SMALLEST_VALUE_USER_CAN_ENTER;
    }

    @Override
    public double getReasonableTSW(){
        return REASONABLE_TARGET_START_WEIGHT_CHANGE;
    }

    @Override
    public float getGraphY_AxisGranularity(){
        return Y_AXIS_GRANULARITY_WEIGHT_STONE_AND_LBS;
    }

    @Override
    public int[] getGraphY_AxisLabelNumberDecimals(){
        // Two decimal counts for axis labels, in the same stone-then-pound order as the display
        // parts.
        return new int[] {Y_AXIS_DECIMAL_PLACES_WEIGHT_STONE_AND_LBS_1, Y_AXIS_DECIMAL_PLACES_WEIGHT_STONE_AND_LBS_2};
    }

    @Override
    public String getGraphFormat_Y(float rawValue, boolean addUnit) {
        // The axis value is a pound total and is split without taking its absolute value, e.g.
        // 150.5 gives "10 10.5", or with labels "10 <stone> 10.5 <pound>" when addUnit is set.
        double split_stones = convertFrom_LBS_To_STLBS_STONESPart(rawValue);
        double split_lbs = convertFrom_LBS_To_STLBS_LBSPart(rawValue, split_stones);

        String split_stones_str = PrecisionCalc.getValueWithSpecifiedDPs(split_stones, DIGITS_AFTER_DP_WEIGHT_ST_AND_LBS_PART_STONE);
        String split_lbs_str = PrecisionCalc.getValueWithSpecifiedDPs(split_lbs, DIGITS_AFTER_DP_WEIGHT_ST_AND_LBS_PART_LBS);

        return addUnit ? split_stones_str + " " + mUnitStr_ST_part + " " + split_lbs_str + " " + mUnitStr_LBS_part : split_stones_str + " " + split_lbs_str;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent's fields come first, then the two labels; the Parcel constructor must read
        // them back in exactly this order.
        super.writeToParcel(dest, flags);
        dest.writeString(mUnitStr_ST_part);
        dest.writeString(mUnitStr_LBS_part);
    }

    /**
     * Restores the state written by writeToParcel, letting the parent consume its fields before
     * the two labels are read.
     */
    protected WeightUnit_STLBS(Parcel in) {
        super(in);
        mUnitStr_ST_part = in.readString();
        mUnitStr_LBS_part = in.readString();
    }

    /**
     * The static creator Android uses to rebuild this unit from a Parcel and to size typed arrays.
     */
    public static final Parcelable.Creator<WeightUnit_STLBS> CREATOR = new Parcelable.Creator<WeightUnit_STLBS>() {
        @Override
        public WeightUnit_STLBS createFromParcel(Parcel source) {
            return new WeightUnit_STLBS(source);
        }

        @Override
        public WeightUnit_STLBS[] newArray(int size) {
            return new WeightUnit_STLBS[size];
        }
    };
}
