/*
 * Holds state for the main screens that must survive configuration changes, relays instructions
 * between tabs, and runs measurement deletes, undo re-inserts and user-preference updates. Tab
 * instructions go through one LiveData, with a new Event made for each send. Each database write
 * runs on the AppExecutors disk-IO executor and reports by posting true to a LiveData returned to
 * the caller, so callers observe that LiveData instead of waiting. Repositories are created lazily
 * from the Application on first use, and onCleared drops their references.
 */
package com.dorvelia.android.weighttracker.ui.main;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.dorvelia.android.weighttracker.repository.MarsRepo;
import com.dorvelia.android.weighttracker.repository.SettingRepo;
import com.dorvelia.android.weighttracker.repository.TargetRepo;
import com.dorvelia.android.weighttracker.repository.UserPreferenceRepo;
import com.dorvelia.android.weighttracker.repository.UserRepo;
import com.dorvelia.android.weighttracker.repository.executor.AppExecutors;
import com.dorvelia.android.weighttracker.roomdb.entity.Setting;
import com.dorvelia.android.weighttracker.roomdb.entity.UserPreference;
import com.dorvelia.android.weighttracker.roomdb.model.MeasurementAndReadings;
import com.dorvelia.android.weighttracker.roomdb.util.Event;
import com.dorvelia.android.weighttracker.ui.tabs.tabreadings.TabInstruction;
import com.dorvelia.android.weighttracker.units.UnitsBox;

import java.util.List;

public class MiscViewModel extends AndroidViewModel
{
    private static final String SUB_TAG = "MiscViewModel";

    /**
     * Objects to be observed
     */
    private MutableLiveData<Event<TabInstruction>> mInstructionFromTabs_LD = new MutableLiveData<>();

    /**
     * Typed as MutableLiveData but built as MediatorLiveData, as are the ones the delete and
     * reinsert methods hand out fresh on each call. updateUserPreferences always returns this same
     * instance, so an observer from an earlier call also hears later results, and after its first
     * success a new observer gets true at once.
     */
    private MutableLiveData<Boolean> mUpdateUserPreferences_LD = new MediatorLiveData<>();

    /**
     * Objects retained through config change
     */
    private boolean mLargeScreen = false;
    private boolean mLoadingScreenShowing = false;
    /**
     * Stays null until setMarsListforUndo is called; getNumberMarsDeleted reads its size, so it
     * must be set to a non-null list before that call.
     */
    private List<MeasurementAndReadings> mMarsListforUndo = null;



    /**
     * Resources using context for setup
     */



    private UnitsBox mUnitsBox = null;




    /**
     * Compulsory constructor
     */
    public MiscViewModel(@NonNull Application application)
    {
        super(application);
    }






    /**
     * Subscribe to and send between tabs instruction
     */

    public LiveData<Event<TabInstruction>> subscribeInstructionFromTabs()
    {
        return mInstructionFromTabs_LD;
    }

    /**
     * Uses setValue, so it must be called on the main thread; a new Event wraps each instruction
     * even when the same TabInstruction is sent twice.
     */
    public void sendInstructionFromTabs(TabInstruction instructionData)
    {
        Event<TabInstruction> instructionEvent = new Event<>(instructionData);
        mInstructionFromTabs_LD.setValue(instructionEvent);
    }



    /*
    ** Delete multi selected mars in one transaction
     */
    public LiveData<Boolean> deleteMarsMultiSelected(final List<Long> longClickMarsIds)
    {
        // A fresh LiveData per call, so each caller observes only the outcome of its own delete
        // and an observer of an earlier call is not triggered by a newer one.
        final MutableLiveData<Boolean> deleteResult = new MediatorLiveData<>();
        AppExecutors.getInstance().getDiskIo().execute(new Runnable()
        {
            @Override
            public void run()
            {
                getMarsRepo().deleteMars(longClickMarsIds);
                // postValue is needed because this runs on the disk-IO thread; the value is
                // delivered on the main thread, and true is posted only if deleteMars returns
                // without throwing.
                deleteResult.postValue(true);
            }
        });

        return deleteResult;
    }

