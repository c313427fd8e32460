/*
 * A ViewReading whose minus button can step a body fat reading down to its empty display.
 * Everything else comes from ViewReading, including the plus button, the tap-to-enter dialog and
 * the long-press repeat; the repeat calls this valueDecrease, so held-down steps follow the same
 * rules.
 */
package com.dorvelia.android.weighttracker.compoundcontrols.views;

import android.content.Context;
import android.util.AttributeSet;

public class ViewReadingBodyFat extends ViewReading {

    @SuppressWarnings("unused")
    private static final String SUB_TAG = "ViewReadingBodyFat";

    public ViewReadingBodyFat(Context context) {
        super(context);
    }

    public ViewReadingBodyFat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewReadingBodyFat(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }



    // Decreasing from an empty value, or below the lowest value, shows the empty value.
    @Override
    void valueDecrease(String value1, String value2, int amount) {

        double dValue1 = getDoubleFromStr(value1);
        double dValue2 = getDoubleFromStr(value2);
        String[] newValues;
        // -1 from getDoubleFromStr is the value createReading also takes as no reading, so both
        // boxes being -1 means the reading is already empty.
        if ((dValue1 == -1) && (dValue2 == -1)) {
            newValues = mUnitObj.getDisplayEmptyValueAndUnit(false);
        } else {
            newValues = mUnitObj.getNextDecreaseValue(dValue1, dValue2, amount);
            // Unlike ViewReading.valueDecrease, which leaves the reading as it is when
            // getNextDecreaseValue gives null, this falls back to the empty display.
            if (newValues == null) {
                newValues = mUnitObj.getDisplayEmptyValueAndUnit(false);
            }
        }

        populateValueOnlyStrings(newValues);
        fillValueAndUnitTextView();
    }
}
