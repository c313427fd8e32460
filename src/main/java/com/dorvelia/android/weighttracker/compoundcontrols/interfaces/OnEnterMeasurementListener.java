package com.dorvelia.android.weighttracker.compoundcontrols.interfaces;

/*
 * Callback for when a measurement has been entered or the entry was cancelled
 */
public interface OnEnterMeasurementListener {
    /**
     * Both values arrive as strings; this interface does no parsing.
     */
    void onEnteredMeasurement(String measurementString,
                              String commentString);

    void onEnterMeasurementCancelled();
}
