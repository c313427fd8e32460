/*
 * Exposes all stored readings through ReadingDao on the calling thread and supplies that DAO to
 * BaseRepo through getDao.
 */
package com.dorvelia.android.weighttracker.repository;

import android.app.Application;

import androidx.sqlite.db.SimpleSQLiteQuery;

import com.dorvelia.android.weighttracker.roomdb.dao.BaseDao;
import com.dorvelia.android.weighttracker.roomdb.dao.ReadingDao;
import com.dorvelia.android.weighttracker.roomdb.db.WeightTrackerDatabase;
import com.dorvelia.android.weighttracker.roomdb.entity.Reading;

import java.util.List;

public class ReadingRepo extends BaseRepo<Reading> {
   private static final String SUB_TAG = "ReadingRepo";

   private final ReadingDao mReadingDao;

   public ReadingRepo(Application app) {
      WeightTrackerDatabase db = WeightTrackerDatabase.getDatabase(app);
      mReadingDao = db.getReadingDao();
   }

   public List<Reading> getAllReadings() {
      return mReadingDao.getAllReadings();
   }

   /**
    * Builds a raw DELETE for the reading table and passes it to BaseRepo, so the string must match
    * the entity's table name.
    */
   public void deleteAll() {
      SimpleSQLiteQuery query = new SimpleSQLiteQuery("DELETE FROM reading");
      super.deleteAll(query);
   }

   @Override
   public BaseDao<Reading> getDao() {
      return mReadingDao;
   }
}
