/*
 * Shows and collects one reminder alarm: an on/off switch, a time, seven weekday buttons and a
 * skip switch, all backed by the ReminderViewModel shared with the host activity. After the
 * activity is created, the alarm to display comes from a one-time database observation in mode 2
 * or from a built-in default otherwise. createFullDataView copies it into the views, preferring a
 * temporary alarm saved during onSaveInstanceState. The chosen time lives in the ViewModel's
 * display hour and minute, which the picker, the save path and collectEnteredValues all read, and
 * the picker's open state and in-progress values are kept there too so it reopens after rotation.
 * The host calls collectEnteredValues to get an output alarm and a day-selection check.
 */
package com.dorvelia.android.weighttracker.ui.addreminder;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.button.MaterialButton;
import com.dorvelia.android.weighttracker.R;
import com.dorvelia.android.weighttracker.custom.MyImageButton;
import com.dorvelia.android.weighttracker.custom.MyTimePickerDialog;
import com.dorvelia.android.weighttracker.roomdb.entity.Alarm;
import com.dorvelia.android.weighttracker.roomdb.model.AlarmTime;
import com.dorvelia.android.weighttracker.utils.DateTimeUtil;

import java.util.ArrayList;

public class AddEditReminderFragment extends Fragment implements MyTimePickerDialog.OnTimeChangedListener
{
    private static final String SUB_TAG = "AddEditReminderFragment";

    // ViewModel
    private ReminderViewModel mViewModel;

    // UI elements
    private TextView mTimeTextView;
    private SwitchCompat mSwitch_ReminderOnOff;
    private SwitchCompat mSwitch_ReminderSkip;
    private MaterialButton mButton_Mon;
    private MaterialButton mButton_Tue;
    private MaterialButton mButton_Wed;
    private MaterialButton mButton_Thu;
    private MaterialButton mButton_Fri;
    private MaterialButton mButton_Sat;
    private MaterialButton mButton_Sun;
    private MyTimePickerDialog mTimePickerDialog;

    // =================================================================
    // Static Fragment Creation
    public static AddEditReminderFragment newInstance()
    {
        return new AddEditReminderFragment();
    }

