/*
 * Room migration that creates the new table set (setting, user, userpreference, target,
 * measurement, reading, comment) and moves one person's data out of the old uservals, measurements
 * and comments tables into it. migrate first reads the newest uservals row into the instance
 * fields, and each later step builds its SQL from those fields. convertUserDataIntoNewTable also
 * builds the UnitsBox that the target and reading conversions depend on, so those two steps must
 * follow it. Copied rows are rewritten under person id 1, weights are moved into the preferred
 * weight unit and rounded, and a final pass deletes rows that still carry the -1 placeholder.
 */
package com.dorvelia.android.weighttracker.roomdb.db;

import android.content.Context;
import android.database.Cursor;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.dorvelia.android.weighttracker.calculators.PrecisionCalc;
import com.dorvelia.android.weighttracker.custom.MyDate;
import com.dorvelia.android.weighttracker.roomdb.model.ValueAndUnit;
import com.dorvelia.android.weighttracker.units.UnitsBox;
import com.dorvelia.android.weighttracker.units.height.HeightUnit;
import com.dorvelia.android.weighttracker.units.weight.WeightUnit;

/**
 * The steps share state through the fields below, so one instance serves one migrate call; every
 * field starts at -1 (or null) and keeps that value when its column is never read.
 */
public final class Migration_1_2 extends Migration
{
    private static final String SUB_TAG = Migration_1_2.class.getSimpleName();

    /**
     * Codes as stored in the old uservals table; the conversion code compares against them to pick
     * new codes, e.g. old gender 2 becomes 0 and any other gender becomes 1.
     */
    private static final int GENDER_MALE_OLD                    = 1;
    private static final int GENDER_FEMALE_OLD                  = 2;
    private static final int USER_GOAL_WEIGHT_LOSS_OLD          = 1;
    private static final int USER_GOAL_WEIGHT_GAIN_OLD          = 2;
    /**
     * Old height-unit codes do not line up with the new height unit ids, e.g. old code 1 is
     * written as new id 4 in convertUserDataIntoNewTable.
     */
    private static final int HEIGHT_FEET_AND_INCHES_OLD         = 1;
    private static final int HEIGHT_CM_OLD                      = 2;
    private static final int HEIGHT_M_OLD                       = 3;
    private static final int HEIGHT_INCHES_OLD                  = 4;

    /**
     * Filled by collectUserValsDB from the newest uservals row and read by every later step; for
     * the target start weight, -1 also means the spare string was empty.
     */
    private String mPersonId_R4 = null;
    private int mGender_R4 = -1;
    private int mGoalToLoseOrGainWeight_R4 = -1;
    private double mInitial_HeightValue_R4 = -1;
    private int mInitial_HeightUnit_R4 = -1;
    private double mTargetWeight_Value_R4 = -1;
    private int mTargetWeight_Unit_R4 = -1;
    private double mTargetStartWeight_Value_R4 = -1;
    private int mTargetStartWeight_Unit_R4 = -1;
    private long mTargetWantedEndDate_R4 = -1;
    private long mTargetStartDate_R4 = -1;
    private int mPreferred_WeightUnit_R4 = -1;
    private int mPreferred_HeightUnit_R4 = -1;
    private long mTimestamp_R4 = -1;
    /**
     * Built in convertUserDataIntoNewTable from the preferred weight unit and the new height unit
     * id; the target and reading conversions call getWeightUnit on it, so they must run after that
     * method or the field is still null.
     */
    private UnitsBox mUnitsBox;

    /**
     * Kept only so it can be passed to the UnitsBox constructor.
     */
    private Context mContext;

    /**
     * startVer and endVer go straight to Room's Migration; the context is used only when the
     * UnitsBox is built.
     */
    public Migration_1_2(Context context, int startVer, int endVer)
    {
        super(startVer, endVer);

        mContext = context;
    }

    @Override
    public void migrate(SupportSQLiteDatabase database)
    {
        // The new tables are created even when no user is found, so the new schema exists either
        // way; CREATE TABLE IF NOT EXISTS lets this run on a database that already holds some of
        // them.
        createNewTables(database);

        // Loads the newest uservals row into the fields; false when uservals is empty or its
        // newest row has an empty person id, in which case no data is moved.
        boolean isUserCreated
                = collectUserValsDB(database);

        if (isUserCreated)
        {
            // Order matters: defaults and copied rows go in first, convertUserDataIntoNewTable
            // sets mUnitsBox for the two conversions after it, and the amend step comes last
            // because it deletes every measurement lacking a type 101 reading, which only
            // convertReadingsDataIntoNewTable writes.
            createNewDataInNewTables(database);
            copyOldDataIntoNewTables(database);
            convertUserDataIntoNewTable(database);
            convertTargetDataIntoNewTable(database);
            convertReadingsDataIntoNewTable(database);
            amendOldDataJustCopiedIntoNewTables(database);

            // the old tables are left in place
        }
    }

