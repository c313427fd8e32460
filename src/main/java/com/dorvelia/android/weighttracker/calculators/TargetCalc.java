package com.dorvelia.android.weighttracker.calculators;

import androidx.annotation.NonNull;

import com.dorvelia.android.weighttracker.roomdb.model.ValueAndUnit;
import com.dorvelia.android.weighttracker.units.weight.WeightUnit;

/**
 * Stateless weight-target arithmetic; all weights are read through ValueAndUnit.getValue() and are
 * expected to be in the same unit.
 */
public final class TargetCalc {

    private static final String SUB_TAG = TargetCalc.class.getSimpleName();

    private TargetCalc(){
        //Defeat instantiation
    }

    /**
     * Current minus target when losing, target minus current when gaining, floored at 0, so a
     * result of 0 also covers overshooting. weightCurrent must be non-null.
     */
    public static double getWeightStillToGo(@NonNull ValueAndUnit weightTarget, ValueAndUnit weightCurrent, boolean isLosingWeight){
        double returnValue;
        if(isLosingWeight){
            returnValue = PrecisionCalc.subtract(weightCurrent.getValue(), weightTarget.getValue(), false);
        }
        else{
            returnValue = PrecisionCalc.subtract(weightTarget.getValue(), weightCurrent.getValue(), false);
        }
        // Clamping means isTargetReached() sees exactly 0 once the value is reached or passed,
        // never a negative amount.
        if(returnValue < 0d){
            returnValue = 0d;
        }
        return returnValue;
    }

    /**
     * The distance from start to target. -1 marks a missing start weight, and callers test for that
     * exact value.
     */
    private static double getWeightRange(@NonNull ValueAndUnit weightTarget, ValueAndUnit weightStart){
        if(weightStart != null){
            return PrecisionCalc.subtract(weightStart.getValue(), weightTarget.getValue(), true);
        }
        else{
            return -1d;
        }
    }

    /**
     * Returns -1 when there is no start weight, otherwise 0 to 100. Half-up rounding can show 100
     * before completion, e.g. 99.6 gives 100.
     */
    public static int getPercentageTargetCompletedRounded(@NonNull ValueAndUnit weightTarget, ValueAndUnit weightStart, ValueAndUnit weightCurrent, boolean isLosingWeight, @NonNull WeightUnit weightUnit){
        double percentage = getPercentageTargetCompleted(weightTarget, weightStart, weightCurrent, isLosingWeight, weightUnit);
        if(percentage == -1d){
            return -1;
        }
        else{
            //Rounded to the nearest whole number
            return (int )Math.round(percentage);
        }
    }

    /**
     * Flooring keeps 100 for a true completion only, e.g. 99.6 gives 99.
     */
    public static int getPercentageTargetCompletedRoundedDown(@NonNull ValueAndUnit weightTarget, ValueAndUnit weightStart, ValueAndUnit weightCurrent, boolean isLosingWeight, @NonNull WeightUnit weightUnit){
        double percentage = getPercentageTargetCompleted(weightTarget, weightStart, weightCurrent, isLosingWeight, weightUnit);
        if(percentage == -1d){
            return -1;
        }
        else{
            //e.g. 09.99 is rounded down to 9
            return (int )Math.floor(percentage);
        }
    }

    /**
     * Returns -1 with no start weight, otherwise a value from 0 to 100.
     */
    private static double getPercentageTargetCompleted(@NonNull ValueAndUnit weightTarget, ValueAndUnit weightStart, ValueAndUnit weightCurrent, boolean isLosingWeight, @NonNull WeightUnit weightUnit){
        double returnValue;
        double weightRange = getWeightRange(weightTarget, weightStart);
        if(weightRange != -1d){
            double weightStillToGo = getWeightStillToGo(weightTarget, weightCurrent, isLosingWeight);
            // This is tested before the range check so that finishing gives 100 even when the
            // range is 0 or negative.
            if(weightStillToGo == 0d){
                returnValue = 100d;
            }
            else if(weightStillToGo >= weightRange){
                returnValue = 0d;
            }
            else{
                // E.g. range 10 and 2.5 still to go gives (1 - 0.25) * 100 = 75.
                returnValue = (1 - (weightStillToGo / weightRange)) * 100d;
            }
        }
        else{
            returnValue = -1d;
        }
        return returnValue;
    }

    /**
     * Not clamped, so a move in the opposite direction gives a negative amount. -1 is returned
     * when weightStart is null, and weightCurrent must be non-null.
     */
    public static double getWeightLostOrGained(ValueAndUnit weightStart, ValueAndUnit weightCurrent, boolean isLosingWeight){
        if(weightStart != null){
            if(isLosingWeight){
                return PrecisionCalc.subtract(weightStart.getValue(), weightCurrent.getValue(), false);
            }
            else{
                return PrecisionCalc.subtract(weightCurrent.getValue(), weightStart.getValue(), false);
            }
        }
        else{
            return -1d;
        }
    }

    /**
     * Given the clamped value from getWeightStillToGo(), this is true only for exactly 0.
     */
    public static boolean isTargetReached(double weightStillToGo){
        return weightStillToGo <= 0d;
    }


}
