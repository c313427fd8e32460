/*
 * Reads, inserts, updates and deletes targets through TargetDao from the shared database, each
 * target looked up by person id and an int target type. Getters either return the DAO's LiveData
 * or run on the calling thread, for one person or for all people. Writes that take a Target object
 * run on the disk-IO executor, and each returns a new MutableLiveData that receives true once the
 * DAO call returns.
 */
package com.dorvelia.android.weighttracker.repository;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.sqlite.db.SimpleSQLiteQuery;

import com.dorvelia.android.weighttracker.repository.executor.AppExecutors;
import com.dorvelia.android.weighttracker.roomdb.dao.BaseDao;
import com.dorvelia.android.weighttracker.roomdb.dao.TargetDao;
import com.dorvelia.android.weighttracker.roomdb.db.WeightTrackerDatabase;
import com.dorvelia.android.weighttracker.roomdb.entity.Target;

import java.util.List;

public class TargetRepo extends BaseRepo<Target> {
   private static final String SUB_TAG = "TargetRepo";

   private final        TargetDao mTargetDao;

   public TargetRepo(Application app) {
      WeightTrackerDatabase db = WeightTrackerDatabase.getDatabase(app);
      mTargetDao      = db.getTargetDao();
   }

   public LiveData<Target> getTarget_LD(long personId, int targetType) {
      return mTargetDao.getTarget_LD(personId, targetType);
   }

   public LiveData<List<Target>> getTargets_LD(long personId) {
      return mTargetDao.getTargets_LD(personId);
   }

   /**
    * The no-argument overloads return targets for every person, not just one.
    */
   public LiveData<List<Target>> getTargets_LD() {
      return mTargetDao.getTargets_LD();
   }

   public List<Target> getTargets(long personId) {
      return mTargetDao.getTargets(personId);
   }

   public List<Target> getTargets() {
      return mTargetDao.getTargets();
   }

   /**
    * The returned LiveData only ever receives true. A failed insert leaves it empty instead of
    * posting false, so observers waiting on it see nothing.
    */
   public LiveData<Boolean> insertTarget(final Target target) {
      final MutableLiveData<Boolean> insertedDone = new MutableLiveData<>();
      AppExecutors.getInstance().getDiskIo().execute(new Runnable() {
         @Override
         public void run() {
            mTargetDao.insert(target);
            insertedDone.postValue(true);
         }
      });
      return insertedDone;
   }

   public LiveData<Boolean> updateTarget(final Target target) {
      final MutableLiveData<Boolean> updatedDone = new MutableLiveData<>();
      AppExecutors.getInstance().getDiskIo().execute(new Runnable() {
         @Override
         public void run() {
            mTargetDao.update(target);
            updatedDone.postValue(true);
         }
      });
      return updatedDone;
   }

   public LiveData<Boolean> deleteTarget(final Target target) {
      final MutableLiveData<Boolean> deletedDone = new MutableLiveData<>();
      AppExecutors.getInstance().getDiskIo().execute(new Runnable() {
         @Override
         public void run() {
            mTargetDao.delete(target);
            deletedDone.postValue(true);
         }
      });
      return deletedDone;
   }

   public void deleteAll() {
      SimpleSQLiteQuery query = new SimpleSQLiteQuery("DELETE FROM target");
      super.deleteAll(query);
   }

   /**
    * This overload removes targets by person id and, unlike the Target-based deleteTarget, returns
    * nothing to observe.
    */
   public void deleteTarget(final long personId) {
      AppExecutors.getInstance().getDiskIo().execute(new Runnable() {
         @Override
         public void run() {
            mTargetDao.delete(personId);
         }
      });
   }

   @Override
   public BaseDao<Target> getDao() {
      return mTargetDao;
   }
}
