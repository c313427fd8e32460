package com.dorvelia.android.weighttracker.repository;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dorvelia.android.weighttracker.custom.MyDate;
import com.dorvelia.android.weighttracker.repository.executor.AppExecutors;
import com.dorvelia.android.weighttracker.roomdb.dao.CommentDao;
import com.dorvelia.android.weighttracker.roomdb.dao.MarsDao;
import com.dorvelia.android.weighttracker.roomdb.dao.MeasurementDao;
import com.dorvelia.android.weighttracker.roomdb.db.WeightTrackerDatabase;
import com.dorvelia.android.weighttracker.roomdb.entity.Comment;
import com.dorvelia.android.weighttracker.roomdb.entity.Measurement;
import com.dorvelia.android.weighttracker.roomdb.entity.Reading;
import com.dorvelia.android.weighttracker.roomdb.model.MeasurementAndReadings;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Writes a measurement with its readings and an optional comment on the disk executor, then posts
 * the new measurement id to LiveData.
 */
public class AddEditMeasurementRepo {

	private static final String SUB_TAG = "AddEditMeasurementRepo";

	private final MarsDao mMarsDao;
	private final CommentDao mCommentDao;
	private final MeasurementDao mMeasurementDao;

	public AddEditMeasurementRepo(Application application) {
		WeightTrackerDatabase wtDb = WeightTrackerDatabase.getDatabase(application);
		mMarsDao = wtDb.getMarsDao();
		mCommentDao = wtDb.getCommentDao();
		mMeasurementDao = wtDb.getMeasurementDao();
	}

	/**
	 * Each call creates its own LiveData, so a caller must observe the LiveData returned by its
	 * own call. A date index of -1 is resolved here, before the insert.
	 */
	public LiveData<Long> addMeasurement(final long personId, final MeasurementAndReadings mars, final Comment comment) {
		final MutableLiveData<Long> addMeasurementLd = new MutableLiveData<>();
		AppExecutors.getInstance().getDiskIo().execute(new Runnable() {
			@Override
			public void run() {
				Measurement measurement = mars.getMeasurement();
				MyDate date = measurement.getDate();
				// a date index of -1 means: take the next free index for this date
				if (measurement.getDateIndex() == -1) {
					// A null result means this person has no measurement on this date yet. For
					// example, a highest index of 2 gives 3.
					Integer highestDateIndex = mMeasurementDao.getHighestDateIndex(personId, date);
					if (highestDateIndex == null) {
						measurement.setDateIndex(0);
					} else {
						measurement.setDateIndex(highestDateIndex + 1);
					}
				}

				// The id returned by insertMars is the value posted as the result.
				long measurementId = mMarsDao.insertMars(mars);

				// Only a non-null comment with non-empty text is inserted.
				if (comment != null && !comment.getComment().equals("")) {
					mCommentDao.insert(comment);
				}

				addMeasurementLd.postValue(measurementId);
			}
		});
		return addMeasurementLd;
	}

	public LiveData<Long> editMeasurement(final long personId, final MeasurementAndReadings mars, final Comment comment) {
		final MutableLiveData<Long> editMeasurementLd = new MutableLiveData<>();
		AppExecutors.getInstance().getDiskIo().execute(new Runnable() {
			@Override
			public void run() {
				Measurement measurement = mars.getMeasurement();
				MyDate date = measurement.getDate();
				// a date index of -1 means: take the next free index for this date
				if (measurement.getDateIndex() == -1) {
					Integer highestDateIndex = mMeasurementDao.getHighestDateIndex(personId, date);
					if (highestDateIndex == null) {
						measurement.setDateIndex(0);
					} else {
						measurement.setDateIndex(highestDateIndex + 1);
					}
				}

				List<Reading> readings = mars.getReadings();
				List<Reading> readingsToDelete = new ArrayList<>();
				// The iterator's remove drops flagged readings while walking the list. Removing
				// through the list itself inside the loop would throw
				// ConcurrentModificationException.
				Iterator<Reading> iterator = readings.iterator();
				while (iterator.hasNext()) {
					Reading reading = iterator.next();
					// readings with a value of -1 are flagged and removed from the list before the insert, then deleted afterwards
					if (reading.getValueAndUnit().getValue() == -1.0) {
						readingsToDelete.add(reading);
						iterator.remove();
					}
				}

				// The insert runs after the flagged readings are taken out of the list, so they
				// are not written back.
				long measurementId = mMarsDao.insertMars(mars);

				if (comment != null && !comment.getComment().equals("")) {
					mCommentDao.insert(comment);
				}

				// for any reading that has a value of -1, i.e. zeroed, then go delete them from our db
				for (Reading reading : readingsToDelete) {
					// Each reading is tied to the id from this insert so the delete targets the
					// row under that measurement.
					reading.setMeasurementId(measurementId);
					mMarsDao.deleteReading(reading);
				}

				editMeasurementLd.postValue(measurementId);
			}
		});
		return editMeasurementLd;
	}
}
