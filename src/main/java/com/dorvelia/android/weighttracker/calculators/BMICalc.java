package com.dorvelia.android.weighttracker.calculators;

import com.dorvelia.android.weighttracker.R;
import com.dorvelia.android.weighttracker.roomdb.model.ValueAndUnit;
import com.dorvelia.android.weighttracker.units.height.HeightUnit;
import com.dorvelia.android.weighttracker.units.weight.WeightUnit;

import java.math.RoundingMode;
import java.text.DecimalFormat;

/**************************************************************************************************

    This class takes care of the BMI calculations

*************************************************************************************************/
public final class BMICalc {
    //TAG for this class, which is used when logging
    private static final String SUB_TAG = BMICalc.class.getSimpleName();


    //To stop instantiation, constructor should be private
    private BMICalc() {
        //Exists only to defeat instantiation
    }


    /**
     * These constants are also indexes into CATEGORY_LOWER, CATEGORY_UPPER and CATEGORIES_NAMES,
     * so their order must match those arrays.
     */
    public static final int BMI_1_UNDERWEIGHT = 0;
    public static final int BMI_2_HEALTHY_WEIGHT = 1;
    public static final int BMI_3_OVERWEIGHT = 2;
    public static final int BMI_4_OBESE = 3;
    public static final int BMI_5_MORBIDLY_OBESE = 4;

    /**
     * Bounds are to one decimal place. getBMICategoryValue compares against the next lower bound
     * or the previous upper bound, so values in the gaps (such as 18.45) still get a category.
     */
    public static final double[] CATEGORY_LOWER = new double[] {0.0, 18.5, 25, 30, 40};
    public static final double[] CATEGORY_UPPER = new double[] {18.4, 24.9, 29.9, 39.9, 9999999};

    private static final int[] CATEGORIES = new int[] {BMI_1_UNDERWEIGHT, BMI_2_HEALTHY_WEIGHT, BMI_3_OVERWEIGHT, BMI_4_OBESE, BMI_5_MORBIDLY_OBESE};
    private static final int[] CATEGORIES_NAMES = new int[] {R.string.bmi_category_1_underweight, R.string.bmi_category_2_healthy_weight, R.string.bmi_category_3_overweight, R.string.bmi_category_4_obese, R.string.bmi_category_5_morbidly_obese};
    /**
     * Scales pounds over inches squared to the kg/m² BMI scale.
     */
    private static final double IMPERIAL_CONVERSION_FACTOR = 703.0695796490897;


    public static String calculateAndDisplayBMI(ValueAndUnit weight, ValueAndUnit height, WeightUnit weightUnit, HeightUnit heightUnit) {
        return getDisplayBMIString(calculateBMI(weight, height, weightUnit, heightUnit));
    }




    /**
     * Converts height, and for imperial units weight too, into the units its formula expects. The
     * integer argument selects the target unit.
     */
    public static double calculateBMI(ValueAndUnit weight, ValueAndUnit height, WeightUnit weightUnit, HeightUnit heightUnit) {
        if (weightUnit.isMetricUnit()) {
            //Ensure that all units are correct, i.e. metric
            height = heightUnit.convertFromThisObjsUnit(height, 3);

            return calculateBMI_Metric(weight, height, weightUnit, heightUnit);

        } else {
            //Ensure that all units are correct, i.e. imperial
            weight = weightUnit.convertFromThisObjsUnit(weight, 1);
            height = heightUnit.convertFromThisObjsUnit(height, 1);

            return calculateBMI_Imperial(weight, height, weightUnit, heightUnit);
        }
    }








    private static double calculateBMI_Imperial(ValueAndUnit weight, ValueAndUnit height, WeightUnit weightUnit, HeightUnit heightUnit) {
        double kg = weight.getValue();
        double m = height.getValue();

        // Example: 154 lb at 68 in gives 154 * 703.07 / 4624, about 23.4.
        double result = (kg * IMPERIAL_CONVERSION_FACTOR) / (m * m);  //Do not round for precise calculations

        // A negative weight gives 0 rather than a negative BMI.
        result = (result < 0) ? 0 : result;

        //Round for precision
        result = PrecisionCalc.round(result, 1);

        return result;
    }





    private static double calculateBMI_Metric(ValueAndUnit weight, ValueAndUnit height, WeightUnit weightUnit, HeightUnit heightUnit) {
        double kg = weight.getValue();
        double m = height.getValue();

        // Example: 70 kg at 1.75 m gives 70 / 3.0625 = 22.857, rounded to 22.9.
        double result = kg / (m * m);  //Do not round for precise calculations

        result = (result < 0) ? 0 : result;

        //Round for precision
        result = PrecisionCalc.round(result, 1);

        return result;
    }






