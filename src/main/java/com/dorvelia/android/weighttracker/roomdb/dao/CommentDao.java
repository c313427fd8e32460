/*
 * Declares the queries for stored comment texts: reading them per person and measurement type
 * newest first, either once or as observable LiveData, and deleting them by person, by person and
 * text, or all at once through a raw query; insert, update and entity delete come from BaseDao.
 */
package com.dorvelia.android.weighttracker.roomdb.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Query;
import androidx.room.RawQuery;
import androidx.sqlite.db.SupportSQLiteQuery;

import com.dorvelia.android.weighttracker.roomdb.entity.Comment;

import java.util.List;

@Dao
public abstract class CommentDao implements BaseDao<Comment> {
    public static final String COMMENT_DAO_RAWQUERY_DELETE_ALL = "DELETE FROM comment";

    @Query("SELECT comment FROM comment WHERE person_id=:personId AND type = :measurementType ORDER BY timestamp DESC")
    public abstract LiveData<List<String>> getCommentStrings_LD(long personId, int measurementType);

    @Query("SELECT comment FROM comment WHERE person_id=:personId AND type = :measurementType ORDER BY timestamp DESC")
    public abstract List<String> getCommentStrings(long personId, int measurementType);

    @Query("SELECT * FROM comment ORDER BY timestamp DESC")
    public abstract LiveData<List<Comment>> getComments_LD();

    /**
     * Matches on person and text only, so the same text is removed under every measurement type.
     */
    @Query("DELETE FROM comment WHERE person_id = :personId AND comment = :comment")
    public abstract void delete(long personId, String comment);

    @Query("DELETE FROM comment WHERE person_id = :personId")
    public abstract int delete(long personId);

    @Override
    @RawQuery
    public abstract int deleteAllRawQuery(SupportSQLiteQuery query);
}
