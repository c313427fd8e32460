package com.dorvelia.android.weighttracker.ui.tabs.tabgraph.util;

import com.dorvelia.android.weighttracker.custom.MyDate;
import com.dorvelia.android.weighttracker.utils.DateTimeUtil;

/**
 * Converts between graph x indexes, counted in days from the first date, and dates.
 */
public final class DateFromIndex
{
    private static final String SUB_TAG = DateFromIndex.class.getSimpleName();

    /** Private constructor to ensure this class is a utility class. */
    private DateFromIndex() {}

    /**
     *  This gets the corresponding date from a given input. To do this the first entry is
     *  used as the base point.
     *
     * @param index The index the date is being requested for
     * @param firstDate the base point to work away from
     * @return the generated date, or null if there is no base point
     */
    static MyDate getDateFromIndex( int index, MyDate firstDate )
    {
        // With no first date the result is null, not an exception.
        MyDate dateToReturn = null;

        if ( firstDate != null ) { dateToReturn = DateTimeUtil.addDays( firstDate, index ); }

        return dateToReturn;
    }

    /**
     * Note the parameter order: lastDate comes first here but is passed second.
     */
    public static int getIndexFromDate( MyDate lastDate, MyDate firstDate )
    {
        return DateTimeUtil.getDifferenceinDays( firstDate, lastDate );
    }
}
