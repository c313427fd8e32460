/*
 * Room DAO for the user table, looked up by person_id, with a LiveData and a blocking form of each
 * read and a delete by person.
 */
package com.dorvelia.android.weighttracker.roomdb.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Query;

import com.dorvelia.android.weighttracker.roomdb.entity.User;

import java.util.List;

@Dao
public abstract class UserDao implements BaseDao<User> {

    @Query("SELECT * FROM user WHERE person_id = :personId")
    public abstract LiveData<User> getUser_LD(long personId);

    @Query("SELECT * FROM user")
    public abstract LiveData<List<User>> getUsers_LD();

    /**
     * Null when no user has that person id.
     */
    @Query("SELECT * FROM user WHERE person_id = :personId")
    public abstract User getUser(long personId);

    @Query("SELECT * FROM user")
    public abstract List<User> getUsers();

    /**
     * Returns the number of rows removed.
     */
    @Query("DELETE FROM user WHERE person_id = :personId")
    public abstract int delete(long personId);
}
