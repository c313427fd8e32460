/*
 * Formats times and weekday names and does date arithmetic on MyDate values by wrapping
 * java.util.Calendar, SimpleDateFormat and Joda-Time types. All methods are static and keep no
 * state. The Calendar-based formatters take a Calendar for the current moment, overwrite the
 * fields they need and format it. The date-shifting methods convert a MyDate to a Joda DateTime,
 * compute, and wrap the resulting milliseconds in a new MyDate. Weekday numbers throughout are
 * Calendar.DAY_OF_WEEK constants.
 */
package com.dorvelia.android.weighttracker.utils;

import android.content.Context;
import android.text.format.DateFormat;

import com.dorvelia.android.weighttracker.R;
import com.dorvelia.android.weighttracker.custom.MyDate;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.Interval;
import org.joda.time.LocalDate;
import org.joda.time.Period;
import org.joda.time.Weeks;

public final class DateTimeUtil {

    private DateTimeUtil() {}

    private static final String SUB_TAG = "DateTimeUtil";

    /**
     * Only the hour and minute reach the output, and the pattern follows the device's 24-hour
     * setting. For example, 17 and 30 give 17:30 in 24-hour mode. In 12-hour mode they give 5:30
     * PM with the space and 5:30PM without it; the AM/PM marker comes from the default locale.
     */
    public static String getTimeStr(final Context context, final int hour, final int minute,
                                    final boolean includeSpaceBeforeAmPm) {
        Locale defaultLocale = Locale.getDefault();
        String localeTime;
        final boolean is24Hours = DateFormat.is24HourFormat(context);
        SimpleDateFormat sdf;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        if (is24Hours) {
            sdf = new SimpleDateFormat("HH:mm", defaultLocale);
        } else {
            if (includeSpaceBeforeAmPm) {
                sdf = new SimpleDateFormat("h:mm a", defaultLocale);
            } else {
                sdf = new SimpleDateFormat("h:mma", defaultLocale);
            }
        }
        localeTime = sdf.format(calendar.getTime());

        return localeTime;
    }

    /**
     * Moves a calendar within the current week to the requested day and formats its full weekday
     * name in the default locale. An input of -1 means no day and returns null.
     */
    public static String getDayStr(final int unitNumber) {
        String dayStr = null;
        Calendar calendar;
        if (unitNumber != -1) {
            calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            calendar.set(Calendar.DAY_OF_WEEK, unitNumber);
            SimpleDateFormat sdf = new SimpleDateFormat("EEEE");
            dayStr = sdf.format(calendar.getTime());
        }
        return dayStr;
    }

    /**
     * Same approach as getDayStr, but it uses the abbreviated EEE pattern and has no -1 check, so
     * every input is set on the calendar.
     */
    public static String getDayOfWeekStr(final int dayOfTheWeekNumber) {
        final int dayOfWeekNum = dayOfTheWeekNumber; //Calendar.DAY_OF_WEEK //Value
        Calendar theDate = Calendar.getInstance();
        String theDay;
        theDate.set(Calendar.DAY_OF_WEEK, dayOfWeekNum);
        SimpleDateFormat sdf = new SimpleDateFormat( "EEE", Locale.getDefault());
        theDay = sdf.format(theDate.getTime());
        return theDay;
    }

    /**
     * Reads localized names from string resources instead of formatting a date. Any value other
     * than Monday to Saturday, including an out-of-range number, yields Sunday.
     */
    public static String getDayOfWeekStr(final Context context, final int dayOfWeek, final boolean getFullName) {
        final String dayStr;
        if (getFullName) {
            if (dayOfWeek == Calendar.MONDAY) {
                dayStr = context.getResources().getString(R.string.general_monday);
            } else if (dayOfWeek == Calendar.TUESDAY) {
                dayStr = context.getResources().getString(R.string.general_tuesday);
            } else if (dayOfWeek == Calendar.WEDNESDAY) {
                dayStr = context.getResources().getString(R.string.general_wednesday);
            } else if (dayOfWeek == Calendar.THURSDAY) {
                dayStr = context.getResources().getString(R.string.general_thursday);
            } else if (dayOfWeek == Calendar.FRIDAY) {
                dayStr = context.getResources().getString(R.string.general_friday);
            } else if (dayOfWeek == Calendar.SATURDAY) {
                dayStr = context.getResources().getString(R.string.general_saturday);
            } else {
                dayStr = context.getResources().getString(R.string.general_sunday);
            }
        } else {
            if (dayOfWeek == Calendar.MONDAY) {
                dayStr = context.getResources().getString(R.string.general_mon);
            } else if (dayOfWeek == Calendar.TUESDAY) {
                dayStr = context.getResources().getString(R.string.general_tue);
            } else if (dayOfWeek == Calendar.WEDNESDAY) {
                dayStr = context.getResources().getString(R.string.general_wed);
            } else if (dayOfWeek == Calendar.THURSDAY) {
                dayStr = context.getResources().getString(R.string.general_thu);
            } else if (dayOfWeek == Calendar.FRIDAY) {
                dayStr = context.getResources().getString(R.string.general_fri);
            } else if (dayOfWeek == Calendar.SATURDAY) {
                dayStr = context.getResources().getString(R.string.general_sat);
            } else {
                dayStr = context.getResources().getString(R.string.general_sun);
            }
        }
        return dayStr;
    }

