/*
 * Loads and caches the main screen's data for one person: the user, preferences, targets,
 * measurement list and a map of weights keyed by month. runMainDataQuery starts one background
 * load on the disk executor the first time; later calls only post true again on the same LiveData.
 * runMainDataQueryUpdate reloads only the chosen parts and signals through a new LiveData. Callers
 * set the person id first and read results through the getters after the signal. The getters treat
 * the measurement list as newest first: index 0 is the latest entry and the last index is the
 * oldest.
 */
package com.dorvelia.android.weighttracker.ui.main;

import android.app.Application;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.dorvelia.android.weighttracker.calculators.UserPrefsCalc;
import com.dorvelia.android.weighttracker.custom.MyDate;
import com.dorvelia.android.weighttracker.repository.MarsRepo;
import com.dorvelia.android.weighttracker.repository.SettingRepo;
import com.dorvelia.android.weighttracker.repository.TargetRepo;
import com.dorvelia.android.weighttracker.repository.UserPreferenceRepo;
import com.dorvelia.android.weighttracker.repository.UserRepo;
import com.dorvelia.android.weighttracker.repository.executor.AppExecutors;
import com.dorvelia.android.weighttracker.roomdb.entity.Setting;
import com.dorvelia.android.weighttracker.roomdb.entity.Target;
import com.dorvelia.android.weighttracker.roomdb.entity.User;
import com.dorvelia.android.weighttracker.roomdb.model.MeasurementAndReadings;
import com.dorvelia.android.weighttracker.roomdb.model.UserPrefsAll;
import com.dorvelia.android.weighttracker.roomdb.model.ValueAndUnit;

import java.util.List;

public class DBViewModel extends AndroidViewModel {

    private static final String SUB_TAG = DBViewModel.class.getSimpleName();

    private SettingRepo mSettingRepo;
    private UserRepo mUserRepo;
    private UserPreferenceRepo mUserPreferenceRepo;
    private TargetRepo mTargetRepo;
    private MarsRepo mMarsRepo;

    private LiveData<List<Setting>> mSettingsData_LD = null;
    private MutableLiveData<Boolean> mMainData_LD = null;

    private int mFirstTimeUsage = -1;
    private long mPersonId = -1;
    private User mUser = null;
    private UserPrefsAll mUserPrefsAll = null;
    private List<Target> mTargets = null;
    private List<MeasurementAndReadings> mMarsList = null;
    private SparseArray<ValueAndUnit> mLastWeightInMonthMap = null;

    public DBViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * The LiveData is created once, so later calls return the first query's LiveData and their
     * codes are not used.
     */
    public LiveData<List<Setting>> runSettingsQuery(List<Integer> codes) {
        if (mSettingsData_LD == null) {
            mSettingsData_LD = getSettingRepo().getSetting_Values_LD(codes);
        }

        return mSettingsData_LD;
    }

    private void queryUser(long personId) {
        setUser(getUserRepo().getUser(personId));
    }

    private void queryUserPreferences(long personId) {
        // UserPrefsCalc turns the raw preference rows into the combined UserPrefsAll form.
        setUserPrefsAll(UserPrefsCalc.getUserPrefsAll(getUserPreferenceRepo().getUserPreferences(personId)));
    }

    private void queryTarget(long personId) {
        setTargets(getTargetRepo().getTargets(personId));
    }

    private void queryMars(long personId) {
        setMarsList(getMarsRepo().getMarsList(personId));
    }