    /**
     * Column names and primary keys declared here are what the INSERT statements below write to; a
     * repeated key value makes the matching INSERT fail with a constraint error.
     */
    private void createNewTables(SupportSQLiteDatabase database)
    {
        final String CREATE_TABLE_SETTING
                = "CREATE TABLE IF NOT EXISTS setting (" +
                "type INTEGER NOT NULL," +
                "value INTEGER NOT NULL," +
                "timestamp INTEGER NOT NULL," +
                "PRIMARY KEY(type))";
        final String CREATE_TABLE_USER
                = "CREATE TABLE IF NOT EXISTS user (" +
                "person_id INTEGER NOT NULL," +
                "gender INTEGER NOT NULL," +
                "goal INTEGER NOT NULL," +
                "preferred_weight_unit INTEGER NOT NULL," +
                "preferred_height_unit INTEGER NOT NULL," +
                "height_value REAL NOT NULL," +
                "height_unit INTEGER NOT NULL," +
                "timestamp INTEGER NOT NULL," +
                "PRIMARY KEY(person_id))";
        final String CREATE_TABLE_USERPREFERENCE
                = "CREATE TABLE IF NOT EXISTS userpreference (" +
                "person_id INTEGER NOT NULL," +
                "type INTEGER NOT NULL," +
                "sub_type INTEGER NOT NULL," +
                "value INTEGER NOT NULL," +
                "PRIMARY KEY(person_id,type,sub_type))";
        // The (person_id, type) key allows one target of each type per person.
        final String CREATE_TABLE_TARGET
                = "CREATE TABLE IF NOT EXISTS target (" +
                "person_id INTEGER NOT NULL," +
                "type INTEGER NOT NULL," +
                "name TEXT," +
                "target_weight_value REAL NOT NULL," +
                "target_weight_unit INTEGER NOT NULL," +
                "target_start_weight_value REAL NOT NULL," +
                "target_start_weight_unit INTEGER NOT NULL," +
                "target_start_date INTEGER NOT NULL," +
                "target_start_date_index INTEGER NOT NULL," +
                "target_end_date INTEGER," +
                "PRIMARY KEY(person_id, type))";
        // id receives the old measurements _id in copyOldDataIntoNewTables, which is how readings
        // point back to their measurement.
        final String CREATE_TABLE_MEASUREMENT
                = "CREATE TABLE IF NOT EXISTS measurement (" +
                "id INTEGER NOT NULL," +
                "person_id INTEGER NOT NULL," +
                "date INTEGER NOT NULL," +
                "date_index INTEGER NOT NULL," +
                "comment TEXT," +
                "PRIMARY KEY(id))";
        // The (measurement_id, type) key allows one reading of each type per measurement, e.g. 101
        // for weight and 201 and 202 for the two ratings.
        final String CREATE_TABLE_READING
                = "CREATE TABLE IF NOT EXISTS reading (" +
                "measurement_id INTEGER NOT NULL," +
                "type INTEGER NOT NULL," +
                "reading_value REAL NOT NULL," +
                "reading_unit INTEGER NOT NULL," +
                "PRIMARY KEY(measurement_id, type))";
        // The key includes the comment text, so two old comments of the person with identical text
        // would collide when copied.
        final String CREATE_TABLE_COMMENT
                = "CREATE TABLE IF NOT EXISTS comment (" +
                "person_id INTEGER NOT NULL," +
                "type INTEGER NOT NULL," +
                "comment TEXT NOT NULL," +
                "timestamp INTEGER NOT NULL," +
                "PRIMARY KEY(person_id, type, comment))";

        // None of these tables declares a foreign key, so the order of creation has no effect.
        database.execSQL(CREATE_TABLE_SETTING);
        database.execSQL(CREATE_TABLE_USER);
        database.execSQL(CREATE_TABLE_USERPREFERENCE);
        database.execSQL(CREATE_TABLE_TARGET);
        database.execSQL(CREATE_TABLE_MEASUREMENT);
        database.execSQL(CREATE_TABLE_READING);
        database.execSQL(CREATE_TABLE_COMMENT);
    }

