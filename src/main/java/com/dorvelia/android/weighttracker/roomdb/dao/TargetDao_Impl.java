/*
 * Maps Target objects to and from rows of the `target` table, with writes, deletes and reads for
 * one person or for all people. Writes go through insertion, update and deletion adapters built
 * once in the constructor, or through two reusable DELETE statements; each write runs in its own
 * transaction that commits only if no exception escapes. Reads come either as direct blocking
 * calls or as LiveData that re-runs the same bound query whenever the invalidation tracker reports
 * a change to `target`. Rows become Target objects through DateRoomConverter for the two date
 * columns and ValueAndUnit for the two weight column pairs; raw queries use a tolerant mapper that
 * skips absent columns.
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

import com.dorvelia.android.weighttracker.roomdb.converter.DateRoomConverter;
import com.dorvelia.android.weighttracker.roomdb.entity.Target;
import com.dorvelia.android.weighttracker.roomdb.model.ValueAndUnit;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements the abstract TargetDao over one RoomDatabase, and every member below uses that same
 * database handle. Inside each read method the row-to-object mapping is repeated inline;
 * targetFromCursor is used only for caller-built queries.
 */
@SuppressWarnings("unchecked")
public final class TargetDao_Impl extends TargetDao {
  /**
   * The single database that supplies every transaction, cursor and prepared statement used by
   * this class.
   */
  private final RoomDatabase __db;

  /**
   * Builds and binds the INSERT OR REPLACE used by insert and insertAll; the adapter reuses its
   * compiled statement across calls.
   */
  private final EntityInsertionAdapter<Target> __insertionAdapterOfTarget;

  /**
   * Deletes one row chosen by the person_id and type of the Target passed in; no other field of
   * the object is read.
   */
  private final EntityDeletionOrUpdateAdapter<Target> __deletionAdapterOfTarget;

  /**
   * Rewrites every column of the row whose person_id and type match the Target passed in.
   */
  private final EntityDeletionOrUpdateAdapter<Target> __updateAdapterOfTarget;

  /**
   * Reusable statement that deletes all rows for one person_id, whatever their type.
   */
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  /**
   * Reusable statement that deletes the single person_id and type pair; the _1 suffix only tells
   * it apart from the other delete statement.
   */
  private final SharedSQLiteStatement __preparedStmtOfDelete_1;

