/*
 * Holds the state shared by the edit-preference activity and fragment: the person id, the
 * preferences loaded for display, and the list to write back. The repository is created on the
 * first query or update and dropped when the view model is cleared. setPersonId must come before
 * queryUserPreferences. setUserPreferences must come before updateUserPreferences, because each
 * call uses the value held at that moment.
 */
package com.dorvelia.android.weighttracker.ui.editpreference;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.dorvelia.android.weighttracker.repository.UserPreferenceRepo;
import com.dorvelia.android.weighttracker.roomdb.entity.UserPreference;
import com.dorvelia.android.weighttracker.roomdb.model.UserPrefsAll;

import java.util.List;

public class EditPreferenceViewModel extends AndroidViewModel {

    private static final String SUB_TAG = EditPreferenceViewModel.class.getSimpleName();

    /**
     * -1 means no person has been set; the activity checks for it after recreation.
     */
    private long mPersonId = -1;

    private UserPreferenceRepo mUserPreferenceRepo;

    private UserPrefsAll mUserPrefsAll_Input = null;
    private List<UserPreference> mUserPreferences_Output = null;

    public EditPreferenceViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Each call asks the repository for a new LiveData bound to the current mPersonId.
     */
    public LiveData<UserPrefsAll> queryUserPreferences() {
        return getUserPreferenceRepo().getUserPrefsAll_LD(mPersonId);
    }

    public LiveData<Integer> updateUserPreferences() {
        // If setUserPreferences was never called, the repository receives null.
        LiveData<Integer> userPrefsObservable = getUserPreferenceRepo().updateUserPreferences_LD(mUserPreferences_Output);
        return userPrefsObservable;
    }

    @Override
    protected void onCleared() {
        super.onCleared();

        if (mUserPreferenceRepo != null) {
            mUserPreferenceRepo = null;
        }
    }

    /**
     * The repository is created on first use and reused until onCleared clears the reference.
     */
    private UserPreferenceRepo getUserPreferenceRepo() {
        if (mUserPreferenceRepo == null) {
            mUserPreferenceRepo = new UserPreferenceRepo(getApplication());
        }

        return mUserPreferenceRepo;
    }

    public long getPersonId() {
        return mPersonId;
    }

    public void setPersonId(long personId) {
        this.mPersonId = personId;
    }

    public UserPrefsAll getUserPrefsAll() {
        return mUserPrefsAll_Input;
    }

    public void setUserPrefsAll(UserPrefsAll userPrefsAll) {
        this.mUserPrefsAll_Input = userPrefsAll;
    }

    public List<UserPreference> getUserPreferences() {
        return mUserPreferences_Output;
    }

    public void setUserPreferences(List<UserPreference> userPreferences) {
        this.mUserPreferences_Output = userPreferences;
    }
}
