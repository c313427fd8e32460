package com.dorvelia.android.weighttracker.units.height;

import android.os.Parcel;

import com.dorvelia.android.weighttracker.R;
import com.dorvelia.android.weighttracker.roomdb.model.ValueAndUnit;
import com.dorvelia.android.weighttracker.units.Unit;

/**
 * Base class for the height units. Every height value travels as a ValueAndUnit carrying one of
 * the subclass UNIT codes: IN 1, CM 2, M 3, FTIN 4. TYPE 102 is passed to Unit for every height
 * unit.
 */
public abstract class HeightUnit extends Unit
{
    private static final String SUB_TAG = "HeightUnit";

    private static final int TYPE = 102;

    /**
     *  The subclasses will use this constructor by calling 'super(unit)'
     */
    protected HeightUnit(int unit)
    {
        super(TYPE, unit);
    }



    @Override
    public int getTypeLabel()
    {
        return R.string.general_measurements_height;
    }


    /**
     *  Used to convert this HeightUnit object into another HeightUnit object
     *
     *  @param unit - which will represent the height and its 'type'
     *
     *  @return - newly created ValueAndUnit object representing the converted value and current object's
     *          'height type'
     */
    @Override
    public ValueAndUnit convertIntoThisObjsUnit(ValueAndUnit unit)
    {
        double val = unit.getValue();
        int loopUnit = unit.getUnit();

        // -1 means no case matched, so a unit code outside the four known ones returns null.
        double mainValue = -1;

        switch(loopUnit)
        {
            case HeightUnit_M.UNIT:
                mainValue = this.convertFrom_M(val);
                break;
            case HeightUnit_CM.UNIT:
                mainValue = this.convertFrom_CM(val);
                break;
            case HeightUnit_IN.UNIT:
                mainValue = this.convertFrom_IN(val);
                break;

            // FTIN values are held as total inches, so they convert the same way as plain inches.
            case HeightUnit_FTIN.UNIT:
                mainValue = this.convertFrom_IN(val);
                break;
        }

        if(mainValue != -1)
        {
            return new ValueAndUnit(mainValue, this.getUnit());
        }


        return null;
    }

    /**
     *  Used to convert a unit(described in a ValueAndUnit[input1]) into another unit(specified using
     *    to constantUnit[input2])
     *
     *  @param unit - which represents value and unit of unit 1
     *  @param constantUnit - The unit that represents unit 2
     *
     *  @return - newly created ValueAndUnit object of the converted value and unit
     */
    @Override
    public ValueAndUnit convertFromThisObjsUnit(ValueAndUnit unit, int constantUnit)
    {
        double val = unit.getValue();

        double mainValue = -1;

        // The value in 'unit' is taken to be in this object's unit; only constantUnit picks the
        // target, and unit.getUnit() is never read here.
        switch(constantUnit)
        {
            case HeightUnit_M.UNIT:
                mainValue = this.convertTo_M(val);
                break;
            case HeightUnit_CM.UNIT:
                mainValue = this.convertTo_CM(val);
                break;
            case HeightUnit_IN.UNIT:
                mainValue = this.convertTo_IN(val);
                break;

            // An FTIN target gets total inches; splitting into feet and inches happens later, for
            // display.
            case HeightUnit_FTIN.UNIT:
                mainValue = this.convertTo_IN(val);
                break;
        }

        if(mainValue != -1)
        {
            return new ValueAndUnit(mainValue, constantUnit);
        }


        return null;
    }


    /**
     *  Used to return the height type that the subclass is responsible for, in English
     *
     *  @param unit - height type
     *
     *  @return - the appropriate String representing the height type; any unknown type is
     *          reported as "FT & IN".
     */
    public String getUnitInEnglish(int unit)
    {
        String retStr = "";

        if(unit == HeightUnit_M.UNIT)
        {
            retStr = "M";
        }
        else if(unit == HeightUnit_CM.UNIT)
        {
            retStr = "CM";
        }
        else if(unit == HeightUnit_IN.UNIT)
        {
            retStr = "INCHES";
        }
        else
        {
            // Any code that is not M, CM or IN falls through to here, including unknown codes.
            retStr = "FT & IN";
        }

        return retStr;
    }



    //********************
    // Abstract methods used to convert values TO 'main units'
    //********************
    protected abstract double convertFrom_M(double value);
    /**
     * convertFrom_X takes a value in X and returns it in this subclass's unit. convertTo_X takes a
     * value in this unit and returns it in X.
     */
    protected abstract double convertFrom_CM(double value);
    protected abstract double convertFrom_IN(double value);
    //********************
    // Abstract methods used to convert values FROM 'main units'
    //********************
    protected abstract double convertTo_M(double value);
    protected abstract double convertTo_CM(double value);
    protected abstract double convertTo_IN(double value);


    // -------------- Parcelable Methods --------------
    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        super.writeToParcel(dest, flags);
    }

    /**
     * Reads only what Unit wrote. Subclasses that add fields must read them after this call, in
     * the order they were written.
     */
    protected HeightUnit(Parcel in)
    {
        super(in);
    }
}