    /**
     * FLOOR truncates rather than rounds, so 24.97 shows as 24.9, not 25.0. DecimalFormat uses the
     * default locale, so the separator may be a comma.
     */
    public static String getDisplayBMIString(double bmi) {
        DecimalFormat df = new DecimalFormat("0.0");
        df.setRoundingMode(RoundingMode.FLOOR);
        return df.format(bmi);
    }




    /**
     * Values just above an upper bound, such as 24.95, fall into the higher category because the
     * tests use > on the previous upper bound. Anything above 29.9 returns BMI_4_OBESE, so the
     * result is one of the first four categories.
     */
    public static int getBMICategoryValue(double bmi) {
        int category = BMI_1_UNDERWEIGHT;

        //Find if underweight
        if (bmi < CATEGORY_LOWER[BMI_2_HEALTHY_WEIGHT]) {
            category = BMI_1_UNDERWEIGHT;

        }
        //Find if healthy weight
        else if (bmi >= CATEGORY_LOWER[BMI_2_HEALTHY_WEIGHT] &&
                bmi <= CATEGORY_UPPER[BMI_2_HEALTHY_WEIGHT]) {
            category = BMI_2_HEALTHY_WEIGHT;
        }
        //Find if overweight
        else if (bmi > CATEGORY_UPPER[BMI_2_HEALTHY_WEIGHT] &&
                bmi <= CATEGORY_UPPER[BMI_3_OVERWEIGHT]) {
            category = BMI_3_OVERWEIGHT;
        }
        else  {
            //Find if obese
            category = BMI_4_OBESE;
        }

        return category;
    }






    /**
     * Maps a category to its string resource ID. Unknown values return -1, which callers must
     * check before using it as a resource.
     */
    private static int getDisplayBMICategoryStringResID(int category) {
        switch (category) {
            case BMI_1_UNDERWEIGHT:
                category = CATEGORIES_NAMES[BMI_1_UNDERWEIGHT];
                break;
            case BMI_2_HEALTHY_WEIGHT:
                category = CATEGORIES_NAMES[BMI_2_HEALTHY_WEIGHT];
                break;
            case BMI_3_OVERWEIGHT:
                category = CATEGORIES_NAMES[BMI_3_OVERWEIGHT];
                break;
            case BMI_4_OBESE:
                category = CATEGORIES_NAMES[BMI_4_OBESE];
                break;
            case BMI_5_MORBIDLY_OBESE:
                category = CATEGORIES_NAMES[BMI_5_MORBIDLY_OBESE];
                break;
            default:
                category = -1;
        }
        return category;
    }

    public static int getDisplayBMICategoryStringResID(double bmi) {
        return getDisplayBMICategoryStringResID(getBMICategoryValue(bmi));
    }






    /**
     * Reverse of calculateBMI: finds the weight that gives this BMI at this height, then converts
     * the unrounded result into the user's weight unit.
     */
    private static ValueAndUnit calculateWeightForGivenBMI(double bmi, ValueAndUnit height, WeightUnit weightUnit, HeightUnit heightUnit) {
        if (weightUnit.isMetricUnit()) {
            //Ensure that all units are correct, i.e. metric
            height = heightUnit.convertFromThisObjsUnit(height, 3);

            //Do the initial calculations, without rounding
            ValueAndUnit weight = calculateWeightForGivenBMI_Metric(bmi, height);

            //Convert into the user's weight unit
            return weightUnit.convertIntoThisObjsUnit(weight);

        } else {
            //Ensure that all units are correct, i.e. Imperial
            height = heightUnit.convertFromThisObjsUnit(height, 1);

            //Do the initial calculations, without rounding
            ValueAndUnit weight = calculateWeightForGivenBMI_Imperial(bmi, height);

            //Convert into the user's weight unit
            return weightUnit.convertIntoThisObjsUnit(weight);
        }
    }






    private static ValueAndUnit calculateWeightForGivenBMI_Metric(double bmi, ValueAndUnit height) {
        double m = height.getValue();

        //Do the initial calculations, without rounding
        double result = (bmi * (m * m));

        result = (result < 0) ? 0 : result;

        return new ValueAndUnit(result, 3);
    }





    private static ValueAndUnit calculateWeightForGivenBMI_Imperial(double bmi, ValueAndUnit height) {
        double m = height.getValue();

        //Do the initial calculations, without rounding
        double result = ((bmi * (m * m)) / IMPERIAL_CONVERSION_FACTOR);

        result = (result < 0) ? 0 : result;

        return new ValueAndUnit(result, 1);
    }








