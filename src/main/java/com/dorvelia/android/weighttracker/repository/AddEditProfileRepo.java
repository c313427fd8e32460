/*
 * Writes profile data on the disk-I/O executor and reports completion through a LiveData created
 * fresh for each call. One method stores a new profile's two settings, user and default
 * preferences; the other updates the user and then re-expresses every stored weight for the person
 * (each measurement's weight reading and each target's target and start weights) in a new unit,
 * rounding each converted value to that unit's precision. All DAOs come from the one database
 * instance fetched in the constructor, and each method posts its result only after every write in
 * its task has returned.
 */
package com.dorvelia.android.weighttracker.repository;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dorvelia.android.weighttracker.calculators.PrecisionCalc;
import com.dorvelia.android.weighttracker.repository.executor.AppExecutors;
import com.dorvelia.android.weighttracker.roomdb.dao.MarsDao;
import com.dorvelia.android.weighttracker.roomdb.dao.ReadingDao;
import com.dorvelia.android.weighttracker.roomdb.dao.SettingDao;
import com.dorvelia.android.weighttracker.roomdb.dao.TargetDao;
import com.dorvelia.android.weighttracker.roomdb.dao.UserDao;
import com.dorvelia.android.weighttracker.roomdb.dao.UserPreferenceDao;
import com.dorvelia.android.weighttracker.roomdb.db.WeightTrackerDatabase;
import com.dorvelia.android.weighttracker.roomdb.entity.Reading;
import com.dorvelia.android.weighttracker.roomdb.entity.Setting;
import com.dorvelia.android.weighttracker.roomdb.entity.Target;
import com.dorvelia.android.weighttracker.roomdb.entity.User;
import com.dorvelia.android.weighttracker.roomdb.entity.UserPreference;
import com.dorvelia.android.weighttracker.roomdb.model.MeasurementAndReadings;
import com.dorvelia.android.weighttracker.roomdb.model.ValueAndUnit;
import com.dorvelia.android.weighttracker.units.weight.WeightUnit;

import java.util.ArrayList;
import java.util.List;

public class AddEditProfileRepo {

	private static final String SUB_TAG = "AddEditProfileRepo";

	private final SettingDao mSettingDao;
	private final UserDao mUserDao;
	private final UserPreferenceDao mUserPreferenceDao;
	private final TargetDao mTargetDao;
	private final MarsDao mMarsDao;
	private final ReadingDao mReadingDao;

	public AddEditProfileRepo(Application application) {
		final WeightTrackerDatabase wtDb = WeightTrackerDatabase.getDatabase(application);
		mSettingDao = wtDb.getSettingDao();
		mUserDao = wtDb.getUserDao();
		mUserPreferenceDao = wtDb.getUserPreferenceDao();
		mTargetDao = wtDb.getTargetDao();
		mMarsDao = wtDb.getMarsDao();
		mReadingDao = wtDb.getReadingDao();
	}

	/**
	 * The four writes run in sequence on one background task; if any of them throws, postValue is
	 * never reached and observers of the returned LiveData receive nothing.
	 */
	public LiveData<Boolean> insertProfile(final Setting settingPersonId, final Setting settingFirstTimeUsage, final User user, final List<UserPreference> defaultUserPreferences) {
		final MutableLiveData<Boolean> insertProfileDone_LD = new MutableLiveData<>();
		AppExecutors.getInstance().getDiskIo().execute(new Runnable() {
			@Override
			public void run() {
				mSettingDao.insert(settingPersonId);
				mSettingDao.insert(settingFirstTimeUsage);
				mUserDao.insert(user);
				mUserPreferenceDao.insertAll(defaultUserPreferences);
				insertProfileDone_LD.postValue(true);
			}
		});
		return insertProfileDone_LD;
	}

