package com.dorvelia.android.weighttracker.roomdb.db;

import android.database.Cursor;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Repairs the weight target (type 1) after version 2. With no start weight, the target is deleted.
 * With a start date of -1, it takes the latest measurement date, or it is deleted when the person
 * has none. A failed lookup leaves the database unchanged.
 */
public final class Migration_2_3 extends Migration
{
    private static final String SUB_TAG = Migration_2_3.class.getSimpleName();

    /**
     * -1 means not read. getPersonId and getTarget overwrite these before they are used.
     */
    private long mPersonId = -1;
    private double mTargetStartWeight_value = -1;
    private int mTargetStartWeight_unit = -1;
    private long mTargetStartDate = -1;

    public Migration_2_3(int startVer, int endVer)
    {
        super(startVer, endVer);
    }

    @Override
    public void migrate(SupportSQLiteDatabase database)
    {
        // if the target does not have a target start weight value
        // then delete the target and make the user start the goal over again
        // if the get fails at any stage, do NOT continue

        if (getPersonId(database))
        {
            if (getTarget(database))
            {
                // if the target does not have a start weight
                // the target needs to be completely deleted
                if (mTargetStartWeight_value == -1)
                {
                    deleteTarget(database);
                }

                else
                {
                    // if the start date is -1
                    // adjust the start date to the date of the latest reading or delete the target

                    if (mTargetStartDate == -1)
                    {
                        fillTargetStartDate(database);
                    }
                }
            }
        }
    }

    /**
     * The person id lives in the value column of the setting row of type 2. Returns false when
     * that row is missing or holds -1.
     */
    private boolean getPersonId(SupportSQLiteDatabase database)
    {
        boolean exists = false;

        // get the person id from setting table
        String sql = "SELECT * FROM setting WHERE type = ?";
        // The type column has INTEGER affinity, so SQLite compares the bound text "2" as the
        // number 2.
        Cursor cursor = database.query(sql, new String[] {String.valueOf(2)});

        if (cursor.moveToFirst() == true)
        {
            mPersonId
                    = cursor.getLong(cursor.getColumnIndex("value"));

            if (mPersonId != -1)
            {
                exists = true;
            }
        }

        cursor.close();

        return exists;
    }

    /**
     * Reads the first matching row; the target key (person_id, type) allows only one.
     */
    private boolean getTarget(SupportSQLiteDatabase database)
    {
        boolean exists = false;

        // get the weight target of the person
        final String TABLE_NAME = "target";
        final String PERSON_ID = "person_id";
        final String TYPE = "type";
        final String TARGET_START_WEIGHT_VALUE = "target_start_weight_value";
        final String TARGET_START_WEIGHT_UNIT = "target_start_weight_unit";
        final String TARGET_START_DATE = "target_start_date";
        final String TYPE_TARGET = "1";

        String sql = "SELECT * FROM " + TABLE_NAME
                + " WHERE " + PERSON_ID + " = " + mPersonId
                + " AND " + TYPE + " = " + TYPE_TARGET;

        Cursor cursor = database.query(sql);

        if (cursor.moveToFirst() == true)
        {
            mTargetStartWeight_value
                    = cursor.getDouble(cursor.getColumnIndex(TARGET_START_WEIGHT_VALUE));

            mTargetStartWeight_unit
                    = cursor.getInt(cursor.getColumnIndex(TARGET_START_WEIGHT_UNIT));

            mTargetStartDate
                    = cursor.getLong(cursor.getColumnIndex(TARGET_START_DATE));

            // the target exists
            exists = true;
        }

        cursor.close();

        return exists;
    }

    private void deleteTarget(SupportSQLiteDatabase database)
    {
        // delete the weight target of the person

        final String TABLE_NAME = "target";
        final String PERSON_ID = "person_id";
        final String TYPE = "type";
        final int TYPE_TARGET = 1;

        String sql = "DELETE FROM " + TABLE_NAME
                + "  WHERE " + PERSON_ID + " = " + mPersonId
                + " AND " + TYPE + " = " + TYPE_TARGET;

        database.execSQL(sql);
    }

    private void fillTargetStartDate(SupportSQLiteDatabase database)
    {
        // target does not have a start date
        // get the latest reading date and if there is one insert this date in the target
        // if there is not a reading date i.e. there are no readings or an error in getting the date, delete the target so the user can start again

        long latestReadingDate = getLatestMeasurementDate(database);

        if (latestReadingDate != -1)
        {
            // set the target start date to the latest readings date
            final String TABLE_NAME = "target";
            final String PERSON_ID = "person_id";
            final String TYPE = "type";
            final String TARGET_START_DATE = "target_start_date";
            final int TYPE_TARGET = 1;

            String sql
                    = "UPDATE " + TABLE_NAME
                    + " SET " + TARGET_START_DATE + " = " + latestReadingDate
                    + " WHERE " + PERSON_ID + " = " + mPersonId
                    + " AND " + TYPE + " = " + TYPE_TARGET;

            database.execSQL(sql);
        }

        // user must start the target over again
        else
        {
            deleteTarget(database);
        }
    }

    /**
     * Ordering by date and then date_index picks the last entry of the latest day when several
     * share a date. Returns -1 when the person has no measurements.
     */
    private long getLatestMeasurementDate(SupportSQLiteDatabase database)
    {
        // get the date of the latest measurement of the person, or -1 if there is none

        final String TABLE_NAME = "measurement";
        final String PERSON_ID = "person_id";
        final String DATE = "date";
        final String DATE_INDEX = "date_index";

        String sql = "SELECT " + DATE + " FROM " + TABLE_NAME
                + " WHERE " + PERSON_ID + " = " + mPersonId
                + " ORDER BY " + DATE + " DESC, " + DATE_INDEX + " DESC"
                + " LIMIT 1";

        Cursor cursor = database.query(sql);

        long latestReadingDate = -1;

        if (cursor.moveToFirst() == true)
        {
            latestReadingDate
                    = cursor.getLong(cursor.getColumnIndex(DATE));
        }

        cursor.close();

        return latestReadingDate;
    }
}
