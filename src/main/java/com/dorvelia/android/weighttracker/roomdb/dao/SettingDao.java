/*
 * Room DAO for the setting table, one row per type. Reads come in a LiveData form, which Room
 * re-runs when the table changes, and in a blocking form; deletes return the number of rows
 * removed.
 */
package com.dorvelia.android.weighttracker.roomdb.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Query;

import com.dorvelia.android.weighttracker.roomdb.entity.Setting;

import java.util.List;

@Dao
public abstract class SettingDao implements BaseDao<Setting> {

    @Query("SELECT value FROM setting WHERE type = :setting")
    public abstract LiveData<Long> getSetting_Value_LD(int setting);

    /**
     * Returns the rows for the given types; a type with no row is simply absent from the list.
     */
    @Query("SELECT * FROM setting WHERE type IN (:settingList)")
    public abstract LiveData<List<Setting>> getSetting_Values_LD(List<Integer> settingList);

    @Query("SELECT * FROM setting")
    public abstract LiveData<List<Setting>> getSettings_LD();

    @Query("SELECT value FROM setting WHERE type = :setting")
    public abstract Long getSetting_Value(int setting);

    @Query("SELECT * FROM setting")
    public abstract List<Setting> getSettings();

    @Query("DELETE FROM setting WHERE type = :setting")
    public abstract int delete(int setting);

    @Query("DELETE FROM setting")
    public abstract int deleteAll();
}