    /**
     * Only the first row of the query is read, the one with the largest timestamp, so when
     * uservals holds several rows the older ones are ignored.
     */
    private boolean collectUserValsDB(SupportSQLiteDatabase database)
    {
        boolean isValidUser = false;

        final String SQL = "SELECT * FROM uservals ORDER BY timestamp DESC";
        Cursor cursor = database.query(SQL);

        // moveToFirst is false on an empty table, leaving every field at -1 or null and the result
        // false.
        if (cursor.moveToFirst())
        {
            // person_id is read as a string so it can be spliced as written into the later WHERE
            // clauses.
            mPersonId_R4 = cursor.getString(cursor.getColumnIndex("person_id"));
            mGender_R4 = cursor.getInt(cursor.getColumnIndex("gender"));;
            mGoalToLoseOrGainWeight_R4 = cursor.getInt(cursor.getColumnIndex("goal_lose_or_gain_weight"));;
            mInitial_HeightValue_R4 = cursor.getDouble(cursor.getColumnIndex("height_initial"));
            mInitial_HeightUnit_R4 = cursor.getInt(cursor.getColumnIndex("height_initial_unit"));
            mTargetWeight_Value_R4 = cursor.getDouble(cursor.getColumnIndex("target_weight"));
            mTargetWeight_Unit_R4 = cursor.getInt(cursor.getColumnIndex("target_weight_unit"));

            // target start weight was saved in the spare field
            String startWeightStr = cursor.getString(cursor.getColumnIndex("spare_string_1"));
            // An empty or null spare string leaves the start weight at -1, which later stops the
            // target conversion; a non-numeric string makes Double.parseDouble throw
            // NumberFormatException out of migrate.
            if (startWeightStr != null && !startWeightStr.equals(""))
            {
                mTargetStartWeight_Value_R4 = Double.parseDouble(startWeightStr);
            }

            mTargetStartWeight_Unit_R4 = cursor.getInt(cursor.getColumnIndex("spare_int_1"));
            mTargetStartDate_R4 = cursor.getLong(cursor.getColumnIndex("target_date_start"));
            mTargetWantedEndDate_R4 = cursor.getLong(cursor.getColumnIndex("target_date_end"));
            mPreferred_WeightUnit_R4 = cursor.getInt(cursor.getColumnIndex("preferred_weight_unit"));
            mPreferred_HeightUnit_R4 = cursor.getInt(cursor.getColumnIndex("preferred_height_unit"));
            mTimestamp_R4 = cursor.getLong(cursor.getColumnIndex("timestamp"));

            // valid only if the person id exists
            isValidUser
                    = (mPersonId_R4 != null && !mPersonId_R4.isEmpty());
        }

        // Closed on both paths before the caller runs further statements.
        cursor.close();

        return isValidUser;
    }

