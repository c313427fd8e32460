/*
 * Defines the numeric codes and the default, mandatory, label and view tables for user
 * preferences. Each preference is a (type, subtype, value) triple: the type picks one of four
 * groups (1 display measurement, 2 display tabs, 3 general int, 4 general bool), the subtype is
 * the position inside that group, and the value is a raw int or TO_DISPLAY_NO/TO_DISPLAY_YES for
 * boolean groups. Arrays of one group are parallel, index i of each referring to subtype i, so
 * adding or reordering an entry means changing every array of that group together.
 */
package com.dorvelia.android.weighttracker.calculators;

import com.dorvelia.android.weighttracker.R;

public final class UserPrefsValues {

    private static final String SUB_TAG = UserPrefsValues.class.getSimpleName();

    /*
    ---------------------------------------------------------------------------------------
    USER PREFERENCES - SYSTEM RULES
    ---------------------------------------------------------------------------------------
    Date Measurement is mandatory
    Weight Measurement is mandatory
    Home and Readings tabs are mandatory, Graph and Calendar are not.
    ---------------------------------------------------------------------------------------
     */

    //Type and subtype constants
    public static final int TYPE_DISPLAY_MEASUREMENT = 1;
    /**
     * Subtype codes count up from 0 within each type and double as indexes into that group's
     * arrays, so they must stay dense and start at 0.
     */
    public static final int SUBTYPE_DISPLAY_MEASUREMENT_DATE = 0;
    public static final int SUBTYPE_DISPLAY_MEASUREMENT_WEIGHT = 1;
    public static final int SUBTYPE_DISPLAY_MEASUREMENT_BODY_FAT = 2;
    public static final int SUBTYPE_DISPLAY_MEASUREMENT_COMMENT = 3;
    public static final int SUBTYPE_DISPLAY_MEASUREMENT_RATING_TICKS = 4;
    public static final int SUBTYPE_DISPLAY_MEASUREMENT_RATING_THUMBS = 5;
    /**
     * The measurement arrays below stop at rating thumbs (index 5), and the expected record total
     * is built from RATING_THUMBS+1, giving 6+4+3+3 = 16, so code 6 has no default record.
     */
    public static final int SUBTYPE_DISPLAY_MEASUREMENT_RATING_ACTIVITY = 6;
    /**
     * Type codes go into the type field of each record and are what UserPrefsCalc switches on, so
     * each must be distinct.
     */
    public static final int TYPE_DISPLAY_TABS = 2;
    public static final int SUBTYPE_DISPLAY_TABS_HOME = 0;
    public static final int SUBTYPE_DISPLAY_TABS_READINGS = 1;
    public static final int SUBTYPE_DISPLAY_TABS_GRAPH = 2;
    public static final int SUBTYPE_DISPLAY_TABS_CALENDAR = 3;
    public static final int TYPE_GENERAL_GROUP_INT = 3;
    public static final int SUBTYPE_GENERAL_GROUP_INT_FONTSIZE = 0;
    public static final int SUBTYPE_GENERAL_GROUP_INT_LIGHT_DARK_THEME = 1;
    public static final int SUBTYPE_GENERAL_GROUP_INT_TAB_GRAPH_PERIOD_BUTTON = 2;
    public static final int TYPE_GENERAL_GROUP_BOOL = 4;
    public static final int SUBTYPE_GENERAL_GROUP_BOOL_TAB_GRAPH_TARGET_LINE = 0;
    public static final int SUBTYPE_GENERAL_GROUP_BOOL_TAB_GRAPH_CHART_NUMBERS = 1;
    public static final int SUBTYPE_GENERAL_GROUP_BOOL_TAB_GRAPH_TREND_LINE = 2;

    //To display value constants
    public static final int TO_DISPLAY_NO = 0;
    /**
     * Boolean preferences are stored as these ints; when read back only 1 counts as true.
     */
    public static final int TO_DISPLAY_YES = 1;

    //Total number of user prefs records
    public static final int TOTAL_NUM_USER_PREFS_DB_RECORDS_EXPECTED = (SUBTYPE_DISPLAY_MEASUREMENT_RATING_THUMBS+1)+(SUBTYPE_DISPLAY_TABS_CALENDAR+1)+(SUBTYPE_GENERAL_GROUP_INT_TAB_GRAPH_PERIOD_BUTTON+1)+(SUBTYPE_GENERAL_GROUP_BOOL_TAB_GRAPH_TREND_LINE+1);

