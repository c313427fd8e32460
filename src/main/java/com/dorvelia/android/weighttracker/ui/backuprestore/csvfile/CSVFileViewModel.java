/*
 * Holds the data for the CSV backup and restore screen and fetches it for one person. The caller
 * sets the person id first. Then runCSVExportQueries joins the user, the preference rows and the
 * measurement list into one Boolean LiveData. It emits true only after all three have arrived.
 * runCSVImportQueries does the same with just the user and the preferences. The results are cached
 * in fields that the getters read once true is seen. insertAndDeleteMars passes the cached
 * measurement list to the backup repo. The repos are made lazily on first use and dropped in
 * onCleared.
 */
package com.dorvelia.android.weighttracker.ui.backuprestore.csvfile;

import android.app.Application;
import android.content.Context;
import android.net.Uri;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import com.dorvelia.android.weighttracker.calculators.UserPrefsCalc;
import com.dorvelia.android.weighttracker.repository.BackupAndRestoreRepo;
import com.dorvelia.android.weighttracker.repository.MarsRepo;
import com.dorvelia.android.weighttracker.repository.UserPreferenceRepo;
import com.dorvelia.android.weighttracker.repository.UserRepo;
import com.dorvelia.android.weighttracker.roomdb.entity.User;
import com.dorvelia.android.weighttracker.roomdb.entity.UserPreference;
import com.dorvelia.android.weighttracker.roomdb.model.MeasurementAndReadings;
import com.dorvelia.android.weighttracker.roomdb.model.UserPrefsAll;
import com.dorvelia.android.weighttracker.units.UnitsBox;

import java.util.List;

public class CSVFileViewModel extends AndroidViewModel
{
    //----------------------------------------------------------------------------------------------
    private static final String SUB_TAG = "CSVFileViewModel";

    //----------------------------------------------------------------------------------------------
    // * * * Repos
    private UserRepo mUserRepo;
    private UserPreferenceRepo mUserPreferenceRepo;
    private MarsRepo mMarsRepo;
    private BackupAndRestoreRepo mBackupAndRestoreRepo;

    //----------------------------------------------------------------------------------------------
    // * * * LiveData Queries
    private MediatorLiveData<Boolean> mCSVExportQueries_LD = null;
    /**
     * Each mediator is made on the first run call and then kept, so every later call returns the
     * same object and observers stay attached to one stream.
     */
    private MediatorLiveData<Boolean> mCSVImportQueries_LD = null;

    //----------------------------------------------------------------------------------------------
    // * * * Data
    private long mPersonId;
    private User mUser = null;
    private UserPrefsAll mUserPrefsAll = null;
    private List<MeasurementAndReadings> mMarsList = null;

    /**
     * Each flag is set by exactly one source callback. The post method checks all of them
     * together, so the order the queries finish in does not matter.
     */
    private boolean mCSVExport_UserQueried = false;
    private boolean mCSVExport_UserPrefsQueried = false;
    private boolean mCSVExport_MarsQueried = false;

    private boolean mCSVImport_UserQueried = false;
    private boolean mCSVImport_UserPrefsQueried = false;

    private String mCSVErrorMessage = null;
    private String mCSVErrorRowData = null;

    private Uri mCSVFileNameAndLocation = null;
    private UnitsBox mUnitsBox = null;

    //----------------------------------------------------------------------------------------------
    // * * * Constructor
    public CSVFileViewModel(Application application)
    {
        super(application);
    }

