package com.dorvelia.android.weighttracker.roomdb.db;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Upgrades the schema from version 4 to 5; the versions passed in must be 4 and 5 to match what
 * these steps assume.
 */
public final class Migration_4_5 extends Migration {

    //region | member variables

    private static final String SUB_TAG = "Migration_4_5";

    //endregion

    //region | constructor(s)

    public Migration_4_5(int startVersion, int endVersion) {
        super(startVersion, endVersion);
    }

    //endregion

    //region | overrides of Migration

    @Override
    public void migrate(SupportSQLiteDatabase database) {
        // Create runs before drop. The alarm columns and primary key must match the Alarm entity,
        // or Room's schema check fails after migrating.
        createNewTables(database);
        deleteOldTables(database);
    }

    //endregion

    //region | private methods

    private void createNewTables(SupportSQLiteDatabase database) {
        // this creates the new ALARM table for database version 5
        database.execSQL( "CREATE TABLE IF NOT EXISTS alarm (person_id INTEGER NOT NULL,type INTEGER NOT NULL,sub_type INTEGER NOT NULL,enabled INTEGER NOT NULL,alarm_hour INTEGER NOT NULL,alarm_minute INTEGER NOT NULL,alarm_ampm INTEGER NOT NULL,alarm_tfhour INTEGER NOT NULL,days TEXT,skip INTEGER NOT NULL,PRIMARY KEY(person_id,type,sub_type))" );
    }

    private void deleteOldTables(SupportSQLiteDatabase database) {
        // no longer used tables
        database.execSQL( "DROP TABLE IF EXISTS uservals" );
        database.execSQL( "DROP TABLE IF EXISTS measurements" );
        database.execSQL( "DROP TABLE IF EXISTS comments" );
    }

    //endregion
}
