package com.dorvelia.android.weighttracker.roomdb.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Query;

import com.dorvelia.android.weighttracker.roomdb.entity.Alarm;

import java.util.List;

/**
 * Alarm lists are ordered by time, then id, so alarms with the same time keep a fixed order.
 */
@Dao
public abstract class AlarmDao implements BaseDao<Alarm> {

    //region $ LD
    @Query("SELECT * FROM alarms WHERE id_user = :userId ORDER BY time, id;")
    public abstract LiveData<List<Alarm>> getAlarms_LD(long userId);

    /**
     * Returns one alarm for the user, hour and minutes, or null when none matches. If several
     * match, only one is returned.
     */
    @Query("SELECT * FROM alarms WHERE id_user = :userId AND hour = :hour AND minutes = :minutes")
    public abstract LiveData<Alarm> getAlarm_LD(long userId, int hour, int minutes);

    //endregion

    //region $ NO LD
    @Query("SELECT * FROM alarms WHERE id_user = :userId ORDER BY time, id;")
    public abstract List<Alarm> getAlarms(long userId);

    @Query("SELECT * FROM alarms WHERE id_user = :userId AND hour = :hour AND minutes = :minutes")
    public abstract Alarm getAlarm(long userId, int hour, int minutes);

    //endregion

    @Query("DELETE FROM alarms WHERE id = :alarmId")
    public abstract int delete(long alarmId);

    /**
     * Deletes alarms for every user and returns the number of rows removed.
     */
    @Query("DELETE FROM alarms")
    public abstract int deleteAll();
}