    /**
     * Seeds rows the old schema had no source for: setting type 1 and fourteen userpreference rows
     * for person id 1, the id every converted row uses. Each row's (person_id, type, sub_type) key
     * is fixed, so running this a second time would fail on the primary key; Migration_3_4 later
     * adds any rows missing from the count it expects.
     */
    private void createNewDataInNewTables(SupportSQLiteDatabase database)
    {
        // settings table : type 1 with value 1

        // getTime() returns a long number
        // it is written here without quotes to tell SQL it is a number and not a string

        String sbString
                = "INSERT INTO setting (type, value, timestamp) "
                + "VALUES (" + 1 + ", " + 1 + ", " + new MyDate().getTime() + ")";

        // The timestamp is the current time from MyDate, not a timestamp taken from the old data.
        database.execSQL(sbString);

        // user preferences table : insert default settings

        final int PERSON_ID = 1;

        // type == graph
        final int TYPE_GRAPH = 1;

        // type == graph data
        final int TYPE_GRAPH_DATA = 2;

        // graphs : datapoints
        sbString
                = "INSERT INTO userpreference (person_id, type, sub_type, value) "
                + "VALUES (" + PERSON_ID + ", " + TYPE_GRAPH + ", 0, 1)";
        // Each statement adds one (type, sub_type) pair; graph sub-types 0 to 5 all start with
        // value 1.
        database.execSQL(sbString);

        sbString
                = "INSERT INTO userpreference (person_id, type, sub_type, value) "
                + "VALUES (" + PERSON_ID + ", " + TYPE_GRAPH + ", 1, 1)";
        database.execSQL(sbString);

        sbString
                = "INSERT INTO userpreference (person_id, type, sub_type, value) "
                + "VALUES (" + PERSON_ID + ", " + TYPE_GRAPH + ", 2, 1)";
        database.execSQL(sbString);

        sbString
                = "INSERT INTO userpreference (person_id, type, sub_type, value) "
                + "VALUES (" + PERSON_ID + ", " + TYPE_GRAPH + ", 3, 1)";
        database.execSQL(sbString);

        sbString
                = "INSERT INTO userpreference (person_id, type, sub_type, value) "
                + "VALUES (" + PERSON_ID + ", " + TYPE_GRAPH + ", 4, 1)";
        database.execSQL(sbString);

        sbString
                = "INSERT INTO userpreference (person_id, type, sub_type, value) "
                + "VALUES (" + PERSON_ID + ", " + TYPE_GRAPH + ", 5, 1)";
        database.execSQL(sbString);

        // graphs : data
        sbString
                = "INSERT INTO userpreference (person_id, type, sub_type, value) "
                + "VALUES (" + PERSON_ID + ", " + TYPE_GRAPH_DATA + ", 0, 1)";
        database.execSQL(sbString);

        sbString
                = "INSERT INTO userpreference (person_id, type, sub_type, value) "
                + "VALUES (" + PERSON_ID + ", " + TYPE_GRAPH_DATA + ", 1, 1)";
        database.execSQL(sbString);

        sbString
                = "INSERT INTO userpreference (person_id, type, sub_type, value) "
                + "VALUES (" + PERSON_ID + ", " + TYPE_GRAPH_DATA + ", 2, 1)";
        database.execSQL(sbString);

        // graphs : initial values
        sbString
                = "INSERT INTO userpreference (person_id, type, sub_type, value) "
                + "VALUES (" + PERSON_ID + ", " + TYPE_GRAPH_DATA + ", 3, 0)";
        // Unlike graph data sub-types 0 to 2, sub-type 3 starts at 0.
        database.execSQL(sbString);

        // type == range
        final int TYPE_RANGE = 3;

        // hide/show yearly 1000s
        final int SUB_TYPE_YEAR_1000s_HIDE_OR_SHOW = 0;

        // hide/show BMI
        final int SUB_TYPE_BMI_01_HIDE_OR_SHOW = 1;

        // graphs : hide/show 1K yearly
        sbString
                = "INSERT INTO userpreference (person_id, type, sub_type, value) "
                + "VALUES (" + PERSON_ID + ", " + TYPE_RANGE + ", " + SUB_TYPE_YEAR_1000s_HIDE_OR_SHOW + ", 0)";
        // Both range rows start at 0, while both static-average rows below start at 1.
        database.execSQL(sbString);

        // BMI : hide/show BMI
        sbString
                = "INSERT INTO userpreference (person_id, type, sub_type, value) "
                + "VALUES (" + PERSON_ID + ", " + TYPE_RANGE + ", " + SUB_TYPE_BMI_01_HIDE_OR_SHOW + ", 0)";
        database.execSQL(sbString);

        // type == static averages
        final int TYPE_STATIC_AVERAGES = 4;

        // pin/unpin 3 day average
        final int SUB_TYPE_3_DAY_AVERAGE_PIN = 0;

        // pin/unpin 7 day average
        final int SUB_TYPE_7_DAY_AVERAGE_PIN = 1;

        // graphs : 3 day average pinned: yes
        sbString
                = "INSERT INTO userpreference (person_id, type, sub_type, value) "
                + "VALUES (" + PERSON_ID + ", " + TYPE_STATIC_AVERAGES + ", " + SUB_TYPE_3_DAY_AVERAGE_PIN + ", 1)";
        database.execSQL(sbString);

        // graphs : 7 day average pinned: yes
        sbString
                = "INSERT INTO userpreference (person_id, type, sub_type, value) "
                + "VALUES (" + PERSON_ID + ", " + TYPE_STATIC_AVERAGES + ", " + SUB_TYPE_7_DAY_AVERAGE_PIN + ", 1)";
        database.execSQL(sbString);
    }