    //Miscellaneous values to display value constants
    private static final boolean VALUE_DEFAULT_DISPLAY_MEASUREMENT_DATE = true;
    private static final boolean VALUE_DEFAULT_DISPLAY_MEASUREMENT_WEIGHT = true;
    private static final boolean VALUE_DEFAULT_DISPLAY_MEASUREMENT_BODYFAT = true;
    private static final boolean VALUE_DEFAULT_DISPLAY_MEASUREMENT_COMMENT = true;
    private static final boolean VALUE_DEFAULT_DISPLAY_MEASUREMENT_RATING_TICKS = true;
    private static final boolean VALUE_DEFAULT_DISPLAY_MEASUREMENT_RATING_THUMBS = true;
    private static final boolean DISPLAY_NO = false;
    private static final boolean DISPLAY_YES = true;
    /**
     * Default font size 0 is the same code as VALUE_FONTSIZE_APP_LEGACY.
     */
    public static final int VALUE_DEFAULT_FONTISZE = 0;
    //Extremely important to have these 4 values ascending from 0... as the index of View Group (containing relevant buttons)
    private static final int VALUE_FONTSIZE_APP_LEGACY = 0;
    private static final int VALUE_FONTSIZE_SYSTEM_DEFAULT = 1;
    private static final int VALUE_FONTSIZE_SYSTEM_DEFAULT_LARGER_ONE = 2;
    private static final int VALUE_FONTSIZE_SYSTEM_DEFAULT_LARGER_TWO = 3;
    /**
     * Default theme 0 is the same code as VALUE_LIGHT_OR_DARK_THEME_SYSTEM_DEFAULT.
     */
    public static final int VALUE_DEFAULT_LIGHT_OR_DARK_THEME = 0;
    private static final int VALUE_LIGHT_OR_DARK_THEME_SYSTEM_DEFAULT = 0;
    private static final int VALUE_LIGHT_OR_DARK_THEME_DARK = 1;
    private static final int VALUE_LIGHT_OR_DARK_THEME_LIGHT = 2;
    private static final boolean VALUE_DEFAULT_DISPLAY_TAB_HOME = true;
    private static final boolean VALUE_DEFAULT_DISPLAY_TAB_READINGS = true;
    private static final boolean VALUE_DEFAULT_DISPLAY_TAB_GRAPH = true;
    private static final boolean VALUE_DEFAULT_DISPLAY_TAB_CALENDAR = false;
    private static final boolean VALUE_DEFAULT_TAB_GRAPH_TARGET_LINE = true;
    private static final boolean VALUE_DEFAULT_TAB_GRAPH_CHART_NUMBERS = true;
    private static final boolean VALUE_DEFAULT_TAB_GRAPH_TREND_LINE = true;
    /**
     * Default graph period 1 is the same code as VALUE_TAB_GRAPH_PERIOD_BTN_ALL.
     */
    private static final int VALUE_DEFAULT_TAB_GRAPH_PERIOD_BTN = 1;
    //Graph period button values
    public static final int VALUE_TAB_GRAPH_PERIOD_BTN_1_YEAR = 2;
    /**
     * Period codes run 1 to 6 but are not declared in order: ALL 1, 1 year 2, 6 months 3, 3 months
     * 4, 1 month 5, 2 weeks 6.
     */
    public static final int VALUE_TAB_GRAPH_PERIOD_BTN_ALL = 1;
    public static final int VALUE_TAB_GRAPH_PERIOD_BTN_1_MONTH = 5;
    public static final int VALUE_TAB_GRAPH_PERIOD_BTN_2_WEEKS = 6;
    public static final int VALUE_TAB_GRAPH_PERIOD_BTN_6_MONTHS = 3;
    public static final int VALUE_TAB_GRAPH_PERIOD_BTN_3_MONTHS = 4;

