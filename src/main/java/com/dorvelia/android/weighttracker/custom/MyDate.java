package com.dorvelia.android.weighttracker.custom;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * MyDate class, an implementation of the Java Date class.
 *
 * Using standard methods in this class when getting or setting date related strings for presentation
 * on screen, rather than formatting the date inline in the UI code.
 */
public class MyDate extends Date implements Comparable<Date> {

    @SuppressWarnings("unused")
    private static final String SUB_TAG = MyDate.class.getSimpleName();

    public static final int DATE_FORMAT_FULL = 301;
    public static final int DATE_FORMAT_NORMAL = 201;
    public static final int DATE_FORMAT_SPLITABLE = 401;
    public static final int DATE_FORMAT_VERY_SHORT = 101;

    /**
     * Every constructor truncates the time to 00:00:00.000 local time in the default time zone.
     * Two MyDate values for the same day therefore hold the same milliseconds and compare equal.
     */
    private Locale mLocale;
    /**
     * Holds the same midnight as this Date, captured at construction. The getXxxInt methods read
     * this calendar, not the current Date value, so a later setTime is not seen there.
     */
    private Calendar mCalendar;

    /**
     * Constructors
     */
    public MyDate (long longDate) {
        super(longDate);
        init();
    }

    public MyDate() {
        super();
        init();
    }

    public MyDate(Date date) {
        super(date.getTime());
        init();
    }

    /**
     * Month is zero-based as in Calendar.MONTH, so 0 is January. Calendar is lenient by default,
     * so an out-of-range day rolls over: day 32 of month 0 becomes 1 February.
     */
    public MyDate(int year, int month, int day) {
        /*
            Create date of 00:00 hours i.e. midnight of the day, to use as comparison
         */
        mLocale = Locale.getDefault();

        // Starts from the current instant, then every field down to milliseconds is overwritten.
        // setTime below replaces the time given by the implicit Date() super call.
        mCalendar = Calendar.getInstance();

        mCalendar.set(Calendar.YEAR, year);
        mCalendar.set(Calendar.MONTH, month);
        mCalendar.set(Calendar.DAY_OF_MONTH, day);

        // set fields to be at midnight i.e. 00:00
        mCalendar.set(Calendar.HOUR_OF_DAY, 0);
        mCalendar.set(Calendar.MINUTE, 0);
        mCalendar.set(Calendar.SECOND, 0);
        mCalendar.set(Calendar.MILLISECOND, 0);

        // set new calendar date/time to the calendar fields
        setTime(mCalendar.getTime().getTime());
    }

    /**
     * Truncates whatever instant the Date holds to that day's local midnight, e.g. 14:30 on 19 Nov
     * 2018 becomes 00:00 on 19 Nov 2018. Calling it again also re-reads the default locale.
     */
    public void init() {
        /*
            Create date of 00:00 hours i.e. midnight of the day, to use as comparison
         */
        mLocale = Locale.getDefault();

        mCalendar = Calendar.getInstance();
        // set calendar date/time to this date/time
        mCalendar.setTime(this);

        // set fields to be at midnight i.e. 00:00
        mCalendar.set(Calendar.HOUR_OF_DAY, 0);
        mCalendar.set(Calendar.MINUTE, 0);
        mCalendar.set(Calendar.SECOND, 0);
        mCalendar.set(Calendar.MILLISECOND, 0);

        // set new calendar date/time to the calendar fields
        setTime(mCalendar.getTime().getTime());
    }

    // Method to format the date as milliseconds since the epoch ready for adding into the db
    public long getDateInDBFormat() {
        // Always a local-midnight value, so records for the same day store the same number.
        return this.getTime();
    }

    // Methods to get Strings dependent on default locale
    public String getDayShortDefaultLocale() {
        return new SimpleDateFormat("EEE", mLocale).format(this);
    }
    public String getDayFullDefaultLocale() {
        return new SimpleDateFormat("EEEE", mLocale).format(this);
    }
    public String getDayInMonthDefaultLocale() {
        // Gives no leading zero, e.g. 5 rather than 05.
        return new SimpleDateFormat("d", mLocale).format(this);
        // Note use of case (lower or upper) for the d, is different to the case for the same symbol to give the day in year
    }
    public String getMonthShortDefaultLocale() {
        return new SimpleDateFormat("MMM", mLocale).format(this);
    }
    public String getMonthFullDefaultLocale() {
        return new SimpleDateFormat("MMMM", mLocale).format(this);
    }
    public String getYearDefaultLocale() {
        return new SimpleDateFormat("yyyy", mLocale).format(this);
    }
    public String getMonthYearFullDefaultLocale() {
        return new SimpleDateFormat("MMMM yyyy", mLocale).format(this);
    }

    /**
     * Order follows isDayFirstInLocale, giving "19 Nov" or "Nov 19".
     */
    public String getDateInMonthShortDefaultLocale() {
        String day = getDayInMonthDefaultLocale();
        String month = getMonthShortDefaultLocale();
        if (isDayFirstInLocale()) {
            return (day + " " + month);
        } else {
            return (month + " " + day);
        }
    }

