package com.dorvelia.android.weighttracker.roomdb.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Query;

import com.dorvelia.android.weighttracker.roomdb.entity.Alarm;

import java.util.List;

/**
 * Alarms are keyed by person, type and sub type; lists are ordered by type, then sub type
 * descending.
 */
@Dao
public abstract class AlarmDao implements BaseDao<Alarm> {

    //region $ LD
    @Query("SELECT * FROM alarm WHERE person_id = :personId ORDER BY type, sub_type DESC")
    public abstract LiveData<List<Alarm>> getAlarms_LD(long personId);

    /**
     * Returns the alarm of the person with this type and sub type, or null when none matches.
     */
    @Query("SELECT * FROM alarm WHERE person_id = :personId AND type = :type AND sub_type = :subType")
    public abstract LiveData<Alarm> getAlarm_LD(long personId, int type, int subType);

    //endregion

    //region $ NO LD
    @Query("SELECT * FROM alarm WHERE person_id = :personId ORDER BY type, sub_type DESC")
    public abstract List<Alarm> getAlarms(long personId);

    @Query("SELECT * FROM alarm WHERE person_id = :personId AND type = :type AND sub_type = :subType")
    public abstract Alarm getAlarm(long personId, int type, int subType);

    //endregion

    /**
     * Deletes all alarms of the person and returns the number of rows removed.
     */
    @Query("DELETE FROM alarm WHERE person_id = :personId")
    public abstract int delete(long personId);

    /**
     * Deletes alarms for every user and returns the number of rows removed.
     */
    @Query("DELETE FROM alarm")
    public abstract int deleteAll();
}