    /**
     * Each entry's key is year*100 + getMonthInt() + 1. When an entry's key differs from the
     * previous entry's, the current entry's weight is stored under the previous key, and the final
     * entry's weight is also stored under its own key. For entries with keys K1, K1, K2, both K1
     * and K2 map to the third entry's weight. An empty list leaves the map empty.
     */
    private void createLastWeightInMonthList() {
        List<MeasurementAndReadings> marsList = getMarsList();

        final int NUMBER_MARS = marsList.size();
        final int LAST_INDEX = NUMBER_MARS - 1;

        SparseArray<ValueAndUnit> lastWeightInMonthMap = new SparseArray<>();

        int i = -1;
        int key, yearAndMonth = -1, yearAndMonthNext;
        ValueAndUnit weightInMonth;
        for (MeasurementAndReadings measurementAndReadings : marsList) {
            i++;

            final MyDate date = measurementAndReadings.getMeasurement().getDate();
            // reading type 101: weight
            weightInMonth = measurementAndReadings.getReading(101).getValueAndUnit();

            // key in the form yyyymm
            yearAndMonthNext = (date.getYearInt()*100) + date.getMonthInt() + 1;
            // The first entry seeds the previous key, so it causes no put unless it is also the
            // last entry; a single entry gives a map holding only its own key.
            if (i == 0) {
                yearAndMonth = yearAndMonthNext;
            }

            if (yearAndMonthNext != yearAndMonth) {
                key = yearAndMonth;
                lastWeightInMonthMap.put(key, weightInMonth);
            }

            if (i == LAST_INDEX) {
                key = yearAndMonthNext;
                lastWeightInMonthMap.put(key, weightInMonth);
            }

            yearAndMonth = yearAndMonthNext;
        }

        mLastWeightInMonthMap = lastWeightInMonthMap;
    }

    public LiveData<Boolean> runMainDataQuery() {
        // Only the first call creates the LiveData and loads the data; later calls reuse it
        // without reloading and post true again so observers are signalled.
        if (mMainData_LD == null) {
            mMainData_LD = new MediatorLiveData<>();

            AppExecutors.getInstance().getDiskIo().execute(new Runnable() {
                @Override
                public void run() {
                    // The id is read once, so all four queries use the same person even if
                    // setPersonId is called while they run.
                    final long pid = mPersonId;

                    queryUser(pid);
                    queryUserPreferences(pid);
                    queryTarget(pid);
                    queryMars(pid);
                    // This runs after queryMars because it walks the list that call just stored.
                    createLastWeightInMonthList();

                    mMainData_LD.postValue(true);
                }
            });

        } else {
            mMainData_LD.postValue(true);
        }

        return mMainData_LD;
    }

    public LiveData<Boolean> runMainDataQueryUpdate(boolean updateUser, boolean updateUserPrefs,
                                                    boolean updateTarget, boolean updateMars) {
        // A new LiveData on each call means each caller observes only its own update.
        final MutableLiveData<Boolean> updateLD = new MediatorLiveData<>();

        AppExecutors.getInstance().getDiskIo().execute(new Runnable() {
            @Override
            public void run() {
                final long pid = mPersonId;

                if (updateUser) queryUser(pid);
                if (updateUserPrefs) queryUserPreferences(pid);
                if (updateTarget) queryTarget(pid);
                if (updateMars) queryMars(pid);

                // The non-short-circuit | evaluates both flags but gives the same result as ||;
                // the month map is rebuilt when the user or the measurements were reloaded.
                if (updateUser|updateMars) {
                    createLastWeightInMonthList();
                }

                updateLD.postValue(true);
            }
        });

        return updateLD;
    }

    @Override
    protected void onCleared() {
        super.onCleared();

        // Dropping the references makes the getters create new repositories if the view model is
        // used again.
        if (mSettingRepo != null) {
            mSettingRepo = null;
        }
        if (mUserRepo != null) {
            mUserRepo = null;
        }
        if (mUserPreferenceRepo != null) {
            mUserPreferenceRepo = null;
        }
        if (mTargetRepo != null) {
            mTargetRepo = null;
        }
        if (mMarsRepo != null) {
            mMarsRepo = null;
        }
    }

    private SettingRepo getSettingRepo() {
        if (mSettingRepo == null) {
            mSettingRepo = new SettingRepo(getApplication());
        }

        return mSettingRepo;
    }

    private UserRepo getUserRepo() {
        if (mUserRepo == null) {
            mUserRepo = new UserRepo(getApplication());
        }

        return mUserRepo;
    }