    // Method to get the date in a numerical format
    public String getDateInNumberFormat() {
        // Format is ddMMyyyy
        return new SimpleDateFormat("ddMMyyyy", mLocale).format(this);
    }

    // Methods to get date Strings in fixed numeric patterns
    public String getDateInternationalFormat() {
        // 19 Nov 2018 gives "2018-11-19". The fixed numeric pattern means these strings sort in
        // date order.
        return new SimpleDateFormat("yyyy-MM-dd", mLocale).format(this);
    }
    public String getDateInFilenameFormat() {
        // 19 Nov 2018 gives "2018_11_19".
        return new SimpleDateFormat("yyyy_MM_dd", mLocale).format(this);
    }

    // Method to get date combined on 3 lines
    public String getDateCombined() {
        // Three lines, e.g. "Mon\n19 Nov\n2018" in an English day-first locale.
        return (getDayShortDefaultLocale() + "\n" + getDateInMonthShortDefaultLocale() + "\n" + getYearDefaultLocale());
    }

    // Method to get date split over 2 lines
    public String getSplitableDate() {
        return (getDateInMonthShortDefaultLocale() + "\n" + getYearDefaultLocale());
    }

    // Methods to get localised date strings dependent on the default locale
    public String getDateDefaultLocale_FullFormat() {
        return DateFormat.getDateInstance(DateFormat.FULL, mLocale).format(this);
    }

    public String getDateDefaultLocale_LongFormat() {
        return DateFormat.getDateInstance(DateFormat.LONG, mLocale).format(this);
    }

    public String getDateDefaultLocale_MediumFormat() {
        return DateFormat.getDateInstance(DateFormat.MEDIUM, mLocale).format(this);
    }

    public String getDateDefaultLocale_MediumFormatWithLongDay() {
        StringBuilder sb = new StringBuilder();
        return sb.append(getDayFullDefaultLocale())
                .append(", ")
                .append(DateFormat.getDateInstance(DateFormat.MEDIUM, mLocale).format(this))
           .toString();
    }

    public String getDateDefaultLocale_MediumFormatWithShortDay() {
        StringBuilder sb = new StringBuilder();
        return sb.append(getDayShortDefaultLocale())
                .append(", ")
                .append(DateFormat.getDateInstance(DateFormat.MEDIUM, mLocale).format(this))
                .toString();
    }

    // Methods to get date parts, e.g. (4-digit) year, month (of year); day (of month) from the Calendar
    public int getYearInt() {
        return mCalendar.get(Calendar.YEAR);
    }

    public int getMonthInt() {
        // Zero-based like Calendar.MONTH: 0 is January, 11 is December.
        return mCalendar.get(Calendar.MONTH);
    }

    public int getDayInt() {
        return mCalendar.get(Calendar.DAY_OF_MONTH);
    }

    // Method to check if the default Locale is such that the day(in month) is first in a date or not
    public boolean isDayFirstInLocale() {
        // Use 19 Nov 2018 (day and month differ) and see which comes first in the locale's short format
        boolean dayFirst = true;
        // Parses "19.11.18", then formats it in mLocale's SHORT style, and whichever of "19" and
        // "11" comes first decides. A US-style "11/19/18" gives false; "19/11/2018" gives true.
        StringBuilder sb = new StringBuilder();
        String testDate = sb
                .append("19") //day
                .append(".")
                .append("11") //month
                .append(".")
                .append("18") //year
                .toString();
        SimpleDateFormat formatWithSpaces = new SimpleDateFormat("dd.MM.yy");
        try {
            Date date = formatWithSpaces.parse(testDate);
            if (null != date) {
                DateFormat dateFormat = SimpleDateFormat.getDateInstance(DateFormat.SHORT, mLocale);

                String formattedDate = dateFormat.format(date);
                // If neither string appears, e.g. with non-ASCII digits, both indexOf calls return
                // -1 and the result is false. A ParseException leaves the default true.
                if (formattedDate.indexOf("19") >= formattedDate.indexOf("11")) {
                    dayFirst = false;
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dayFirst;
    }

    @Override
    public String toString() {
        // String concatenation and logging show the localized MEDIUM date rather than Date's
        // default text.
        return getDateDefaultLocale_MediumFormat();
    }

    @Override
    public int compareTo(Date otherDate) {
        // Compares milliseconds. A plain Date carrying a time of day is later than a MyDate for
        // the same day.
        return super.compareTo(otherDate);
    }

    public boolean sameMonthYear(MyDate otherDate) {
        // Both month and year must match, so Nov 2018 and Nov 2019 differ. otherDate must not be
        // null.
        return (this.getMonthInt() == otherDate.getMonthInt() && this.getYearInt() == otherDate.getYearInt());
    }
}
