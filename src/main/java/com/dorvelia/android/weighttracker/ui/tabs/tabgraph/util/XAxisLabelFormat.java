/*
 * Turns an x-axis value, a count of days after a first date, into a date label in one of several
 * styles.
 */
package com.dorvelia.android.weighttracker.ui.tabs.tabgraph.util;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.dorvelia.android.weighttracker.custom.MyDate;

public class XAxisLabelFormat implements IAxisValueFormatter
{
    private static final String SUB_TAG = XAxisLabelFormat.class.getSimpleName();

    private MyDate mFirstDate;

    /**
     * Must be called with the base date before any formatting, since each label is that date plus
     * the index in days.
     */
    public void init( MyDate firstDate ) { mFirstDate = firstDate; }

    @Override
    public String getFormattedValue( float value, AxisBase axis )
    {
        // Each x value is a number of days after the first date
        return format_X( value, 401 );
    }

    public String format_X( float value, int dateType )
    {
        // The cast truncates toward zero: 3.9 gives day 3, and -0.5 gives 0, so it still passes
        // the check below; values of -1 or less give an empty label.
        int index = (int) value;
        MyDate dateFromIndex;
        String formattedDate = "";

        if ( index >= 0 )
        {
            dateFromIndex = DateFromIndex.getDateFromIndex( index, mFirstDate );

            switch ( dateType )
            {
                case 101:
                    formattedDate = dateFromIndex.getDateInMonthShortDefaultLocale();
                    break;

                case 201:
                    formattedDate = dateFromIndex.getDateDefaultLocale_MediumFormatWithShortDay();
                    break;

                case 401:
                    formattedDate = dateFromIndex.getSplitableDate();
                    break;

                // Any code other than 101, 201 or 401 falls back to the long-day medium format.
                default:
                    formattedDate = dateFromIndex.getDateDefaultLocale_MediumFormatWithLongDay();
                    break;
            }
        }
        return formattedDate;
    }
}