    /**
     * Copies the old rows of the person found by collectUserValsDB, rewriting person_id to 1;
     * mPersonId_R4 is spliced without quotes, so each WHERE compares against the literal it
     * spells.
     */
    private void copyOldDataIntoNewTables(SupportSQLiteDatabase database)
    {
        // settings table : insert data from old DB

        // type == 2
        // value == 1
        // timestamp == timestamp from uservals
        String sbString
                = "INSERT INTO setting (type, value, timestamp) "
                + "SELECT 2, 1, timestamp "
                + "FROM uservals WHERE person_id = " + mPersonId_R4
                + " ORDER BY timestamp DESC LIMIT 1";

        // Setting type 2 with value 1 is the row Migration_2_3 and Migration_3_4 read back as the
        // person id; LIMIT 1 keeps it to one row, since type is setting's key.
        database.execSQL(sbString);

        // measurements table : insert data from old DB
        sbString
                = "INSERT INTO measurement (id, person_id, date, date_index, comment) "
                + "SELECT _id, 1, date, date_index, comment "
                + "FROM measurements WHERE person_id = " + mPersonId_R4;

        // Measurement ids keep the old _id, and the rating and weight readings also use _id, so
        // they attach to the same measurement.
        database.execSQL(sbString);

        // reading table : rating one and rating two are copied as readings of type 201 and 202 without a unit
        sbString
                = "INSERT INTO reading (measurement_id, type, reading_value, reading_unit) "
                + "SELECT _id, 201, rating_one, -1 "
                + "FROM measurements WHERE person_id = " + mPersonId_R4;

        // Every measurement gets a type 201 and a type 202 reading here, placeholders of -1
        // included; amendOldDataJustCopiedIntoNewTables deletes those afterwards.
        database.execSQL(sbString);

        sbString
                = "INSERT INTO reading (measurement_id, type, reading_value, reading_unit) "
                + "SELECT _id, 202, rating_two, -1 "
                + "FROM measurements WHERE person_id = " + mPersonId_R4;

        database.execSQL(sbString);

        // comments table : insert data from old DB
        sbString
                = "INSERT INTO comment (person_id, type, comment, timestamp) "
                + "SELECT 1, 0, comment, timestamp "
                + "FROM comments WHERE person_id = " + mPersonId_R4;

        // Old comments go in as type 0 under person 1, keeping their own timestamps.
        database.execSQL(sbString);
    }

    /**
     * Maps gender, goal and height to the new codes and writes the single user row; it also sets
     * mUnitsBox, which the target and reading conversions read, so it must run before them.
     */
    private void convertUserDataIntoNewTable(SupportSQLiteDatabase database)
    {
        final int PERSON_ID = 1;

        // user gender from user vals table : female becomes 0, anything else 1

        int userActualGender = 1;
        if (mGender_R4 == GENDER_FEMALE_OLD)
        {
            userActualGender = 0;
        }

        // user goal from user vals table : weight loss becomes 0, anything else 1

        int userActualGoal = 1;
        if (mGoalToLoseOrGainWeight_R4 == USER_GOAL_WEIGHT_LOSS_OLD)
        {
            userActualGoal = 0;
        }

        // user height from user vals table : convert value to preferred units value using units box object

        ValueAndUnit myHeight
                = new ValueAndUnit(mInitial_HeightValue_R4, mInitial_HeightUnit_R4);

        HeightUnit myHeightUnit;
        double myHeightValue;
        // The new height unit id is written twice, as preferred_height_unit and as height_unit.
        int myHeightUnitID = 1;

        // The old preferred height unit picks the new unit id and whether the initial height is
        // converted. Example: preference 2 (HEIGHT_CM_OLD) gives id 2 and the stored height
        // converted from its stored unit; preference 1 gives id 4 with the value copied unchanged;
        // 4 or any other code gives id 1, also unchanged.
        switch (mPreferred_HeightUnit_R4)
        {
            case HEIGHT_FEET_AND_INCHES_OLD:
            {
                mUnitsBox = new UnitsBox(mContext, mPreferred_WeightUnit_R4, 4);

                myHeightUnit = mUnitsBox.getHeightUnit();
                myHeightUnitID = 4;
                // The value is copied, not converted, whatever unit height_initial_unit names.
                myHeightValue = mInitial_HeightValue_R4;

                break;
            }

            case HEIGHT_CM_OLD:
            {
                mUnitsBox = new UnitsBox(mContext, mPreferred_WeightUnit_R4, 2);

                myHeightUnit = mUnitsBox.getHeightUnit();
                myHeightUnitID = 2;
                // The stored height, paired with its old unit, is converted into the UnitsBox
                // height unit.
                myHeightValue = myHeightUnit.convertIntoThisObjsUnit(myHeight).getValue();

                break;
            }

            case HEIGHT_M_OLD:
            {
                mUnitsBox = new UnitsBox(mContext, mPreferred_WeightUnit_R4, 3);

                myHeightUnit = mUnitsBox.getHeightUnit();
                myHeightUnitID = 3;
                myHeightValue = myHeightUnit.convertIntoThisObjsUnit(myHeight).getValue();

                break;
            }

            default:
            {
                mUnitsBox = new UnitsBox(mContext, mPreferred_WeightUnit_R4, 1);

                myHeightUnit = mUnitsBox.getHeightUnit();
                myHeightUnitID = 1;
                myHeightValue = mInitial_HeightValue_R4;

                break;
            }
        }

        // Rounded to the precision PrecisionCalc applies to the chosen height unit before it is
        // written.
        myHeightValue
                = PrecisionCalc.roundForUnit(myHeightValue, myHeightUnit);

        // Values are concatenated into the SQL text, so the doubles appear in Java's string form,
        // e.g. 175.0.
        String sbString
                = "INSERT INTO user (person_id, gender, goal, "
                + "preferred_weight_unit, preferred_height_unit, height_value, height_unit, timestamp) "
                + "VALUES ("
                + PERSON_ID + ", "
                + userActualGender + ", "
                + userActualGoal + ", "
                + mPreferred_WeightUnit_R4 + ", "
                + myHeightUnitID + ", "
                + myHeightValue + ", "
                + myHeightUnitID + ", "
                + mTimestamp_R4
                + ")";

        database.execSQL(sbString);
    }

