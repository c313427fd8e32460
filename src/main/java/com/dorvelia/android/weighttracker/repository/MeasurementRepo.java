/*
 * Wraps MeasurementDao from the shared database for synchronous measurement lookups, both of which
 * run on the calling thread. Table-wide deletion goes to BaseRepo through getDao and deleteAll.
 */
package com.dorvelia.android.weighttracker.repository;

import android.app.Application;

import androidx.sqlite.db.SimpleSQLiteQuery;

import com.dorvelia.android.weighttracker.custom.MyDate;
import com.dorvelia.android.weighttracker.roomdb.dao.BaseDao;
import com.dorvelia.android.weighttracker.roomdb.dao.MeasurementDao;
import com.dorvelia.android.weighttracker.roomdb.db.WeightTrackerDatabase;
import com.dorvelia.android.weighttracker.roomdb.entity.Measurement;

import java.util.List;

public class MeasurementRepo extends BaseRepo<Measurement> {
   private static final String SUB_TAG = "MeasurementRepo";

   private final MeasurementDao mMeasurementDao;

   public MeasurementRepo(Application app) {
      WeightTrackerDatabase db = WeightTrackerDatabase.getDatabase(app);
      mMeasurementDao = db.getMeasurementDao();
   }

   public List<Measurement> getAllMeasurements() {
      return mMeasurementDao.getAllMeasurements();
   }

   /**
    * The MyDate value is passed unchanged to the DAO, which decides how dates are matched.
    */
   public Measurement getMeasurement(long personId, MyDate measurementDate) {
      return mMeasurementDao.getMeasurement(personId, measurementDate);
   }

   /**
    * The SQL string hard-codes the measurement table name, so it must change together with the
    * entity's table.
    */
   public void deleteAll() {
      SimpleSQLiteQuery query = new SimpleSQLiteQuery("DELETE FROM measurement");
      super.deleteAll(query);
   }

   @Override
   public BaseDao<Measurement> getDao() {
      return mMeasurementDao;
   }
}
