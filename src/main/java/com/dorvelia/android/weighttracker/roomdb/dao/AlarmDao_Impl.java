/*
 * Maps Alarm objects to and from rows of the alarm table through the shared RoomDatabase. Writes
 * go through three entity adapters and two shared statements, built once in the constructor and
 * reused. Each write runs inside its own transaction and commits only if no exception escapes.
 * Reads either run once and return a value, or return LiveData whose query runs again each time
 * the alarm table changes. Every read turns a cursor row into an AlarmTime plus an Alarm in the
 * same way, storing booleans as 0 or 1 and the days array as a string.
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

import com.dorvelia.android.weighttracker.roomdb.converter.AlarmRoomConverter;
import com.dorvelia.android.weighttracker.roomdb.entity.Alarm;
import com.dorvelia.android.weighttracker.roomdb.model.AlarmTime;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class AlarmDao_Impl extends AlarmDao {
  /**
   * Database handle shared by every adapter, statement and query in this class; all transactions
   * begin and end on it.
   */
  private final RoomDatabase __db;

  /**
   * Builds and binds the INSERT OR REPLACE statement used by insert and insertAll.
   */
  private final EntityInsertionAdapter<Alarm> __insertionAdapterOfAlarm;

  /**
   * Deletes a single row, matched by person_id, type and sub_type, taken from a passed Alarm.
   */
  private final EntityDeletionOrUpdateAdapter<Alarm> __deletionAdapterOfAlarm;

  /**
   * Rewrites every column of the row whose person_id, type and sub_type match the passed Alarm.
   */
  private final EntityDeletionOrUpdateAdapter<Alarm> __updateAdapterOfAlarm;

  /**
   * Reusable statement that deletes every alarm of one person; it must be acquired and then
   * released around each use.
   */
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  /**
   * Reusable statement that empties the alarm table.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public AlarmDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAlarm = new EntityInsertionAdapter<Alarm>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a conflicting existing row is removed and the new one written, so
        // inserting an Alarm with an existing key overwrites it rather than failing.
        return "INSERT OR REPLACE INTO `alarm` (`person_id`,`type`,`sub_type`,`enabled`,`days`,`skip`,`alarm_hour`,`alarm_minute`,`alarm_ampm`,`alarm_tfhour`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Alarm value) {
        stmt.bindLong(1, value.personId);
        stmt.bindLong(2, value.type);
        stmt.bindLong(3, value.subType);
        final int _tmp;
        // SQLite has no boolean type, so true is stored as 1 and false as 0; readers treat any
        // nonzero value as true.
        _tmp = value.enabled ? 1 : 0;
        stmt.bindLong(4, _tmp);
        // The days array is stored as one string built by AlarmRoomConverter; a null result is
        // bound as SQL NULL rather than as a string.
        final String _tmp_1 = AlarmRoomConverter.fromInteger(value.days);
        if (_tmp_1 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_1);
        }
        final int _tmp_2;
        _tmp_2 = value.skip ? 1 : 0;
        stmt.bindLong(6, _tmp_2);
        // A null time writes NULL into all four time columns. The readers in this class always
        // build an AlarmTime, so such a row does not come back with a null time.
        if (value.time != null) {
          stmt.bindLong(7, value.time.hour);
          stmt.bindLong(8, value.time.minute);
          stmt.bindLong(9, value.time.ampm);
          final int _tmp_3;
          _tmp_3 = value.time.tfhour ? 1 : 0;
          stmt.bindLong(10, _tmp_3);
        } else {
          stmt.bindNull(7);
          stmt.bindNull(8);
          stmt.bindNull(9);
          stmt.bindNull(10);
        }
      }
    };
    this.__deletionAdapterOfAlarm = new EntityDeletionOrUpdateAdapter<Alarm>(__db) {
      @Override
      public String createQuery() {
        // Only the three key columns are compared, so a row is deleted even if its other fields
        // differ from the passed object.
        return "DELETE FROM `alarm` WHERE `person_id` = ? AND `type` = ? AND `sub_type` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Alarm value) {
        stmt.bindLong(1, value.personId);
        stmt.bindLong(2, value.type);
        stmt.bindLong(3, value.subType);
      }
    };
    this.__updateAdapterOfAlarm = new EntityDeletionOrUpdateAdapter<Alarm>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint conflict fail the statement and throw. The key columns are
        // also set, but to the same values used in the WHERE clause.
        return "UPDATE OR ABORT `alarm` SET `person_id` = ?,`type` = ?,`sub_type` = ?,`enabled` = ?,`days` = ?,`skip` = ?,`alarm_hour` = ?,`alarm_minute` = ?,`alarm_ampm` = ?,`alarm_tfhour` = ? WHERE `person_id` = ? AND `type` = ? AND `sub_type` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Alarm value) {
        stmt.bindLong(1, value.personId);
        stmt.bindLong(2, value.type);
        stmt.bindLong(3, value.subType);
        final int _tmp;
        _tmp = value.enabled ? 1 : 0;
        stmt.bindLong(4, _tmp);
        final String _tmp_1 = AlarmRoomConverter.fromInteger(value.days);
        if (_tmp_1 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_1);
        }
        final int _tmp_2;
        _tmp_2 = value.skip ? 1 : 0;
        stmt.bindLong(6, _tmp_2);
        if (value.time != null) {
          stmt.bindLong(7, value.time.hour);
          stmt.bindLong(8, value.time.minute);
          stmt.bindLong(9, value.time.ampm);
          final int _tmp_3;
          _tmp_3 = value.time.tfhour ? 1 : 0;
          stmt.bindLong(10, _tmp_3);
        } else {
          stmt.bindNull(7);
          stmt.bindNull(8);
          stmt.bindNull(9);
          stmt.bindNull(10);
        }
        // Parameters 11 to 13 bind the same key values as 1 to 3. An Alarm whose key has no row
        // therefore updates nothing and counts 0.
        stmt.bindLong(11, value.personId);
        stmt.bindLong(12, value.type);
        stmt.bindLong(13, value.subType);
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes all alarms of one person_id, whatever their type and sub_type.
        final String _query = "DELETE FROM alarm WHERE person_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM alarm";
        return _query;
      }
    };
  }

  @Override
  public long insert(final Alarm entity) {
    // Each write follows the same order: begin the transaction, do the work, mark it successful,
    // then end it in finally. If the work throws, the transaction ends without being marked, so
    // the change is rolled back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the SQLite row id of the written row.
      long _result = __insertionAdapterOfAlarm.insertAndReturnId(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertAll(final List<Alarm> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All entities are written in one transaction, so a failure part way through keeps none of
      // them. The returned ids follow the order of the input list.
      List<Long> _result = __insertionAdapterOfAlarm.insertAndReturnIdsList(entities);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Alarm entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A missing row is not an error; the statement simply removes nothing.
      __deletionAdapterOfAlarm.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final Alarm entity) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // The count is the number of rows changed: 1 when the key exists, 0 when it does not.
      _total += __updateAdapterOfAlarm.handle(entity);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int updateAll(final List<Alarm> entities) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // Per-entity counts are summed; for example, three entities of which two exist in the table
      // give 2.
      _total += __updateAdapterOfAlarm.handleMultiple(entities);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(final long id) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired and bound before the transaction starts, and released in
    // finally whether or not the delete succeeded.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      // Returns how many alarms the person had, so 0 means none existed.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // Release comes after endTransaction so the statement is handed back only once it is no
      // longer in use.
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public int deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Returns the number of rows removed, 0 when the table was already empty.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public LiveData<List<Alarm>> getAlarms_LD(final long personId) {
    // Sorted by type ascending, then sub_type descending; for rows with (type, sub_type) of (1,0),
    // (0,1) and (1,2), the order is (0,1), (1,2), (1,0).
    final String _sql = "SELECT * FROM alarm WHERE person_id=? ORDER BY type, sub_type DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, personId);
    // The query is watched on the alarm table only, so any insert, update or delete there makes
    // the Callable run again and push a new list. The false flag means the query does not run
    // inside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"alarm"}, false, new Callable<List<Alarm>>() {
      @Override
      public List<Alarm> call() throws Exception {
        // The same bound statement is reused on every run, so it cannot be released here.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // SELECT * returns every column, so the OrThrow lookups should find each name; a missing
          // column would throw rather than return a default.
          final int _cursorIndexOfPersonId = CursorUtil.getColumnIndexOrThrow(_cursor, "person_id");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfSubType = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_type");
          final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "enabled");
          final int _cursorIndexOfDays = CursorUtil.getColumnIndexOrThrow(_cursor, "days");
          final int _cursorIndexOfSkip = CursorUtil.getColumnIndexOrThrow(_cursor, "skip");
          final int _cursorIndexOfAlarmHour = CursorUtil.getColumnIndexOrThrow(_cursor, "alarm_hour");
          final int _cursorIndexOfAlarmMinute = CursorUtil.getColumnIndexOrThrow(_cursor, "alarm_minute");
          final int _cursorIndexOfAlarmAmpm = CursorUtil.getColumnIndexOrThrow(_cursor, "alarm_ampm");
          final int _cursorIndexOfAlarmTfhour = CursorUtil.getColumnIndexOrThrow(_cursor, "alarm_tfhour");
          // An empty list, not null, is emitted when the person has no alarms.
          final List<Alarm> _result = new ArrayList<Alarm>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Alarm _item;
            final long _tmpPersonId;
            _tmpPersonId = _cursor.getLong(_cursorIndexOfPersonId);
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            final int _tmpSubType;
            _tmpSubType = _cursor.getInt(_cursorIndexOfSubType);
            final boolean _tmpEnabled;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfEnabled);
            _tmpEnabled = _tmp != 0;
            final Integer[] _tmpDays;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfDays);
            // AlarmRoomConverter turns the stored string back into the days array, the reverse of
            // fromInteger in the insert binding.
            _tmpDays = AlarmRoomConverter.toInteger(_tmp_1);
            final boolean _tmpSkip;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfSkip);
            _tmpSkip = _tmp_2 != 0;
            final AlarmTime _tmpTime;
            final int _tmpHour;
            _tmpHour = _cursor.getInt(_cursorIndexOfAlarmHour);
            final int _tmpMinute;
            _tmpMinute = _cursor.getInt(_cursorIndexOfAlarmMinute);
            final int _tmpAmpm;
            _tmpAmpm = _cursor.getInt(_cursorIndexOfAlarmAmpm);
            final boolean _tmpTfhour;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfAlarmTfhour);
            _tmpTfhour = _tmp_3 != 0;
            // The four time columns are read and wrapped in an AlarmTime even when they were
            // stored as NULL.
            _tmpTime = new AlarmTime(_tmpHour,_tmpMinute,_tmpAmpm,_tmpTfhour);
            _item = new Alarm(_tmpPersonId,_tmpType,_tmpSubType,_tmpEnabled,_tmpTime,_tmpDays,_tmpSkip);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The statement is released only when the Callable is garbage-collected, since it must stay
      // bound for as long as the LiveData may run the query again.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<Alarm> getAlarm_LD(final long personId, final int type, final int subType) {
    final String _sql = "SELECT * FROM alarm WHERE person_id=? AND type = ? AND sub_type = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, personId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, type);
    _argIndex = 3;
    _statement.bindLong(_argIndex, subType);
    return __db.getInvalidationTracker().createLiveData(new String[]{"alarm"}, false, new Callable<Alarm>() {
      @Override
      public Alarm call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfPersonId = CursorUtil.getColumnIndexOrThrow(_cursor, "person_id");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfSubType = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_type");
          final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "enabled");
          final int _cursorIndexOfDays = CursorUtil.getColumnIndexOrThrow(_cursor, "days");
          final int _cursorIndexOfSkip = CursorUtil.getColumnIndexOrThrow(_cursor, "skip");
          final int _cursorIndexOfAlarmHour = CursorUtil.getColumnIndexOrThrow(_cursor, "alarm_hour");
          final int _cursorIndexOfAlarmMinute = CursorUtil.getColumnIndexOrThrow(_cursor, "alarm_minute");
          final int _cursorIndexOfAlarmAmpm = CursorUtil.getColumnIndexOrThrow(_cursor, "alarm_ampm");
          final int _cursorIndexOfAlarmTfhour = CursorUtil.getColumnIndexOrThrow(_cursor, "alarm_tfhour");
          final Alarm _result;
          // Only the first matching row is read. When nothing matches, the LiveData emits null
          // instead of an Alarm.
          if(_cursor.moveToFirst()) {
            final long _tmpPersonId;
            _tmpPersonId = _cursor.getLong(_cursorIndexOfPersonId);
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            final int _tmpSubType;
            _tmpSubType = _cursor.getInt(_cursorIndexOfSubType);
            final boolean _tmpEnabled;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfEnabled);
            _tmpEnabled = _tmp != 0;
            final Integer[] _tmpDays;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfDays);
            _tmpDays = AlarmRoomConverter.toInteger(_tmp_1);
            final boolean _tmpSkip;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfSkip);
            _tmpSkip = _tmp_2 != 0;
            final AlarmTime _tmpTime;
            final int _tmpHour;
            _tmpHour = _cursor.getInt(_cursorIndexOfAlarmHour);
            final int _tmpMinute;
            _tmpMinute = _cursor.getInt(_cursorIndexOfAlarmMinute);
            final int _tmpAmpm;
            _tmpAmpm = _cursor.getInt(_cursorIndexOfAlarmAmpm);
            final boolean _tmpTfhour;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfAlarmTfhour);
            _tmpTfhour = _tmp_3 != 0;
            _tmpTime = new AlarmTime(_tmpHour,_tmpMinute,_tmpAmpm,_tmpTfhour);
            _result = new Alarm(_tmpPersonId,_tmpType,_tmpSubType,_tmpEnabled,_tmpTime,_tmpDays,_tmpSkip);
          } else {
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
  public List<Alarm> getAlarms(final long personId) {
    final String _sql = "SELECT * FROM alarm WHERE person_id=? ORDER BY type, sub_type DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, personId);
    // Unlike the LiveData versions, this runs the query once on the calling thread.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfPersonId = CursorUtil.getColumnIndexOrThrow(_cursor, "person_id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfSubType = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_type");
      final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "enabled");
      final int _cursorIndexOfDays = CursorUtil.getColumnIndexOrThrow(_cursor, "days");
      final int _cursorIndexOfSkip = CursorUtil.getColumnIndexOrThrow(_cursor, "skip");
      final int _cursorIndexOfAlarmHour = CursorUtil.getColumnIndexOrThrow(_cursor, "alarm_hour");
      final int _cursorIndexOfAlarmMinute = CursorUtil.getColumnIndexOrThrow(_cursor, "alarm_minute");
      final int _cursorIndexOfAlarmAmpm = CursorUtil.getColumnIndexOrThrow(_cursor, "alarm_ampm");
      final int _cursorIndexOfAlarmTfhour = CursorUtil.getColumnIndexOrThrow(_cursor, "alarm_tfhour");
      // Returns an empty list when the person has no alarms.
      final List<Alarm> _result = new ArrayList<Alarm>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Alarm _item;
        final long _tmpPersonId;
        _tmpPersonId = _cursor.getLong(_cursorIndexOfPersonId);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        final int _tmpSubType;
        _tmpSubType = _cursor.getInt(_cursorIndexOfSubType);
        final boolean _tmpEnabled;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfEnabled);
        _tmpEnabled = _tmp != 0;
        final Integer[] _tmpDays;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfDays);
        _tmpDays = AlarmRoomConverter.toInteger(_tmp_1);
        final boolean _tmpSkip;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfSkip);
        _tmpSkip = _tmp_2 != 0;
        final AlarmTime _tmpTime;
        final int _tmpHour;
        _tmpHour = _cursor.getInt(_cursorIndexOfAlarmHour);
        final int _tmpMinute;
        _tmpMinute = _cursor.getInt(_cursorIndexOfAlarmMinute);
        final int _tmpAmpm;
        _tmpAmpm = _cursor.getInt(_cursorIndexOfAlarmAmpm);
        final boolean _tmpTfhour;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfAlarmTfhour);
        _tmpTfhour = _tmp_3 != 0;
        _tmpTime = new AlarmTime(_tmpHour,_tmpMinute,_tmpAmpm,_tmpTfhour);
        _item = new Alarm(_tmpPersonId,_tmpType,_tmpSubType,_tmpEnabled,_tmpTime,_tmpDays,_tmpSkip);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // The statement is used only once here, so it is released together with the cursor.
      _statement.release();
    }
  }

  @Override
  public Alarm getAlarm(final long personId, final int type, final int subType) {
    final String _sql = "SELECT * FROM alarm WHERE person_id=? AND type = ? AND sub_type = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, personId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, type);
    _argIndex = 3;
    _statement.bindLong(_argIndex, subType);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfPersonId = CursorUtil.getColumnIndexOrThrow(_cursor, "person_id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfSubType = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_type");
      final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "enabled");
      final int _cursorIndexOfDays = CursorUtil.getColumnIndexOrThrow(_cursor, "days");
      final int _cursorIndexOfSkip = CursorUtil.getColumnIndexOrThrow(_cursor, "skip");
      final int _cursorIndexOfAlarmHour = CursorUtil.getColumnIndexOrThrow(_cursor, "alarm_hour");
      final int _cursorIndexOfAlarmMinute = CursorUtil.getColumnIndexOrThrow(_cursor, "alarm_minute");
      final int _cursorIndexOfAlarmAmpm = CursorUtil.getColumnIndexOrThrow(_cursor, "alarm_ampm");
      final int _cursorIndexOfAlarmTfhour = CursorUtil.getColumnIndexOrThrow(_cursor, "alarm_tfhour");
      final Alarm _result;
      // Returns null when no alarm has this person_id, type and sub_type; callers must check for
      // it.
      if(_cursor.moveToFirst()) {
        final long _tmpPersonId;
        _tmpPersonId = _cursor.getLong(_cursorIndexOfPersonId);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        final int _tmpSubType;
        _tmpSubType = _cursor.getInt(_cursorIndexOfSubType);
        final boolean _tmpEnabled;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfEnabled);
        _tmpEnabled = _tmp != 0;
        final Integer[] _tmpDays;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfDays);
        _tmpDays = AlarmRoomConverter.toInteger(_tmp_1);
        final boolean _tmpSkip;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfSkip);
        _tmpSkip = _tmp_2 != 0;
        final AlarmTime _tmpTime;
        final int _tmpHour;
        _tmpHour = _cursor.getInt(_cursorIndexOfAlarmHour);
        final int _tmpMinute;
        _tmpMinute = _cursor.getInt(_cursorIndexOfAlarmMinute);
        final int _tmpAmpm;
        _tmpAmpm = _cursor.getInt(_cursorIndexOfAlarmAmpm);
        final boolean _tmpTfhour;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfAlarmTfhour);
        _tmpTfhour = _tmp_3 != 0;
        _tmpTime = new AlarmTime(_tmpHour,_tmpMinute,_tmpAmpm,_tmpTfhour);
        _result = new Alarm(_tmpPersonId,_tmpType,_tmpSubType,_tmpEnabled,_tmpTime,_tmpDays,_tmpSkip);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Alarm> query(SupportSQLiteQuery queryParam) {
    __db.assertNotSuspendingTransaction();
    // The caller supplies the SQL and its arguments, so the selected columns are not known in
    // advance. Each row is decoded by the tolerant converter below.
    final Cursor _cursor = DBUtil.query(__db, queryParam, false, null);
    try {
      final List<Alarm> _result = new ArrayList<Alarm>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Alarm _item;
        _item = __entityCursorConverter_comDorveliaAndroidWeighttrackerRoomdbEntityAlarm(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  @Override
  public int deleteAllRawQuery(SupportSQLiteQuery queryParam) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, queryParam, false, null);
    try {
      final int _result;
      // The result is whatever the first column of the first row holds, read as an int. A query
      // that yields no rows returns 0.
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

  private Alarm __entityCursorConverter_comDorveliaAndroidWeighttrackerRoomdbEntityAlarm(
      Cursor cursor) {
    // getColumnIndex returns -1 for a column the raw query did not select; each field below checks
    // for it instead of throwing.
    final int _cursorIndexOfPersonId = cursor.getColumnIndex("person_id");
    final int _cursorIndexOfType = cursor.getColumnIndex("type");
    final int _cursorIndexOfSubType = cursor.getColumnIndex("sub_type");
    final int _cursorIndexOfEnabled = cursor.getColumnIndex("enabled");
    final int _cursorIndexOfDays = cursor.getColumnIndex("days");
    final int _cursorIndexOfSkip = cursor.getColumnIndex("skip");
    final int _cursorIndexOfAlarmHour = cursor.getColumnIndex("alarm_hour");
    final int _cursorIndexOfAlarmMinute = cursor.getColumnIndex("alarm_minute");
    final int _cursorIndexOfAlarmAmpm = cursor.getColumnIndex("alarm_ampm");
    final int _cursorIndexOfAlarmTfhour = cursor.getColumnIndex("alarm_tfhour");
    final long _tmpPersonId;
    // A missing column gives the field its default: 0 for numbers, false for flags, null for days.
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
    final int _tmpSubType;
    if (_cursorIndexOfSubType == -1) {
      _tmpSubType = 0;
    } else {
      _tmpSubType = cursor.getInt(_cursorIndexOfSubType);
    }
    final boolean _tmpEnabled;
    if (_cursorIndexOfEnabled == -1) {
      _tmpEnabled = false;
    } else {
      final int _tmp;
      _tmp = cursor.getInt(_cursorIndexOfEnabled);
      _tmpEnabled = _tmp != 0;
    }
    final Integer[] _tmpDays;
    if (_cursorIndexOfDays == -1) {
      _tmpDays = null;
    } else {
      final String _tmp_1;
      _tmp_1 = cursor.getString(_cursorIndexOfDays);
      _tmpDays = AlarmRoomConverter.toInteger(_tmp_1);
    }
    final boolean _tmpSkip;
    if (_cursorIndexOfSkip == -1) {
      _tmpSkip = false;
    } else {
      final int _tmp_2;
      _tmp_2 = cursor.getInt(_cursorIndexOfSkip);
      _tmpSkip = _tmp_2 != 0;
    }
    final AlarmTime _tmpTime;
    final int _tmpHour;
    if (_cursorIndexOfAlarmHour == -1) {
      _tmpHour = 0;
    } else {
      _tmpHour = cursor.getInt(_cursorIndexOfAlarmHour);
    }
    final int _tmpMinute;
    if (_cursorIndexOfAlarmMinute == -1) {
      _tmpMinute = 0;
    } else {
      _tmpMinute = cursor.getInt(_cursorIndexOfAlarmMinute);
    }
    final int _tmpAmpm;
    if (_cursorIndexOfAlarmAmpm == -1) {
      _tmpAmpm = 0;
    } else {
      _tmpAmpm = cursor.getInt(_cursorIndexOfAlarmAmpm);
    }
    final boolean _tmpTfhour;
    if (_cursorIndexOfAlarmTfhour == -1) {
      _tmpTfhour = false;
    } else {
      final int _tmp_3;
      _tmp_3 = cursor.getInt(_cursorIndexOfAlarmTfhour);
      _tmpTfhour = _tmp_3 != 0;
    }
    // Even with no time columns selected, the Alarm still gets an AlarmTime of 0, 0, 0 and false
    // rather than a null time.
    _tmpTime = new AlarmTime(_tmpHour,_tmpMinute,_tmpAmpm,_tmpTfhour);
    final Alarm _entity = new Alarm(_tmpPersonId,_tmpType,_tmpSubType,_tmpEnabled,_tmpTime,_tmpDays,_tmpSkip);
    return _entity;
  }

  public static java.util.List<Class<?>> getRequiredConverters() {
    // Returns an empty list because the only converter used here, AlarmRoomConverter, is called
    // through static methods.
    return java.util.Collections.emptyList();
  }
}
