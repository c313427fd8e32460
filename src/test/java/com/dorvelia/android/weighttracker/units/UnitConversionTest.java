/*
 * Checks the weight and height unit objects that `UnitsBox` hands out for each unit code.
 * Conversions are read back as `ValueAndUnit` values, and display arrays split stones-and-pounds
 * and feet-and-inches into number/unit pairs. The tests also cover the input filter that limits
 * typed digits and the start weight suggested for a loss or a gain goal. Each test sets the UK
 * locale first, because the expected strings use a point as the decimal separator.
 */
package com.dorvelia.android.weighttracker.units;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.text.SpannableString;

import org.robolectric.RuntimeEnvironment;

import com.dorvelia.android.weighttracker.roomdb.model.ValueAndUnit;
import com.dorvelia.android.weighttracker.units.height.HeightUnit;
import com.dorvelia.android.weighttracker.units.weight.WeightUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class UnitConversionTest {

    /**
     * One application context shared by every `UnitsBox` built below.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * -1 is passed for the unit this helper doesn't ask for, so only the requested unit code
     * matters.
     */
    private WeightUnit weight(int unit) { return new UnitsBox(context, unit, -1).getWeightUnit(); }
    private HeightUnit height(int unit) { return new UnitsBox(context, -1, unit).getHeightUnit(); }

    @Test
    public void weightConvertsBetweenKgLbsStAndStLbs() {
        // Default locale decides number formatting in the display strings, so "72.5" and "11.00"
        // depend on it.
        Locale.setDefault(Locale.UK);
        // 1 LBS, 2 STLBS (stored as pounds), 3 KG, 4 ST
        assertEquals(220.462, weight(1).convertIntoThisObjsUnit(new ValueAndUnit(100, 3)).getValue(), 0.001);
        // 100 lb × 0.453592 ≈ 45.359 kg.
        assertEquals(45.359, weight(3).convertIntoThisObjsUnit(new ValueAndUnit(100, 1)).getValue(), 0.001);
        // 100 kg ≈ 15.747 st, a decimal stone value, unlike stones-and-pounds.
        assertEquals(15.747, weight(4).convertIntoThisObjsUnit(new ValueAndUnit(100, 3)).getValue(), 0.001);
        // Code 2 values are pounds, so 140 lb / 14 = 10 st.
        assertEquals(10.0, weight(4).convertIntoThisObjsUnit(new ValueAndUnit(140, 2)).getValue(), 0.001);
        // Stones-and-pounds stores pounds: 10 st × 14 = 140.
        assertEquals(140.0, weight(2).convertIntoThisObjsUnit(new ValueAndUnit(10, 4)).getValue(), 0.001);
        // From stones-and-pounds to kg: 140 lb ≈ 63.503 kg.
        assertEquals(63.503, weight(2).convertFromThisObjsUnit(new ValueAndUnit(140, 2), 3).getValue(), 0.001);
        // An unknown unit code yields null rather than a value.
        assertNull(weight(3).convertIntoThisObjsUnit(new ValueAndUnit(5, 9)));

        WeightUnit stlbs = weight(2);
        // Whole stones and loose pounds are folded into pounds: 11 × 14 + 4.5 = 158.5.
        ValueAndUnit elevenStoneFour = stlbs.putInValueAndUnit(11, 4.5);
        assertEquals(158.5, elevenStoneFour.getValue(), 0.0001);
        // 158.5 lb splits back into 11 st and 4.5 lbs, with the stones written without a decimal.
        assertArrayEquals(new String[] {"11", "st", "4.5", "lbs"}, stlbs.getDisplayValueAndUnit(elevenStoneFour, false, false));
        // With these flags, a weight under one stone comes back as a pounds pair only, not as "0
        // st".
        assertArrayEquals(new String[] {"6.0", "lbs"}, stlbs.getDisplayValueAndUnit(new ValueAndUnit(6, 2), false, true));
        // 72.46 is rounded to one decimal, and the value and unit are joined with a space.
        assertEquals("72.5 kg", weight(3).getDisplayValueAndUnit_SingleStr(new ValueAndUnit(72.46, 3), false, false, true));
        // the input filter holds a field to the unit's digits when it starts empty too
        assertEquals("", weight(3).getInputFilter()[0].filter("1234", 0, 4, new SpannableString(""), 0, 0));
    }

    @Test
    public void heightConvertsBetweenCmMInAndFtIn() {
        Locale.setDefault(Locale.UK);
        // 1 IN, 2 CM, 3 M, 4 FTIN (stored as inches)
        assertEquals(68.9, height(1).convertIntoThisObjsUnit(new ValueAndUnit(175, 2)).getValue(), 0.01);
        assertEquals(1.75, height(3).convertIntoThisObjsUnit(new ValueAndUnit(175, 2)).getValue(), 0.0001);
        // 68 in × 2.54 = 172.72 cm.
        assertEquals(172.72, height(2).convertIntoThisObjsUnit(new ValueAndUnit(68, 1)).getValue(), 0.01);
        // Feet-and-inches stores inches, so 68 in stays 68.
        assertEquals(68.0, height(4).convertIntoThisObjsUnit(new ValueAndUnit(68, 1)).getValue(), 0.0001);
        // `convertFromThisObjsUnit` goes from this unit (m) to the code given: 1.8 m → 180 cm.
        assertEquals(180.0, height(3).convertFromThisObjsUnit(new ValueAndUnit(1.8, 3), 2).getValue(), 0.0001);

        HeightUnit ftin = height(4);
        // 5 ft × 12 + 8 = 68 in.
        ValueAndUnit fiveEight = ftin.putInValueAndUnit(5, 8);
        assertEquals(68.0, fiveEight.getValue(), 0.0001);
        // The feet come back without a decimal and the inches with one.
        assertArrayEquals(new String[] {"5", "ft", "8.0", "in"}, ftin.getDisplayValueAndUnit(fiveEight, true, false));
    }

    @Test
    public void suggestedTargetStartWeightForALossAndAGainInEachUnit() {
        Locale.setDefault(Locale.UK);
        // a loss (0) suggests a lower start weight rounded down, a gain (1) a higher one rounded up
        assertArrayEquals(new String[] {"67.0", "kg"}, weight(3).getReasonableTargetStartWeight(new ValueAndUnit(72.3, 3), 0));
        assertArrayEquals(new String[] {"78.0", "kg"}, weight(3).getReasonableTargetStartWeight(new ValueAndUnit(72.3, 3), 1));
        assertArrayEquals(new String[] {"155.0", "lbs"}, weight(1).getReasonableTargetStartWeight(new ValueAndUnit(160.4, 1), 0));
        assertArrayEquals(new String[] {"166.0", "lbs"}, weight(1).getReasonableTargetStartWeight(new ValueAndUnit(160.4, 1), 1));
        // Stone suggestions are formatted with two decimals.
        assertArrayEquals(new String[] {"11.00", "st"}, weight(4).getReasonableTargetStartWeight(new ValueAndUnit(11.6, 4), 0));
        assertArrayEquals(new String[] {"14.00", "st"}, weight(4).getReasonableTargetStartWeight(new ValueAndUnit(12.6, 4), 1));
        // These are the pound results of the lbs case split into stones: 155 = 11 × 14 + 1 and 166
        // = 11 × 14 + 12.
        assertArrayEquals(new String[] {"11", "st", "1.0", "lbs"}, weight(2).getReasonableTargetStartWeight(new ValueAndUnit(160.4, 2), 0));
        assertArrayEquals(new String[] {"11", "st", "12.0", "lbs"}, weight(2).getReasonableTargetStartWeight(new ValueAndUnit(160.4, 2), 1));
        // clamped at the unit's minimum
        assertArrayEquals(new String[] {"0", "st", "0.0", "lbs"}, weight(2).getReasonableTargetStartWeight(new ValueAndUnit(3, 2), 0));
    }
}
