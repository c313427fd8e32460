package com.dorvelia.android.weighttracker.ui.addreminder;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.dorvelia.android.weighttracker.repository.AlarmRepo;
import com.dorvelia.android.weighttracker.roomdb.entity.Alarm;

/**
 * State for the add and edit screens. It outlives configuration changes, so dialog flags and
 * half-entered values are kept here rather than in the Activity.
 */
public class ReminderViewModel extends AndroidViewModel {

    private static final String SUB_TAG = "ReminderViewModel";

    // The Repository that manages Alarms.
    private AlarmRepo mAlarmRepo;

    // The mode the screen has been opened in.  1 = add, 2 = edit, -1 = not set.
    private int mMode;

    // The personId of the person the alarm is being edited for.
    private long mPersonId;

    // mAlarm_Input is the alarm that is deleted when the user selects Delete.
    // mAlarm_Output is the alarm that is inserted or updated.
    private Alarm mAlarm_Input;
    private Alarm mAlarm_Output;
    private Alarm mAlarm_Temp;

    // Confirmation dialog when deleting an alarm.
    private boolean mDeleteConfirmationDialogShowing;

    // The displayed hour and minute of the alarm.
    private int mDisplay_Hour;
    private int mDisplay_Minute;

    /**
     * Time Picker.
     */
    private boolean mTimePickerDialogShowing;
    private int mTimePickerTemp_Hour;
    private int mTimePickerTemp_Minute;

    public ReminderViewModel(@NonNull Application application) {
        // -1 marks each value as not yet set. The activities compare the person id against -1 to
        // decide whether to restore it from the saved Bundle.
        super(application);

        // Init the members.
        mMode = -1;
        mPersonId = -1;
        mAlarm_Input = null;
        mAlarm_Output = null;
        mAlarm_Temp = null;
        mDeleteConfirmationDialogShowing = false;
        mDisplay_Hour = -1;
        mDisplay_Minute = -1;
        mTimePickerDialogShowing = false;
        mTimePickerTemp_Hour = -1;
        mTimePickerTemp_Minute = -1;
    }

    /**
     * Get the reminder alarm from the Alarms table in the database for the current person ID.
     *
     * @return The LiveData alarm for the Alarm retrieved from the database.
     */
    public LiveData<Alarm> getReminderAlarm_LD() {
        // Queries with the current mPersonId, so setPersonId must have run first, or the query
        // uses -1.
        return getAlarmRepo().getAlarm_LD(mPersonId, 1, 100);
    }

    /**
     * Insert the output alarm into the database.
     *
     * @return The LiveData indicating whether the insert was successful.
     */
    public LiveData<Boolean> insertReminderAlarm() {
        // Inserts whatever getAlarm_Output() holds at call time, so the form values must already
        // be collected into it.
        return getAlarmRepo().insertAlarm_LD(mAlarm_Output);
    }

    /**
     * Update an alarm in the database.
     *
     * @return The LiveData indicating whether the update was successful.
     */
    public LiveData<Boolean> updateReminderAlarm() {
        return getAlarmRepo().updateAlarm_LD(mAlarm_Output);
    }

    /**
     * Delete an alarm from the database.
     *
     * @return The LiveData indicating whether the delete was successful.
     */
    public LiveData<Boolean> deleteReminderAlarm() {
        // Deletes the input alarm, meaning the one loaded for editing, not the edited copy.
        return getAlarmRepo().deleteAlarm(mAlarm_Input);
    }

    /* --------------------------------------------------------------------------------------
       Getters and setters.
       -------------------------------------------------------------------------------------- */

    public int getMode() {
        return mMode;
    }

    public void setMode(int _mode) {
        mMode = _mode;
    }

    public long getPersonId() {
        return mPersonId;
    }

    public void setPersonId(long _personId) {
        mPersonId = _personId;
    }

    public Alarm getAlarm_Input() {
        return mAlarm_Input;
    }

    public void setAlarm_Input(Alarm _alarm) {
        mAlarm_Input = _alarm;
    }

    public Alarm getAlarm_Output() {
        return mAlarm_Output;
    }

    public void setAlarm_Output(Alarm _alarm) {
        mAlarm_Output = _alarm;
    }

    public Alarm getAlarm_Temp() {
        return mAlarm_Temp;
    }

    public void setAlarm_Temp(Alarm _alarm) {
        mAlarm_Temp = _alarm;
    }

    public boolean isDeleteConfirmationDialogShowing() {
        return mDeleteConfirmationDialogShowing;
    }

    public void setDeleteConfirmationDialogShowing(boolean _showing) {
        mDeleteConfirmationDialogShowing = _showing;
    }

    public int getDisplay_Hour() {
        return mDisplay_Hour;
    }

    public void setDisplay_Hour(int _displayHour) {
        mDisplay_Hour = _displayHour;
    }

    public int getDisplay_Minute() {
        return mDisplay_Minute;
    }

    public void setDisplay_Minute(int _displayMinute) {
        mDisplay_Minute = _displayMinute;
    }

    public boolean getTimePickerDialogShowing() {
        return mTimePickerDialogShowing;
    }

    public void setTimePickerDialogShowing(boolean _timePickerDialogShowing) {
        mTimePickerDialogShowing = _timePickerDialogShowing;
    }

    public int getTimePickerTemp_Hour() {
        return mTimePickerTemp_Hour;
    }

    public void setTimePickerTemp_Hour(int _tempHour) {
        mTimePickerTemp_Hour = _tempHour;
    }

    public int getTimePickerTemp_Minute() {
        return mTimePickerTemp_Minute;
    }

    public void setTimePickerTemp_Minute(int _tempMinute) {
        mTimePickerTemp_Minute = _tempMinute;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Only the reference is dropped. getAlarmRepo builds a new repository if the ViewModel is
        // used again.
        mAlarmRepo = null;
    }

    /* --------------------------------------------------------------------------------------
       Helpers.
       -------------------------------------------------------------------------------------- */

    private AlarmRepo getAlarmRepo() {
        // Created on first database call rather than in the constructor.
        if (mAlarmRepo == null) {
            mAlarmRepo = new AlarmRepo(getApplication());
        }
        return mAlarmRepo;
    }
}
