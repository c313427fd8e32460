package com.dorvelia.android.weighttracker.roomdb.db;

import android.database.Cursor;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.dorvelia.android.weighttracker.calculators.UserPrefsCalc;
import com.dorvelia.android.weighttracker.roomdb.entity.UserPreference;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds default userpreference rows that are missing for the person. Rows that already exist keep
 * their values.
 */
public final class Migration_3_4 extends Migration
{
    private static final String SUB_TAG = Migration_3_4.class.getSimpleName();

    private long mPersonId = -1;

    public Migration_3_4(int startVer, int endVer)
    {
        super(startVer, endVer);
    }

    /**
     * Should run the necessary migrations.
     * <p>
     * This class cannot access any generated Dao in this method.
     * <p>
     * This method is already called inside a transaction and that transaction might actually be a
     * composition of multiple migrations, so it should not use open and close the database again.
     *
     * @param database The database instance
     */
    @Override
    public void migrate(SupportSQLiteDatabase database)
    {
        // 1) get the person id
        // 2) get the content of the user preference table for the user
        // 3) for each expected row
        // a) check if the row exists in the table
        // b) if the row does not exist, write in the row with default value
        // c) if the row exists, leave it

        if (getPersonId(database))
        {
            insertUserPreferences(database);
        }
    }

    /**
     * The person id comes from the value of the setting row of type 2, as in Migration_2_3.
     * Returns false when the row is missing or holds -1.
     */
    private boolean getPersonId(SupportSQLiteDatabase database)
    {
        boolean exists = false;

        // get the person id from setting table
        String sql = "SELECT * FROM setting WHERE type = ?";
        Cursor cursor = database.query(sql, new String[] {String.valueOf(2)});

        if (cursor.getCount() > 0 && cursor.moveToFirst() == true)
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

    private void insertUserPreferences(SupportSQLiteDatabase database)
    {
        List<UserPreference> list = new ArrayList<>();

        // insert all the possible user preferences on condition that the corresponding value is not already in the table

        String sql = "SELECT * FROM userpreference"
                + " WHERE person_id = " + mPersonId;
        Cursor cursor = database.query(sql);

        // record is
        // long person_id
        // int type
        // int sub_type
        // int value

        while (cursor.moveToNext())
        {
            long pId = cursor.getLong(cursor.getColumnIndex("person_id"));
            int type = cursor.getInt(cursor.getColumnIndex("type"));
            int subType = cursor.getInt(cursor.getColumnIndex("sub_type"));
            int value = cursor.getInt(cursor.getColumnIndex("value"));

            UserPreference userPreference
                    = new UserPreference(pId, type, subType, value);

            list.add(userPreference);
        }

        cursor.close();

        // if not the expected number of preferences
        if (list.size() != 16)
        {
            // get missing records
            List<UserPreference> preferencesToAddList
                    = UserPrefsCalc.getMissingUserPreferenceList(mPersonId, list);

            // Rows are written for mPersonId, whatever person id the returned preference holds.
            for (int i = 0; i < preferencesToAddList.size(); i++)
            {
                UserPreference preference = preferencesToAddList.get(i);

                sql
                        = "INSERT INTO userpreference"
                        + " (person_id, "
                        + "type, "
                        + "sub_type, "
                        + "value"
                        + ") VALUES ("
                        + mPersonId + ", "
                        + preference.getType() + ", "
                        + preference.getSubType() + ", "
                        + preference.getValue() + ")";

                database.execSQL(sql);
            }
        }
    }
}