    /**
     * Writes at most one target row (person 1, type 1), and only when both a target weight and a
     * start weight were read; Migration_2_3 later removes a target whose start weight is -1 or
     * fills in a missing start date.
     */
    private void convertTargetDataIntoNewTable(SupportSQLiteDatabase database)
    {
        // write data to target table
        final int BLANK = -1;
        final int PERSON_ID                     = 1;
        final int TARGET_TYPE                   = 1;
        final String TARGET_NAME                = null;    // written as NULL
        final int TARGET_START_DATE_INDEX       = 0;

        // a target is only converted when it has both a target weight and a start weight
        if (mTargetWeight_Value_R4 != BLANK
                && mTargetStartWeight_Value_R4 != BLANK)
        {
            // Both dates are copied unchanged, including -1 when the old columns held it.
            final long TARGET_START_DATE_SAFE
                    = mTargetStartDate_R4;

            final long TARGET_END_DATE_SAFE
                    = mTargetWantedEndDate_R4;

            // The UnitsBox was built by convertUserDataIntoNewTable from the same preferred weight
            // unit used in the switch below.
            WeightUnit convertIntoMyPreferredUnit = mUnitsBox.getWeightUnit();
            ValueAndUnit sourceTargetWeightValueAndUnit = new ValueAndUnit(mTargetWeight_Value_R4, mTargetWeight_Unit_R4);
            ValueAndUnit sourceStartWeightValueAndUnit = new ValueAndUnit(mTargetStartWeight_Value_R4, mTargetStartWeight_Unit_R4);
            double TARGET_WEIGHT_VALUE = BLANK;
            int TARGET_WEIGHT_UNIT= BLANK;
            double TARGET_START_WEIGHT_VALUE = BLANK;
            int TARGET_START_WEIGHT_UNIT = BLANK;

            // Preferred weight units 1 and 2 keep the old numbers and only relabel the unit; 3 and
            // 4 convert from each value's stored unit; any other code falls back to unit 1
            // unchanged. Example: preference 2 with target 70 and start 80 writes 70 and 80, after
            // rounding, labelled unit 2 whatever unit they were stored in.
            switch (mPreferred_WeightUnit_R4)
            {
                case 1:
                TARGET_WEIGHT_VALUE = mTargetWeight_Value_R4;
                TARGET_WEIGHT_UNIT = 1;
                TARGET_START_WEIGHT_VALUE = mTargetStartWeight_Value_R4;
                TARGET_START_WEIGHT_UNIT = 1;
                break;

                case 2:
                TARGET_WEIGHT_VALUE = mTargetWeight_Value_R4;
                TARGET_WEIGHT_UNIT = 2;
                TARGET_START_WEIGHT_VALUE = mTargetStartWeight_Value_R4;
                TARGET_START_WEIGHT_UNIT = 2;
                break;

                case 3:
                ValueAndUnit convertedTargetWeightValueAndUnit_stone = convertIntoMyPreferredUnit.convertIntoThisObjsUnit(sourceTargetWeightValueAndUnit);
                ValueAndUnit convertedStartWeightValueAndUnit_stone = convertIntoMyPreferredUnit.convertIntoThisObjsUnit(sourceStartWeightValueAndUnit);

                // A null conversion leaves that value at BLANK, which stops the insert below.
                if (convertedTargetWeightValueAndUnit_stone != null)
                {
                    TARGET_WEIGHT_VALUE = convertedTargetWeightValueAndUnit_stone.getValue();
                    TARGET_WEIGHT_UNIT = 3;
                }

                if (convertedStartWeightValueAndUnit_stone != null)
                {
                    TARGET_START_WEIGHT_VALUE = convertedStartWeightValueAndUnit_stone.getValue();
                    TARGET_START_WEIGHT_UNIT = 3;
                }

                break;

                case 4:
                ValueAndUnit convertedTargetWeightValueAndUnit_stoneLbs = convertIntoMyPreferredUnit.convertIntoThisObjsUnit(sourceTargetWeightValueAndUnit);
                ValueAndUnit convertedStartWeightValueAndUnit_stoneLbs = convertIntoMyPreferredUnit.convertIntoThisObjsUnit(sourceStartWeightValueAndUnit);

                if (convertedTargetWeightValueAndUnit_stoneLbs != null)
                {
                    TARGET_WEIGHT_VALUE = convertedTargetWeightValueAndUnit_stoneLbs.getValue();
                    TARGET_WEIGHT_UNIT = 4;
                }

                if (convertedStartWeightValueAndUnit_stoneLbs != null)
                {
                    TARGET_START_WEIGHT_VALUE = convertedStartWeightValueAndUnit_stoneLbs.getValue();
                    TARGET_START_WEIGHT_UNIT = 4;
                }

                break;

                default:
                TARGET_WEIGHT_VALUE = mTargetWeight_Value_R4;
                TARGET_WEIGHT_UNIT = 1;
                TARGET_START_WEIGHT_VALUE = mTargetStartWeight_Value_R4;
                TARGET_START_WEIGHT_UNIT = 1;
                break;
            }

            // round the target weight and target start weight for the preferred unit
            // the target is only written when both values exist

            if (TARGET_WEIGHT_VALUE != BLANK)
            {
                // Rounding uses the preferred weight unit even in the branches that only relabel
                // the value.
                TARGET_WEIGHT_VALUE = PrecisionCalc.roundForUnit(TARGET_WEIGHT_VALUE, convertIntoMyPreferredUnit);
            }

            if (TARGET_START_WEIGHT_VALUE != BLANK)
            {
                TARGET_START_WEIGHT_VALUE = PrecisionCalc.roundForUnit(TARGET_START_WEIGHT_VALUE, convertIntoMyPreferredUnit);
            }

            // BLANK (-1) is the absent marker, so a weight that is exactly -1 is treated the same;
            // with either value still -1 no target row is written.
            if (TARGET_WEIGHT_VALUE != BLANK && TARGET_START_WEIGHT_VALUE != BLANK)
            {
                // target_start_date_index is always 0.
                String sbString
                        = "INSERT INTO target (person_id, type, name, target_weight_value, target_weight_unit, target_start_weight_value, target_start_weight_unit, target_start_date, target_start_date_index, target_end_date) "
                        + "VALUES ("
                        + PERSON_ID + ", "
                        + TARGET_TYPE + ", "
                        + TARGET_NAME + ", "
                        + TARGET_WEIGHT_VALUE + ", "
                        + TARGET_WEIGHT_UNIT + ", "
                        + TARGET_START_WEIGHT_VALUE + ", "
                        + TARGET_START_WEIGHT_UNIT + ", "
                        + TARGET_START_DATE_SAFE + ", "
                        + TARGET_START_DATE_INDEX + ", "
                        + TARGET_END_DATE_SAFE
                        + ")";

                database.execSQL(sbString);
            }
        }
    }