    // =================================================================
    // Overridden Fragment Methods
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Scoped to the activity, not the fragment, so the activity and this fragment see the same
        // person id, mode and alarms.
        mViewModel = new ViewModelProvider(requireActivity()).get(ReminderViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View rootView = null;
        Configuration config = getResources().getConfiguration();

        // The vertical layout is used only for narrow screens not in landscape. Example: 400dp
        // portrait is vertical; 400dp landscape and 600dp portrait are horizontal.
        if( config.screenWidthDp < 480 && config.orientation != Configuration.ORIENTATION_LANDSCAPE )
        {
            rootView = inflater.inflate(R.layout.ar_fragment_addedit_vertical, container, false);
        }
        else
        {
            rootView = inflater.inflate(R.layout.ar_fragment_addedit_horizontal, container, false);
        }

        // ON/OFF toggle button
        mSwitch_ReminderOnOff = rootView.findViewById(R.id.ar_reminder_onoff_toggle_btn);
        // Only the label follows the switch here; its checked state is read later by
        // collectEnteredValues and onSaveInstanceState.
        mSwitch_ReminderOnOff.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if( mSwitch_ReminderOnOff.isChecked() )
                {
                    mSwitch_ReminderOnOff.setText(R.string.settings_reminder_onoff_toggle_btn_on);
                }
                else
                {
                    mSwitch_ReminderOnOff.setText(R.string.settings_reminder_onoff_toggle_btn_off);
                }
            }
        });

        // Setup Reminder Time
        mTimeTextView = rootView.findViewById(R.id.ar_reminder_time_textview);
        mTimeTextView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                actionReminderTime();
            }
        });

        MyImageButton timeButton = rootView.findViewById(R.id.ar_reminder_time_icon_btn);
        timeButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                actionReminderTime();
            }
        });

        // Days of Week buttons
        mButton_Mon = rootView.findViewById(R.id.reminder_Mon);
        // Each day starts unchecked; createFullDataView checks the ones listed in the alarm.
        mButton_Mon.setChecked(false);
        mButton_Tue = rootView.findViewById(R.id.reminder_Tue);
        mButton_Tue.setChecked(false);
        mButton_Wed = rootView.findViewById(R.id.reminder_Wed);
        mButton_Wed.setChecked(false);
        mButton_Thu = rootView.findViewById(R.id.reminder_Thu);
        mButton_Thu.setChecked(false);
        mButton_Fri = rootView.findViewById(R.id.reminder_Fri);
        mButton_Fri.setChecked(false);
        mButton_Sat = rootView.findViewById(R.id.reminder_Sat);
        mButton_Sat.setChecked(false);
        mButton_Sun = rootView.findViewById(R.id.reminder_Sun);
        mButton_Sun.setChecked(false);

        // Skip number of days toggle button
        mSwitch_ReminderSkip = rootView.findViewById(R.id.ar_reminder_skip_toggle_btn);

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // Rotated
        if( savedInstanceState != null && mViewModel.getTimePickerDialogShowing() )
        {
            // The temp hour and minute hold the last values scrolled to before rotation, so the
            // picker reopens where the user left it rather than at the displayed time.
            showTimePicker(mViewModel.getTimePickerTemp_Hour(), mViewModel.getTimePickerTemp_Minute());
        }

        // Display
        if( mViewModel.getMode() == 2 )
        {
            // Mode 2 loads the stored alarm; any other mode starts from the default.
            queryReminderAlarm();
        }
        else
        {
            getDefaultAlarm();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState)
    {
        super.onSaveInstanceState(outState);

        outState.putBoolean("bundle_saved_reminder_alarm_rotated", true);

        // Keep the values shown on screen
        boolean enabled = mSwitch_ReminderOnOff.isChecked();
        // The unsaved widget state is packed into a temporary alarm with the same type 1 and
        // request code 100 used elsewhere; createFullDataView prefers it, so edits survive
        // rotation instead of being replaced by the stored or default alarm.
        int hour = mViewModel.getDisplay_Hour();
        int minute = mViewModel.getDisplay_Minute();
        AlarmTime reminder_time = new AlarmTime(hour, minute, -1, true);
        Integer[] daysOfWeek = collectEnteredDaysOfWeek().toArray(new Integer[0]);
        boolean skip = mSwitch_ReminderSkip.isChecked();
        long personId = mViewModel.getPersonId();
        Alarm alarm = new Alarm(personId, 1, 100, enabled, reminder_time, daysOfWeek, skip);
        mViewModel.setAlarm_Temp(alarm);
    }

    @Override
    public void onDestroyView()
    {
        // The dialog is tied to this view, so it is dismissed with the view and the field is
        // cleared; the next showTimePicker creates a fresh one.
        if( mTimePickerDialog != null )
        {
            // The showing flag is kept so that the picker reopens after recreation.
            mTimePickerDialog.setOnDismissListener(null);
            mTimePickerDialog.dismiss();
            mTimePickerDialog = null;
        }
        super.onDestroyView();
    }

    // =================================================================
    // Query Database
    private void queryReminderAlarm()
    {
        LiveData<Alarm> alarmReminderQuery_LD = mViewModel.getReminderAlarm_LD();

        // Observed with the view's lifecycle, so no callback reaches the views of a destroyed
        // view.
        alarmReminderQuery_LD.observe(getViewLifecycleOwner(), new Observer<Alarm>()
        {
            @Override
            public void onChanged(Alarm alarm)
            {
                // Removing the observer on the first value means a later database change cannot
                // overwrite the user's edits on screen.
                alarmReminderQuery_LD.removeObserver(this);
                mViewModel.setAlarm_Input(alarm);

                createFullDataView();
            }
        });
    }

    private void getDefaultAlarm()
    {
        // Create default Alarm
        long userid = mViewModel.getPersonId();
        // The default is 17:30, on, with no skip and day 2 only, which createFullDataView shows as
        // Monday.
        AlarmTime alarmTime = new AlarmTime(17, 30, -1, true);
        Integer[] daysOfWeek = {2};
        boolean enabled = true;
        boolean skip = false;

        Alarm alarm = new Alarm(userid, 1, 100, enabled, alarmTime, daysOfWeek, skip);
        mViewModel.setAlarm_Input(alarm);

        createFullDataView();
    }

    private void createFullDataView()
    {
        // A temp alarm from onSaveInstanceState wins over the input alarm; the input is used only
        // when no temp exists.
        Alarm alarm_to_use = mViewModel.getAlarm_Temp();
        Alarm alarm_input = mViewModel.getAlarm_Input();
        if( alarm_to_use == null ) alarm_to_use = alarm_input;

        // toggle btn On/Off
        boolean enabled = alarm_to_use.getEnabled();
        if( mSwitch_ReminderOnOff != null )
        {
            mSwitch_ReminderOnOff.setChecked(enabled);
            // setChecked does not fire the click listener, so the label is set here as well.
            if( enabled ) mSwitch_ReminderOnOff.setText(R.string.settings_reminder_onoff_toggle_btn_on);
            else mSwitch_ReminderOnOff.setText(R.string.settings_reminder_onoff_toggle_btn_off);
        }

        // Reminder Time
        AlarmTime reminder_time = alarm_to_use.getTime();
        int hour = reminder_time.getHour();
        int minute = reminder_time.getMinute();
        displayTimeInUI(hour, minute);

        // Days Of Week (1 = Sunday ... 7 = Saturday)
        Integer[] daysOfWeek = alarm_to_use.getDays();
        // All buttons are cleared first so that only days listed in the alarm end up checked.
        // Example: days {2, 6} check Mon and Fri; values outside 1 to 7 check nothing, and a
        // repeated day is harmless.
        mButton_Sun.setChecked(false);
        mButton_Mon.setChecked(false);
        mButton_Tue.setChecked(false);
        mButton_Wed.setChecked(false);
        mButton_Thu.setChecked(false);
        mButton_Fri.setChecked(false);
        mButton_Sat.setChecked(false);

        if( daysOfWeek != null )
        {
            for( int day : daysOfWeek )
            {
                if( day == 1 )
                {
                    mButton_Sun.setChecked(true);
                }
                if( day == 2 )
                {
                    mButton_Mon.setChecked(true);
                }
                if( day == 3 )
                {
                    mButton_Tue.setChecked(true);
                }
                if( day == 4 )
                {
                    mButton_Wed.setChecked(true);
                }
                if( day == 5 )
                {
                    mButton_Thu.setChecked(true);
                }
                if( day == 6 )
                {
                    mButton_Fri.setChecked(true);
                }
                if( day == 7 )
                {
                    mButton_Sat.setChecked(true);
                }
            }
        }

        // Skip number of days toggle button
        boolean skip = alarm_to_use.getSkip();
        if( mSwitch_ReminderSkip != null ) mSwitch_ReminderSkip.setChecked(skip);
    }

    private void displayTimeInUI(int hour, int minute)
    {
        String timeString = DateTimeUtil.getTimeStr(requireContext(), hour, minute, true);
        if( mTimeTextView != null ) mTimeTextView.setText(timeString);

        // Stored in the ViewModel because it, not the text view, is what the picker,
        // onSaveInstanceState and collectEnteredValues read back.
        mViewModel.setDisplay_Hour(hour);
        mViewModel.setDisplay_Minute(minute);
    }

    // =================================================================
    // TimePickerDialog
    private void actionReminderTime()
    {
        // Opens at the time now shown, not at values left over from an earlier picker.
        int hour = mViewModel.getDisplay_Hour();
        int minute = mViewModel.getDisplay_Minute();
        showTimePicker(hour, minute);
    }

    private void showTimePicker(int hour, int minute)
    {
        boolean is24Format = DateFormat.is24HourFormat(requireContext());

        TimePickerDialog.OnTimeSetListener listener = new TimePickerDialog.OnTimeSetListener()
        {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minuteOfHour)
            {
                // Applies the chosen time only while the view exists.
                if( mTimeTextView != null ) displayTimeInUI(hourOfDay, minuteOfHour);
            }
        };

        MyTimePickerDialog dialog = new MyTimePickerDialog
                (
                        requireContext(),
                        listener,
                        this,
                        hour,
                        minute,
                        is24Format
                );

        // Runs however the dialog closes, by Set or by cancel, so the showing flag is cleared
        // either way.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
        {
            @Override
            public void onDismiss(DialogInterface dialog)
            {
                mViewModel.setTimePickerDialogShowing(false);
            }
        });

        dialog.show();
        // Kept so onDestroyView can dismiss this dialog.
        mTimePickerDialog = dialog;
        mViewModel.setTimePickerDialogShowing(true);
        // A picker reopened after rotation starts here until the user scrolls it.
        mViewModel.setTimePickerTemp_Hour(hour);
        mViewModel.setTimePickerTemp_Minute(minute);
    }

    // Only called when value changed by user
    @Override
    public void onTimeChangedByUser(TimePicker timePicker, int hour, int minute)
    {
        // Tracks the picker's current position so a rotation in mid-choice restores it in
        // onActivityCreated.
        mViewModel.setTimePickerTemp_Hour(hour);
        mViewModel.setTimePickerTemp_Minute(minute);
    }

    // =================================================================
    // Collect entered values
    protected boolean collectEnteredValues()
    {
        // Builds the output alarm from the widgets and the ViewModel's displayed time, and returns
        // true only when at least one day is checked; the alarm is stored even when the result is
        // false.
        boolean validOK = true;

        long personId = mViewModel.getPersonId();
        int type = 1;
        int requestcode = 100;
        boolean enabled = mSwitch_ReminderOnOff.isChecked();

        int hour = mViewModel.getDisplay_Hour();
        int minute = mViewModel.getDisplay_Minute();
        AlarmTime reminder_time = new AlarmTime(hour, minute, -1, true);

        ArrayList<Integer> arrayList_days = collectEnteredDaysOfWeek();
        // Example: Sun and Wed checked give [1, 4] and true; no day checked gives an empty array
        // and false.
        if( arrayList_days.size() > 0 ) validOK = true;
        else validOK = false;
        Integer[] daysOfWeek = arrayList_days.toArray(new Integer[0]);

        boolean skip = mSwitch_ReminderSkip.isChecked();

        Alarm alarm = new Alarm(personId, type, requestcode, enabled, reminder_time, daysOfWeek, skip);

        mViewModel.setAlarm_Output(alarm);

        return validOK;
    }

    private ArrayList<Integer> collectEnteredDaysOfWeek()
    {
        // Days are added in fixed order from 1 (Sunday) to 7 (Saturday), whatever order they were
        // clicked in; a button not yet bound leaves its day out, so before onCreateView the list
        // is empty.
        ArrayList<Integer> array = new ArrayList<>();

        if( mButton_Sun != null )
        {
            if( mButton_Sun.isChecked() ) array.add(1);
        }
        if( mButton_Mon != null )
        {
            if( mButton_Mon.isChecked() ) array.add(2);
        }
        if( mButton_Tue != null )
        {
            if( mButton_Tue.isChecked() ) array.add(3);
        }
        if( mButton_Wed != null )
        {
            if( mButton_Wed.isChecked() ) array.add(4);
        }
        if( mButton_Thu != null )
        {
            if( mButton_Thu.isChecked() ) array.add(5);
        }
        if( mButton_Fri != null )
        {
            if( mButton_Fri.isChecked() ) array.add(6);
        }
        if( mButton_Sat != null )
        {
            if( mButton_Sat.isChecked() ) array.add(7);
        }

        return array;
    }

}
