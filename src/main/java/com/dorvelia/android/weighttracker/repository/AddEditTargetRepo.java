/*
 * Builds the list of selectable target start points from a person's measurements, each carrying
 * its weight, date, date index and display text, and posts it on a LiveData created per call. The
 * work runs on the disk-I/O executor; besides the posted list it writes the position of the
 * selected entry into a field, set before the list is posted, so an observer reading the getter
 * after receiving the list sees the index that matches that list. A later call overwrites the
 * field.
 */
package com.dorvelia.android.weighttracker.repository;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dorvelia.android.weighttracker.custom.MyDate;
import com.dorvelia.android.weighttracker.repository.executor.AppExecutors;
import com.dorvelia.android.weighttracker.roomdb.dao.MarsDao;
import com.dorvelia.android.weighttracker.roomdb.db.WeightTrackerDatabase;
import com.dorvelia.android.weighttracker.roomdb.model.MeasurementAndReadings;
import com.dorvelia.android.weighttracker.roomdb.model.TargetStartPoint;
import com.dorvelia.android.weighttracker.roomdb.model.ValueAndUnit;
import com.dorvelia.android.weighttracker.units.weight.WeightUnit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AddEditTargetRepo {

	private static final String SUB_TAG = "AddEditTargetRepo";

	private final MarsDao mMarsDao;

	/**
	 * Holds -1 when no entry in the last built list is selected; it is reset to -1 only when the
	 * measurement list is non-null.
	 */
	private int mTargetStartPoint_FirstModelIndex;

	public AddEditTargetRepo(Application application) {
		WeightTrackerDatabase wtDb = WeightTrackerDatabase.getDatabase(application);
		mMarsDao = wtDb.getMarsDao();
	}

	//region branch_START_LD
	public LiveData<List<TargetStartPoint>> getAllTargetStartPoint(final long personId, final TargetStartPoint existingTSPModel, final WeightUnit weightUnitObj) {

		final MutableLiveData<List<TargetStartPoint>> tspModelsCreated_LD = new MutableLiveData<>();
		AppExecutors.getInstance().getDiskIo().execute(new Runnable() {
			@Override
			public void run() {
				List<MeasurementAndReadings> marsList = mMarsDao.getMarsList(personId);
				List<TargetStartPoint> tspList = new ArrayList<>();
				boolean addNew = false;
				if (marsList != null) {
					int size = marsList.size();
					setTargetStartPoint_FirstModelIndex(-1);
					for (int i = 0; i < size; i++) {
						MeasurementAndReadings mars = marsList.get(i);

						ValueAndUnit valueAndUnit = mars.getWeightReading().getValueAndUnit();
						MyDate date = mars.getDate();
						int dateIndex = mars.getDateIndex();
						String[] display = weightUnitObj.getDisplayValueAndUnit(valueAndUnit, true, false);
						// A measurement whose display text comes back null is left out of the
						// candidates.
						if (display != null) {
							TargetStartPoint newModel = new TargetStartPoint(valueAndUnit, date, dateIndex, display);

							// A measurement equal to the existing model under compareTo is the one
							// marked selected, and addNew records that a match was found.
							if (existingTSPModel != null && newModel.compareTo(existingTSPModel) == 0) {
								newModel.setSelectedIndex(true);
								addNew = true;
							}
							tspList.add(newModel);
						}
					}
				}

				// the existing model is added only if no measurement matched it
				if (!addNew && existingTSPModel != null) {
					tspList.add(existingTSPModel);
				}

				//region remove duplicate models
				List<TargetStartPoint> tempList = new ArrayList<>();
				for (TargetStartPoint tspModel : tspList) {
					// contains relies on equals, so the first occurrence of equal models is kept
					// and list order is otherwise preserved.
					if (!tempList.contains(tspModel)) {
						tempList.add(tspModel);
					}
				}
				tspList = tempList;
				//endregion

				//sort list
				Collections.sort(tspList, Collections.<TargetStartPoint>reverseOrder());
				int size = tspList.size();

				//find the index of the selected model
				for (int i = 0; i < size; i++) {
					TargetStartPoint model = tspList.get(i);
					if (model.isSelectedIndex()) {
						setTargetStartPoint_FirstModelIndex(i);
					}
				}

				tspModelsCreated_LD.postValue(tspList);
			}
		});
		return tspModelsCreated_LD;
	}

	public int getTargetStartPoint_FirstModelIndex() {
		return mTargetStartPoint_FirstModelIndex;
	}

	private void setTargetStartPoint_FirstModelIndex(int targetStartPoint_FirstModelIndex) {
		mTargetStartPoint_FirstModelIndex = targetStartPoint_FirstModelIndex;
	}
	//endregion
}
