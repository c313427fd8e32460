package com.dorvelia.android.weighttracker.ui.tabs.tabgraph.util;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.dorvelia.android.weighttracker.units.weight.WeightUnit;

/**
 * Formats weight graph Y-axis labels through the weight unit. init() must run before the chart
 * asks for labels, because until then the unit is null and formatting throws.
 */
public class YAxisLabelFormat implements IAxisValueFormatter {

    private static final String SUB_TAG = "YAxisLabelFormat";

    private WeightUnit mWeightUnitObj;



    // ************************************************************************************
    // * Class specific methods
    // ************************************************************************************

    public YAxisLabelFormat() {

    } // ** End of "Constructor" **


    // Sets the weight unit used to format the Y-axis labels.
    public void init(WeightUnit weightUnitObj) {

        mWeightUnitObj = weightUnitObj;
    }



    // ************************************************************************************
    // * IAxisValueFormatter methods
    // ************************************************************************************

    // Called by the chart library to get Y-axis values as a String.
    @Override
    public String getFormattedValue(float value, AxisBase axis) {

        // The axis argument is ignored, so every axis using this formatter gets the same text for
        // the same value.
        return format_Y(value);
    }



    // ************************************************************************************
    // * Declare any methods needed for the class here.
    // ************************************************************************************

    // The chart library stores weight values as floats, so let the weight unit format the Y value back as a String.
    private String format_Y(float floatYValue) {
        // The unit decides the text, so changing the unit through init() changes the labels drawn
        // after that.
        return mWeightUnitObj.getGraphFormat_Y(floatYValue, false);
    }



} // *** END of class ***
