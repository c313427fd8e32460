/*
 * Stand-in for the chart library (MPAndroidChart v3.0 API, package com.github.mikephil.charting),
 * which no registry here serves. Only what ui/tabs/tabgraph calls, written from those callers.
 */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;

/** What the chart reads from a line data set to draw it. Sizes are in dp. */
public interface ILineDataSet
{
    int getEntryCount();

    Entry getEntryForIndex( int index );

    int getColor();

    /** The circle colour of the entry at this index. */
    int getCircleColor( int index );

    float getLineWidth();

    float getCircleRadius();

    float getCircleHoleRadius();

    boolean isDrawCircleHoleEnabled();

    boolean isDrawValuesEnabled();

    /** @return the formatter for the value labels, or null */
    IValueFormatter getValueFormatter();

    float getValueTextSize();

    boolean isHighlightEnabled();

    boolean isDrawHighlightIndicators();
}
