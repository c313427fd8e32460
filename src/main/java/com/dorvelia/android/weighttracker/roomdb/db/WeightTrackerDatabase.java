/*
 * Keeps one Room database for the app at schema version 5, with its entities, type converters and
 * DAO getters, which Room implements in a generated subclass. getDatabase lazily builds the
 * instance and registers the migrations from version 1 to 5. destroyInstance closes and clears it,
 * so the next getDatabase call builds a new one.
 */
package com.dorvelia.android.weighttracker.roomdb.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import com.dorvelia.android.weighttracker.roomdb.converter.AlarmRoomConverter;
import com.dorvelia.android.weighttracker.roomdb.converter.DateRoomConverter;
import com.dorvelia.android.weighttracker.roomdb.dao.AlarmDao;
import com.dorvelia.android.weighttracker.roomdb.dao.CheckpointDao;
import com.dorvelia.android.weighttracker.roomdb.dao.CommentDao;
import com.dorvelia.android.weighttracker.roomdb.dao.MarsDao;
import com.dorvelia.android.weighttracker.roomdb.dao.MeasurementDao;
import com.dorvelia.android.weighttracker.roomdb.dao.ReadingDao;
import com.dorvelia.android.weighttracker.roomdb.dao.SettingDao;
import com.dorvelia.android.weighttracker.roomdb.dao.TargetDao;
import com.dorvelia.android.weighttracker.roomdb.dao.UserDao;
import com.dorvelia.android.weighttracker.roomdb.dao.UserPreferenceDao;

/**
 * The version must match the highest migration end version, so an older file can be upgraded step
 * by step; exportSchema asks Room to write the schema out at build time.
 */
@Database(entities = {com.dorvelia.android.weighttracker.roomdb.entity.User.class,
        com.dorvelia.android.weighttracker.roomdb.entity.Measurement.class,
        com.dorvelia.android.weighttracker.roomdb.entity.Setting.class,
        com.dorvelia.android.weighttracker.roomdb.entity.Target.class,
        com.dorvelia.android.weighttracker.roomdb.entity.Comment.class,
        com.dorvelia.android.weighttracker.roomdb.entity.UserPreference.class,
        com.dorvelia.android.weighttracker.roomdb.entity.Alarm.class,
        com.dorvelia.android.weighttracker.roomdb.entity.Reading.class}, version = 5, exportSchema = true)
@TypeConverters({DateRoomConverter.class, AlarmRoomConverter.class})
public abstract class WeightTrackerDatabase extends RoomDatabase {

    //region | member variables

    private static volatile WeightTrackerDatabase DB_INSTANCE;
    private static final String SUB_TAG = "WeightTrackerDatabase";

    //endregion

    //region | abstract getters (those queues to DAOs)

    public abstract UserDao getUserDao();
    public abstract MeasurementDao getMeasurementDao();
    public abstract SettingDao getSettingDao();
    public abstract TargetDao getTargetDao();
    public abstract CheckpointDao getCheckpointDao();
    public abstract CommentDao getCommentDao();
    public abstract MarsDao getMarsDao();
    public abstract AlarmDao getAlarmDao();
    public abstract ReadingDao getReadingDao();
    public abstract UserPreferenceDao getUserPreferenceDao();

    //endregion

    //region | public static methods

    public static WeightTrackerDatabase getDatabase(Context context) {
        // Checking before locking skips synchronization once the instance exists; volatile makes
        // the fully built instance visible to other threads.
        if(DB_INSTANCE == null) {
            synchronized (WeightTrackerDatabase.class) {
                // Checked again under the lock because another thread may have built the instance
                // while this one waited.
                if(DB_INSTANCE == null) {
                    // The application context keeps the singleton from holding an Activity. A file
                    // at version 3 runs Migration_3_4 and then Migration_4_5, which adds the alarm
                    // table and drops uservals, measurements and comments.
                    DB_INSTANCE = Room.databaseBuilder(context.getApplicationContext(),
                            WeightTrackerDatabase.class, "weighttracker.db")
                            .addMigrations(
                                    new Migration_1_2(context, 1, 2),
                                    new Migration_2_3(2, 3),
                                    new Migration_3_4(3, 4),
                                    new Migration_4_5(4, 5)
                            ).build();
                }
            }
        }
        return DB_INSTANCE;
    }

    // Synchronized on the class, the same lock getDatabase uses, so closing can't overlap with
    // building.
    public static synchronized void destroyInstance() {
        if(DB_INSTANCE != null) {
            if(DB_INSTANCE.isOpen()) {
                DB_INSTANCE.close();
            }
            // Cleared even when already closed, so getDatabase always rebuilds afterwards.
            DB_INSTANCE = null;
        }
    }

    //endregion
}
