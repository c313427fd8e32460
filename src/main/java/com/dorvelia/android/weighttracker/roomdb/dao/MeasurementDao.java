/*
 * Declares single-table measurement lookups by person and date, plus the raw-query delete that
 * BaseDao requires.
 */
package com.dorvelia.android.weighttracker.roomdb.dao;

import androidx.room.Dao;
import androidx.room.Query;
import androidx.room.RawQuery;
import androidx.sqlite.db.SupportSQLiteQuery;

import com.dorvelia.android.weighttracker.custom.MyDate;
import com.dorvelia.android.weighttracker.roomdb.entity.Measurement;

import java.util.List;

@Dao
public abstract class MeasurementDao implements BaseDao<Measurement> {
    public static final String MEASUREMENT_DAO_RAWQUERY_DELETE_ALL = "DELETE FROM measurement";

    @Query("SELECT * FROM measurement where person_id = :personID and date = :datetime_Unix LIMIT 1")
    public abstract Measurement getMeasurement(long personID, MyDate datetime_Unix);

    // TODO: Add order by and Indexing
    @Query("SELECT * FROM measurement LIMIT 50")
    public abstract List<Measurement> getAllMeasurements();

    /**
     * Orders by date only, so when there are several measurements on the newest date, any one of
     * them may come back.
     */
    @Query("SELECT * FROM measurement where person_id = :personID ORDER BY date DESC limit 1")
    public abstract Measurement getLatestMeasurement(long personID);

    /**
     * MAX over no rows is NULL, hence the boxed Integer: date indexes 0, 1 and 2 on that date give
     * 2, and no measurement that day gives null, not 0.
     */
    @Query("SELECT MAX(date_index) FROM (SELECT date_index FROM measurement WHERE person_id = :personID AND date = :datetime_MyDate )")
    public abstract Integer getHighestDateIndex(long personID, MyDate datetime_MyDate);

    @Override
    @RawQuery
    public abstract int deleteAllRawQuery(SupportSQLiteQuery query);
}
