/*
 * Defines the integer codes that tag reading types, ratings and missing values, and picks
 * first-use defaults from the device locale. getISO3Country reads the default Locale's
 * three-letter country code. Each locale-based getter maps that code to one of three groups: USA,
 * UK together with Ireland, and everything else, including an unavailable code. Unit getters
 * return an int unit code, while value getters return a preset ValueAndUnit chosen by country
 * group and gender; body-fat defaults depend on gender alone.
 */
package com.dorvelia.android.weighttracker.utils;

import com.dorvelia.android.weighttracker.roomdb.model.ValueAndUnit;

import java.util.Locale;
import java.util.MissingResourceException;

public final class MeasureUnits {

    private MeasureUnits() {}

    /**
     * The numeric no-value markers are all -1, in each of int, float, double and long.
     */
    public static final int MEASUREMENT_NO_UNIT = -1;
    public static final int MEASUREMENT_NO_VALUE_INT = -1;
    public static final String MEASUREMENT_NO_VALUE_STRING = "";
    public static final float MEASUREMENT_NO_VALUE_FLOAT = -1;
    public static final double MEASUREMENT_NO_VALUE_DOUBLE = -1;
    public static final long MEASUREMENT_NO_VALUE_LONG = -1;

    public static final int MEASUREMENT_INCREMENT_SMALL = 1;
    public static final int MEASUREMENT_INCREMENT_LARGE = 2;

    /**
     * Each rating set uses its own range of values, so a value from one set never equals a value
     * from another.
     */
    public static final int MEASUREMENT_RATING_TICKS_VALUE_TICK = 3100;
    public static final int MEASUREMENT_RATING_TICKS_VALUE_MEDIUM = 3200;
    public static final int MEASUREMENT_RATING_TICKS_VALUE_CROSS = 3300;

    public static final int MEASUREMENT_RATING_THUMBS_VALUE_UP = 3510;
    public static final int MEASUREMENT_RATING_THUMBS_VALUE_DOWN = 3520;

    public static final int MEASUREMENT_RATING_ACTIVITY_1 = 3710; //Label for Rating 1 as in Slightly Better, Not Better..etc.
    public static final int MEASUREMENT_RATING_ACTIVITY_2 = 3720;
    public static final int MEASUREMENT_RATING_ACTIVITY_3 = 3730;
    public static final int MEASUREMENT_RATING_ACTIVITY_4 = 3740;

    public static final int READING_TYPE_WEIGHT = 101;
    public static final int READING_TYPE_HEIGHT = 102;
    public static final int READING_TYPE_BODYFAT = 103;

    public static final int READING_TYPE_TARGET = 401;
    /**
     * Subtype numbers repeat across reading types (this one equals
     * READING_TYPE_COMMENT_SUBTYPE_FUTURE_USE), so a subtype only has meaning together with its
     * reading type.
     */
    public static final int READING_TYPE_TARGET_SUBTYPE_ONE = 1; //This is the most recent required target
    public static final int READING_TYPE_TARGET_SUBTYPE_TWO = 2; //This is the required target previous to the current required target
    public static final int READING_TYPE_TARGET_START = 402;

    public static final int READING_TYPE_COMMENT = 301;
    public static final int READING_TYPE_COMMENT_SUBTYPE_FUTURE_USE = 1;
    public static final int READING_TYPE_COMMENT_SUBTYPE_PREVIOUS = 0;

    public static final int READING_TYPE_RATING_TICKS = 201;
    public static final int READING_TYPE_RATING_THUMBS = 202;
    public static final int READING_TYPE_RATING_ACTIVITY = 203;

    private static final String ISO3_COUNTRY_USA = "USA";
    private static final String ISO3_COUNTRY_UK = "GBR";
    private static final String ISO3_COUNTRY_IRELAND = "IRL";
    private static final int DEFAULT_UNIT_WEIGHT_USA = 1;
    private static final int DEFAULT_UNIT_WEIGHT_UK = 2;
    private static final int DEFAULT_UNIT_WEIGHT_METRIC = 3;
    private static final int DEFAULT_UNIT_HEIGHT_USA = 4;
    private static final int DEFAULT_UNIT_HEIGHT_UK = 4;
    private static final int DEFAULT_UNIT_HEIGHT_METRIC = 2;

