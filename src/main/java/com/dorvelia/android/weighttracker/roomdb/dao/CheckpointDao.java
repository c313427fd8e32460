package com.dorvelia.android.weighttracker.roomdb.dao;

import androidx.room.Dao;
import androidx.room.RawQuery;
import androidx.sqlite.db.SupportSQLiteQuery;

@Dao
public abstract class CheckpointDao {

    /**
     * FULL waits for other writers, then copies the whole write-ahead log into the database file.
     */
    public final static String CHECKPOINT_RAW_QUERY = "pragma wal_checkpoint(full)";

    @RawQuery
    public abstract int checkpoint(SupportSQLiteQuery supportSQLiteQuery);
}