	/**
	 * The user row is updated first, then readings, then targets; each group is written as one
	 * batch, so a person with no measurements or no targets skips that batch entirely.
	 */
	public LiveData<Boolean[]> updateUserAndConvertAllWeights(final long personId, final User user, final WeightUnit weightUnitObj_New) {
		final MutableLiveData<Boolean[]> updateUserAndConvertWeights_LD = new MutableLiveData<>();  // [done, updatedTargets, updatedWeights]
		AppExecutors.getInstance().getDiskIo().execute(new Runnable() {
			@Override
			public void run() {

				// update user
				mUserDao.update(user);

				// Stays false when the measurement list is null or empty, because the batch update
				// below is then never called.
				boolean updatedWeights = false;
				// convert all weight readings to the new unit
				List<MeasurementAndReadings> marsList = mMarsDao.getMarsList(personId);
				if (marsList != null) {
					int size = marsList.size();
					List<Reading> readingListToUpdate = new ArrayList<>();
					// Only the weight reading of each measurement is converted; other readings
					// attached to the same measurement are left as they are.
					for (int i = 0; i < size; i++) {
						MeasurementAndReadings mars = marsList.get(i);
						Reading reading = mars.getWeightReading();
						ValueAndUnit oldValueAndUnit = reading.getValueAndUnit();
						ValueAndUnit newConvertedValueAndUnit = weightUnitObj_New.convertIntoThisObjsUnit(oldValueAndUnit);
						// Rounding follows conversion so the stored value uses the precision of
						// the new unit rather than whatever the conversion produced.
						newConvertedValueAndUnit = PrecisionCalc.roundForUnit(newConvertedValueAndUnit, weightUnitObj_New);

						oldValueAndUnit.getValue();
						int originalUnit = oldValueAndUnit.getUnit();
						weightUnitObj_New.getUnitInEnglish(originalUnit);
						newConvertedValueAndUnit.getValue();
						int newUnit = newConvertedValueAndUnit.getUnit();
						weightUnitObj_New.getUnitInEnglish(newUnit);

						// The reading object taken from the loaded list is changed in place and
						// queued, so the batch update writes back these same objects with their
						// original identity.
						reading.setValueAndUnit(newConvertedValueAndUnit);
						readingListToUpdate.add(reading);
					}

					int readingsUpdated = readingListToUpdate.size();
					// Guards the batch call so an empty list never reaches the DAO and the flag
					// reports only real writes.
					if (readingsUpdated > 0) {
						mReadingDao.updateAll(readingListToUpdate);
						updatedWeights = true;
					}
				}

				boolean updatedTargets = false;
				// update all target weights and start points
				List<Target> targetList = mTargetDao.getTargets(personId);
				// Target weight and start weight are converted and rounded independently, each
				// with the same unit object, so both end up in the new unit.
				if (targetList != null && targetList.size() > 0) {
					int size = targetList.size();
					List<Target> targetListToUpdate = new ArrayList<>();
					for (int i = 0; i < size; i++) {
						Target target = targetList.get(i);
						ValueAndUnit tWeight = target.getTargetWeight();
						ValueAndUnit tStartPointWeight = target.getTargetStartWeight();

						ValueAndUnit tWeight_New = weightUnitObj_New.convertIntoThisObjsUnit(tWeight);
						ValueAndUnit tStartPointWeight_New = weightUnitObj_New.convertIntoThisObjsUnit(tStartPointWeight);

						tWeight_New = PrecisionCalc.roundForUnit(tWeight_New, weightUnitObj_New);
						tStartPointWeight_New = PrecisionCalc.roundForUnit(tStartPointWeight_New, weightUnitObj_New);

						target.setTargetWeight(tWeight_New);
						target.setTargetStartWeight(tStartPointWeight_New);
						targetListToUpdate.add(target);
					}

					int targetsUpdated = targetListToUpdate.size();
					if (targetsUpdated > 0) {
						mTargetDao.updateAll(targetListToUpdate);
						updatedTargets = true;
					}
				}

				// Index 0 is always true once the task finishes; for example, a person with three
				// measurements and no targets yields [true, false, true].
				Boolean[] booleans = new Boolean[]{true, updatedTargets, updatedWeights};
				updateUserAndConvertWeights_LD.postValue(booleans);
			}
		});
		return updateUserAndConvertWeights_LD;
	}
}
