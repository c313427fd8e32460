/*
 * Reads and changes stored settings, keyed by an int setting id, through SettingDao from the
 * shared database. Value lookups come back as LiveData or, for getSetting_Value and
 * getAllSettings, run on the calling thread. insertSetting and deleteSetting queue their write on
 * the disk-IO executor and return before it completes.
 */
package com.dorvelia.android.weighttracker.repository;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.sqlite.db.SimpleSQLiteQuery;

import com.dorvelia.android.weighttracker.repository.executor.AppExecutors;
import com.dorvelia.android.weighttracker.roomdb.dao.BaseDao;
import com.dorvelia.android.weighttracker.roomdb.dao.SettingDao;
import com.dorvelia.android.weighttracker.roomdb.db.WeightTrackerDatabase;
import com.dorvelia.android.weighttracker.roomdb.entity.Setting;

import java.util.List;

public class SettingRepo extends BaseRepo<Setting> {
   private static final String SUB_TAG = "SettingRepo";

   private final SettingDao mSettingDao;

   public SettingRepo(Application app) {
      WeightTrackerDatabase db = WeightTrackerDatabase.getDatabase(app);
      mSettingDao = db.getSettingDao();
   }

   public LiveData<Long> getSetting_Value_LD(int setting) {
      return mSettingDao.getSetting_Value_LD(setting);
   }

   public LiveData<List<Setting>> getSetting_Values_LD(List<Integer> settingList) {
      return mSettingDao.getSetting_Values_LD(settingList);
   }

   /**
    * Returns the LiveData list of all settings; getAllSettings is the synchronous counterpart.
    */
   public LiveData<List<Setting>> getSettings() {
      return mSettingDao.getSettings_LD();
   }

   public void deleteAll() {
      SimpleSQLiteQuery query = new SimpleSQLiteQuery("DELETE FROM setting");
      super.deleteAll(query);
   }

   /**
    * Returns a boxed Long rather than a long, so a caller that unboxes it must be ready for null.
    */
   public Long getSetting_Value(int setting) {
      return mSettingDao.getSetting_Value(setting);
   }

   public List<Setting> getAllSettings() {
      return mSettingDao.getSettings();
   }

   /**
    * Neither this method nor deleteSetting reports completion, so a read made immediately
    * afterwards may not reflect the change yet.
    */
   public void insertSetting(final Setting setting) {
      AppExecutors.getInstance().getDiskIo().execute(new Runnable() {
         @Override
         public void run() {
            mSettingDao.insert(setting);
         }
      });
   }

   public void deleteSetting(final int setting) {
      AppExecutors.getInstance().getDiskIo().execute(new Runnable() {
         @Override
         public void run() {
            mSettingDao.delete(setting);
         }
      });
   }

   @Override
   public BaseDao<Setting> getDao() {
      return mSettingDao;
   }
}
