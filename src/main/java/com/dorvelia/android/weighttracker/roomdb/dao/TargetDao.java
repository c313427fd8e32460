/*
 * Room DAO for per-person targets, looked up by person and type. Reads come as LiveData, which
 * Room re-runs on table changes, or as plain results that block the calling thread.
 */
package com.dorvelia.android.weighttracker.roomdb.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Query;

import com.dorvelia.android.weighttracker.roomdb.entity.Target;

import java.util.List;

/**
 * Implemented by the checked-in TargetDao_Impl; its SQL is the one below.
 */
@Dao
public abstract class TargetDao implements BaseDao<Target> {

    /**
     * Removes every target of the person and returns the number of rows deleted, 0 if there were
     * none.
     */
    @Query("DELETE FROM target WHERE person_id = :personId")
    public abstract int delete(long personId);

    @Query("DELETE FROM target WHERE person_id = :personId AND type = :type")
    public abstract int delete(long personId, int type);

    @Query("SELECT * FROM target WHERE person_id = :personId AND type = :type")
    public abstract LiveData<Target> getTarget_LD(long personId, int type);

    @Query("SELECT * FROM target WHERE person_id = :personId")
    public abstract LiveData<List<Target>> getTargets_LD(long personId);

    /**
     * All people's targets, not filtered by person.
     */
    @Query("SELECT * FROM target")
    public abstract LiveData<List<Target>> getTargets_LD();

    @Query("SELECT * FROM target WHERE person_id = :personId")
    public abstract List<Target> getTargets(long personId);

    @Query("SELECT * FROM target")
    public abstract List<Target> getTargets();

    /**
     * Null when the person has no target of that type.
     */
    @Query("SELECT * FROM target WHERE person_id = :personId AND type = :type")
    public abstract Target getTarget(long personId, int type);
}
