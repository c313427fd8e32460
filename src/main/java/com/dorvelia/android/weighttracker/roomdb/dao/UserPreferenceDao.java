/*
 * Room DAO for per-person preferences, where a person has many rows, one per type and sub type.
 * Reads are LiveData or blocking.
 */
package com.dorvelia.android.weighttracker.roomdb.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Query;

import com.dorvelia.android.weighttracker.roomdb.entity.UserPreference;

import java.util.List;

@Dao
public abstract class UserPreferenceDao implements BaseDao<UserPreference> {

    /**
     * Returns every row of that person, as a list.
     */
    @Query("SELECT * FROM userpreference WHERE person_id = :personId")
    public abstract LiveData<List<UserPreference>> getUserPreference_LD(long personId);

    @Query("SELECT * FROM userpreference")
    public abstract LiveData<List<UserPreference>> getUserPreferences_LD();

    @Query("SELECT * FROM userpreference WHERE person_id = :personId")
    public abstract List<UserPreference> getUserPreferences(long personId);

    /**
     * Deletes all of that person's rows and returns how many were removed.
     */
    @Query("DELETE FROM userpreference WHERE person_id = :personId")
    public abstract int delete(long personId);
}
