/*
 * Exposes a person's alarms: reads pass straight to the alarm DAO, with LiveData variants to
 * observe and plain variants that run on the calling thread, while insert, update and delete each
 * run on the disk-I/O executor and post true once the DAO call returns. getDao hands the same DAO
 * to the base repository so its raw-query delete works on alarms.
 */
package com.dorvelia.android.weighttracker.repository;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dorvelia.android.weighttracker.repository.executor.AppExecutors;
import com.dorvelia.android.weighttracker.roomdb.dao.AlarmDao;
import com.dorvelia.android.weighttracker.roomdb.dao.BaseDao;
import com.dorvelia.android.weighttracker.roomdb.db.WeightTrackerDatabase;
import com.dorvelia.android.weighttracker.roomdb.entity.Alarm;

import java.util.List;

public class AlarmRepo extends BaseRepo<Alarm> {

	private static final String SUB_TAG = "AlarmRepo";

	private final AlarmDao mAlarmDao;

	public AlarmRepo(Application application) {
		WeightTrackerDatabase wtDb = WeightTrackerDatabase.getDatabase(application);
		mAlarmDao = wtDb.getAlarmDao();
	}

	/**
	 * An alarm is looked up by the person together with its type and typeIndex.
	 */
	public LiveData<Alarm> getAlarm_LD(long personId, int type, int typeIndex) {
		return mAlarmDao.getAlarm_LD(personId, type, typeIndex);
	}

	public LiveData<List<Alarm>> getAlarms_LD(long personId) {
		return mAlarmDao.getAlarms_LD(personId);
	}

	/**
	 * Unlike the LiveData variants, this query executes on the caller's thread and returns its
	 * result directly.
	 */
	public Alarm getAlarm(long personId, int type, int typeIndex) {
		return mAlarmDao.getAlarm(personId, type, typeIndex);
	}

	public List<Alarm> getAlarms(long personId) {
		return mAlarmDao.getAlarms(personId);
	}

	/**
	 * Each write creates its own LiveData, which receives true once the DAO call returns.
	 */
	public LiveData<Boolean> insertAlarm_LD(final Alarm alarm) {
		final MutableLiveData<Boolean> insertedDone = new MutableLiveData<>();
		AppExecutors.getInstance().getDiskIo().execute(new Runnable() {
			@Override
			public void run() {
				mAlarmDao.insert(alarm);
				insertedDone.postValue(true);
			}
		});
		return insertedDone;
	}

	public LiveData<Boolean> updateAlarm_LD(final Alarm alarm) {
		final MutableLiveData<Boolean> updatedDone = new MutableLiveData<>();
		AppExecutors.getInstance().getDiskIo().execute(new Runnable() {
			@Override
			public void run() {
				mAlarmDao.update(alarm);
				updatedDone.postValue(true);
			}
		});
		return updatedDone;
	}

	/**
	 * If the DAO call throws, true is never posted and observers receive nothing.
	 */
	public LiveData<Boolean> deleteAlarm(final Alarm alarm) {
		final MutableLiveData<Boolean> deletedDone = new MutableLiveData<>();
		AppExecutors.getInstance().getDiskIo().execute(new Runnable() {
			@Override
			public void run() {
				mAlarmDao.delete(alarm);
				deletedDone.postValue(true);
			}
		});
		return deletedDone;
	}

	/**
	 * Supplies the DAO that the base repository's deleteAll runs its raw query against.
	 */
	@Override
	public BaseDao<Alarm> getDao() {
		return mAlarmDao;
	}
}