    //Describes the time between 2 dates using at most the two largest non-zero units
    public static String getDateDifferenceVeryShort(final Context context,
                                                     final MyDate startMyDate, final MyDate endMyDate) {
        // Joda's Interval throws IllegalArgumentException when the end is before the start, so
        // startMyDate must not be later than endMyDate.
        Interval timeInterval = new Interval(startMyDate.getTime(), endMyDate.getTime());
        // The default period type splits the span into years, months, weeks, days and smaller
        // fields. Only the first four are read, so a gap of less than one day produces an empty
        // string.
        Period period = timeInterval.toPeriod();

        int[] periods = new int[4];
        periods[0] = period.getYears();
        periods[1] = period.getMonths();
        periods[2] = period.getWeeks();
        periods[3] = period.getDays();

        int[] qResId = new int[]{
                R.plurals.duration_year,
                R.plurals.duration_month,
                R.plurals.duration_week,
                R.plurals.duration_day};

        StringBuilder sb = new StringBuilder(50);
        String templateStr;
        int counter = 0;
        // Units are visited from largest to smallest, and counter caps the output at two non-zero
        // units. So 1 year, 0 months, 2 weeks and 3 days prints the year and week parts and drops
        // the days. Zero units are skipped and do not count toward the cap.
        for (int i = 0; i < 4; i++) {
            if (counter < 2) {
                if (periods[i] > 0) {
                    // The count selects the plural form; the number itself is appended separately
                    // in front of it.
                    templateStr = context.getResources().getQuantityString(qResId[i], periods[i]);
                    sb.append(periods[i]).append(" ").append(templateStr).append(" ");
                    counter++;
                }
            }
        }

        // trim removes the space appended after the last unit.
        return sb.toString().trim();
    }

    /** Date difference functions */
    public static int getDifferenceinDays(final MyDate fromDate, final MyDate toDate) {
        LocalDate fromLocalDate = new LocalDate(fromDate);
        LocalDate toLocalDate = new LocalDate(toDate);
        return Days.daysBetween(fromLocalDate, toLocalDate).getDays();
    }

    /**
     * Counts only complete weeks between the calendar dates, truncating, so 13 days gives 1 and 14
     * gives 2.
     */
    public static int getDifferenceinWholeWeeks(final MyDate fromDate, final MyDate toDate) {
        LocalDate fromLocalDate = new LocalDate(fromDate);
        LocalDate toLocalDate = new LocalDate(toDate);
        return Weeks.weeksBetween(fromLocalDate, toLocalDate).getWeeks();
    }

    /** Date addition functions */
    public static MyDate addMonthsToTodaysDate(int noOfMonths) {
        MyDate todaysDate = new MyDate();
        return addMonths(todaysDate, noOfMonths);
    }

    /**
     * Joda clamps to the last valid day of the target month, so 31 January plus one month becomes
     * the end of February. A negative count moves backward.
     */
    private static MyDate addMonths(final MyDate myDate, final int noOfMonths) {
        DateTime dateTime = new DateTime(myDate).plusMonths(noOfMonths);
        return new MyDate(dateTime.toDate().getTime());
    }

    public static MyDate addDaysToTodaysDate(int noOfDays) {
        MyDate todaysDate = new MyDate();
        return addDays(todaysDate, noOfDays);
    }

    /**
     * Shifts by calendar days in the DateTime's zone and keeps the wall-clock time even across
     * daylight-saving changes. A negative count behaves like minusDays.
     */
    public static MyDate addDays(final MyDate myDate, final int noOfDays) {
        DateTime dateTime = new DateTime(myDate).plusDays(noOfDays);
        return new MyDate(dateTime.toDate().getTime());
    }

    public static MyDate minusDays(final MyDate myDate, final int noOfDays) {
        DateTime dateTime = new DateTime(myDate).minusDays(noOfDays);
        return new MyDate(dateTime.toDate().getTime());
    }

    /**
     * Equivalent to addDays(myDate, 1).
     */
    public static MyDate addOneDay(final MyDate myDate) {
        DateTime dateTime = new DateTime(myDate).plusDays(1);
        return new MyDate(dateTime.toDate().getTime());
    }

    /**
     * Hard-coded English counterpart of the Context overload, with the same fall-through to Sunday
     * for unmatched values.
     */
    public static String getDayOfWeekStrNoContext(final int dayOfWeek, final boolean getFullName) {
        final String dayStr;
        if (getFullName) {
            if (dayOfWeek == Calendar.MONDAY) {
                dayStr = "Monday";
            } else if (dayOfWeek == Calendar.TUESDAY) {
                dayStr = "Tuesday";
            } else if (dayOfWeek == Calendar.WEDNESDAY) {
                dayStr = "Wednesday";
            } else if (dayOfWeek == Calendar.THURSDAY) {
                dayStr = "Thursday";
            } else if (dayOfWeek == Calendar.FRIDAY) {
                dayStr = "Friday";
            } else if (dayOfWeek == Calendar.SATURDAY) {
                dayStr = "Saturday";
            } else {
                dayStr = "Sunday";
            }
        } else {
            if (dayOfWeek == Calendar.MONDAY) {
                dayStr = "Mon";
            } else if (dayOfWeek == Calendar.TUESDAY) {
                dayStr = "Tue";
            } else if (dayOfWeek == Calendar.WEDNESDAY) {
                dayStr = "Wed";
            } else if (dayOfWeek == Calendar.THURSDAY) {
                dayStr = "Thu";
            } else if (dayOfWeek == Calendar.FRIDAY) {
                dayStr = "Fri";
            } else if (dayOfWeek == Calendar.SATURDAY) {
                dayStr = "Sat";
            } else {
                dayStr = "Sun";
            }
        }
        return dayStr;
    }

}