    /**
     * The value getters return these shared instances directly, so every caller in the same
     * country group and gender receives the same object.
     */
    private static final ValueAndUnit DEFAULT_VALUE_WEIGHT_UK_MALE = new ValueAndUnit(224, 1); //224 pounds for Male in UK
    private static final ValueAndUnit DEFAULT_VALUE_HEIGHT_UK_MALE = new ValueAndUnit(69, 1); //69 Inches for Male in UK
    private static final ValueAndUnit DEFAULT_VALUE_WEIGHT_UK_FEMALE = new ValueAndUnit(168, 1); //168 pounds for Female in UK
    private static final ValueAndUnit DEFAULT_VALUE_HEIGHT_UK_FEMALE = new ValueAndUnit(65, 1); //65 Inches for Female in UK
    private static final ValueAndUnit DEFAULT_VALUE_WEIGHT_USA_MALE = new ValueAndUnit(224, 1); //224 pounds for Male in USA
    private static final ValueAndUnit DEFAULT_VALUE_HEIGHT_USA_MALE = new ValueAndUnit(69, 1); //69 Inches for Male in the USA
    private static final ValueAndUnit DEFAULT_VALUE_WEIGHT_USA_FEMALE = new ValueAndUnit(168, 1); //168 pounds for Female in the USA
    private static final ValueAndUnit DEFAULT_VALUE_HEIGHT_USA_FEMALE = new ValueAndUnit(64, 1); //64 Inches for Female in the USA
    //Values as Kilograms, Grams - Used for Metric Users
    private static final ValueAndUnit DEFAULT_VALUE_WEIGHT_METRIC_MALE = new ValueAndUnit(90, 3); //90kg for Male in non UK/USA countries
    private static final ValueAndUnit DEFAULT_VALUE_HEIGHT_METRIC_MALE = new ValueAndUnit(180, 2); //1.80m for Male in non UK/USA countries
    private static final ValueAndUnit DEFAULT_VALUE_WEIGHT_METRIC_FEMALE = new ValueAndUnit(75, 3); //75.000kg for Female in non UK/USA countries
    private static final ValueAndUnit DEFAULT_VALUE_HEIGHT_METRIC_FEMALE = new ValueAndUnit(165, 2); //1.65m for Female in non UK/USA countries

    //Bodyfat defaults
    private static final ValueAndUnit DEFAULT_VALUE_BODYFAT_MALE = new ValueAndUnit(32, 1); //32%
    private static final ValueAndUnit DEFAULT_VALUE_BODYFAT_FEMALE = new ValueAndUnit(36, 1); //36%

    /**
     * Returns null when the default Locale's country has no three-letter code. A Locale without a
     * country does not return null, but its code matches none of the codes below, so it also takes
     * the metric branch.
     */
    private static String getISO3Country() {
        String countryISO3 = null;
        try {
            countryISO3 = Locale.getDefault().getISO3Country();
        } catch (MissingResourceException ex) {
            //Do nothing
        }
        return countryISO3;
    }

    /** General Details */
    public static final int USER_GOAL_WEIGHT_DEFAULT = 0;
    /**
     * USER_GOAL_WEIGHT_DEFAULT has the same value as this constant, so the default goal is loss.
     */
    public static final int USER_GOAL_WEIGHT_LOSS = 0;
    public static final int USER_GOAL_WEIGHT_GAIN = 1;

    /**
     * Ireland is mapped to the UK unit, and any other or unreadable country to the metric unit.
     * Every branch overwrites the initial MEASUREMENT_NO_UNIT, so this method never returns -1.
     */
    public static int getDefaultWeightUnit() {
        int defaultAppUnit = MEASUREMENT_NO_UNIT;
        String countryISO3 = getISO3Country();
        if (countryISO3 != null) {
            // equalsIgnoreCase makes the match independent of the letter case of the locale's
            // code.
            if (countryISO3.equalsIgnoreCase(ISO3_COUNTRY_USA)) {
                defaultAppUnit = DEFAULT_UNIT_WEIGHT_USA;
            } else if (countryISO3.equalsIgnoreCase(ISO3_COUNTRY_UK)) {
                defaultAppUnit = DEFAULT_UNIT_WEIGHT_UK;
            } else if (countryISO3.equalsIgnoreCase(ISO3_COUNTRY_IRELAND)) {
                defaultAppUnit = DEFAULT_UNIT_WEIGHT_UK;
            } else {
                defaultAppUnit = DEFAULT_UNIT_WEIGHT_METRIC;
            }
        } else {
            defaultAppUnit = DEFAULT_UNIT_WEIGHT_METRIC;
        }
        return defaultAppUnit;
    }

