package com.dorvelia.android.weighttracker.utils;

import java.util.Calendar;

/**
 * Holds app-wide constants only; the private constructor stops it being instantiated.
 */
public final class Constants {

    private Constants() {}

    public static final String APP_EMAIL = "weighttracker-apps@mail.example";
    public static final double APP_VERSION_NUMBER = 6.3;
    public static final String DB_NAME = "weighttracker.db";
    public static final int DB_VERSION = 5;
    public static final String DB_TABLE_READING = "reading";
    public static final String DB_TABLE_USER_PREFERENCE = "userpreference";
    public static final String DB_TABLE_MEASUREMENT = "measurement";
    public static final String DB_TABLE_TARGET = "target";
    public static final String DB_TABLE_COMMENT = "comment";
    public static final String DB_TABLE_USER = "user";
    public static final String DB_TABLE_SETTING = "setting";
    public static final String DB_TABLE_ALARM = "alarm";
    public static final boolean TESTING = false;
    /**
     * Package-private on purpose: LogUtil.msg reads this flag, so debug output appears only while
     * it is true.
     */
    static final boolean LOGGING = false; //Set to FALSE to turn off logging

    public static final int MODE_ADD = 1;
    public static final int MODE_EDIT = 2;

    public static final int FIRST_TIME_USAGE_NO = 1;
    public static final int FIRST_TIME_USAGE_YES = 2;

    public static final int GENDER_FEMALE = 0;
    public static final int GENDER_MALE = 1;

    /** All instances (e.g. activities, libraries and helpers) that use this helper class */
    public static final int INST_FROM_TAB_HOME_START_EDIT_TARGET = 4;
    /**
     * Values run 1 to 6, with 4 taken by INST_FROM_TAB_HOME_START_EDIT_TARGET above, so the next
     * free value is 7.
     */
    public static final int INST_FROM_TAB_READINGS_RECYCLER_SINGLE_CLICK = 1;
    public static final int INST_FROM_TAB_READINGS_RECYCLER_LONG_PRESS_DELETE = 2;
    public static final int INST_FROM_TAB_READINGS_REQUEST_FAB_SHOW_HIDE = 3;
    public static final int INST_FROM_TAB_GRAPH_UPDATE_USER_PREFERENCES = 5;
    public static final int INST_FROM_TAB_PARENT_HIDE_LOADING = 6;

    public static final String NOTIFICATION_CHANNEL_ID = "Reminder";

    /** ALARMS and REMINDERS */
    public static final int ALARM_TYPE_REMINDER = 1;
    public static final int ALARM_SUBTYPE_REMINDER = 100;
    public static final int REMINDER_ALARM_DEFAULT_HOUR = 17; //Used only for the first-time Reminder alarm hour, minute, day-of-week default values
    public static final int REMINDER_ALARM_DEFAULT_MINUTE = 30;
    /**
     * Calendar.MONDAY is 2 in java.util.Calendar, where SUNDAY is 1.
     */
    public static final int REMINDER_ALARM_DEFAULT_DAY = Calendar.MONDAY;


    /** Convenience variables for showing number of digits (e.g. in a DecimalFormat) */
    public static final int DIGITS_0 = 0;
    public static final int DIGITS_1 = 1;
    public static final int DIGITS_2 = 2;
    public static final int DIGITS_3 = 3;
    public static final int DIGITS_4 = 4;

    public static final int VIEWS_USE_HORIZONTAL_VERSION_AT_WIDTH_DP = 480;

    /**
     * The delay is in milliseconds, so 150 ms between repeats.
     */
    public static final long PLUS_MINUS_REPEAT_DELAY = 150; //In Milliseconds

    public static final double INCREMENT_1_0 = 1.0; //Have all increments defined here for consistency
    public static final double INCREMENT_1_1 = 1.1;
    public static final double INCREMENT_0_11 = 0.11;
    public static final double INCREMENT_0_1 = 0.1;
    public static final double INCREMENT_0_01 = 0.01;
    public static final double INCREMENT_10_0 = 10.0;

    public static final int DB_SETTING_TYPE_FIRST_TIME_USAGE = 1;
    public static final int DB_SETTING_TYPE_LAST_USED_PERSON_ID = 2;

    public static final long PERSON_ID_START_NUMBER = 1;

    public static final int DAYS_TAB_GRAPH_PERIOD_BTN_2_WEEKS = 14; //Used in comparing

    public static final int DAYS_TAB_GRAPH_PERIOD_BTN_1_MONTH = 30; //Used in comparing
    /**
     * 91 is about 365 / 4, and 183 is about 365 / 2.
     */
    public static final int DAYS_TAB_GRAPH_PERIOD_BTN_3_MONTHS = 91; //Used in comparing
    public static final int DAYS_TAB_GRAPH_PERIOD_BTN_6_MONTHS = 183; //Used in comparing
    public static final int DAYS_TAB_GRAPH_PERIOD_BTN_1_YEAR = 365; //Used in comparing
    /**
     * 365 * 120 = 43,800 days, large enough to act as "no limit" when compared against a day
     * count.
     */
    public static final int DAYS_TAB_GRAPH_PERIOD_BTN_ALL = 365 * 120; //Used in comparing

}
