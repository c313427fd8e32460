/*
 * Computes average weight change per day and per week between two dated readings, each returned as
 * a ValueAndUnit built by the given WeightUnit. All three methods follow one pattern: check that
 * the start date is before the end date, count the days between them as an int with DateTimeUtil,
 * take the difference of the two values through PrecisionCalc.subtract, then divide. A case they
 * cannot compute, such as dates out of order or fewer than seven days for a weekly figure, falls
 * back to the unit's minimum value.
 */
package com.dorvelia.android.weighttracker.calculators;

import com.dorvelia.android.weighttracker.custom.MyDate;
import com.dorvelia.android.weighttracker.roomdb.model.ValueAndUnit;
import com.dorvelia.android.weighttracker.units.weight.WeightUnit;
import com.dorvelia.android.weighttracker.utils.DateTimeUtil;

public final class AverageWeightCalc {
    //TAG for this class, which is used when logging
    private static final String SUB_TAG = AverageWeightCalc.class.getSimpleName();


    //To stop instantiation, constructor should be private
    private AverageWeightCalc() {
        //Exists only to defeat instantiation
    }



    public static ValueAndUnit getAverageWeightLossPerDay(ValueAndUnit start_value,
                                                          MyDate start_myDate,
                                                          ValueAndUnit end_value,
                                                          MyDate end_myDate,
                                                          WeightUnit weightUnit) {

        //Check that startDate (type MyDate) is before endDate (type MyDate)
        if (start_myDate.before(end_myDate)) {
            // The day count comes back as an int, but the division below is still floating point
            // because difference is a double.
            int days = DateTimeUtil.getDifferenceinDays(start_myDate, end_myDate);
            // This is always start minus end, so a loss gives a positive rate and a gain a
            // negative one; e.g. 80.0 down to 79.0 over 5 days gives 0.2 per day.
            double difference = PrecisionCalc.subtract(start_value.getValue(), end_value.getValue(), false);
            return weightUnit.putInValueAndUnit((difference/days),-1);

        } else {
            return weightUnit.putInMinimumInValueAndUnit();
        }
    }





    public static ValueAndUnit getAverageWeightLossPerWeek(ValueAndUnit start_value,
                                                           MyDate start_myDate,
                                                           ValueAndUnit end_value,
                                                           MyDate end_myDate,
                                                           boolean has_weight_lost,
                                                           WeightUnit weightUnit) {


        //Check that startDate (type MyDate) is before endDate (type MyDate)
        if (start_myDate.before(end_myDate)) {
            int days = DateTimeUtil.getDifferenceinDays(start_myDate, end_myDate);
            // A period shorter than a week returns the minimum instead of a weekly rate worked out
            // from a few days.
            if (days >= 7) {
                // has_weight_lost sets the order of the subtraction so the figure is positive when
                // the change matches the flag: for a loss, end is subtracted from start; for a
                // gain, start is subtracted from end.
                double difference = has_weight_lost ? PrecisionCalc.subtract(start_value.getValue(), end_value.getValue(), false) :
                                                                      PrecisionCalc.subtract(end_value.getValue(), start_value.getValue(), false);
                // Dividing by 7.0 keeps part weeks; e.g. 10 days gives about 1.43 weeks, so a 2.0
                // loss averages 1.4 per week, where integer division would give 1 week and 2.0.
                double weeks = days / 7.0;
                return weightUnit.putInValueAndUnit((difference/weeks),-1);

            } else {
                return weightUnit.putInMinimumInValueAndUnit();
            }
        } else {
            return weightUnit.putInMinimumInValueAndUnit();
        }
    }





    public static ValueAndUnit[] getAverageWeightLossPerDayAndWeek(ValueAndUnit start_value,
                                                                   MyDate start_myDate,
                                                                   ValueAndUnit end_value,
                                                                   MyDate end_myDate,
                                                                   boolean has_weight_lost,
                                                                   WeightUnit weightUnit) {
        ValueAndUnit week, day;

        //Check that startDate (type MyDate) is before endDate (type MyDate)
        if (start_myDate.before(end_myDate)) {
            int days = DateTimeUtil.getDifferenceinDays(start_myDate, end_myDate);
            // Unlike getAverageWeightLossPerDay, the daily figure here also follows
            // has_weight_lost, because this one difference feeds both rates.
            double difference = has_weight_lost ? PrecisionCalc.subtract(start_value.getValue(), end_value.getValue(), false) :
                                                                  PrecisionCalc.subtract(end_value.getValue(), start_value.getValue(), false);

            if (days >= 7) {
                double weeks = days / 7.0;
                week = weightUnit.putInValueAndUnit((difference/weeks),-1);

            } else {
                week = weightUnit.putInMinimumInValueAndUnit();
            }
            // The daily rate is worked out for any pair of dates in order, even when the weekly
            // rate fell back to the minimum.
            day = weightUnit.putInValueAndUnit((difference/days),-1);

        } else {
            week = weightUnit.putInMinimumInValueAndUnit();
            day = weightUnit.putInMinimumInValueAndUnit();
        }


        // The order is fixed: index 0 holds the per-day value and index 1 the per-week value.
        return new ValueAndUnit[] {day, week};
    }

} //end of AverageWeightCalc class