    /**
     * Uses the same country grouping as getDefaultWeightUnit. Here, however, USA and UK/Ireland
     * share one height unit code, so only the metric group differs.
     */
    public static int getDefaultHeightUnit() {
        int defaultAppUnit = MEASUREMENT_NO_UNIT;
        String countryISO3 = getISO3Country();
        if (countryISO3 != null) {
            if (countryISO3.equalsIgnoreCase(ISO3_COUNTRY_USA)) {
                defaultAppUnit = DEFAULT_UNIT_HEIGHT_USA;
            } else if (countryISO3.equalsIgnoreCase(ISO3_COUNTRY_UK)) {
                defaultAppUnit = DEFAULT_UNIT_HEIGHT_UK;
            } else if (countryISO3.equalsIgnoreCase(ISO3_COUNTRY_IRELAND)) {
                defaultAppUnit = DEFAULT_UNIT_HEIGHT_UK;
            } else {
                defaultAppUnit = DEFAULT_UNIT_HEIGHT_METRIC;
            }
        } else {
            defaultAppUnit = DEFAULT_UNIT_HEIGHT_METRIC;
        }
        return defaultAppUnit;
    }

    /*** DEFAULT VALUES **/
    public static ValueAndUnit getDefaultWeightValue(final boolean isFemale) {
        // The country picks the group and isFemale picks the entry within it. For example, an
        // Irish default locale with isFemale false returns the UK male weight, and a locale with
        // no ISO3 code returns the metric entry.
        ValueAndUnit defaultValue;
        String countryISO3 = getISO3Country();
        if (countryISO3 != null) {
            if (countryISO3.equalsIgnoreCase(ISO3_COUNTRY_USA)) {
                defaultValue = (isFemale) ? DEFAULT_VALUE_WEIGHT_USA_FEMALE : DEFAULT_VALUE_WEIGHT_USA_MALE;
            } else if (countryISO3.equalsIgnoreCase(ISO3_COUNTRY_UK)) {
                defaultValue = (isFemale) ? DEFAULT_VALUE_WEIGHT_UK_FEMALE : DEFAULT_VALUE_WEIGHT_UK_MALE;
            } else if (countryISO3.equalsIgnoreCase(ISO3_COUNTRY_IRELAND)) {
                defaultValue = (isFemale) ? DEFAULT_VALUE_WEIGHT_UK_FEMALE : DEFAULT_VALUE_WEIGHT_UK_MALE;
            } else {
                defaultValue = (isFemale) ? DEFAULT_VALUE_WEIGHT_METRIC_FEMALE : DEFAULT_VALUE_WEIGHT_METRIC_MALE;
            }
        } else {
            defaultValue = (isFemale) ? DEFAULT_VALUE_WEIGHT_METRIC_FEMALE : DEFAULT_VALUE_WEIGHT_METRIC_MALE;
        }
        return defaultValue;
    }

    /**
     * Mirrors getDefaultWeightValue's country and gender selection for height. Between the USA and
     * UK entries, only the female heights differ.
     */
    public static ValueAndUnit getDefaultHeightValue(final boolean isFemale) {
        ValueAndUnit defaultValue;
        String countryISO3 = getISO3Country();
        if (countryISO3 != null) {
            if (countryISO3.equalsIgnoreCase(ISO3_COUNTRY_USA)) {
                defaultValue = (isFemale) ? DEFAULT_VALUE_HEIGHT_USA_FEMALE : DEFAULT_VALUE_HEIGHT_USA_MALE;
            } else if (countryISO3.equalsIgnoreCase(ISO3_COUNTRY_UK)) {
                defaultValue = (isFemale) ? DEFAULT_VALUE_HEIGHT_UK_FEMALE : DEFAULT_VALUE_HEIGHT_UK_MALE;
            } else if (countryISO3.equalsIgnoreCase(ISO3_COUNTRY_IRELAND)) {
                defaultValue = (isFemale) ? DEFAULT_VALUE_HEIGHT_UK_FEMALE : DEFAULT_VALUE_HEIGHT_UK_MALE;
            } else {
                defaultValue = (isFemale) ? DEFAULT_VALUE_HEIGHT_METRIC_FEMALE : DEFAULT_VALUE_HEIGHT_METRIC_MALE;
            }
        } else {
            defaultValue = (isFemale) ? DEFAULT_VALUE_HEIGHT_METRIC_FEMALE : DEFAULT_VALUE_HEIGHT_METRIC_MALE;
        }
        return defaultValue;
    }

    public static ValueAndUnit getDefaultBodyFatValue(final boolean isFemale) {
        // getISO3Country is not consulted here, so the same two instances serve every device
        // country.
        return (isFemale) ? DEFAULT_VALUE_BODYFAT_FEMALE : DEFAULT_VALUE_BODYFAT_MALE;
    }
}
