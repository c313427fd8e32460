/*
 * Reads and deletes measurements together with their readings for a person, all through one
 * MarsDao from the shared database. The LiveData getters, the plain getters, insertMars and
 * deleteMars(List) call the DAO on the calling thread. The single-item and per-person deletions
 * run on the AppExecutors disk-IO executor instead. Each deletion that returns LiveData creates a
 * fresh MutableLiveData per call, and it stays empty until the background work posts its one
 * value.
 */
package com.dorvelia.android.weighttracker.repository;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dorvelia.android.weighttracker.repository.executor.AppExecutors;
import com.dorvelia.android.weighttracker.roomdb.dao.MarsDao;
import com.dorvelia.android.weighttracker.roomdb.db.WeightTrackerDatabase;
import com.dorvelia.android.weighttracker.roomdb.entity.Measurement;
import com.dorvelia.android.weighttracker.roomdb.entity.Reading;
import com.dorvelia.android.weighttracker.roomdb.model.MeasurementAndReadings;

import java.util.List;

public class MarsRepo {
   private static final String SUB_TAG = "MarsRepo";

   private final MarsDao mMarsDao;

   public MarsRepo(Application app) {
      WeightTrackerDatabase db = WeightTrackerDatabase.getDatabase(app);
      mMarsDao = db.getMarsDao();
   }

   public LiveData<List<MeasurementAndReadings>> getMarsList_LD(long personId) {
      return mMarsDao.getMarsList_LD(personId);
   }

   public LiveData<MeasurementAndReadings> getMars_LD(long measurementId) {
      return mMarsDao.getMars_LD(measurementId);
   }

   public LiveData<MeasurementAndReadings> getLatestMars_LD(long personId) {
      return mMarsDao.getLatestMars_LD(personId);
   }

   public LiveData<List<Measurement>> getMeasurements_LD() {
      return mMarsDao.getMeasurements_LD();
   }

   public LiveData<List<Reading>> getReadings_LD() {
      return mMarsDao.getReadings_LD();
   }

   public LiveData<List<Reading>> getReadingsType_LD(int readingType) {
      return mMarsDao.getReadingsType_LD(readingType);
   }

   /**
    * These plain getters, and the list insert and delete below, run on whatever thread calls them,
    * with no executor hop.
    */
   public MeasurementAndReadings getMars(long measurementId) {
      return mMarsDao.getMars(measurementId);
   }

   public MeasurementAndReadings getMars(long personId, long measurementId) {
      return mMarsDao.getMars(personId, measurementId);
   }

   public List<MeasurementAndReadings> getMarsList(long personId) {
      return mMarsDao.getMarsList(personId);
   }

   public MeasurementAndReadings getLatestMars(long personId) {
      return mMarsDao.getLatestMars(personId);
   }

   public void insertMars(List<MeasurementAndReadings> sampleMarsList) {
      mMarsDao.insertMars(sampleMarsList);
   }

   public void deleteMars(List<Long> marsIdList) {
      mMarsDao.deleteMars(marsIdList);
   }

   /**
    * Posts true once the DAO call returns. It never posts false, so if deleteMars throws, the
    * returned LiveData simply never gets a value.
    */
   public LiveData<Boolean> deleteMars(final MeasurementAndReadings mars) {
      final MutableLiveData<Boolean> deleteMarsDone_LD = new MutableLiveData<>();
      AppExecutors.getInstance().getDiskIo().execute(new Runnable() {
         @Override
         public void run() {
            mMarsDao.deleteMars(mars);
            deleteMarsDone_LD.postValue(true);
         }
      });
      return deleteMarsDone_LD;
   }

   /**
    * Deletes each measurement-with-readings in its own DAO call rather than in one statement, so
    * an exception midway leaves the earlier ones already removed. An empty list deletes nothing.
    */
   public void deleteAllMars(long personId) {
      AppExecutors.getInstance().getDiskIo().execute(new Runnable() {
         @Override
         public void run() {
            List<MeasurementAndReadings> marsList = mMarsDao.getMarsList(personId);
            final int marsListSize = marsList.size();
            for (int ii = 0; ii < marsListSize; ii++) {
               MeasurementAndReadings measurementAndReadings = marsList.get(ii);
               mMarsDao.deleteMars(measurementAndReadings);
            }
         }
      });
   }

   /**
    * Runs the same loop as deleteAllMars but reports how many items it was given. With three
    * stored measurements for the person it posts 3; with none it posts 0.
    */
   public LiveData<Integer> deleteAllMars_LD(final long personId) {
      final MutableLiveData<Integer> deleteAllMarsDone_LD = new MutableLiveData<>();
      AppExecutors.getInstance().getDiskIo().execute(new Runnable() {
         @Override
         public void run() {
            List<MeasurementAndReadings> marsList = mMarsDao.getMarsList(personId);
            final int marsListSize = marsList.size();
            for (int ii = 0; ii < marsListSize; ii++) {
               MeasurementAndReadings measurementAndReadings = marsList.get(ii);
               mMarsDao.deleteMars(measurementAndReadings);
            }
            deleteAllMarsDone_LD.postValue(marsListSize);
         }
      });
      return deleteAllMarsDone_LD;
   }
}
