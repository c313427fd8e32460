/*
 * Formats weight values on the graph by handing them to the WeightUnit set through init, which
 * must run before any formatting.
 */
package com.dorvelia.android.weighttracker.ui.tabs.tabgraph.util;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.dorvelia.android.weighttracker.units.weight.WeightUnit;

public class YAxisDataPointFormat implements IValueFormatter
{
    private static final String SUB_TAG = YAxisDataPointFormat.class.getSimpleName();

    private WeightUnit mWeightUnitObj;

    public void init( WeightUnit weightUnitObj )
    {
        mWeightUnitObj = weightUnitObj;
    }

    @Override
    public String getFormattedValue( float value, Entry entry, int dataSetIndex,
            ViewPortHandler viewPortHandler )
    {
        // Point value labels always pass false; callers of format_Y can pass true for graph
        // labels.
        return format_Y( value, false );
    }

    public String format_Y( float value, boolean isGraphLabel )
    {
        return mWeightUnitObj.getGraphFormat_Y( value, isGraphLabel );
    }
}
