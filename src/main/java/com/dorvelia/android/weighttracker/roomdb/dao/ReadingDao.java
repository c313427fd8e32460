/*
 * Room DAO for readings: whatever BaseDao declares plus one blocking query returning every row.
 */
package com.dorvelia.android.weighttracker.roomdb.dao;

import androidx.room.Dao;
import androidx.room.Query;

import com.dorvelia.android.weighttracker.roomdb.entity.Reading;

import java.util.List;

@Dao
public abstract class ReadingDao implements BaseDao<Reading> {

    @Query("SELECT * FROM reading")
    public abstract List<Reading> getAllReadings();
}
