/*
 * Gathers the DAOs needed to wipe a person's data from the settings screen and to look up an alarm
 * by time. deleteAllData runs every removal in one disk-IO executor task, in a fixed sequence, and
 * signals the end through a one-shot LiveData. getAlarm just returns the alarm DAO's LiveData.
 */
package com.dorvelia.android.weighttracker.repository;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dorvelia.android.weighttracker.repository.executor.AppExecutors;
import com.dorvelia.android.weighttracker.roomdb.dao.AlarmDao;
import com.dorvelia.android.weighttracker.roomdb.dao.CommentDao;
import com.dorvelia.android.weighttracker.roomdb.dao.MarsDao;
import com.dorvelia.android.weighttracker.roomdb.dao.SettingDao;
import com.dorvelia.android.weighttracker.roomdb.dao.TargetDao;
import com.dorvelia.android.weighttracker.roomdb.dao.UserDao;
import com.dorvelia.android.weighttracker.roomdb.dao.UserPreferenceDao;
import com.dorvelia.android.weighttracker.roomdb.db.WeightTrackerDatabase;
import com.dorvelia.android.weighttracker.roomdb.entity.Alarm;
import com.dorvelia.android.weighttracker.roomdb.model.MeasurementAndReadings;

import java.util.List;

public class SettingsActivityRepo {
   private static final String SUB_TAG = "SettingsActivityRepo";
   private final      SettingDao    mSettingDao;
   private final      UserDao       mUserDao;
   private final      UserPreferenceDao   mUserPreferenceDao;
   private final      TargetDao     mTargetDao;
   private final      MarsDao       mMarsDao;
   private final      CommentDao    mCommentDao;
   private final      AlarmDao      mAlarmDao;

   public SettingsActivityRepo(Application app) {
      WeightTrackerDatabase db = WeightTrackerDatabase.getDatabase(app);
      mSettingDao         = db.getSettingDao();
      mUserDao            = db.getUserDao();
      mUserPreferenceDao  = db.getUserPreferenceDao();
      mTargetDao          = db.getTargetDao();
      mMarsDao            = db.getMarsDao();
      mCommentDao         = db.getCommentDao();
      mAlarmDao           = db.getAlarmDao();

   }

   /**
    * Posts true only after every step has returned. If any DAO call throws, the later steps are
    * skipped and the LiveData never gets a value.
    */
   public LiveData<Boolean> deleteAllData(final long personId) {
      final MutableLiveData<Boolean> deleteAllDataDone_LD = new MutableLiveData<>();
      AppExecutors.getInstance().getDiskIo().execute(new Runnable() {
         @Override
         public void run() {
            // Unlike the calls below, settings are cleared for the whole table and are not
            // filtered by personId.
            mSettingDao.deleteAll();
            mUserDao.delete(personId);
            mUserPreferenceDao.delete(personId);
            mTargetDao.delete(personId);
            mCommentDao.delete(personId);
            mAlarmDao.delete(personId);

            // Measurements are removed one by one together with their readings, as in MarsRepo; a
            // person with no measurements skips the loop.
            List<MeasurementAndReadings> marsList = mMarsDao.getMarsList(personId);
            final int marsListSize = marsList.size();
            for (int ii = 0; ii < marsListSize; ii++) {
               MeasurementAndReadings measurementAndReadings = marsList.get(ii);
               mMarsDao.deleteMars(measurementAndReadings);
            }
            deleteAllDataDone_LD.postValue(true);
         }
      });
      return deleteAllDataDone_LD;
   }

   /**
    * Hour and minute are passed unchanged to the DAO query, with no range check here.
    */
   public LiveData<Alarm> getAlarm(long personId, int alarmHour, int alarmMin) {
      return mAlarmDao.getAlarm_LD(personId, alarmHour, alarmMin);
   }
}
