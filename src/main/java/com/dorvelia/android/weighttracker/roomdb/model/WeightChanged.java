/*
 * Holds a ValueAndUnit together with an int flag read back through getHasLossGainSame. Both are
 * set only in the constructor, and no setters are shown.
 */
package com.dorvelia.android.weighttracker.roomdb.model;

@SuppressWarnings("FieldCanBeLocal")
public class WeightChanged {

    private static final String SUB_TAG = "WeightChanged";


    private ValueAndUnit mValueAndUnit;
    private int mHasLossGainSame;


    public WeightChanged(ValueAndUnit valueAndUnit, int mHasLossGainSame) {
        mValueAndUnit = valueAndUnit;
        this.mHasLossGainSame = mHasLossGainSame;
    }

    public ValueAndUnit getValueAndUnit() {
        return mValueAndUnit;
    }

    public int getHasLossGainSame() {
        return mHasLossGainSame;
    }
}