    /**
     * Reads every old measurement of the person and adds a type 101 weight reading keyed by the
     * measurement id copied earlier, with the value moved into the preferred weight unit;
     * placeholder values get no reading, which lets the amend step remove those measurements.
     */
    private void convertReadingsDataIntoNewTable(SupportSQLiteDatabase database)
    {
        final int TYPE_WEIGHT = 101;
        final int UNIT_KILOGRAM = 1;

        // Shares the UnitsBox set by convertUserDataIntoNewTable, so readings end up in the same
        // unit as the target.
        WeightUnit convertIntoMyPreferredUnit = mUnitsBox.getWeightUnit();

        // record id
        long id_long;

        // convert old readings values to new values
        String SQL = "SELECT * FROM measurements WHERE person_id = " + mPersonId_R4;
        // Queries the old measurements table, so values are read as they were before any of the
        // new rows were amended.
        Cursor cursor = database.query(SQL);

        // if there is data in the table
        if (cursor.getCount() > 0)
        {
            // go to next row and copy the records over until end of records is reached

            cursor.moveToPosition(-1);

            // for each record
            while (cursor.moveToNext())
            {
                // get reading row id and values
                id_long = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
                double weight_value = cursor.getDouble(cursor.getColumnIndex("value"));
                int weight_unit = cursor.getInt(cursor.getColumnIndex("value_unit"));

                // the stored unit is ignored, the value is taken as KG
                weight_unit = UNIT_KILOGRAM;

                // convert readings into new units
                int convertedWeight_unit = 1;
                // Built after the unit is forced to 1, so cases 3 and 4 convert from unit 1.
                // Example: preference 3 with an old value of 80 converts 80 in unit 1 into the
                // unit 3 value and stores it labelled 3.
                ValueAndUnit sourceWeightValueAndUnit = new ValueAndUnit(weight_value, weight_unit);
                ValueAndUnit convertedWeightValueAndUnit;

                // Same unit mapping as the target: 1 and any unknown code write unit 1, 2 relabels
                // the unchanged number as unit 2, 3 and 4 convert.
                switch (mPreferred_WeightUnit_R4)
                {
                    case 1:
                    // source is taken as KG so nothing to convert
                    convertedWeightValueAndUnit = sourceWeightValueAndUnit;
                    convertedWeight_unit = 1;

                    break;

                    case 2:
                    // value is kept as it is
                    convertedWeightValueAndUnit = sourceWeightValueAndUnit;
                    convertedWeight_unit = 2;

                    break;

                    case 3:
                    convertedWeightValueAndUnit = convertIntoMyPreferredUnit.convertIntoThisObjsUnit(sourceWeightValueAndUnit);
                    convertedWeight_unit = 3;

                    break;

                    case 4:
                    convertedWeightValueAndUnit = convertIntoMyPreferredUnit.convertIntoThisObjsUnit(sourceWeightValueAndUnit);
                    convertedWeight_unit = 4;

                    break;

                    default:
                    // source is taken as KG so nothing to convert
                    convertedWeightValueAndUnit = sourceWeightValueAndUnit;
                    convertedWeight_unit = 1;

                    break;
                }

                // A null conversion becomes -1 and is skipped below, the same as an old -1
                // placeholder (tested before it is converted, which would make it another number).
                if (convertedWeightValueAndUnit != null && weight_value != -1)
                {
                    weight_value = convertedWeightValueAndUnit.getValue();
                }

                else
                {
                    weight_value = -1;
                }

                // do not insert dummy values into database
                // insert the rounded value for consistency
                if (weight_value != -1)
                {
                    // The same rounding the target values get, applied for the preferred weight
                    // unit.
                    weight_value
                            = PrecisionCalc.roundForUnit(weight_value, convertIntoMyPreferredUnit);

                    // id_long is the old _id, which copyOldDataIntoNewTables used as the
                    // measurement id, so this reading sits beside that measurement's 201 and 202
                    // ratings.
                    String sbString
                            = "INSERT INTO reading (measurement_id, type, reading_value, reading_unit) "
                            + "VALUES ("
                            + id_long + ", "
                            + TYPE_WEIGHT + ", "
                            + weight_value + ", "
                            + convertedWeight_unit
                            + ")";

                    database.execSQL(sbString);
                }
            }
        }

        cursor.close();
    }