    //Markers for getting labels and radio buttons ids (e.g. for showing / hiding on display)
    //These are positional.
    //i.e. index 0 = index 0, index 1 = index 1 etc
    public static final int[] FONTSIZE_LABELS_IDS = {R.string.settings_edit_preferences_fontsize_app_legacy, R.string.settings_edit_preferences_fontsize_default, R.string.settings_edit_preferences_fontsize_large_1, R.string.settings_edit_preferences_fontsize_large_2};
    /**
     * Parallel to FONTSIZE_LABELS_IDS and to the VALUE_FONTSIZE codes 0 to 3: a font size of 2
     * picks the third radio button and the third label.
     */
    public static final int[] FONTSIZE_VIEW_RES_IDS = {R.id.reservedId_RadioView_Edit_Preference_Fontsize_radio_button_one, R.id.reservedId_RadioView_Edit_Preference_Fontsize_radio_button_two, R.id.reservedId_RadioView_Edit_Preference_Fontsize_radio_button_three, R.id.reservedId_RadioView_Edit_Preference_Fontsize_radio_button_four};
    public static final int[] LIGHT_OR_DARK_THEME_LABELS_IDS = {R.string.settings_edit_preferences_lightdarktheme_system_default, R.string.settings_edit_preferences_lightdarktheme_light, R.string.settings_edit_preferences_lightdarktheme_dark};
    /**
     * Three theme radio buttons, matched by position with LIGHT_OR_DARK_THEME_LABELS_IDS.
     */
    public static final int[] LIGHT_OR_DARK_THEME_VIEW_RES_IDS = {R.id.reservedId_RadioView_Edit_Preference_LightDarkTheme_radio_button_one, R.id.reservedId_RadioView_Edit_Preference_LightDarkTheme_radio_button_two, R.id.reservedId_RadioView_Edit_Preference_LightDarkTheme_radio_button_three};

    //Markers for display measurement checkboxes
    //These are positional.
    //i.e. index 0 = index 0, index 1 = index 1 etc
    public static final boolean[] DISPLAY_MEASUREMENT_ALL_DEFAULTS = {
            VALUE_DEFAULT_DISPLAY_MEASUREMENT_DATE,       //Index 0 - date
            VALUE_DEFAULT_DISPLAY_MEASUREMENT_WEIGHT,     //Index 1 - weight
            VALUE_DEFAULT_DISPLAY_MEASUREMENT_BODYFAT,    //Index 2 - bodyfat
            VALUE_DEFAULT_DISPLAY_MEASUREMENT_COMMENT,    //Index 3 - comment
            VALUE_DEFAULT_DISPLAY_MEASUREMENT_RATING_TICKS, //Index 4 - rating ticks
            VALUE_DEFAULT_DISPLAY_MEASUREMENT_RATING_THUMBS //Index 5 - rating thumbs
    };
    /**
     * Label string ids for the measurement checkboxes, in the same six positions as
     * DISPLAY_MEASUREMENT_ALL_DEFAULTS.
     */
    public static final int[] DISPLAY_MEASUREMENT_LABELS_IDS = {
            R.string.settings_edit_preferences_measurements_checkbox_date,
            R.string.settings_edit_preferences_measurements_checkbox_weight,
            R.string.settings_edit_preferences_measurements_checkbox_bodyfat,
            R.string.settings_edit_preferences_measurements_checkbox_comment,
            R.string.settings_edit_preferences_measurements_checkbox_rating_ticks,
            R.string.settings_edit_preferences_measurements_checkbox_rating_thumbs
    };
    /**
     * Checkbox view ids in the same six positions; index i is the view for measurement subtype i.
     */
    public static final int[] DISPLAY_MEASUREMENT_VIEW_RES_IDS = {
            R.id.reservedId_ViewCheckbox_Edit_Preference_Measurements_checkbox_date,
            R.id.reservedId_ViewCheckbox_Edit_Preference_Measurements_checkbox_weight,
            R.id.reservedId_ViewCheckbox_Edit_Preference_Measurements_checkbox_bodyfat,
            R.id.reservedId_ViewCheckbox_Edit_Preference_Measurements_checkbox_comment,
            R.id.reservedId_ViewCheckbox_Edit_Preference_Measurements_checkbox_rating_ticks,
            R.id.reservedId_ViewCheckbox_Edit_Preference_Measurements_checkbox_rating_thumbs
    };
    /**
     * These flags back the system rules above: date and weight are marked mandatory, the other
     * measurements are optional.
     */
    private static final boolean MANDATORY_DISPLAY_MEASUREMENT_DATE = true;
    private static final boolean MANDATORY_DISPLAY_MEASUREMENT_WEIGHT = true;
    private static final boolean MANDATORY_DISPLAY_MEASUREMENT_BODYFAT = false;
    private static final boolean MANDATORY_DISPLAY_MEASUREMENT_COMMENT = false;
    private static final boolean MANDATORY_DISPLAY_MEASUREMENT_RATING_TICKS = false;
    private static final boolean MANDATORY_DISPLAY_MEASUREMENT_RATING_THUMBS = false;
    /**
     * Read by position alongside the measurement defaults; true only at index 0 (date) and 1
     * (weight).
     */
    public static final boolean[] MANDATORY_DISPLAY_MEASUREMENT_ALL = {
            MANDATORY_DISPLAY_MEASUREMENT_DATE,       //Index 0 - date
            MANDATORY_DISPLAY_MEASUREMENT_WEIGHT,     //Index 1 - weight
            MANDATORY_DISPLAY_MEASUREMENT_BODYFAT,    //Index 2 - bodyfat
            MANDATORY_DISPLAY_MEASUREMENT_COMMENT,    //Index 3 - comment
            MANDATORY_DISPLAY_MEASUREMENT_RATING_TICKS, //Index 4 - rating ticks
            MANDATORY_DISPLAY_MEASUREMENT_RATING_THUMBS //Index 5 - rating thumbs
    };

