/*
 * Loads, seeds, updates and deletes a person's stored preferences through UserPreferenceDao from
 * the shared database. Several reads and writes run on the disk-IO executor and report back
 * through a MutableLiveData made fresh for each call, while getUserPreferences and
 * updateUserPreferences run on the calling thread. getUserPrefsAll_LD turns the raw rows into one
 * UserPrefsAll through UserPrefsCalc. queryAndInsertUserPrefs_LD inserts the list UserPrefsCalc
 * builds whenever the row count is off.
 */
package com.dorvelia.android.weighttracker.repository;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.sqlite.db.SimpleSQLiteQuery;

import com.dorvelia.android.weighttracker.calculators.UserPrefsCalc;
import com.dorvelia.android.weighttracker.repository.executor.AppExecutors;
import com.dorvelia.android.weighttracker.roomdb.dao.BaseDao;
import com.dorvelia.android.weighttracker.roomdb.dao.UserPreferenceDao;
import com.dorvelia.android.weighttracker.roomdb.db.WeightTrackerDatabase;
import com.dorvelia.android.weighttracker.roomdb.entity.UserPreference;
import com.dorvelia.android.weighttracker.roomdb.model.UserPrefsAll;

import java.util.List;

public class UserPreferenceRepo extends BaseRepo<UserPreference> {
   private static final String SUB_TAG = "UserPreferenceRepo";

   private final UserPreferenceDao mUserPreferenceDao;
   /**
    * Holds the LiveData from the latest updateUserPreferences_LD call; each call replaces it.
    */
   private MutableLiveData<Integer> mUpdateUserPreferences_LD;

   public UserPreferenceRepo(Application app) {
      WeightTrackerDatabase db = WeightTrackerDatabase.getDatabase(app);
      mUserPreferenceDao = db.getUserPreferenceDao();
   }

   public LiveData<List<UserPreference>> getUserPreferences_LD(long personId) {
      return mUserPreferenceDao.getUserPreference_LD(personId);
   }

   public LiveData<List<UserPreference>> getUserPreferences_LD() {
      return mUserPreferenceDao.getUserPreferences_LD();
   }

   /**
    * Posts a single snapshot built from the rows read at call time; later changes to the table do
    * not reach this LiveData.
    */
   public LiveData<UserPrefsAll> getUserPrefsAll_LD(final long personId) {
      final MutableLiveData<UserPrefsAll> queryUserPrefs_LD = new MutableLiveData<>();
      AppExecutors.getInstance().getDiskIo().execute(new Runnable() {
         @Override
         public void run() {
            List<UserPreference> userPreferenceList =
                  mUserPreferenceDao.getUserPreferences(personId);

            UserPrefsAll userPrefsAll = UserPrefsCalc.getUserPrefsAll(userPreferenceList);
            queryUserPrefs_LD.postValue(userPrefsAll);
         }
      });
      return queryUserPrefs_LD;
   }

   public List<UserPreference> getUserPreferences(long personId) {
      return mUserPreferenceDao.getUserPreferences(personId);
   }

   public LiveData<Integer> queryAndInsertUserPrefs_LD(final long personId) {
      final MutableLiveData<Integer> insertedIdsUserPrefs_LD = new MutableLiveData<>();
      AppExecutors.getInstance().getDiskIo().execute(new Runnable() {
         @Override
         public void run() {
            List<UserPreference> userPreferenceList =
                  mUserPreferenceDao.getUserPreferences(personId);

            // Sixteen rows count as a complete set, and any other count, fewer or more, takes the
            // insert path. With exactly 16 rows stored, nothing is inserted and 0 is posted.
            if (userPreferenceList.size() != 16) {
               // add missing entries
               userPreferenceList = UserPrefsCalc.getMissingUserPreferenceList(personId,
                     userPreferenceList);

               // Posts how many ids insertAll returned for the list UserPrefsCalc built, not the
               // final row count.
               List<Long> idList = mUserPreferenceDao.insertAll(userPreferenceList);
               insertedIdsUserPrefs_LD.postValue(idList.size());
            }
            else {
               insertedIdsUserPrefs_LD.postValue(0);
            }
         }
      });
      return insertedIdsUserPrefs_LD;
   }

   public void deleteAll() {
      SimpleSQLiteQuery query = new SimpleSQLiteQuery("DELETE FROM userpreference");
      super.deleteAll(query);
   }

   public void deleteUserPreferences(final long personId) {
      AppExecutors.getInstance().getDiskIo().execute(new Runnable() {
         @Override
         public void run() {
            mUserPreferenceDao.delete(personId);
         }
      });
   }

   /**
    * Queues a single-row update with no completion signal, unlike updateUserPreferences_LD, which
    * posts a count.
    */
   public void updateUserPreference(final UserPreference userPref) {
      AppExecutors.getInstance().getDiskIo().execute(new Runnable() {
         @Override
         public void run() {
            mUserPreferenceDao.update(userPref);
         }
      });
   }

   /**
    * Synchronous form of the update below: runs updateAll on the calling thread and returns its
    * count directly.
    */
   public int updateUserPreferences(List<UserPreference> userPreferences) {
      int numUpdated = mUserPreferenceDao.updateAll(userPreferences);
      return numUpdated;
   }

   /**
    * The list is read later on the executor thread, so the caller must not change it after this
    * call returns.
    */
   public LiveData<Integer> updateUserPreferences_LD(List<UserPreference> userPreferences) {
      final MutableLiveData<Integer> updateUserPreferences_LD = new MutableLiveData<>();
      mUpdateUserPreferences_LD = updateUserPreferences_LD;
      AppExecutors.getInstance().getDiskIo().execute(new Runnable() {
         @Override
         public void run() {
            int numUpdated = mUserPreferenceDao.updateAll(userPreferences);
            updateUserPreferences_LD.postValue(numUpdated);
         }
      });
      return updateUserPreferences_LD;
   }

   @Override
   public BaseDao<UserPreference> getDao() {
      return mUserPreferenceDao;
   }
}