    /**
     * Returns four boundary weights in this order: healthy lower (18.5), healthy upper (24.9),
     * overweight upper (29.9), obese lower (30).
     */
    public static ValueAndUnit[] getWeightsForBMICategories(ValueAndUnit height, WeightUnit weightUnit, HeightUnit heightUnit) {
       return new ValueAndUnit[]{
        calculateWeightForGivenBMI(CATEGORY_LOWER[BMI_2_HEALTHY_WEIGHT], height, weightUnit, heightUnit),

        calculateWeightForGivenBMI(CATEGORY_UPPER[BMI_2_HEALTHY_WEIGHT], height, weightUnit, heightUnit),

        calculateWeightForGivenBMI(CATEGORY_UPPER[BMI_3_OVERWEIGHT], height, weightUnit, heightUnit),

        calculateWeightForGivenBMI(CATEGORY_LOWER[BMI_4_OBESE], height, weightUnit, heightUnit)};
    }






    /**
     * This takes an initial value (BMI int=0|1|2|3) and finds the exact weight, repeatedly adding
     * the units smallest amount to the weight, running the BMI calculation to get to the correct
     * weight for the desired BMI.
     * @param bmi double
     * @param bmi_category enumerated int
     * @param roundDown boolean for rounding the value - if false, round up instead
     * @param height ValueAndUnit height of the user
     * @param weightUnit WeightUnit the users preferred units
     * @param heightUnit HeightUnit the users preferred units
     * @return ValueAndUnit value
     */
    public static ValueAndUnit getExactWeightForBMI(double bmi, int bmi_category,
                                                    boolean roundDown,
                                                    ValueAndUnit height, WeightUnit weightUnit, HeightUnit heightUnit) {

        //Start with an initial value
        ValueAndUnit initialResult = calculateWeightForGivenBMI(bmi, height, weightUnit, heightUnit);

        //Round to the correct DPs
        ValueAndUnit initialResultFixed = cleanupInitialWeight(initialResult, roundDown, weightUnit);

        // The rounded estimate is stepped until its category changes, so the result is the last
        // weight still inside bmi_category.
        ValueAndUnit exactWeight = getEdgeWeight(bmi_category, initialResultFixed, height, roundDown, weightUnit, heightUnit);
        return exactWeight;
    }












    /**
     * Rounds to the unit's decimal places in the stepping direction, so the search starts on a
     * value the unit can hold. Example: 67.836 at 2 places gives 67.83 down and 67.84 up.
     */
    private static ValueAndUnit cleanupInitialWeight(ValueAndUnit initialWeight,
                                                    boolean roundDown,
                                                    WeightUnit weightUnit) {

        double weight = initialWeight.getValue();

        int dps = weightUnit.getNumberDecimalPlaces();
        weight = (roundDown) ?
                PrecisionCalc.roundDown(weight, dps) :
                PrecisionCalc.roundUp(weight, dps);

        return weightUnit.putInValueAndUnit(weight, -1);

    }






    /**
     * Steps one increment at a time, down or up as roundDown says, and returns the weight just
     * before the first step whose BMI leaves bmi_category1. The loop ends only when a step leaves
     * the category, so the direction must lead out of it.
     */
    private static ValueAndUnit getEdgeWeight(final int bmi_category1,
                                              ValueAndUnit initialWeight,
                                              ValueAndUnit height,
                                              boolean roundDown,
                                              WeightUnit weightUnit,
                                              HeightUnit heightUnit) {
        int bmi_category2 = bmi_category1;
        double bmiCalculated;

        //Continue to add the weight increment, until the BMI goes OUTSIDE the required category
        ValueAndUnit previousWeight = initialWeight;
        ValueAndUnit nextWeight;
        while (bmi_category2 == bmi_category1) {
            //Add on the smallest possible weight unit(for precision) to the previous resulting weight
            nextWeight = weightUnit.getNextIncrementValue(initialWeight, roundDown);

            //Calculate the BMI again with new weight value
            bmiCalculated = calculateBMI(nextWeight, height, weightUnit, heightUnit);

            //Work out which category the recalculated BMI falls into
            bmi_category2 = getBMICategoryValue(bmiCalculated);

            //Use the current weight as the old weight (so that we have the previous, before the loop resets)
            previousWeight = initialWeight;

            //Use the recalculated weight, for next recalc (if the loop continues)
            initialWeight = nextWeight;
        }

        return previousWeight;
    }









    /**
     * Any value other than the first three categories maps to "BMI_4_OBESE".
     */
    private static String getBMICategoryValueInEnglish(int value) {
        return (value == BMI_1_UNDERWEIGHT) ? "BMI_1_UNDERWEIGHT" :
                        (value == BMI_2_HEALTHY_WEIGHT) ? "BMI_2_HEALTHY_WEIGHT" :
                        (value == BMI_3_OVERWEIGHT) ? "BMI_3_OVERWEIGHT" :
                        "BMI_4_OBESE";
    }

} //end of BMICalc class
