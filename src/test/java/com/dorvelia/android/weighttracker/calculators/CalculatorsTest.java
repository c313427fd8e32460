/*
 * Checks the app's calculators under Robolectric: BMI and its categories, the change between two
 * weights, average loss per day and per week, and progress towards a target. Every weight is built
 * with the kg helper, so all cases share unit code 3. The WeightUnit comes from a UnitsBox built
 * on the application context, and some calculators take from it a smallest step and a minimum
 * value.
 */
package com.dorvelia.android.weighttracker.calculators;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.dorvelia.android.weighttracker.R;
import com.dorvelia.android.weighttracker.custom.MyDate;
import com.dorvelia.android.weighttracker.roomdb.model.ValueAndUnit;
import com.dorvelia.android.weighttracker.roomdb.model.WeightChanged;
import com.dorvelia.android.weighttracker.units.UnitsBox;
import com.dorvelia.android.weighttracker.units.weight.WeightUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class CalculatorsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Wraps a value with unit code 3, the unit every weight case below uses.
     */
    private static ValueAndUnit kg(double v) { return new ValueAndUnit(v, 3); }

    @Test
    public void bmiInMetricAndImperialUnitsAndItsCategories() {
        // The UK locale fixes the decimal separator as a point, which the "24.9" string assertion
        // relies on.
        Locale.setDefault(Locale.UK);
        UnitsBox metric = new UnitsBox(context, 3, 2);
        UnitsBox imperial = new UnitsBox(context, 2, 4);
        // 70 over 1.75 squared is 22.857, asserted as 22.9, so the BMI comes back rounded to one
        // decimal. The imperial case, 154 and 68 in units 2 and 4, comes to 23.4.
        assertEquals(22.9, BMICalc.calculateBMI(kg(70), new ValueAndUnit(175, 2), metric.getWeightUnit(), metric.getHeightUnit()), 0.0001);
        assertEquals(23.4, BMICalc.calculateBMI(new ValueAndUnit(154, 2), new ValueAndUnit(68, 4), imperial.getWeightUnit(), imperial.getHeightUnit()), 0.0001);

        // The category edges: 18.4 is underweight, 18.5 and 24.9 are healthy, and 24.95 already
        // counts as overweight, so the upper edge lies between 24.9 and 24.95. 30 is obese.
        assertEquals(BMICalc.BMI_1_UNDERWEIGHT, BMICalc.getBMICategoryValue(18.4));
        assertEquals(BMICalc.BMI_2_HEALTHY_WEIGHT, BMICalc.getBMICategoryValue(18.5));
        assertEquals(BMICalc.BMI_2_HEALTHY_WEIGHT, BMICalc.getBMICategoryValue(24.9));
        assertEquals(BMICalc.BMI_3_OVERWEIGHT, BMICalc.getBMICategoryValue(24.95));
        assertEquals(BMICalc.BMI_4_OBESE, BMICalc.getBMICategoryValue(30));
        assertEquals(R.string.bmi_category_3_overweight, BMICalc.getDisplayBMICategoryStringResID(27));
        // 24.97 shows as "24.9", not "25.0", so the display string cuts off the second decimal
        // rather than rounding it.
        assertEquals("24.9", BMICalc.getDisplayBMIString(24.97));
    }

    @Test
    public void weightChangeIsLossGainOrSameAboveTheSmallestStep() {
        WeightUnit kgUnit = new UnitsBox(context, 3, -1).getWeightUnit();
        // Against 80, 79.5 is a loss and 80.5 a gain, while 80.05 differs by only 0.05, which
        // counts as the same weight.
        assertEquals(ChangeWeightValues.HAS_LOST_WEIGHT, ChangeWeightCalc.calculateLossGainSame(kg(79.5), kg(80), kgUnit));
        assertEquals(ChangeWeightValues.HAS_GAINED_WEIGHT, ChangeWeightCalc.calculateLossGainSame(kg(80.5), kg(80), kgUnit));
        assertEquals(ChangeWeightValues.HAS_SAME_WEIGHT, ChangeWeightCalc.calculateLossGainSame(kg(80.05), kg(80), kgUnit));
        // A missing first weight gives -1 instead of a change code.
        assertEquals(-1, ChangeWeightCalc.calculateLossGainSame(null, kg(80), kgUnit));
        // With the flag false the result keeps its sign, first minus second: 78.5 − 80 = −1.5.
        assertEquals(-1.5, ChangeWeightCalc.calculateWeightChange(kg(78.5), kg(80), false, kgUnit).getValue(), 0.0001);
        // The combined call returns both parts: 81.2 − 80 = 1.2, with the gained code.
        WeightChanged changed = ChangeWeightCalc.calcWeightChange_and_LossGainSame(kg(81.2), kg(80), kgUnit);
        assertEquals(1.2, changed.getValueAndUnit().getValue(), 0.0001);
        assertEquals(ChangeWeightValues.HAS_GAINED_WEIGHT, changed.getHasLossGainSame());
    }

    @Test
    public void averagesPerDayAndWeek() {
        WeightUnit kgUnit = new UnitsBox(context, 3, -1).getWeightUnit();
        MyDate start = new MyDate(2024, 0, 1);
        MyDate tenDaysOn = new MyDate(2024, 0, 11);
        // 2 kg over the 10 days between the dates is 0.2 a day, and 0.2 × 7 = 1.4 a week. With the
        // flag false the same amount comes back negated.
        assertEquals(0.2, AverageWeightCalc.getAverageWeightLossPerDay(kg(80), start, kg(78), tenDaysOn, kgUnit).getValue(), 0.0001);
        assertEquals(1.4, AverageWeightCalc.getAverageWeightLossPerWeek(kg(80), start, kg(78), tenDaysOn, true, kgUnit).getValue(), 0.0001);
        assertEquals(-1.4, AverageWeightCalc.getAverageWeightLossPerWeek(kg(80), start, kg(78), tenDaysOn, false, kgUnit).getValue(), 0.0001);
        // under a week, or dates out of order: the unit's minimum
        assertEquals(0.0, AverageWeightCalc.getAverageWeightLossPerWeek(kg(80), start, kg(78), new MyDate(2024, 0, 5), true, kgUnit).getValue(), 0.0001);
        assertEquals(0.0, AverageWeightCalc.getAverageWeightLossPerDay(kg(80), tenDaysOn, kg(78), start, kgUnit).getValue(), 0.0001);
    }

    @Test
    public void targetStillToGoPercentageAndReached() {
        WeightUnit kgUnit = new UnitsBox(context, 3, -1).getWeightUnit();
        // losing from 90 to 80, now 82.5
        double stillToGo = TargetCalc.getWeightStillToGo(kg(80), kg(82.5), true);
        // 82.5 − 80 = 2.5 still to go, so the target is not reached.
        assertEquals(2.5, stillToGo, 0.0001);
        assertFalse(TargetCalc.isTargetReached(stillToGo));
        // (90 − 82.5) / (90 − 80) = 75%. Overshooting to 79 caps at 100, falling back past the
        // start to 91 floors at 0, and a missing start weight gives -1.
        assertEquals(75, TargetCalc.getPercentageTargetCompletedRounded(kg(80), kg(90), kg(82.5), true, kgUnit));
        assertEquals(100, TargetCalc.getPercentageTargetCompletedRounded(kg(80), kg(90), kg(79), true, kgUnit));
        assertEquals(0, TargetCalc.getPercentageTargetCompletedRounded(kg(80), kg(90), kg(91), true, kgUnit));
        assertEquals(-1, TargetCalc.getPercentageTargetCompletedRounded(kg(80), null, kg(85), true, kgUnit));
        // At 79 the amount still to go lies past the target, which counts as reached.
        assertTrue(TargetCalc.isTargetReached(TargetCalc.getWeightStillToGo(kg(80), kg(79), true)));
        // gaining from 60 to 65, now 63
        assertEquals(2.0, TargetCalc.getWeightStillToGo(kg(65), kg(63), false), 0.0001);
        assertEquals(3.0, TargetCalc.getWeightLostOrGained(kg(60), kg(63), false), 0.0001);
        // 3 of the planned 5 gained is 60%.
        assertEquals(60, TargetCalc.getPercentageTargetCompletedRoundedDown(kg(65), kg(60), kg(63), false, kgUnit));
    }
}