    /*
    ** Re add just deleted mars
     */
    public LiveData<Boolean> reinsertDeletedMars(final List<MeasurementAndReadings> undoMarsList)
    {
        // Same pattern as the delete: a new LiveData per call, filled with true from the disk-IO
        // thread once insertMars returns.
        final MutableLiveData<Boolean> reinsertResult = new MediatorLiveData<>();
        AppExecutors.getInstance().getDiskIo().execute(new Runnable()
        {
            @Override
            public void run()
            {
                getMarsRepo().insertMars(undoMarsList);
                reinsertResult.postValue(true);
            }
        });

        return reinsertResult;
    }

    /*
    ** Updated User Preferences
     */
    public LiveData<Boolean> updateUserPreferences(final List<UserPreference> userPreferences)
    {
        AppExecutors.getInstance().getDiskIo().execute(new Runnable()
        {
            @Override
            public void run()
            {
                getUserPreferenceRepo().updateUserPreferences(userPreferences);
                // Posts to the shared field, so if two updates finish close together observers may
                // see a single true for both, since postValue keeps only the latest pending value.
                mUpdateUserPreferences_LD.postValue(true);
            }
        });

        return mUpdateUserPreferences_LD;
    }

    /**
     * Insert a setting
     */

    public void insertSetting(Setting setting)
    {
        // Calls the repository directly on the caller's thread; unlike the three methods above, no
        // executor is used here.
        getSettingRepo().insertSetting(setting);
    }

    public boolean isLargeScreen()
    {
        return mLargeScreen;
    }

    public void setLargeScreen(boolean largeScreen)
    {
        mLargeScreen = largeScreen;
    }

    public boolean isLoadingScreenShowing()
    {
        return mLoadingScreenShowing;
    }

    public void setLoadingScreenShowing(boolean loadingScreenShowing)
    {
        mLoadingScreenShowing = loadingScreenShowing;
    }

    public List<MeasurementAndReadings> getMarsListforUndo()
    {
        return mMarsListforUndo;
    }

    public void setMarsListforUndo(List<MeasurementAndReadings> marsListforUndo)
    {
        mMarsListforUndo = marsListforUndo;
    }

    public int getNumberMarsDeleted()
    {
        return mMarsListforUndo.size();
    }

    public UnitsBox getUnitsBox()
    {
        return mUnitsBox;
    }

    public void createUnitsBox(Context context, int weightUnit, int heightUnit)
    {
        // Replaces any existing box, so anyone still holding the previous one keeps the old units.
        mUnitsBox = new UnitsBox(context, weightUnit, heightUnit);
    }

    @Override
    protected void onCleared()
    {
        // Only the repository references are dropped here; the getters would build new ones if
        // called afterwards.
        super.onCleared();

        if(mSettingRepo != null)
        {
            mSettingRepo = null;
        }

        if(mUserRepo != null)
        {
            mUserRepo = null;
        }

        if(mUserPreferenceRepo != null)
        {
            mUserPreferenceRepo = null;
        }

        if(mTargetRepo != null)
        {
            mTargetRepo = null;
        }

        if(mMarsRepo != null)
        {
            mMarsRepo = null;
        }
    }

    /**
     * Create various Repos
     */
    private SettingRepo mSettingRepo;
    /**
     * Built on first use with the Application rather than an Activity context, then reused for
     * every later call until onCleared clears it.
     */
    private SettingRepo getSettingRepo()
    {
        if (mSettingRepo == null)
        {
            mSettingRepo = new SettingRepo(getApplication());
        }
        return mSettingRepo;
    }

    private UserRepo mUserRepo;

    private UserPreferenceRepo mUserPreferenceRepo;
    private UserPreferenceRepo getUserPreferenceRepo()
    {
        if(mUserPreferenceRepo == null)
        {
            mUserPreferenceRepo = new UserPreferenceRepo(getApplication());
        }
        return mUserPreferenceRepo;
    }

    private TargetRepo mTargetRepo;

    private MarsRepo mMarsRepo;
    /**
     * Same lazy creation, but it is first reached from the disk-IO thread by the delete or
     * reinsert methods, so creation happens off the main thread.
     */
    private MarsRepo getMarsRepo()
    {
        if(mMarsRepo == null)
        {
            mMarsRepo = new MarsRepo(getApplication());
        }
        return mMarsRepo;
    }
}
