/*
 * Builds and keeps one weight, one height and one bodyfat Unit object, each picked from an integer
 * unit code, so callers can fetch the object that formats, bounds and converts values for that
 * measurement. The constructor creates weight and height objects only for codes other than -1, and
 * always creates the percentage bodyfat object. The public create methods can be called later to
 * swap a unit, and each getter returns whatever was last created, or null if nothing was.
 */
package com.dorvelia.android.weighttracker.units;

import android.content.Context;

import com.dorvelia.android.weighttracker.units.bodyfat.BodyfatUnit;
import com.dorvelia.android.weighttracker.units.bodyfat.BodyfatUnit_PERC;
import com.dorvelia.android.weighttracker.units.height.HeightUnit;
import com.dorvelia.android.weighttracker.units.height.HeightUnit_CM;
import com.dorvelia.android.weighttracker.units.height.HeightUnit_FTIN;
import com.dorvelia.android.weighttracker.units.height.HeightUnit_IN;
import com.dorvelia.android.weighttracker.units.height.HeightUnit_M;
import com.dorvelia.android.weighttracker.units.weight.WeightUnit;
import com.dorvelia.android.weighttracker.units.weight.WeightUnit_KG;
import com.dorvelia.android.weighttracker.units.weight.WeightUnit_LBS;
import com.dorvelia.android.weighttracker.units.weight.WeightUnit_ST;
import com.dorvelia.android.weighttracker.units.weight.WeightUnit_STLBS;

public class UnitsBox
{
    private WeightUnit mWeightUnitObj;
    private HeightUnit mHeightUnitObj;
    private BodyfatUnit mBodyfatUnitObj;


    /**
     * Passing -1 for either code leaves that field null, so its getter returns null until the
     * matching create method runs.
     */
    public UnitsBox(Context context, int weightUnit, int heightUnit)
    {
        //Note that if -1 is passed as the weight/height units then it means the these units are not needed.
        if(weightUnit != -1) { createWeightUnit(context, weightUnit); }
        if(heightUnit != -1) { createHeightUnit(context, heightUnit); }

        createBodyfatUnit(context, BodyfatUnit_PERC.UNIT); //Bodyfat percentage is the only bodyfat unit
    }

    public WeightUnit getWeightUnit()
    {
        return mWeightUnitObj;
    }

    /**
     * Overwrites any previous weight object. Codes 2, 3 and 4 select WeightUnit_STLBS,
     * WeightUnit_KG and WeightUnit_ST; every other code, including 1 or -1, falls to
     * WeightUnit_LBS, so after this call the field is never null.
     */
    public void createWeightUnit(Context context, int weightUnit)
    {
        switch(weightUnit)
        {
            case 2:
                mWeightUnitObj = new WeightUnit_STLBS(context);
                break;
            case 3:
                mWeightUnitObj = new WeightUnit_KG(context);
                break;
            case 4:
                mWeightUnitObj = new WeightUnit_ST(context);
                break;
            default:
                //Pounds are used for any other unit
                mWeightUnitObj = new WeightUnit_LBS(context);
                break;
        }
    }

    public HeightUnit getHeightUnit()
    {
        return mHeightUnitObj;
    }

    /**
     * Same pattern as createWeightUnit: codes 2, 3 and 4 give HeightUnit_CM, HeightUnit_M and
     * HeightUnit_FTIN, and any other code gives HeightUnit_IN.
     */
    public void createHeightUnit(Context context, int heightUnit)
    {
        switch(heightUnit)
        {
            case 2:
                mHeightUnitObj = new HeightUnit_CM(context);
                break;
            case 3:
                mHeightUnitObj = new HeightUnit_M(context);
                break;
            case 4:
                mHeightUnitObj = new HeightUnit_FTIN(context);
                break;
            default:
                //Inches are used for any other unit
                mHeightUnitObj = new HeightUnit_IN(context);
                break;
        }
    }

    public BodyfatUnit getBodyfatUnit() { return mBodyfatUnitObj; }

    /**
     * Only the constructor calls this. A code other than BodyfatUnit_PERC.UNIT matches no case and
     * leaves the field unchanged.
     */
    private void createBodyfatUnit(Context context, int bodyfatUnit)
    {
        switch(bodyfatUnit)
        {
            case BodyfatUnit_PERC.UNIT:
                mBodyfatUnitObj = new BodyfatUnit_PERC(context);
                break;
        }
    }

}