    //Markers for display tabs checkboxes
    //These are positional.
    //i.e. index 0 = index 0, index 1 = index 1 etc
    public static final boolean[] DISPLAY_TAB_ALL_DEFAULTS = {
            VALUE_DEFAULT_DISPLAY_TAB_HOME,      //Index 0 - home
            VALUE_DEFAULT_DISPLAY_TAB_READINGS,  //Index 1 - readings
            VALUE_DEFAULT_DISPLAY_TAB_GRAPH,     //Index 2 - graph
            VALUE_DEFAULT_DISPLAY_TAB_CALENDAR   //Index 3 - calendar
    };
    /**
     * Tab label string ids, positions matching DISPLAY_TAB_ALL_DEFAULTS.
     */
    public static final int[] DISPLAY_TAB_LABELS_IDS = {
            R.string.settings_edit_preferences_tabs_checkbox_home,
            R.string.settings_edit_preferences_tabs_checkbox_readings,
            R.string.settings_edit_preferences_tabs_checkbox_graph,
            R.string.settings_edit_preferences_tabs_checkbox_calendar
    };
    /**
     * Tab checkbox view ids; index i is the view for tab subtype i.
     */
    public static final int[] DISPLAY_TAB_VIEW_RES_IDS = {
            R.id.reservedId_ViewCheckbox_Edit_Preference_Tabs_checkbox_home,
            R.id.reservedId_ViewCheckbox_Edit_Preference_Tabs_checkbox_readings,
            R.id.reservedId_ViewCheckbox_Edit_Preference_Tabs_checkbox_graph,
            R.id.reservedId_ViewCheckbox_Edit_Preference_Tabs_checkbox_calendar
    };
    /**
     * Home and readings are mandatory tabs, graph and calendar optional; calendar is also the only
     * tab hidden by default.
     */
    private static final boolean MANDATORY_DISPLAY_TABS_HOME = true;
    private static final boolean MANDATORY_DISPLAY_TABS_READINGS = true;
    private static final boolean MANDATORY_DISPLAY_TABS_GRAPH = false;
    private static final boolean MANDATORY_DISPLAY_TABS_CALENDAR = false;
    /**
     * Positional like the other tab arrays, true only at index 0 (home) and 1 (readings).
     */
    public static final boolean[] MANDATORY_DISPLAY_TABS_ALL = {
            MANDATORY_DISPLAY_TABS_HOME,      //Index 0 - home
            MANDATORY_DISPLAY_TABS_READINGS,  //Index 1 - readings
            MANDATORY_DISPLAY_TABS_GRAPH,     //Index 2 - graph
            MANDATORY_DISPLAY_TABS_CALENDAR   //Index 3 - calendar
    };

    //Marker for group INT
    //Positional, as above.
    public static final int[] GENERAL_GROUP_INT_ALL_DEFAULTS = {
            VALUE_DEFAULT_FONTISZE,                     //Index 0
            VALUE_DEFAULT_LIGHT_OR_DARK_THEME,          //Index 1
            VALUE_DEFAULT_TAB_GRAPH_PERIOD_BTN          //Index 2
    };

    //Marker for group BOOL
    //Positional, as above.
    public static final boolean[] GENERAL_GROUP_BOOL_ALL_DEFAULTS = {
            VALUE_DEFAULT_TAB_GRAPH_TARGET_LINE,     //Index 0
            VALUE_DEFAULT_TAB_GRAPH_CHART_NUMBERS,   //Index 1
            VALUE_DEFAULT_TAB_GRAPH_TREND_LINE       //Index 2
    };

    /**
     * Private so the class serves only as a holder of static constants.
     */
    private UserPrefsValues(){
        //Defeat instantiation
    }

}