  /**
   * Creates all adapters and shared statements against the given database, so one instance must
   * not be used with another database.
   */
  public TargetDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTarget = new EntityInsertionAdapter<Target>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, a conflict on a uniqueness constraint deletes the old row and writes
        // this one, so inserting an existing Target overwrites it instead of failing. The ten
        // placeholders are filled in column-list order by bind below.
        return "INSERT OR REPLACE INTO `target` (`person_id`,`type`,`name`,`target_start_date`,`target_start_date_index`,`target_end_date`,`target_weight_value`,`target_weight_unit`,`target_start_weight_value`,`target_start_weight_unit`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Target value) {
        // Placeholder numbers must follow the column list above: 1 person_id, 2 type, 3 name, 4
        // and 6 the two dates, 5 the start date index, 7 to 10 the two weight pairs. Reordering
        // either side without the other writes values into the wrong columns.
        stmt.bindLong(1, value.personId);
        stmt.bindLong(2, value.type);
        if (value.name == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.name);
        }
        // The start date is stored as a Long from DateRoomConverter; when the converter gives
        // null, the column is written as SQL NULL instead of throwing on unboxing.
        final Long _tmp;
        _tmp = DateRoomConverter.toLong(value.targetStartDate);
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp);
        }
        // targetStartDateIndex is a primitive, so it is always bound and never NULL.
        stmt.bindLong(5, value.targetStartDateIndex);
        final Long _tmp_1;
        // Field targetWantedEndDate is stored in the column named target_end_date; the names
        // differ, so searches by name must use both.
        _tmp_1 = DateRoomConverter.toLong(value.targetWantedEndDate);
        if (_tmp_1 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp_1);
        }
        // A ValueAndUnit is split into two columns. A null object writes NULL to both, so value
        // and unit are always both set or both NULL.
        if (value.targetWeight != null) {
          stmt.bindDouble(7, value.targetWeight.value);
          stmt.bindLong(8, value.targetWeight.unit);
        } else {
          stmt.bindNull(7);
          stmt.bindNull(8);
        }
        if (value.targetStartWeight != null) {
          stmt.bindDouble(9, value.targetStartWeight.value);
          stmt.bindLong(10, value.targetStartWeight.unit);
        } else {
          stmt.bindNull(9);
          stmt.bindNull(10);
        }
      }
    };
    this.__deletionAdapterOfTarget = new EntityDeletionOrUpdateAdapter<Target>(__db) {
      @Override
      public String createQuery() {
        // Only the key pair is bound, so delete(Target) needs only personId and type set on the
        // passed object.
        return "DELETE FROM `target` WHERE `person_id` = ? AND `type` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Target value) {
        stmt.bindLong(1, value.personId);
        stmt.bindLong(2, value.type);
      }
    };
    this.__updateAdapterOfTarget = new EntityDeletionOrUpdateAdapter<Target>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT cancels the statement on a constraint conflict and the exception passes out of
        // update. Placeholders 1 to 10 set the columns and 11 to 12 pick the row.
        return "UPDATE OR ABORT `target` SET `person_id` = ?,`type` = ?,`name` = ?,`target_start_date` = ?,`target_start_date_index` = ?,`target_end_date` = ?,`target_weight_value` = ?,`target_weight_unit` = ?,`target_start_weight_value` = ?,`target_start_weight_unit` = ? WHERE `person_id` = ? AND `type` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Target value) {
        stmt.bindLong(1, value.personId);
        stmt.bindLong(2, value.type);
        if (value.name == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.name);
        }
        final Long _tmp;
        _tmp = DateRoomConverter.toLong(value.targetStartDate);
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp);
        }
        stmt.bindLong(5, value.targetStartDateIndex);
        final Long _tmp_1;
        _tmp_1 = DateRoomConverter.toLong(value.targetWantedEndDate);
        if (_tmp_1 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp_1);
        }
        if (value.targetWeight != null) {
          stmt.bindDouble(7, value.targetWeight.value);
          stmt.bindLong(8, value.targetWeight.unit);
        } else {
          stmt.bindNull(7);
          stmt.bindNull(8);
        }
        if (value.targetStartWeight != null) {
          stmt.bindDouble(9, value.targetStartWeight.value);
          stmt.bindLong(10, value.targetStartWeight.unit);
        } else {
          stmt.bindNull(9);
          stmt.bindNull(10);
        }
        // The WHERE values come from the same object as the SET values, so the row changed is the
        // one with the object's current key. For personId 7 and type 2 this binds 11=7 and 12=2,
        // giving WHERE person_id = 7 AND type = 2; the key of a row cannot be moved with this
        // call.
        stmt.bindLong(11, value.personId);
        stmt.bindLong(12, value.type);
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No type filter, so one call removes every target of the person.
        final String _query = "DELETE FROM target WHERE person_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDelete_1 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The pair person_id and type picks at most the rows of that one target type.
        final String _query = "DELETE FROM target WHERE person_id = ? AND type = ?";
        return _query;
      }
    };
  }

  @Override
  public long insert(final Target target) {
    // Room throws here if a suspending transaction is open on this thread, because this call
    // blocks. The same guard opens every blocking method below.
    __db.assertNotSuspendingTransaction();
    // begin, set successful, end is the commit pattern used by every write: an exception skips
    // setTransactionSuccessful, so endTransaction rolls the write back.
    __db.beginTransaction();
    try {
      // Returns the SQLite row id of the written row, or -1 if the insert did not happen; with OR
      // REPLACE a replaced row gets a new row id.
      final long _result = __insertionAdapterOfTarget.insertAndReturnId(target);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertAll(final List<Target> target) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All rows go in one transaction, so a failure on any element rolls back the whole list. The
      // ids come back in the order of the input list.
      final List<Long> _result = __insertionAdapterOfTarget.insertAndReturnIdsList(target);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Target target) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The count of deleted rows from handle is not returned, so callers cannot tell whether a
      // row matched.
      __deletionAdapterOfTarget.handle(target);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final Target target) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      // handle returns rows changed: 1 when a row with this person_id and type exists, 0 when none
      // does, and then nothing is inserted.
      _total += __updateAdapterOfTarget.handle(target);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int updateAll(final List<Target> targets) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      // handleMultiple adds up the changed-row counts, so for three targets where one has no
      // stored row the result is 2. All updates share one transaction.
      _total += __updateAdapterOfTarget.handleMultiple(targets);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(final long personId) {
    __db.assertNotSuspendingTransaction();
    // acquire hands out the shared compiled statement, or a new one if it is already in use. It
    // must be bound again on each call because a reused statement keeps the previous arguments.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, personId);
    // The argument is bound before the transaction opens; only the execution itself is inside it.
    __db.beginTransaction();
    try {
      // Returns how many rows were deleted: for a person with targets of three types this is 3,
      // and 0 when the person has none.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // Release comes after endTransaction, in the finally block, so the statement goes back for
      // reuse even when execution throws.
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public int delete(final long personId, final int type) {
    __db.assertNotSuspendingTransaction();
    // Same acquire, bind, execute, release order as delete(long), with type bound as the second
    // argument.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete_1.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, personId);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, type);
    __db.beginTransaction();
    try {
      // At most the rows of one target type are removed; the count tells whether a row existed.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete_1.release(_stmt);
    }
  }

  @Override
  public LiveData<Target> getTarget_LD(final long personId, final int type) {
    // The statement is acquired and bound once here and then reused by every re-run of the
    // callable below, so its arguments stay fixed for the life of this LiveData.
    final String _sql = "SELECT * FROM target WHERE person_id = ? AND type = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, personId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, type);
    // The tracker watches the table named in the array and re-runs the callable, outside a
    // transaction since the flag is false, each time `target` changes while the LiveData has
    // active observers. Callers get new values that way and do not poll.
    return __db.getInvalidationTracker().createLiveData(new String[]{"target"}, false, new Callable<Target>() {
      @Override
      public Target call() throws Exception {
        // A new cursor is opened on each run and closed in finally, so no cursor outlives a single
        // evaluation.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up once per run; getColumnIndexOrThrow fails at once if
          // the table lacks a column, rather than mapping wrong data.
          final int _cursorIndexOfPersonId = CursorUtil.getColumnIndexOrThrow(_cursor, "person_id");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfTargetStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "target_start_date");
          final int _cursorIndexOfTargetStartDateIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "target_start_date_index");
          final int _cursorIndexOfTargetWantedEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "target_end_date");
          final int _cursorIndexOfTargetWeightValue = CursorUtil.getColumnIndexOrThrow(_cursor, "target_weight_value");
          final int _cursorIndexOfTargetWeightUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "target_weight_unit");
          final int _cursorIndexOfTargetStartWeightValue = CursorUtil.getColumnIndexOrThrow(_cursor, "target_start_weight_value");
          final int _cursorIndexOfTargetStartWeightUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "target_start_weight_unit");
          final Target _result;
          // Only the first row is used; if the query matched more, the rest are ignored. No row at
          // all gives null, which the LiveData emits as its value.
          if (_cursor.moveToFirst()) {
            final ValueAndUnit _tmpTargetWeight;
            final double _tmpValue;
            _tmpValue = _cursor.getDouble(_cursorIndexOfTargetWeightValue);
            final int _tmpUnit;
            _tmpUnit = _cursor.getInt(_cursorIndexOfTargetWeightUnit);
            // A ValueAndUnit is built for each weight pair whether or not the columns hold NULL,
            // so the loaded Target always has non-null targetWeight and targetStartWeight even if
            // it was saved with null ones.
            _tmpTargetWeight = new ValueAndUnit(_tmpValue,_tmpUnit);
            final ValueAndUnit _tmpTargetStartWeight;
            final double _tmpValue_1;
            _tmpValue_1 = _cursor.getDouble(_cursorIndexOfTargetStartWeightValue);
            final int _tmpUnit_1;
            _tmpUnit_1 = _cursor.getInt(_cursorIndexOfTargetStartWeightUnit);
            _tmpTargetStartWeight = new ValueAndUnit(_tmpValue_1,_tmpUnit_1);
            _result = new Target();
            _result.personId = _cursor.getLong(_cursorIndexOfPersonId);
            _result.type = _cursor.getInt(_cursorIndexOfType);
            _result.name = _cursor.getString(_cursorIndexOfName);
            final Long _tmp;
            // The NULL check runs first because getLong cannot say "no value"; a NULL date reaches
            // DateRoomConverter.toDate as null rather than as 0.
            if (_cursor.isNull(_cursorIndexOfTargetStartDate)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfTargetStartDate);
            }
            _result.targetStartDate = DateRoomConverter.toDate(_tmp);
            // The primitive index column is read directly with getInt, with no NULL check.
            _result.targetStartDateIndex = _cursor.getInt(_cursorIndexOfTargetStartDateIndex);
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfTargetWantedEndDate)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfTargetWantedEndDate);
            }
            _result.targetWantedEndDate = DateRoomConverter.toDate(_tmp_1);
            _result.targetWeight = _tmpTargetWeight;
            _result.targetStartWeight = _tmpTargetStartWeight;
          } else {
            // Null marks an absent target; observers must handle it.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<Target>> getTargets_LD(final long personId) {
    // Like getTarget_LD but filtered only by person, so the LiveData carries every target type of
    // that person.
    final String _sql = "SELECT * FROM target WHERE person_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, personId);
    return __db.getInvalidationTracker().createLiveData(new String[]{"target"}, false, new Callable<List<Target>>() {
      @Override
      public List<Target> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfPersonId = CursorUtil.getColumnIndexOrThrow(_cursor, "person_id");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfTargetStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "target_start_date");
          final int _cursorIndexOfTargetStartDateIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "target_start_date_index");
          final int _cursorIndexOfTargetWantedEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "target_end_date");
          final int _cursorIndexOfTargetWeightValue = CursorUtil.getColumnIndexOrThrow(_cursor, "target_weight_value");
          final int _cursorIndexOfTargetWeightUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "target_weight_unit");
          final int _cursorIndexOfTargetStartWeightValue = CursorUtil.getColumnIndexOrThrow(_cursor, "target_start_weight_value");
          final int _cursorIndexOfTargetStartWeightUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "target_start_weight_unit");
          // The list is presized to the cursor's row count; the loop then adds one Target per row
          // in cursor order, and no rows gives an empty list, not null.
          final List<Target> _result = new ArrayList<Target>(_cursor.getCount());
          // moveToNext starts before the first row, so the first call lands on row one and the
          // loop ends after the last.
          while (_cursor.moveToNext()) {
            final Target _item;
            final ValueAndUnit _tmpTargetWeight;
            final double _tmpValue;
            _tmpValue = _cursor.getDouble(_cursorIndexOfTargetWeightValue);
            final int _tmpUnit;
            _tmpUnit = _cursor.getInt(_cursorIndexOfTargetWeightUnit);
            _tmpTargetWeight = new ValueAndUnit(_tmpValue,_tmpUnit);
            final ValueAndUnit _tmpTargetStartWeight;
            final double _tmpValue_1;
            _tmpValue_1 = _cursor.getDouble(_cursorIndexOfTargetStartWeightValue);
            final int _tmpUnit_1;
            _tmpUnit_1 = _cursor.getInt(_cursorIndexOfTargetStartWeightUnit);
            _tmpTargetStartWeight = new ValueAndUnit(_tmpValue_1,_tmpUnit_1);
            _item = new Target();
            _item.personId = _cursor.getLong(_cursorIndexOfPersonId);
            _item.type = _cursor.getInt(_cursorIndexOfType);
            _item.name = _cursor.getString(_cursorIndexOfName);
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfTargetStartDate)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfTargetStartDate);
            }
            _item.targetStartDate = DateRoomConverter.toDate(_tmp);
            _item.targetStartDateIndex = _cursor.getInt(_cursorIndexOfTargetStartDateIndex);
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfTargetWantedEndDate)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfTargetWantedEndDate);
            }
            _item.targetWantedEndDate = DateRoomConverter.toDate(_tmp_1);
            // The weight objects built above are attached last; each row gets its own new
            // ValueAndUnit instances.
            _item.targetWeight = _tmpTargetWeight;
            _item.targetStartWeight = _tmpTargetStartWeight;
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<Target>> getTargets_LD() {
    // No arguments to bind, so the statement is acquired with zero slots and the LiveData holds
    // the whole table.
    final String _sql = "SELECT * FROM target";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Any change to `target`, for any person, re-runs this full-table read.
    return __db.getInvalidationTracker().createLiveData(new String[]{"target"}, false, new Callable<List<Target>>() {
      @Override
      public List<Target> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfPersonId = CursorUtil.getColumnIndexOrThrow(_cursor, "person_id");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfTargetStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "target_start_date");
          final int _cursorIndexOfTargetStartDateIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "target_start_date_index");
          final int _cursorIndexOfTargetWantedEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "target_end_date");
          final int _cursorIndexOfTargetWeightValue = CursorUtil.getColumnIndexOrThrow(_cursor, "target_weight_value");
          final int _cursorIndexOfTargetWeightUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "target_weight_unit");
          final int _cursorIndexOfTargetStartWeightValue = CursorUtil.getColumnIndexOrThrow(_cursor, "target_start_weight_value");
          final int _cursorIndexOfTargetStartWeightUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "target_start_weight_unit");
          // Same per-row mapping as the filtered list; the result is never null.
          final List<Target> _result = new ArrayList<Target>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Target _item;
            final ValueAndUnit _tmpTargetWeight;
            final double _tmpValue;
            _tmpValue = _cursor.getDouble(_cursorIndexOfTargetWeightValue);
            final int _tmpUnit;
            _tmpUnit = _cursor.getInt(_cursorIndexOfTargetWeightUnit);
            _tmpTargetWeight = new ValueAndUnit(_tmpValue,_tmpUnit);
            final ValueAndUnit _tmpTargetStartWeight;
            final double _tmpValue_1;
            _tmpValue_1 = _cursor.getDouble(_cursorIndexOfTargetStartWeightValue);
            final int _tmpUnit_1;
            _tmpUnit_1 = _cursor.getInt(_cursorIndexOfTargetStartWeightUnit);
            _tmpTargetStartWeight = new ValueAndUnit(_tmpValue_1,_tmpUnit_1);
            _item = new Target();
            _item.personId = _cursor.getLong(_cursorIndexOfPersonId);
            _item.type = _cursor.getInt(_cursorIndexOfType);
            _item.name = _cursor.getString(_cursorIndexOfName);
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfTargetStartDate)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfTargetStartDate);
            }
            _item.targetStartDate = DateRoomConverter.toDate(_tmp);
            _item.targetStartDateIndex = _cursor.getInt(_cursorIndexOfTargetStartDateIndex);
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfTargetWantedEndDate)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfTargetWantedEndDate);
            }
            _item.targetWantedEndDate = DateRoomConverter.toDate(_tmp_1);
            _item.targetWeight = _tmpTargetWeight;
            _item.targetStartWeight = _tmpTargetStartWeight;
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<Target> getTargets(final long personId) {
    // Blocking one-shot read of all targets of one person, with the same mapping as
    // getTargets_LD(long).
    final String _sql = "SELECT * FROM target WHERE person_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, personId);
    // The check runs after binding but before the cursor is opened.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfPersonId = CursorUtil.getColumnIndexOrThrow(_cursor, "person_id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfTargetStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "target_start_date");
      final int _cursorIndexOfTargetStartDateIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "target_start_date_index");
      final int _cursorIndexOfTargetWantedEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "target_end_date");
      final int _cursorIndexOfTargetWeightValue = CursorUtil.getColumnIndexOrThrow(_cursor, "target_weight_value");
      final int _cursorIndexOfTargetWeightUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "target_weight_unit");
      final int _cursorIndexOfTargetStartWeightValue = CursorUtil.getColumnIndexOrThrow(_cursor, "target_start_weight_value");
      final int _cursorIndexOfTargetStartWeightUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "target_start_weight_unit");
      // Returns an empty list when the person has no targets.
      final List<Target> _result = new ArrayList<Target>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Target _item;
        final ValueAndUnit _tmpTargetWeight;
        final double _tmpValue;
        _tmpValue = _cursor.getDouble(_cursorIndexOfTargetWeightValue);
        final int _tmpUnit;
        _tmpUnit = _cursor.getInt(_cursorIndexOfTargetWeightUnit);
        _tmpTargetWeight = new ValueAndUnit(_tmpValue,_tmpUnit);
        final ValueAndUnit _tmpTargetStartWeight;
        final double _tmpValue_1;
        _tmpValue_1 = _cursor.getDouble(_cursorIndexOfTargetStartWeightValue);
        final int _tmpUnit_1;
        _tmpUnit_1 = _cursor.getInt(_cursorIndexOfTargetStartWeightUnit);
        _tmpTargetStartWeight = new ValueAndUnit(_tmpValue_1,_tmpUnit_1);
        _item = new Target();
        _item.personId = _cursor.getLong(_cursorIndexOfPersonId);
        _item.type = _cursor.getInt(_cursorIndexOfType);
        _item.name = _cursor.getString(_cursorIndexOfName);
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfTargetStartDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfTargetStartDate);
        }
        _item.targetStartDate = DateRoomConverter.toDate(_tmp);
        _item.targetStartDateIndex = _cursor.getInt(_cursorIndexOfTargetStartDateIndex);
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfTargetWantedEndDate)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfTargetWantedEndDate);
        }
        _item.targetWantedEndDate = DateRoomConverter.toDate(_tmp_1);
        _item.targetWeight = _tmpTargetWeight;
        _item.targetStartWeight = _tmpTargetStartWeight;
        _result.add(_item);
      }
      return _result;
    } finally {
      // Both the cursor and the pooled statement are released in finally, since this one-shot
      // statement is not reused after the call.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Target> getTargets() {
    // Blocking read of the whole table, every person and every type.
    final String _sql = "SELECT * FROM target";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfPersonId = CursorUtil.getColumnIndexOrThrow(_cursor, "person_id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfTargetStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "target_start_date");
      final int _cursorIndexOfTargetStartDateIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "target_start_date_index");
      final int _cursorIndexOfTargetWantedEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "target_end_date");
      final int _cursorIndexOfTargetWeightValue = CursorUtil.getColumnIndexOrThrow(_cursor, "target_weight_value");
      final int _cursorIndexOfTargetWeightUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "target_weight_unit");
      final int _cursorIndexOfTargetStartWeightValue = CursorUtil.getColumnIndexOrThrow(_cursor, "target_start_weight_value");
      final int _cursorIndexOfTargetStartWeightUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "target_start_weight_unit");
      // One Target per row in the order SQLite returns, with no ORDER BY.
      final List<Target> _result = new ArrayList<Target>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Target _item;
        final ValueAndUnit _tmpTargetWeight;
        final double _tmpValue;
        _tmpValue = _cursor.getDouble(_cursorIndexOfTargetWeightValue);
        final int _tmpUnit;
        _tmpUnit = _cursor.getInt(_cursorIndexOfTargetWeightUnit);
        _tmpTargetWeight = new ValueAndUnit(_tmpValue,_tmpUnit);
        final ValueAndUnit _tmpTargetStartWeight;
        final double _tmpValue_1;
        _tmpValue_1 = _cursor.getDouble(_cursorIndexOfTargetStartWeightValue);
        final int _tmpUnit_1;
        _tmpUnit_1 = _cursor.getInt(_cursorIndexOfTargetStartWeightUnit);
        _tmpTargetStartWeight = new ValueAndUnit(_tmpValue_1,_tmpUnit_1);
        _item = new Target();
        _item.personId = _cursor.getLong(_cursorIndexOfPersonId);
        _item.type = _cursor.getInt(_cursorIndexOfType);
        _item.name = _cursor.getString(_cursorIndexOfName);
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfTargetStartDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfTargetStartDate);
        }
        _item.targetStartDate = DateRoomConverter.toDate(_tmp);
        _item.targetStartDateIndex = _cursor.getInt(_cursorIndexOfTargetStartDateIndex);
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfTargetWantedEndDate)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfTargetWantedEndDate);
        }
        _item.targetWantedEndDate = DateRoomConverter.toDate(_tmp_1);
        _item.targetWeight = _tmpTargetWeight;
        _item.targetStartWeight = _tmpTargetStartWeight;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // The statement returns to Room's pool even if mapping throws.
      _statement.release();
    }
  }

  @Override
  public Target getTarget(final long personId, final int type) {
    // Blocking lookup of one target by person and type.
    final String _sql = "SELECT * FROM target WHERE person_id = ? AND type = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, personId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, type);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfPersonId = CursorUtil.getColumnIndexOrThrow(_cursor, "person_id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfTargetStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "target_start_date");
      final int _cursorIndexOfTargetStartDateIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "target_start_date_index");
      final int _cursorIndexOfTargetWantedEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "target_end_date");
      final int _cursorIndexOfTargetWeightValue = CursorUtil.getColumnIndexOrThrow(_cursor, "target_weight_value");
      final int _cursorIndexOfTargetWeightUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "target_weight_unit");
      final int _cursorIndexOfTargetStartWeightValue = CursorUtil.getColumnIndexOrThrow(_cursor, "target_start_weight_value");
      final int _cursorIndexOfTargetStartWeightUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "target_start_weight_unit");
      final Target _result;
      // Takes the first matching row and returns null when none matches, so callers must check for
      // null.
      if (_cursor.moveToFirst()) {
        final ValueAndUnit _tmpTargetWeight;
        final double _tmpValue;
        _tmpValue = _cursor.getDouble(_cursorIndexOfTargetWeightValue);
        final int _tmpUnit;
        _tmpUnit = _cursor.getInt(_cursorIndexOfTargetWeightUnit);
        _tmpTargetWeight = new ValueAndUnit(_tmpValue,_tmpUnit);
        final ValueAndUnit _tmpTargetStartWeight;
        final double _tmpValue_1;
        _tmpValue_1 = _cursor.getDouble(_cursorIndexOfTargetStartWeightValue);
        final int _tmpUnit_1;
        _tmpUnit_1 = _cursor.getInt(_cursorIndexOfTargetStartWeightUnit);
        _tmpTargetStartWeight = new ValueAndUnit(_tmpValue_1,_tmpUnit_1);
        _result = new Target();
        _result.personId = _cursor.getLong(_cursorIndexOfPersonId);
        _result.type = _cursor.getInt(_cursorIndexOfType);
        _result.name = _cursor.getString(_cursorIndexOfName);
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfTargetStartDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfTargetStartDate);
        }
        _result.targetStartDate = DateRoomConverter.toDate(_tmp);
        _result.targetStartDateIndex = _cursor.getInt(_cursorIndexOfTargetStartDateIndex);
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfTargetWantedEndDate)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfTargetWantedEndDate);
        }
        _result.targetWantedEndDate = DateRoomConverter.toDate(_tmp_1);
        _result.targetWeight = _tmpTargetWeight;
        _result.targetStartWeight = _tmpTargetStartWeight;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // The statement is released after the cursor closes, in the same finally.
      _statement.release();
    }
  }

  /**
   * Runs a query built by the caller and maps each row with targetFromCursor, so the query may
   * select only some columns.
   */
  @Override
  public List<Target> query(final SupportSQLiteQuery query) {
    __db.assertNotSuspendingTransaction();
    // The caller's query object is not released here; it was not acquired from Room's pool in this
    // method.
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      // An empty result gives an empty list.
      final List<Target> _result = new ArrayList<Target>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Target _item;
        _item = targetFromCursor(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  /**
   * Runs the caller's query and returns the first column of its first row as an int, or 0 when the
   * query yields no rows. For example, a query whose first row starts with 5 returns 5.
   */
  @Override
  public int deleteAllRawQuery(final SupportSQLiteQuery query) {
    __db.assertNotSuspendingTransaction();
    int _result = 0;
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      // Only the first row's column 0 is read; any other rows or columns are ignored.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  /**
   * Maps the current cursor row to a new Target, setting only fields whose columns exist;
   * getColumnIndex gives -1 for an absent column, so that field keeps the default of a new Target.
   */
  private Target targetFromCursor(final Cursor _cursor) {
    Target _item = new Target();
    int _index = _cursor.getColumnIndex("person_id");
    if (_index != -1) {
      _item.personId = _cursor.getLong(_index);
    }
    _index = _cursor.getColumnIndex("type");
    if (_index != -1) {
      _item.type = _cursor.getInt(_index);
    }
    _index = _cursor.getColumnIndex("name");
    if (_index != -1) {
      _item.name = _cursor.getString(_index);
    }
    // When the column is present but NULL, toDate gets null; when the column is absent,
    // targetStartDate is not touched at all.
    _index = _cursor.getColumnIndex("target_start_date");
    if (_index != -1) {
      final Long _tmp;
      if (_cursor.isNull(_index)) {
        _tmp = null;
      } else {
        _tmp = _cursor.getLong(_index);
      }
      _item.targetStartDate = DateRoomConverter.toDate(_tmp);
    }
    _index = _cursor.getColumnIndex("target_start_date_index");
    if (_index != -1) {
      _item.targetStartDateIndex = _cursor.getInt(_index);
    }
    _index = _cursor.getColumnIndex("target_end_date");
    if (_index != -1) {
      final Long _tmp_1;
      if (_cursor.isNull(_index)) {
        _tmp_1 = null;
      } else {
        _tmp_1 = _cursor.getLong(_index);
      }
      _item.targetWantedEndDate = DateRoomConverter.toDate(_tmp_1);
    }
    // Unlike the scalar fields, the weight objects are always assigned: a missing value or unit
    // column becomes 0, so selecting none of the weight columns still yields ValueAndUnit(0, 0).
    final ValueAndUnit _tmpTargetWeight;
    final double _tmpValue;
    _index = _cursor.getColumnIndex("target_weight_value");
    if ((_index == -1)) {
      _tmpValue = 0;
    } else {
      _tmpValue = _cursor.getDouble(_index);
    }
    final int _tmpUnit;
    _index = _cursor.getColumnIndex("target_weight_unit");
    if ((_index == -1)) {
      _tmpUnit = 0;
    } else {
      _tmpUnit = _cursor.getInt(_index);
    }
    _tmpTargetWeight = new ValueAndUnit(_tmpValue,_tmpUnit);
    _item.targetWeight = _tmpTargetWeight;
    // The start weight follows the same rule: absent columns give 0 for value and for unit, and
    // the object is never null.
    final ValueAndUnit _tmpTargetStartWeight;
    final double _tmpValue_1;
    _index = _cursor.getColumnIndex("target_start_weight_value");
    if ((_index == -1)) {
      _tmpValue_1 = 0;
    } else {
      _tmpValue_1 = _cursor.getDouble(_index);
    }
    final int _tmpUnit_1;
    _index = _cursor.getColumnIndex("target_start_weight_unit");
    if ((_index == -1)) {
      _tmpUnit_1 = 0;
    } else {
      _tmpUnit_1 = _cursor.getInt(_index);
    }
    _tmpTargetStartWeight = new ValueAndUnit(_tmpValue_1,_tmpUnit_1);
    _item.targetStartWeight = _tmpTargetStartWeight;
    return _item;
  }

  /**
   * Returns an empty list because DateRoomConverter is called statically here, not supplied as a
   * converter instance from the database.
   */
  public static java.util.List<Class<?>> getRequiredConverters() {
    return java.util.Collections.emptyList();
  }
}