    /**
     * Removes rows that still carry the -1 placeholder. Example: an old measurement with value -1
     * and rating_one 3 got no 101 reading, so the next-to-last statement deletes the measurement
     * and the last one deletes its 201 reading.
     */
    private void amendOldDataJustCopiedIntoNewTables(SupportSQLiteDatabase database)
    {
        // target table
        // delete records that hold the dummy target weight value (-1)
        String sbString
                = "DELETE FROM target"
                + " WHERE target_weight_value = -1.0"
                + "";
        // Compared with -1.0 because the value columns are REAL.
        database.execSQL(sbString);

        // reading table
        sbString
                = "DELETE FROM reading"
                + " WHERE type = 201"
                + " AND reading_value = -1.0"
                + "";
        // Only the two rating types are filtered by value here, since a weight reading of -1 is
        // never inserted.
        database.execSQL(sbString);

        sbString
                = "DELETE FROM reading"
                + " WHERE type = 202"
                + " AND reading_value = -1.0"
                + "";
        database.execSQL(sbString);

        // measurement table
        // a measurement whose old weight was the -1 placeholder got no weight reading; every
        // measurement of the new schema has one, so it goes, with its ratings
        database.execSQL("DELETE FROM measurement WHERE id NOT IN (SELECT measurement_id FROM reading WHERE type = 101)");
        // Runs after the measurement delete so it also removes the readings of measurements just
        // deleted.
        database.execSQL("DELETE FROM reading WHERE measurement_id NOT IN (SELECT id FROM measurement)");
    }

    private void deleteOldTables(SupportSQLiteDatabase database)
    {
        // delete the old tables
        database.execSQL("DROP TABLE uservals");
        database.execSQL("DROP TABLE measurements");
        database.execSQL("DROP TABLE comments");
    }
}
