/*
 * Compares a newest and an oldest weight reading to give the size of the change, its direction as
 * a ChangeWeightValues code, or both together in a WeightChanged, and maps a direction code to an
 * arrow drawable, a colour index and an arrow string resource. The direction methods subtract
 * newest from oldest, so a positive result means weight was lost, and they treat any difference
 * smaller than the unit's smallest enterable amount as no change. A null reading yields the unit's
 * minimum value or the code -1, which none of the arrow mappers match, so they fall to the neutral
 * arrow.
 */
package com.dorvelia.android.weighttracker.calculators;

import com.dorvelia.android.weighttracker.roomdb.model.ValueAndUnit;
import com.dorvelia.android.weighttracker.roomdb.model.WeightChanged;
import com.dorvelia.android.weighttracker.units.weight.WeightUnit;

public final class ChangeWeightCalc {
    //TAG for this class, which is used when logging
    private static final String SUB_TAG = ChangeWeightCalc.class.getSimpleName();


    //To stop instantiation, constructor should be private
    private ChangeWeightCalc() {
        //Exists only to defeat instantiation
    }



    public static ValueAndUnit calculateWeightChange(ValueAndUnit newestWeight, ValueAndUnit oldestWeight,
                                               boolean abs,
                                               WeightUnit weightUnit) {
        //If newest == null then return the unit's minimum (immediately)
        //If oldest == null then return the unit's minimum (immediately)
        if ((newestWeight == null) || (oldestWeight == null)) {
            return weightUnit.putInMinimumInValueAndUnit();
        }

        // The subtraction is newest minus oldest, so unless abs is true a gain comes out positive
        // and a loss negative, the opposite sign to the direction methods below.
        return weightUnit.putInValueAndUnit(PrecisionCalc.subtract(newestWeight.getValue(), oldestWeight.getValue(), abs),-1);
    }




    public static int calculateLossGainSame(ValueAndUnit newestReading, ValueAndUnit oldestReading, WeightUnit weightUnit) {
        if ((newestReading == null) || (oldestReading == null)) {
            // -1 lies outside the three ChangeWeightValues codes, so a caller can tell a missing
            // reading apart from no change.
            return -1;
        }

        double weight = PrecisionCalc.subtract(oldestReading.getValue(), newestReading.getValue(), false);

        //Treat differences smaller than the users units can show as no change
        double smallestPossible = weightUnit.getSmallestAmountEnterable();

        // e.g. oldest 80.0 and newest 80.04 with a smallest enterable amount of 0.1 give -0.04,
        // which is zeroed and reported as the same weight.
        weight = (Math.abs(weight) < smallestPossible) ? 0 : weight;

        return (weight < 0) ? ChangeWeightValues.HAS_GAINED_WEIGHT :
                (weight > 0) ? ChangeWeightValues.HAS_LOST_WEIGHT : ChangeWeightValues.HAS_SAME_WEIGHT;
    }






    public static WeightChanged calcWeightChange_and_LossGainSame(ValueAndUnit newestReading,
                                                                  ValueAndUnit oldestReading,
                                                                  WeightUnit weightUnit) {
        if ((newestReading == null) || (oldestReading == null)) {
            // The minimum value and -1 match the null returns of calculateWeightChange and
            // calculateLossGainSame.
            return new WeightChanged(weightUnit.putInMinimumInValueAndUnit(), -1);
        }

        double weight = PrecisionCalc.subtract(oldestReading.getValue(), newestReading.getValue(), false);

        //Treat differences smaller than the users units can show as no change
        double smallestPossible = weightUnit.getSmallestAmountEnterable();

        // The snapped value drives both the direction and, made absolute, the stored amount, so a
        // same-weight result is built from a zero amount.
        weight = (Math.abs(weight) < smallestPossible) ? 0 : weight;

        //Determine loss/gain
        int lossGainSame = (weight < 0) ? ChangeWeightValues.HAS_GAINED_WEIGHT :
                (weight > 0) ? ChangeWeightValues.HAS_LOST_WEIGHT : ChangeWeightValues.HAS_SAME_WEIGHT;

        //Put in WeightChanged
        return new WeightChanged(weightUnit.putInValueAndUnit((Math.abs(weight)), -1),
                lossGainSame);
    }






    /**
     * Returns {drawable resource ID, colour index}. The arrow follows the direction only, while
     * lossIsGood swaps whether a loss or a gain gets the good colour index. Any other code,
     * including -1, gives the neutral arrow and colour.
     */
    public static int[] getArrowImageAndColourIndex(int arrowType, boolean lossIsGood) {
        if (lossIsGood) {
            return (arrowType == ChangeWeightValues.HAS_LOST_WEIGHT) ? new int[]{ChangeWeightValues.IMAGE_ARROW_DOWN, ChangeWeightValues.COLOUR_WEIGHT_CHANGE_GOOD_INDEX} :
                    (arrowType == ChangeWeightValues.HAS_GAINED_WEIGHT) ? new int[]{ChangeWeightValues.IMAGE_ARROW_UP, ChangeWeightValues.COLOUR_WEIGHT_CHANGE_BAD_INDEX} : new int[]{ChangeWeightValues.IMAGE_ARROW_NEUTRAL, ChangeWeightValues.COLOUR_WEIGHT_CHANGE_SAME_INDEX};

        } else {
            return (arrowType == ChangeWeightValues.HAS_LOST_WEIGHT) ? new int[]{ChangeWeightValues.IMAGE_ARROW_DOWN, ChangeWeightValues.COLOUR_WEIGHT_CHANGE_BAD_INDEX} :
                    (arrowType == ChangeWeightValues.HAS_GAINED_WEIGHT) ? new int[]{ChangeWeightValues.IMAGE_ARROW_UP, ChangeWeightValues.COLOUR_WEIGHT_CHANGE_GOOD_INDEX} : new int[]{ChangeWeightValues.IMAGE_ARROW_NEUTRAL, ChangeWeightValues.COLOUR_WEIGHT_CHANGE_SAME_INDEX};
        }
    }





    /**
     * The drawable depends on the direction alone, because both branches map the codes the same
     * way.
     */
    public static int getArrowImageId(int arrowType, boolean lossIsGood) {
        if (lossIsGood) {
            return (arrowType == ChangeWeightValues.HAS_LOST_WEIGHT) ? ChangeWeightValues.IMAGE_ARROW_DOWN :
                    (arrowType == ChangeWeightValues.HAS_GAINED_WEIGHT) ? ChangeWeightValues.IMAGE_ARROW_UP : ChangeWeightValues.IMAGE_ARROW_NEUTRAL;

        } else {
            return (arrowType == ChangeWeightValues.HAS_LOST_WEIGHT) ? ChangeWeightValues.IMAGE_ARROW_DOWN :
                    (arrowType == ChangeWeightValues.HAS_GAINED_WEIGHT) ? ChangeWeightValues.IMAGE_ARROW_UP : ChangeWeightValues.IMAGE_ARROW_NEUTRAL;
        }
    }





    /**
     * Returns a string resource ID for the arrow text, not a character, and the neutral one for
     * any code other than lost or gained.
     */
    public static int getUnicodeArrowImage(int arrowType) {
        return (arrowType == ChangeWeightValues.HAS_LOST_WEIGHT) ? ChangeWeightValues.ARROW_DOWN_UNICODE_CHAR :
                (arrowType == ChangeWeightValues.HAS_GAINED_WEIGHT) ? ChangeWeightValues.ARROW_UP_UNICODE_CHAR : ChangeWeightValues.ARROW_NONE_UNICODE_CHAR;
    }


} //end of ChangeWeightCalc class