    //----------------------------------------------------------------------------------------------
    // * * * Query User and Mars data
    public MediatorLiveData<Boolean> runCSVExportQueries()
    {
        // Only the first call builds the sources. A later call skips the database and sets true at
        // once, so the observer reads the fields already cached. A person id changed after the
        // first call is therefore never queried here.
        if (mCSVExportQueries_LD == null)
        {
            mCSVExportQueries_LD = new MediatorLiveData<>();

            // The id is read once at this point, so setPersonId must be called before the first
            // run call.
            long personId = mPersonId;

            LiveData<User> user_LD = getUserRepo().getUser_LD(personId);
            LiveData<List<UserPreference>> userPrefsList_LD = getUserPreferenceRepo().getUserPreferences_LD(personId);
            LiveData<List<MeasurementAndReadings>> mars_LD = getMarsRepo().getMarsList_LD(personId);

            mCSVExportQueries_LD.addSource(user_LD, new Observer<User>()
            {
                @Override
                public void onChanged(User user)
                {
                    mCSVExport_UserQueried = true;

                    setUser(user);
                    // Removing the source after its first value makes each query one-shot. Later
                    // database changes then cannot overwrite mUser while the export is being
                    // built.
                    mCSVExportQueries_LD.removeSource(user_LD);

                    postCSVExportQuery();
                }
            });

            mCSVExportQueries_LD.addSource(userPrefsList_LD, new Observer<List<UserPreference>>()
            {
                @Override
                public void onChanged(List<UserPreference> userPreferenceList)
                {
                    mCSVExport_UserPrefsQueried = true;

                    // The raw preference rows are folded into one UserPrefsAll by UserPrefsCalc.
                    // The exporter reads this object to decide whether the body fat and comment
                    // columns appear.
                    UserPrefsAll upa = UserPrefsCalc.getUserPrefsAll(userPreferenceList);
                    setUserPrefsAll(upa);
                    mCSVExportQueries_LD.removeSource(userPrefsList_LD);

                    postCSVExportQuery();
                }
            });

            mCSVExportQueries_LD.addSource(mars_LD, new Observer<List<MeasurementAndReadings>>()
            {
                @Override
                public void onChanged(List<MeasurementAndReadings> marsList)
                {
                    mCSVExport_MarsQueried = true;

                    setMarsList(marsList);
                    mCSVExportQueries_LD.removeSource(mars_LD);

                    postCSVExportQuery();
                }
            });
        }
        else
        {
            // LiveData setValue must run on the main thread, so this path expects to be called
            // from the UI.
            mCSVExportQueries_LD.setValue(true);
        }

        return mCSVExportQueries_LD;
    }

    private void postCSVExportQuery()
    {
        // Example: the user arrives first (true, false, false) and nothing is emitted. Then the
        // preferences arrive (true, true, false). Then the list arrives: all three are true, the
        // flags are cleared, and true is emitted once.
        if (mCSVExport_UserQueried && mCSVExport_UserPrefsQueried && mCSVExport_MarsQueried)
        {
            // The flags are cleared before emitting, so the state reads as nothing received. All
            // three sources have been removed by now, so these flags are not set again.
            mCSVExport_UserQueried = false;
            mCSVExport_UserPrefsQueried = false;
            mCSVExport_MarsQueried = false;

            mCSVExportQueries_LD.setValue(true);
        }
    }

    //----------------------------------------------------------------------------------------------
    // * * * Queries
    public MediatorLiveData<Boolean> runCSVImportQueries()
    {
        // Mirrors the export setup but has no measurement source. The import path only needs the
        // user and the preferences, and its mars list comes from setMarsList.
        if (mCSVImportQueries_LD == null)
        {
            mCSVImportQueries_LD = new MediatorLiveData<>();

            long personId = mPersonId;

            LiveData<User> user_LD = getUserRepo().getUser_LD(personId);
            LiveData<List<UserPreference>> userPrefsList_LD = getUserPreferenceRepo().getUserPreferences_LD(personId);

            mCSVImportQueries_LD.addSource(user_LD, new Observer<User>()
            {
                @Override
                public void onChanged(User user)
                {
                    mCSVImport_UserQueried = true;

                    setUser(user);
                    mCSVImportQueries_LD.removeSource(user_LD);

                    postCSVImportQuery();
                }
            });

            mCSVImportQueries_LD.addSource(userPrefsList_LD, new Observer<List<UserPreference>>()
            {
                @Override
                public void onChanged(List<UserPreference> userPreferenceList)
                {
                    mCSVImport_UserPrefsQueried = true;

                    UserPrefsAll upa = UserPrefsCalc.getUserPrefsAll(userPreferenceList);
                    setUserPrefsAll(upa);
                    mCSVImportQueries_LD.removeSource(userPrefsList_LD);

                    postCSVImportQuery();
                }
            });
        }
        else
        {
            mCSVImportQueries_LD.setValue(true);
        }

        return mCSVImportQueries_LD;
    }

    private void postCSVImportQuery()
    {
        // Two flags here, not three, because this mediator has only two sources.
        if (mCSVImport_UserQueried && mCSVImport_UserPrefsQueried)
        {
            mCSVImport_UserQueried = false;
            mCSVImport_UserPrefsQueried = false;

            mCSVImportQueries_LD.setValue(true);
        }
    }