    private UserPreferenceRepo getUserPreferenceRepo() {
        if (mUserPreferenceRepo == null) {
            mUserPreferenceRepo = new UserPreferenceRepo(getApplication());
        }

        return mUserPreferenceRepo;
    }

    private TargetRepo getTargetRepo() {
        if (mTargetRepo == null) {
            mTargetRepo = new TargetRepo(getApplication());
        }

        return mTargetRepo;
    }

    private MarsRepo getMarsRepo() {
        if (mMarsRepo == null) {
            mMarsRepo = new MarsRepo(getApplication());
        }

        return mMarsRepo;
    }

    public int getFirstTimeUsage() {
        return mFirstTimeUsage;
    }

    public void setFirstTimeUsage(int firstTimeUsage) {
        // an unset value (-1) counts as first time usage (2)
        if (firstTimeUsage == -1) {
            firstTimeUsage = 2;
        }

        this.mFirstTimeUsage = firstTimeUsage;
    }

    /**
     * Only the value 2 counts as first-time usage, and setFirstTimeUsage maps the unset -1 to 2.
     */
    public boolean isFirstTimeUsage() {
        return mFirstTimeUsage == 2;
    }

    public long getPersonId() {
        return mPersonId;
    }

    public void setPersonId(long personId) {
        this.mPersonId = personId;
    }

    public User getUser() {
        return mUser;
    }

    private void setUser(User user) {
        this.mUser = user;
    }

    public UserPrefsAll getUserPrefsAll() {
        return mUserPrefsAll;
    }

    private void setUserPrefsAll(UserPrefsAll userPrefsAll) {
        this.mUserPrefsAll = userPrefsAll;
    }

    public List<Target> getTargets() {
        return mTargets;
    }

    private void setTargets(List<Target> targets) {
        this.mTargets = targets;
    }

    public List<MeasurementAndReadings> getMarsList() {
        return mMarsList;
    }

    private void setMarsList(List<MeasurementAndReadings> marsList) {
        this.mMarsList = marsList;
    }

    public SparseArray<ValueAndUnit> getLastWeightInMonthMap() {
        return mLastWeightInMonthMap;
    }

    /**
     * Returns 0 before any measurement list has been loaded.
     */
    public int getNumberMars() {
        if (mMarsList != null) {
            return mMarsList.size();
        } else {
            return 0;
        }
    }

    public Target getTarget(int targetType) {
        Target t = null;

        if (mTargets != null) {
            // The loop does not stop at a match, so when several targets share a type the last one
            // in the list is returned; it returns null when none match or no targets are loaded.
            for (Target target : mTargets) {
                if (target.getType() == targetType) {
                    t = target;
                }
            }
        }

        return t;
    }

    public MeasurementAndReadings getFirstMars() {
        final int SIZE = (mMarsList != null) ? mMarsList.size() : 0;

        if (SIZE > 0) {
            // The oldest entry sits at the last index, so that is what "first" returns here.
            final int FIRST_INDEX = SIZE - 1;
            return mMarsList.get(FIRST_INDEX);
        }

        return null;
    }

    public MeasurementAndReadings getLatestMars() {
        final int SIZE = (mMarsList != null) ? mMarsList.size() : 0;
        if (SIZE > 0) {
            final int LATEST_INDEX = 0;
            return mMarsList.get(LATEST_INDEX);
        }

        return null;
    }

    /**
     * Steps one index toward the older end of the list and returns null when thisMars is the
     * oldest entry. An entry not in the list gives indexOf -1, so the latest entry at index 0 is
     * returned. The list must already be loaded.
     */
    public MeasurementAndReadings getPreviousMars(MeasurementAndReadings thisMars) {
        final List<MeasurementAndReadings> MARS_LIST = mMarsList;
        final int SIZE = MARS_LIST.size();

        int index = MARS_LIST.indexOf(thisMars);
        index++;

        if (index < SIZE) {
            return MARS_LIST.get(index);
        }

        return null;
    }

}
