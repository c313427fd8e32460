/*
 * Implements CommentDao against a RoomDatabase by running SQL over the comment table. Entity
 * writes go through three adapters built once in the constructor, and the parameterised deletes go
 * through two reusable compiled statements that each call acquires, binds and releases. Every
 * write runs inside a begin, mark-successful, end sequence, so an exception before the success
 * mark rolls the change back. Reads turn a Cursor into lists, either once on the calling thread or
 * as LiveData that reruns its query whenever the comment table is invalidated.
 */
package com.dorvelia.android.weighttracker.roomdb.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dorvelia.android.weighttracker.roomdb.entity.Comment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CommentDao_Impl extends CommentDao {
  // Database all adapters and statements are bound to; it supplies the transactions and the
  // invalidation tracker used by the LiveData reads.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Comment> __insertionAdapterOfComment;

  private final EntityDeletionOrUpdateAdapter<Comment> __deletionAdapterOfComment;

  private final EntityDeletionOrUpdateAdapter<Comment> __updateAdapterOfComment;

  // Compiled statement shared across calls to delete(long, String); each acquire must be paired
  // with a release, or the statement is not handed back for reuse.
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  private final SharedSQLiteStatement __preparedStmtOfDelete_1;

  public CommentDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR REPLACE: when the new row clashes with a unique or primary key constraint, the old
    // row is dropped and this one is written instead of the insert failing.
    this.__insertionAdapterOfComment = new EntityInsertionAdapter<Comment>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `comment` (`person_id`,`type`,`comment`,`timestamp`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Comment value) {
        // Bind positions are 1-based and follow the column list in the INSERT text: person_id,
        // type, comment, timestamp.
        stmt.bindLong(1, value.personId);
        stmt.bindLong(2, value.type);
        if (value.comment == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.comment);
        }
        stmt.bindLong(4, value.timestamp);
      }
    };
    // Rows are found by person_id, type and comment, so the timestamp of the passed entity plays
    // no part in which row goes.
    this.__deletionAdapterOfComment = new EntityDeletionOrUpdateAdapter<Comment>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `comment` WHERE `person_id` = ? AND `type` = ? AND `comment` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Comment value) {
        stmt.bindLong(1, value.personId);
        stmt.bindLong(2, value.type);
        // A null comment binds NULL, and since comment = NULL is never true in SQL, such an entity
        // deletes nothing.
        if (value.comment == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.comment);
        }
      }
    };
    // UPDATE OR ABORT: a constraint clash cancels this statement and raises an error instead of
    // replacing rows.
    this.__updateAdapterOfComment = new EntityDeletionOrUpdateAdapter<Comment>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `comment` SET `person_id` = ?,`type` = ?,`comment` = ?,`timestamp` = ? WHERE `person_id` = ? AND `type` = ? AND `comment` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Comment value) {
        stmt.bindLong(1, value.personId);
        stmt.bindLong(2, value.type);
        if (value.comment == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.comment);
        }
        // Slots 5 to 7 repeat the entity's own key for the WHERE, so only the timestamp can really
        // change: Comment(3, 1, "note", 900) sets timestamp 900 on row (3, 1, "note").
        stmt.bindLong(4, value.timestamp);
        stmt.bindLong(5, value.personId);
        stmt.bindLong(6, value.type);
        if (value.comment == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.comment);
        }
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM comment WHERE person_id = ? AND comment = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDelete_1 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM comment WHERE person_id = ?";
        return _query;
      }
    };
  }

  @Override
  public long insert(final Comment t) {
    // Throws if the caller is inside a suspending transaction; this method must run as a plain
    // blocking call.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfComment.insertAndReturnId(t);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Runs even on an exception; without the success mark from the line above, ending the
      // transaction rolls the insert back.
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertAll(final List<Comment> ts) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All rows go in one transaction, so the ids come back in list order and a failure on any
      // row undoes the earlier ones.
      List<Long> _result = __insertionAdapterOfComment.insertAndReturnIdsList(ts);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Comment t) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfComment.handle(t);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final Comment t) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      // handle gives the count of rows changed, which is 0 when no row has the entity's key.
      _total += __updateAdapterOfComment.handle(t);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int updateAll(final List<Comment> ts) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      // handleMultiple sums the per-entity counts: three entities of which one has no matching row
      // give 2.
      _total += __updateAdapterOfComment.handleMultiple(ts);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final long personId, final String comment) {
    __db.assertNotSuspendingTransaction();
    // Takes the shared compiled statement; it is bound before the transaction starts and released
    // only after the transaction ends.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, personId);
    _argIndex = 2;
    if (comment == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, comment);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released in finally, after endTransaction, so the statement returns to the pool even when
      // the delete throws.
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public int delete(final long personId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete_1.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, personId);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete_1.release(_stmt);
    }
  }

  @Override
  public LiveData<List<String>> getCommentStrings_LD(final long personId, final int measurementType) {
    final String _sql = "SELECT comment FROM comment WHERE person_id=? AND type = ? ORDER BY timestamp DESC";
    // The second argument is the number of bind slots; the statement is bound once here and reused
    // for every rerun of the query below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, personId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, measurementType);
    // Tracks the comment table: each change to it while the LiveData is active reruns call() and
    // posts a fresh list, newest timestamp first.
    return __db.getInvalidationTracker().createLiveData(new String[]{"comment"}, false, new Callable<List<String>>() {
      // The statement lives as long as this callable, since every rerun needs it; it goes back to
      // the pool only when the callable is finalized.
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<String> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<String> _result = new ArrayList<String>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final String _item;
            _item = _cursor.getString(0);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  @Override
  public LiveData<List<Comment>> getComments_LD() {
    final String _sql = "SELECT * FROM comment ORDER BY timestamp DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"comment"}, false, new Callable<List<Comment>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<Comment> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // getColumnIndexOrThrow throws if a column is absent; this path is strict, unlike the
          // raw-query converter below, which tolerates missing columns.
          final int _cursorIndexOfPersonId = CursorUtil.getColumnIndexOrThrow(_cursor, "person_id");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final List<Comment> _result = new ArrayList<Comment>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Comment _item;
            final long _tmpPersonId;
            _tmpPersonId = _cursor.getLong(_cursorIndexOfPersonId);
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            final String _tmpComment;
            _tmpComment = _cursor.getString(_cursorIndexOfComment);
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            _item = new Comment(_tmpPersonId,_tmpType,_tmpComment,_tmpTimestamp);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  @Override
  public List<String> getCommentStrings(final long personId, final int measurementType) {
    final String _sql = "SELECT comment FROM comment WHERE person_id=? AND type = ? ORDER BY timestamp DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, personId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, measurementType);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        _item = _cursor.getString(0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // The statement is used once here, so it is released right after the cursor is closed,
      // unlike in the LiveData reads.
      _statement.release();
    }
  }

  // Runs any caller-built query and maps each row to a Comment through the lenient converter
  // below.
  @Override
  public List<Comment> query(final SupportSQLiteQuery query) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      final List<Comment> _result = new ArrayList<Comment>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Comment _item;
        _item = __entityCursorConverter_comDorveliaAndroidWeighttrackerRoomdbEntityComment(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  // Returns the int in the first column of the first row, or 0 when the cursor has no row.
  @Override
  public int deleteAllRawQuery(final SupportSQLiteQuery query) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  // Looks up columns by name and fills any absent one with a default: 0 for the numbers and null
  // for the text. SELECT comment FROM comment turns each row into Comment(0, 0, text, 0).
  private Comment __entityCursorConverter_comDorveliaAndroidWeighttrackerRoomdbEntityComment(
      Cursor cursor) {
    final int _cursorIndexOfPersonId = cursor.getColumnIndex("person_id");
    final int _cursorIndexOfType = cursor.getColumnIndex("type");
    final int _cursorIndexOfComment = cursor.getColumnIndex("comment");
    final int _cursorIndexOfTimestamp = cursor.getColumnIndex("timestamp");
    final Comment _entity;
    final long _tmpPersonId;
    if (_cursorIndexOfPersonId == -1) {
      _tmpPersonId = 0;
    } else {
      _tmpPersonId = cursor.getLong(_cursorIndexOfPersonId);
    }
    final int _tmpType;
    if (_cursorIndexOfType == -1) {
      _tmpType = 0;
    } else {
      _tmpType = cursor.getInt(_cursorIndexOfType);
    }
    final String _tmpComment;
    if (_cursorIndexOfComment == -1) {
      _tmpComment = null;
    } else {
      _tmpComment = cursor.getString(_cursorIndexOfComment);
    }
    final long _tmpTimestamp;
    if (_cursorIndexOfTimestamp == -1) {
      _tmpTimestamp = 0;
    } else {
      _tmpTimestamp = cursor.getLong(_cursorIndexOfTimestamp);
    }
    _entity = new Comment(_tmpPersonId,_tmpType,_tmpComment,_tmpTimestamp);
    return _entity;
  }

  // Reports that this DAO depends on no type converter classes.
  public static java.util.List<Class<?>> getRequiredConverters() {
    return java.util.Collections.emptyList();
  }
}
