/*
 * Keeps the profile screen's person id, latest measurement id, target flag and four table-changed
 * flags across configuration changes. The ids use -1 as not set. The flag setters only ever raise
 * a flag, so changes reported by several child screens accumulate until getDBUpdates packs them
 * into a fixed-order array.
 */
package com.dorvelia.android.weighttracker.ui.myprofie;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

public class MyProfileViewModel extends AndroidViewModel
{

    private static final String SUB_TAG = "MyProfileViewModel";


    //--------------------------------------
    // Variables to be Retained
    //--------------------------------------

    private boolean mDbUpdated_User = false;
    private boolean mDbUpdated_Mars = false;
    private boolean mDbUpdated_Target = false;
    private boolean mDbUpdated_UserPreferences = false;

    /**
     * -1 means not set: the activity treats personId -1 as a sign of process death and
     * latestMarsId -1 as no measurement yet.
     */
    private long mPersonId = -1;
    private long mLatestMarsId = -1;

    private boolean mTargetSet = false;


    /**
     * Compulsory constructor
     */
    public MyProfileViewModel(@NonNull Application application)
    {
        super(application);
    }


    //--------------------------------------
    // Handle Data
    //--------------------------------------

    public long getPersonId()
    {
        return mPersonId;
    }

    public void setPersonId(long personId)
    {
        mPersonId = personId;
    }

    public long getLatestMarsId()
    {
        return mLatestMarsId;
    }

    public void setLatestMarsId(long latestMarsId)
    {
        mLatestMarsId = latestMarsId;
    }

    public boolean isTargetSet()
    {
        return mTargetSet;
    }

    public void setTargetSet(boolean targetSet)
    {
        mTargetSet = targetSet;
    }

    public boolean[] getDBUpdates()
    {
        // Index order is user, user preferences, target, measurements, which differs from the
        // field order above; for example, a preference change alone gives false, true, false,
        // false.
        boolean[] allUpdateValues = new boolean[4];
        allUpdateValues[0] = mDbUpdated_User;
        allUpdateValues[1] = mDbUpdated_UserPreferences;
        allUpdateValues[2] = mDbUpdated_Target;
        allUpdateValues[3] = mDbUpdated_Mars;

        return allUpdateValues;
    }

    public void setDBTableUpdate_User(boolean dbUpdatedUser)
    {
        // Once true the flag stays true: calling with true and then false leaves it true.
        if(!mDbUpdated_User){
            mDbUpdated_User = dbUpdatedUser;
        }
    }

    public void setDBTableUpdate_Target(boolean dbUpdatedTarget)
    {
        if(!mDbUpdated_Target){
            mDbUpdated_Target = dbUpdatedTarget;
        }
    }

    public void setDBTableUpdate_Mars(boolean dbUpdatedMars)
    {
        if(!mDbUpdated_Mars){
            mDbUpdated_Mars = dbUpdatedMars;
        }
    }

    public void setDBTableUpdate_UserPreferences(boolean dbUpdatedUserPreferences)
    {
        if(!mDbUpdated_UserPreferences){
            mDbUpdated_UserPreferences = dbUpdatedUserPreferences;
        }
    }
}