    //----------------------------------------------------------------------------------------------
    // * * * Insert and delete of measurements into the database from the CSV file selection
    public LiveData<Boolean> insertAndDeleteMars()
    {
        // Sends whatever mMarsList holds at this moment, set either by setMarsList or by the
        // export query. It is null if neither has run. The returned LiveData comes straight from
        // the repo.
        BackupAndRestoreRepo repo = getBackupAndRestoreRepo();
        long personId = mPersonId;
        List<MeasurementAndReadings> marsList = mMarsList;

        return repo.insertAndDeleteMars(personId, marsList);
    }

    //----------------------------------------------------------------------------------------------
    // * * * onCleared
    @Override
    protected void onCleared()
    {
        // The repos are nulled when the ViewModel is cleared. Any getter called after this would
        // quietly build a new repo.
        super.onCleared();

        mUserRepo = null;
        mUserPreferenceRepo = null;
        mMarsRepo = null;
        mBackupAndRestoreRepo = null;
    }

    //----------------------------------------------------------------------------------------------
    // * * * Repo Getters
    private UserRepo getUserRepo()
    {
        // Lazy creation means a repo that no query path uses is never built. Each repo gets the
        // Application, not an Activity context.
        if (mUserRepo == null)
        {
            mUserRepo = new UserRepo(getApplication());
        }

        return mUserRepo;
    }
    private UserPreferenceRepo getUserPreferenceRepo()
    {
        if (mUserPreferenceRepo == null)
        {
            mUserPreferenceRepo = new UserPreferenceRepo(getApplication());
        }

        return mUserPreferenceRepo;
    }
    private MarsRepo getMarsRepo()
    {
        if (mMarsRepo == null)
        {
            mMarsRepo = new MarsRepo(getApplication());
        }

        return mMarsRepo;
    }
    private BackupAndRestoreRepo getBackupAndRestoreRepo()
    {
        if (mBackupAndRestoreRepo == null)
        {
            mBackupAndRestoreRepo = new BackupAndRestoreRepo(getApplication());
        }

        return mBackupAndRestoreRepo;
    }

    //----------------------------------------------------------------------------------------------
    // * * * Data Getters/Setters
    public long getPersonId()
    {
        return mPersonId;
    }
    public void setPersonId(long personId)
    {
        // Only the value at the first run call matters, because each mediator keeps the id it read
        // when it was built.
        mPersonId = personId;
    }

    public User getUser()
    {
        return mUser;
    }
    private void setUser(User user)
    {
        mUser = user;
    }

    public UserPrefsAll getUserPrefsAll()
    {
        return mUserPrefsAll;
    }
    private void setUserPrefsAll(UserPrefsAll userPrefsAll)
    {
        mUserPrefsAll = userPrefsAll;
    }

    public List<MeasurementAndReadings> getMarsList()
    {
        return mMarsList;
    }
    /**
     * This setter is public, unlike setUser and setUserPrefsAll, so a caller can replace the list
     * before insertAndDeleteMars.
     */
    public void setMarsList(List<MeasurementAndReadings> marsList)
    {
        mMarsList = marsList;
    }

    public Uri getCSVFileNameAndLocation()
    {
        return mCSVFileNameAndLocation;
    }
    /**
     * The Uri is only stored here. The screen that holds this ViewModel reads it back when writing
     * or reading the file.
     */
    public void setCSVFileNameAndLocation(Uri csvFileNameAndLocation)
    {
        mCSVFileNameAndLocation = csvFileNameAndLocation;
    }

    public String getCSVErrorMessage()
    {
        return mCSVErrorMessage;
    }
    /**
     * The error text and the offending row are kept together, so both can still be shown after a
     * configuration change.
     */
    public void setCSVErrorMessage(String message)
    {
        mCSVErrorMessage = message;
    }
    public String getCSVErrorRowData()
    {
        return mCSVErrorRowData;
    }
    public void setCSVErrorRowData(String rowData)
    {
        mCSVErrorRowData = rowData;
    }

    public UnitsBox getUnitsBox()
    {
        return mUnitsBox;
    }
    /**
     * getUnitsBox returns null until this is called. The weight and body fat types come from the
     * caller, not from the queried user.
     */
    public void createUnitsBox(Context context, int weightType, int bodyFatType)
    {
        mUnitsBox = new UnitsBox(context, weightType, bodyFatType);
    }

}
