/*
 * Abstract base for the weight units: it fixes the Unit type to 101 and implements conversion,
 * stepping, graph-label and target-weight logic once, while each subclass supplies conversion
 * factors, limits and display constants. Conversion works by reading the integer unit code on a
 * ValueAndUnit and dispatching to the subclass's convertFrom_ or convertTo_ method. The fields it
 * reads (mUnitStr, mIncrementSmall, mMinimum, mMaximum and others) are inherited and must be
 * filled by the subclass constructor before these methods are used.
 */
package com.dorvelia.android.weighttracker.units.weight;

import android.os.Parcel;

import com.dorvelia.android.weighttracker.R;
import com.dorvelia.android.weighttracker.calculators.PrecisionCalc;
import com.dorvelia.android.weighttracker.roomdb.model.ValueAndUnit;
import com.dorvelia.android.weighttracker.units.Unit;

public abstract class WeightUnit extends Unit {

    private static final String SUB_TAG = "WeightUnit";
    /**
     * Every weight unit passes this same type to Unit; the specific unit code goes in the second
     * constructor argument.
     */
    private static final int TYPE = 101;

    public WeightUnit(int unit) {
        super(TYPE, unit);
    }

    // Unit methods

    @Override
    public int getTypeLabel() {
        return R.string.general_measurements_weight;
    }

    /**
     * Wraps the short label in a one-element array; getGraphFormat_Y reads index 0.
     */
    public String[] getUnitShortStr() {
        String[] returnVal = {mUnitStr};
        return returnVal;
    }

    public String getUnitNiceStr() {
        return mUnitNiceStr;
    }

    // take the constant from getUnit() and output its name in English
    public String getUnitInEnglish(final int unit) {
        // Codes are compared against the subclasses' UNIT constants (3, 4, 1); any other code
        // falls through to the last label.
        String result;
        if (unit == WeightUnit_KG.UNIT) {
            result = "KG";
        }
        else if (unit == WeightUnit_ST.UNIT) {
            result = "ST";
        }
        else if (unit == WeightUnit_LBS.UNIT) {
            result = "LBS";
        }
        else {
            result = "ST & LBS";
        }

        return result;
    }

    public boolean isMetricUnit() {
        // Only kilograms count as metric.
        return getUnit() == WeightUnit_KG.UNIT;
    }


    // Weight methods

    public abstract double getSmallestAmountEnterable();

    public abstract double getReasonableTSW();


    // conversion methods

    @Override
    public ValueAndUnit convertIntoThisObjsUnit(ValueAndUnit valueAndUnit) {

        // The incoming value is in fromUnit, and the matching convertFrom_ method of this subclass
        // turns it into this object's unit. For example, a KG object given {14, ST code} computes
        // 14 / 0.1574731232746, about 88.9. Code 2 is routed through the same pound conversion as
        // LBS.
        double value = valueAndUnit.getValue();
        int fromUnit = valueAndUnit.getUnit();
        // -1.0 marks "no branch matched", which makes the method return null; a conversion whose
        // result is exactly -1.0 is also returned as null.
        double newNumber = -1.0d;

        // KG, ST and LBS for now
        if (fromUnit == WeightUnit_LBS.UNIT) {
            newNumber = convertFrom_LBS(value);
        }
        else if (fromUnit == 2) {
            newNumber = convertFrom_LBS(value);
        }
        else if (fromUnit == WeightUnit_KG.UNIT) {
            newNumber = convertFrom_KG(value);
        }
        else if (fromUnit == WeightUnit_ST.UNIT) {
            newNumber = convertFrom_ST(value);
        }


        if (newNumber != -1.0d) {
            return new ValueAndUnit(newNumber, this.getUnit());
        }
        else {
            return null;
        }
    }

    @Override
    public ValueAndUnit convertFromThisObjsUnit(ValueAndUnit valueAndUnit, int toUnit) {
        // The value is taken to be in this object's unit and the result is tagged with toUnit. For
        // example, an LBS object given 28 with toUnit 4 calls convertTo_ST(28) = 28 / 14 = 2.0.
        double value = valueAndUnit.getValue();
        double newNumber = -1.0d;

        //KG, ST and LBS for now
        if (toUnit == WeightUnit_LBS.UNIT) {
            newNumber = convertTo_LBS(value);
        }
        else if (toUnit == 2) {
            newNumber = convertTo_LBS(value);
        }
        else if (toUnit == WeightUnit_KG.UNIT) {
            newNumber = convertTo_KG(value);
        }
        else if (toUnit == WeightUnit_ST.UNIT) {
            newNumber = convertTo_ST(value);
        }

        if (newNumber != -1.0d) {
            return new ValueAndUnit(newNumber, toUnit);
        }
        else {
            return null;
        }

    }

