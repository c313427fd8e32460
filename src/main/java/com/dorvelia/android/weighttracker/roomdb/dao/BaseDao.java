package com.dorvelia.android.weighttracker.roomdb.dao;

import static androidx.room.OnConflictStrategy.REPLACE;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.RawQuery;
import androidx.room.Update;
import androidx.sqlite.db.SupportSQLiteQuery;

import java.util.List;

/**
 * The DAO contract shared by entity DAOs. Insert uses REPLACE, so a row with the same key is
 * overwritten. Update uses ABORT and counts 0 when no row matches. The raw query methods run
 * caller-supplied SQL, and deleteAllRawQuery returns the first column of the result.
 */
@Dao
public interface BaseDao<T> {

    /**
     * Insert an object in the database.
     *
     * @param obj the object to be inserted.
     * @return the row id of the inserted object
     */
    @Insert(onConflict = REPLACE)
    long insert(T obj);

    /**
     * Insert a list of objects in the database.
     *
     * @param obj the objects to be inserted.
     * @return the row ids of the inserted objects
     */
    @Insert(onConflict = REPLACE)
    List<Long> insertAll(List<T> obj);

    /**
     * Delete an object from the database
     *
     * @param obj the object to be deleted
     */
    @Delete()
    void delete(T obj);

    /**
     * Update an object in the database
     *
     * @param obj the object to be updated
     * @return the number of rows updated
     */
    @Update(onConflict = OnConflictStrategy.ABORT)
    int update(T obj);

    /**
     * Update a list of objects in the database
     *
     * @param obj the objects to be updated
     * @return the number of rows updated
     */
    @Update(onConflict = OnConflictStrategy.ABORT)
    int updateAll(List<T> obj);

    /**
     * Delete records based on entered raw query
     *
     * @param query - raw query
     */
    @RawQuery
    int deleteAllRawQuery(SupportSQLiteQuery query);

    /**
     * Return records based on entered raw query
     *
     * @param query - raw query
     */
    @RawQuery
    List<T> query(SupportSQLiteQuery query);
}
