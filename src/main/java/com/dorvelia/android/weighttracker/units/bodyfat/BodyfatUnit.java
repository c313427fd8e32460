/*
 * Base for bodyfat units: it fixes the Unit type code at 103, names the bodyfat label resource,
 * and converts through a percentage form using two abstract hooks that subclasses implement.
 * convertIntoThisObjsUnit turns a percentage input into this object's unit, while
 * convertFromThisObjsUnit turns a value of this unit into the requested one. Both return null for
 * any unit other than BodyfatUnit_PERC.UNIT.
 */
package com.dorvelia.android.weighttracker.units.bodyfat;

import android.os.Parcel;

import com.dorvelia.android.weighttracker.R;
import com.dorvelia.android.weighttracker.roomdb.model.ValueAndUnit;
import com.dorvelia.android.weighttracker.units.Unit;

public abstract class BodyfatUnit extends com.dorvelia.android.weighttracker.units.Unit
{
    private static final String SUB_TAG = "BodyfatUnit";

    private static final int TYPE = 103;

    public int getTypeLabel()
    {
        return R.string.general_measurements_bodyfat;
    }

    /**
     * Wraps mUnitStr in a one-element array; it is null until a subclass constructor assigns it.
     */
    protected String[] getUnitShortStr()
    {
        String[] text = new String[]{mUnitStr};

        return text;
    }

    protected BodyfatUnit(int unit) { super(TYPE, unit); }

    //Values are Percentages as a Double datatype
    public ValueAndUnit convertIntoThisObjsUnit(ValueAndUnit quicValueAndUnitinputted)
    {
        // The input must be non-null, since its value and unit are read directly.
        double value = quicValueAndUnitinputted.getValue();

        int unitValue = quicValueAndUnitinputted.getUnit();

        double convertedValue = -1;
        switch(unitValue)
        {
            case BodyfatUnit_PERC.UNIT:
                convertedValue = convertFrom_PERC(value);
                break;
            default:
                break;
        }

        // -1 marks "no conversion", so an unknown unit and a converted value of exactly -1 both
        // return null.
        if(convertedValue != -1)
        {
            ValueAndUnit valueAndUnitToSend = new ValueAndUnit(convertedValue, getUnit());

            return valueAndUnitToSend;
        }

        return null;
    }

    public ValueAndUnit convertFromThisObjsUnit(ValueAndUnit quicValueAndUnitinputted, int desiredUnit)
    {
        double value = quicValueAndUnitinputted.getValue();

        double convertedValue = -1;
        switch(desiredUnit)
        {
            case BodyfatUnit_PERC.UNIT:
                convertedValue = convertTo_PERC(value);
                break;
            default:
                break;
        }

        if(convertedValue != -1)
        {
            // The result is tagged with the requested unit, not this object's unit.
            ValueAndUnit valueAndUnitToSend = new ValueAndUnit(convertedValue, desiredUnit);

            return valueAndUnitToSend;
        }

        return null;
    }

    protected abstract double convertTo_PERC(double originalValue);
    protected abstract double convertFrom_PERC(double originalValue);

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        super.writeToParcel(dest, flags);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    protected BodyfatUnit(Parcel in)
    {
        super(in);
    }

}