    public abstract double convertFrom_KG(double weightInKG);
    public abstract double convertFrom_ST(double weightInST);
    public abstract double convertFrom_LBS(double weightInLBS);

    public abstract double convertTo_KG(double weightInUnit);
    public abstract double convertTo_ST(double weightInUnit);
    public abstract double convertTo_LBS(double weightInUnit);


    // measurement methods

    // return {value, secondValue}
    public double[] getWeightInActualUnit(ValueAndUnit valueAndUnit, boolean absolute, boolean returnLBSPart) {
        double[] result;
        double weightValue;
        double secondValue;
        if (valueAndUnit != null) {
            weightValue = valueAndUnit.getValue();
            // With absolute true the sign is dropped. secondValue is always -1, and a null input
            // gives {-1, -1}.
            if (absolute) {
                weightValue = Math.abs(valueAndUnit.getValue());
            }
            secondValue = -1.0d;
            result = new double[] {weightValue, secondValue};
        }
        else {
            result = new double[] {-1.0d, -1.0d};
        }
        return result;
    }

    /**
     * Steps the absolute value by this unit's small increment through PrecisionCalc: a KG object
     * at 70.0 goes to 70.1 or 69.9. A null input starts from -1.
     */
    public ValueAndUnit getNextIncrementValue(ValueAndUnit valueAndUnit, boolean increment) {
        double weightInNewUnit;
        if (valueAndUnit != null) {
             weightInNewUnit = Math.abs(valueAndUnit.getValue());
        }
        else {
            weightInNewUnit = -1;
        }

        double newVal;
        if (increment) {
            newVal = PrecisionCalc.add(weightInNewUnit, (mIncrementSmall));
        }
        else {
            newVal = PrecisionCalc.subtract(weightInNewUnit, mIncrementSmall, false);
        }
        return putInValueAndUnit(newVal, -1.0d);
    }

    /**
     * The decimal count comes from the subclass (1 for KG and LBS, 2 for ST). The short unit label
     * is appended only when useImperial is true.
     */
    public String getGraphFormat_Y(float weightDouble, boolean useImperial) {
        String result;
        int decimals = getGraphY_AxisLabelNumberDecimals()[0];

        String weightVal = PrecisionCalc.getValueWithSpecifiedDPs(weightDouble, decimals);

        if (useImperial) {
            result = weightVal + " " + getUnitShortStr()[0];
        }
        else {
            result = weightVal;
        }


        return result;
    }

    public abstract float getGraphY_AxisGranularity();
    public abstract int[] getGraphY_AxisLabelNumberDecimals();

    // takes in a calculated value
    public String[] getReasonableTargetStartWeight(ValueAndUnit calcVal, int increase) {
        String[] result;
        double valueConverted;
        double startingWeight = calcVal.getValue();
        if (increase == 0) {
            valueConverted = startingWeight - getReasonableTSW();
            if (valueConverted < mMinimum) {
                valueConverted = mMinimum;
            }
            valueConverted = PrecisionCalc.roundDown(valueConverted, 0);
        }
        else {
            valueConverted = startingWeight + getReasonableTSW();
            if (valueConverted > mMaximum) {
                valueConverted = mMaximum;
            }
            valueConverted = PrecisionCalc.roundUp(valueConverted, 0);
        }

        ValueAndUnit valAndUnit = putInValueAndUnit(valueConverted, -1.0d);
        // Display is always requested with isImperial false here, whatever unit this object is.
        boolean isImperial = false;
        result = getDisplayValueAndUnit(valAndUnit, true, isImperial);
        return result;
    }


    // standard Parcelable methods

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * WeightUnit adds no parcelled state of its own, so writing defers entirely to Unit.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    /**
     * Mirrors writeToParcel: everything is read back by Unit's parcel constructor.
     */
    protected WeightUnit(Parcel in) {
        super(in);
    }
}
