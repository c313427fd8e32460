/*
 * Replaces all of a person's stored measurements with a supplied list, and runs a full WAL
 * checkpoint on request. The replace task reads the IDs of the existing measurements first,
 * normalises the incoming list (owner and per-date indices), inserts it, and only then deletes the
 * old rows by the saved IDs. Because the IDs are captured before the insert, the newly inserted
 * rows are not among those deleted; because deletion comes last, the old data is still present if
 * the insert throws. Both methods run on the disk-I/O executor and post true on a LiveData created
 * per call.
 */
package com.dorvelia.android.weighttracker.repository;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.sqlite.db.SimpleSQLiteQuery;

import com.dorvelia.android.weighttracker.custom.MyDate;
import com.dorvelia.android.weighttracker.repository.executor.AppExecutors;
import com.dorvelia.android.weighttracker.roomdb.dao.CheckpointDao;
import com.dorvelia.android.weighttracker.roomdb.dao.MarsDao;
import com.dorvelia.android.weighttracker.roomdb.db.WeightTrackerDatabase;
import com.dorvelia.android.weighttracker.roomdb.entity.Measurement;
import com.dorvelia.android.weighttracker.roomdb.model.MeasurementAndReadings;
import com.dorvelia.android.weighttracker.roomdb.model.ValueAndUnit;
import com.dorvelia.android.weighttracker.utils.LogUtil;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BackupAndRestoreRepo {

	private static final String SUB_TAG = "BackupAndRestoreRepo";

	private final MarsDao mMarsDao;
	private final CheckpointDao mCheckpointDao;

	public BackupAndRestoreRepo(Application application) {
		WeightTrackerDatabase wtDb = WeightTrackerDatabase.getDatabase(application);
		mMarsDao = wtDb.getMarsDao();
		mCheckpointDao = wtDb.getCheckpointDao();
	}

	public LiveData<Boolean> insertAndDeleteMars(final long personId, final List<MeasurementAndReadings> marsList) {
		final MutableLiveData<Boolean> insertMarsListDone_LD = new MutableLiveData<>();
		AppExecutors.getInstance().getDiskIo().execute(new Runnable() {
			@Override
			public void run() {
				//region 1. get the IDs of the measurements currently in the db
				List<Long> marsListIDs = mMarsDao.getMeasurementList_IDs(personId);
				Collections.sort(marsListIDs, new Comparator<Long>() {
					@Override
					public int compare(Long o1, Long o2) {
						return o1.compareTo(o2);
					}
				});
				//endregion

				Collections.sort(marsList, new Comparator<MeasurementAndReadings>() {
					@Override
					public int compare(MeasurementAndReadings o1, MeasurementAndReadings o2) {
						MyDate date1 = o1.getMeasurement().getDate();
						MyDate date2 = o2.getMeasurement().getDate();
						// Comparing date2 to date1 sorts newest first, so equal dates end up next
						// to each other.
						return date2.compareTo(date1);
					}
				});
				// reset the date indices
				MyDate dateToMatch = null;
				int counter = 0;
				// Walking from the end visits the oldest date first; a run of equal dates is
				// numbered 0, 1, 2 and the counter restarts at 0 on each new date. Since the sort
				// is stable, two entries A then B on the same date are visited B first, so B gets
				// index 0 and A gets 1.
				for (int i = marsList.size() - 1; i >= 0; i--) {
					MeasurementAndReadings mars = marsList.get(i);
					Measurement measurement = mars.getMeasurement();
					// Every entry is assigned to the given person before insertion, whatever
					// person it carried before.
					measurement.setPersonId(personId);

					MyDate date = measurement.getDate();
					// dateToMatch starts null, so the first entry visited starts a new group with
					// index 0.
					if (date.equals(dateToMatch)) {
						counter++;
					} else {
						counter = 0;
						dateToMatch = date;
					}
					measurement.setDateIndex(counter);
				}

				//region 2. insert all marsList into the db with new measurementIds
				mMarsDao.insertMars(marsList);
				//endregion

				// insert done, delete old measurements
				mMarsDao.deleteMars(marsListIDs);

				insertMarsListDone_LD.postValue(true);
			}
		});
		return insertMarsListDone_LD;
	}

	/**
	 * Logs each entry's position, measurement and weight value.
	 */
	private void printMarsList(List<MeasurementAndReadings> marsList) {
		for (int i = 0; i < marsList.size(); i++) {
			MeasurementAndReadings mars = marsList.get(i);
			Measurement measurement = mars.getMeasurement();
			ValueAndUnit valueAndUnit = mars.getWeightReading().getValueAndUnit();
			LogUtil.msg(SUB_TAG + " TEST [" + i + "] " + measurement + ", " + valueAndUnit.getValue());
		}
	}

	/**
	 * Logs the ID count followed by each ID with its position.
	 */
	private void printMarsIDsList(List<Long> marsListAsIDs) {
		LogUtil.msg(SUB_TAG + " TOTAL NO. IDs = " + marsListAsIDs.size());
		for (int i = 0; i < marsListAsIDs.size(); i++) {
			long id = marsListAsIDs.get(i);
			LogUtil.msg(SUB_TAG + " TEST [" + i + "] ID = " + id);
		}
	}

	/**
	 * A full checkpoint copies committed WAL content into the main database file, so the file by
	 * itself holds all committed data when this posts true.
	 */
	public LiveData<Boolean> runCheckpoint() {
		final MutableLiveData<Boolean> checkpointDone_LD = new MutableLiveData<>();
		AppExecutors.getInstance().getDiskIo().execute(new Runnable() {
			@Override
			public void run() {
				final SimpleSQLiteQuery query = new SimpleSQLiteQuery("pragma wal_checkpoint(full)");
				mCheckpointDao.checkpoint(query);
				checkpointDone_LD.postValue(true);
			}
		});
		return checkpointDone_LD;
	}
}
