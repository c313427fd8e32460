/*
 * Supplies the startup screen with LiveData queries: the current person id from settings, the
 * matching user, and a query-and-insert of that user's preferences, which StartActivity observes
 * in that order. Each repository is built lazily from the Application on first use and released
 * when the model is cleared.
 */
package com.dorvelia.android.weighttracker.ui.start;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.dorvelia.android.weighttracker.repository.SettingRepo;
import com.dorvelia.android.weighttracker.repository.UserPreferenceRepo;
import com.dorvelia.android.weighttracker.repository.UserRepo;
import com.dorvelia.android.weighttracker.roomdb.entity.User;

public class StartViewModel extends AndroidViewModel
{
    private static final String SUB_TAG = StartViewModel.class.getSimpleName();

    private SettingRepo mSettingRepo;
    private UserRepo mUserRepo;
    private UserPreferenceRepo mUserPreferenceRepo;

    private LiveData<Long> mPersonId_LD;
    private LiveData<User> mUser_LD;

    public StartViewModel( @NonNull Application application ) { super( application ); }

    /**
     * The LiveData is created once and reused, so repeated calls and re-observation after a
     * rotation share one query.
     */
    public LiveData<Long> getPerson_Id()
    {
        if ( mPersonId_LD == null )
        {
            // 2 is the setting key holding the current person id
            mPersonId_LD = getSettingRepo().getSetting_Value_LD( 2 );
        }
        return mPersonId_LD;
    }

    /**
     * Only the personId of the first call is used; later calls return the cached LiveData whatever
     * id they pass.
     */
    public LiveData<User> getUser( long personId )
    {
        if ( mUser_LD == null )
        {
            mUser_LD = getUserRepo().getUser_LD( personId );
        }
        return mUser_LD;
    }

    /**
     * Not cached: each call asks the repository for a new LiveData.
     */
    public LiveData<Integer> queryAndInsertUserPrefs( long personId )
    {
        return getUserPreferenceRepo().queryAndInsertUserPrefs_LD( personId );
    }

    @Override
    protected void onCleared()
    {
        super.onCleared();

        // Dropped references are rebuilt by the lazy getters if anything calls them again.
        mSettingRepo = null;
        mUserRepo = null;
        mUserPreferenceRepo = null;
    }

    private SettingRepo getSettingRepo()
    {
        if ( mSettingRepo == null ) { mSettingRepo = new SettingRepo( getApplication() ); }
        return mSettingRepo;
    }

    private UserRepo getUserRepo()
    {
        if ( mUserRepo == null ) { mUserRepo = new UserRepo( getApplication() ); }
        return mUserRepo;
    }

    private UserPreferenceRepo getUserPreferenceRepo()
    {
        if ( mUserPreferenceRepo == null ) { mUserPreferenceRepo = new UserPreferenceRepo( getApplication() ); }
        return mUserPreferenceRepo;
    }
}
