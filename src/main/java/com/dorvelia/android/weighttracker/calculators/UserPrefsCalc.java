/*
 * Converts user preferences between two forms: a flat list of UserPreference records (person id,
 * type, subtype, int value) and a UserPrefsAll object holding one array per type. Going to
 * records, each array index becomes the subtype and booleans become TO_DISPLAY_YES or
 * TO_DISPLAY_NO. Going back, a defaults-filled UserPrefsAll is overlaid record by record, so
 * absent records keep their defaults. The default arrays in UserPrefsValues feed both directions
 * and also define the full record set a person should have, which is how missing records are
 * found.
 */
package com.dorvelia.android.weighttracker.calculators;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorvelia.android.weighttracker.roomdb.entity.UserPreference;
import com.dorvelia.android.weighttracker.roomdb.model.UserPrefsAll;
import com.dorvelia.android.weighttracker.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public final class UserPrefsCalc {

    /**
     * Prefixed to every log line written by printUserPreferences so the dump can be picked out of
     * the log.
     */
    private static final String SUB_TAG = UserPrefsCalc.class.getSimpleName();

    /**
     * Private so the class is used only through its static methods.
     */
    private UserPrefsCalc(){
        //Defeat instantiation
    }

    /**
     * Builds a new UserPrefsAll and fills all four groups from the UserPrefsValues default arrays;
     * getUserPrefsAll and getDefaultUserPreferenceList both start from this.
     */
    public static UserPrefsAll getDefaultUserPrefsAll(){
        UserPrefsAll prefsAll = new UserPrefsAll();

        //Fill with the predefined default values
        setDefaults(prefsAll);

        return prefsAll;
    }

    /**
     * The default preferences as records for one person, in the same order and subtypes that
     * getUserPreferenceList produces. The default arrays hold 6, 4, 3 and 3 entries, matching
     * TOTAL_NUM_USER_PREFS_DB_RECORDS_EXPECTED of 16.
     */
    private static List<UserPreference> getDefaultUserPreferenceList(long personId){
        UserPrefsAll userPrefsAllDefault = getDefaultUserPrefsAll();
        return getUserPreferenceList(userPrefsAllDefault, personId);
    }


    /**
     * Writes one record into its group of userPrefsAll, with the subtype as the position. Boolean
     * groups treat only TO_DISPLAY_YES (1) as true, so a stored 0, 2 or -1 all read as false; the
     * int group keeps the raw value. A record whose type matches none of the four cases is
     * skipped, as the switch has no default.
     */
    private static void assignPreference(@NonNull UserPrefsAll userPrefsAll, @NonNull UserPreference userPreference){
        switch(userPreference.getType()){
            case UserPrefsValues.TYPE_DISPLAY_MEASUREMENT:
                userPrefsAll.setDisplayMeasurement_SinglePref(userPreference.getSubType(), userPreference.getValue() == UserPrefsValues.TO_DISPLAY_YES);
                break;
            case UserPrefsValues.TYPE_DISPLAY_TABS:
                userPrefsAll.setDisplayTab_SinglePref(userPreference.getSubType(), userPreference.getValue() == UserPrefsValues.TO_DISPLAY_YES);
                break;
            case UserPrefsValues.TYPE_GENERAL_GROUP_INT:
                userPrefsAll.setGeneralGroupInt_SinglePref(userPreference.getSubType(), userPreference.getValue());
                break;
            case UserPrefsValues.TYPE_GENERAL_GROUP_BOOL:
                userPrefsAll.setGeneralGroupBool_SinglePref(userPreference.getSubType(), userPreference.getValue() == UserPrefsValues.TO_DISPLAY_YES);
                break;
        }
    }

    /**
     * Loads the four positional default arrays; index i of each array is the subtype i used in
     * records.
     */
    private static void setDefaults(@NonNull UserPrefsAll userPrefsAll){
        userPrefsAll.setDisplayTab_AllPrefs(UserPrefsValues.DISPLAY_TAB_ALL_DEFAULTS);
        userPrefsAll.setDisplayMeasurement_AllPrefs(UserPrefsValues.DISPLAY_MEASUREMENT_ALL_DEFAULTS);
        userPrefsAll.setGeneralGroupInt_AllPrefs(UserPrefsValues.GENERAL_GROUP_INT_ALL_DEFAULTS);
        userPrefsAll.setGeneralGroupBool_AllPrefs(UserPrefsValues.GENERAL_GROUP_BOOL_ALL_DEFAULTS);
    }

    /**
     * Flattens userPrefsAll into records for personId, group by group in the fixed order
     * measurement, tabs, int, bool, each group numbered from subtype 0 to its array length minus
     * one. For example, a tab array {true, true, true, false} gives records of type 2 with
     * subtypes 0 to 3 and values 1, 1, 1, 0. A new list is built on each call.
     */
    public static List<UserPreference> getUserPreferenceList(@NonNull UserPrefsAll userPrefsAll, long personId){
        List<UserPreference> userPreferenceList = new ArrayList<>();

        //Display Measurement Preferences
        boolean[] displayMeasurement = userPrefsAll.getDisplayMeasurement_AllPrefs();
        for(int i=0, displayMeasurementLen=displayMeasurement.length; i<displayMeasurementLen; i++){
            userPreferenceList.add(new UserPreference(
                    personId,
                    UserPrefsValues.TYPE_DISPLAY_MEASUREMENT,
                    i,
                    displayMeasurement[i] ? UserPrefsValues.TO_DISPLAY_YES : UserPrefsValues.TO_DISPLAY_NO));
        }

        //Display Tabs Preferences
        boolean[] displayTab = userPrefsAll.getDisplayTab_AllPrefs();
        for(int i=0, displayTabLen=displayTab.length; i<displayTabLen; i++){
            userPreferenceList.add(new UserPreference(
                    personId,
                    UserPrefsValues.TYPE_DISPLAY_TABS,
                    i,
                    displayTab[i] ? UserPrefsValues.TO_DISPLAY_YES : UserPrefsValues.TO_DISPLAY_NO));
        }

        //General Int Preferences
        int[] generalGroupInt = userPrefsAll.getGeneralGroupInt_AllPrefs();
        for(int i=0, generallGroupIntLen=generalGroupInt.length; i<generallGroupIntLen; i++){
            userPreferenceList.add(new UserPreference(
                    personId,
                    UserPrefsValues.TYPE_GENERAL_GROUP_INT,
                    i,
                    generalGroupInt[i]));
        }

        //General Bool Preferences
        boolean generalGroupBool[] = userPrefsAll.getGeneralGroupBool_AllPrefs();
        for(int i=0, generalGroupBoolLen=generalGroupBool.length; i<generalGroupBoolLen; i++){
            userPreferenceList.add(new UserPreference(
                    personId,
                    UserPrefsValues.TYPE_GENERAL_GROUP_BOOL,
                    i,
                    generalGroupBool[i] ? UserPrefsValues.TO_DISPLAY_YES : UserPrefsValues.TO_DISPLAY_NO));
        }

        return userPreferenceList;
    }

    /**
     * Starts from the defaults and applies each record in list order through assignPreference, so
     * a null or empty list yields plain defaults and any subtype with no record keeps its default
     * value.
     */
    public static UserPrefsAll getUserPrefsAll(@Nullable List<UserPreference> userPreferenceList){
        UserPrefsAll userPrefsAll = getDefaultUserPrefsAll();
        if(userPreferenceList != null) {
            for (UserPreference preference : userPreferenceList) {
                assignPreference(userPrefsAll, preference);
            }
        }
        return userPrefsAll;
    }

    /**
     * Builds the full default record set for personId and removes every entry equal to one in
     * genuineUserPreferenceList, leaving the records the person lacks. Matching rests on
     * UserPreference.equals, so what counts as already present depends on which fields that
     * compares; an empty genuine list returns all defaults.
     */
    public static List<UserPreference> getMissingUserPreferenceList(long personId, @NonNull List<UserPreference> genuineUserPreferenceList){
        List<UserPreference> defaultUserPreferenceList = getDefaultUserPreferenceList(personId);
        defaultUserPreferenceList.removeAll(genuineUserPreferenceList);
        return defaultUserPreferenceList;
    }

    /**
     * Logs a header with the record count, then one row per record: position, person id, type,
     * subtype, value and a readable type > subtype label. A null list throws on size().
     */
    public static void printUserPreferences(List<UserPreference> userPreferenceList){
        String type;
        String subtype;
        int lenUserPreferenceList = userPreferenceList.size();

        LogUtil.msg(SUB_TAG + " ");
        LogUtil.msg(SUB_TAG + " ----------------------------------------------------------------------------------------------------");
        LogUtil.msg(SUB_TAG + "  USER PREFERENCE [" + lenUserPreferenceList + " records]");
        LogUtil.msg(SUB_TAG + " ----------------------------------------------------------------------------------------------------");
        LogUtil.msg(SUB_TAG + " " + "\t\t" + "P-ID" + "\t" + "Type" + "\t" + "Sub-Type" + "\t" + "Value");
        LogUtil.msg(SUB_TAG + " ----------------------------------------------------------------------------------------------------");

        for(int i=0; i<lenUserPreferenceList; i++){
            // Reset for each row so a code matched by none of the branches gets empty labels
            // instead of the previous row's.
            type = "";
            subtype = "";
            UserPreference userPreference = userPreferenceList.get(i);

            // Subtypes are looked up only inside the matching type because subtype numbers repeat
            // across types: 0 is DATE, HOME, FONTSIZE or TAB GRAPH TARGET LINE depending on the
            // type.
            if(userPreference.getType() == UserPrefsValues.TYPE_DISPLAY_MEASUREMENT){
                if(userPreference.getSubType() == UserPrefsValues.SUBTYPE_DISPLAY_MEASUREMENT_DATE){
                    subtype = "DATE";
                }
                else if(userPreference.getSubType() == UserPrefsValues.SUBTYPE_DISPLAY_MEASUREMENT_WEIGHT){
                    subtype = "WEIGHT";
                }
                else if(userPreference.getSubType() == UserPrefsValues.SUBTYPE_DISPLAY_MEASUREMENT_BODY_FAT){
                    subtype = "BODYFAT";
                }
                else if(userPreference.getSubType() == UserPrefsValues.SUBTYPE_DISPLAY_MEASUREMENT_COMMENT){
                    subtype = "COMMENT";
                }
                else if(userPreference.getSubType() == UserPrefsValues.SUBTYPE_DISPLAY_MEASUREMENT_RATING_TICKS){
                    subtype = "RATING TICKS";
                }
                else if(userPreference.getSubType() == UserPrefsValues.SUBTYPE_DISPLAY_MEASUREMENT_RATING_THUMBS){
                    subtype = "RATING THUMBS";
                }else if(userPreference.getSubType() == UserPrefsValues.SUBTYPE_DISPLAY_MEASUREMENT_RATING_ACTIVITY){
                    subtype = "RATING ACTIVITY";
                }
                type = "DISPLAY_MEASUREMENT";
            }
            else if(userPreference.getType() == UserPrefsValues.TYPE_DISPLAY_TABS){
                if(userPreference.getSubType() == UserPrefsValues.SUBTYPE_DISPLAY_TABS_HOME){
                    subtype = "HOME";
                }
                else if(userPreference.getSubType() == UserPrefsValues.SUBTYPE_DISPLAY_TABS_READINGS){
                    subtype = "READINGS";
                }
                else if(userPreference.getSubType() == UserPrefsValues.SUBTYPE_DISPLAY_TABS_GRAPH){
                    subtype = "GRAPH";
                }
                else if(userPreference.getSubType() == UserPrefsValues.SUBTYPE_DISPLAY_TABS_CALENDAR){
                    subtype = "CALENDAR";
                }
                type = "DISPLAY_TABS";
            }
            else if(userPreference.getType() == UserPrefsValues.TYPE_GENERAL_GROUP_INT){
                if(userPreference.getSubType() == UserPrefsValues.SUBTYPE_GENERAL_GROUP_INT_FONTSIZE){
                    subtype = "FONTSIZE";
                }
                else if(userPreference.getSubType() == UserPrefsValues.SUBTYPE_GENERAL_GROUP_INT_LIGHT_DARK_THEME){
                    subtype = "LIGHT/DARK THEME";
                }
                else if(userPreference.getSubType() == UserPrefsValues.SUBTYPE_GENERAL_GROUP_INT_TAB_GRAPH_PERIOD_BUTTON){
                    subtype = "TAB GRAPH PERIOD CONSTANT";
                }
                type = "GENERAL_INT";
            }
            else if(userPreference.getType() == UserPrefsValues.TYPE_GENERAL_GROUP_BOOL){
                if(userPreference.getSubType() == UserPrefsValues.SUBTYPE_GENERAL_GROUP_BOOL_TAB_GRAPH_TARGET_LINE){
                    subtype = "TAB GRAPH TARGET LINE";
                }
                else if(userPreference.getSubType() == UserPrefsValues.SUBTYPE_GENERAL_GROUP_BOOL_TAB_GRAPH_CHART_NUMBERS){
                    subtype = "TAB GRAPH CHART NUMBERS";
                }
                else if(userPreference.getSubType() == UserPrefsValues.SUBTYPE_GENERAL_GROUP_BOOL_TAB_GRAPH_TREND_LINE){
                    subtype = "TAB GRAPH TREND LINE";
                }
                type = "GENERAL_BOOL";
            }

            LogUtil.msg(SUB_TAG + " (" + i + ")" + "\t" + userPreference.getPersonId() + "\t\t" + userPreference.getType() + "\t\t" + userPreference.getSubType() + "\t\t\t" + userPreference.getValue() + "\t\t" + "(" + type + " > " + subtype + ")");
        }
        LogUtil.msg(SUB_TAG + " ----------------------------------------------------------------------------------------------------");
        LogUtil.msg(SUB_TAG + " ");

    }

}
