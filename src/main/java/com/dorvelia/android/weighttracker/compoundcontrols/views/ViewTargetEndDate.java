/*
 * A compound control lets the user choose between having no target end date and having one, and
 * when an end date is wanted it shows the date, which can be stepped a day at a time with plus and
 * minus buttons (holding a button repeats the step) or picked from a date picker dialog opened by
 * tapping the date text. After construction, initData must be called: it sets the labels and the
 * format, supplies the default date and creates the Handler that drives the repeating steps.
 * loadData is the single place that copies mHasTargetEndDateInt and mDisplayDate into the radio
 * buttons, the date container's visibility and the date text, and every change path ends by
 * calling it. The chosen date, the radio choice, whether the picker was open and the picker's
 * pending date all go through SavedState, and onAttachedToWindow reopens the picker when it was
 * open.
 */
package com.dorvelia.android.weighttracker.compoundcontrols.views;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.dorvelia.android.weighttracker.R;
import com.dorvelia.android.weighttracker.compoundcontrols.dialogs.CustomDialogDatePicker;
import com.dorvelia.android.weighttracker.compoundcontrols.interfaces.CustomDialogDatePickerListener;
import com.dorvelia.android.weighttracker.custom.MyDate;
import com.dorvelia.android.weighttracker.custom.MyImageButton;

import org.joda.time.DateTime;

public class ViewTargetEndDate extends ParentView
    implements CustomDialogDatePickerListener
{

    private static final String SUB_TAG="ViewTargetEndDate";

    /**
     * Margin in pixels (the units of MotionEvent coordinates) allowed around a plus or minus
     * button before a held press stops repeating.
     */
    private static final int BUTTON_CLICK_AREA_BUFFER=20;

    private AppCompatRadioButton mRadioNoEndDate;
    private AppCompatRadioButton mRadioWantsEndDate;

    private View mDateWidgetContainer;
    private TextView mDateValue;
    private MyImageButton mDatePlusIncrease;
    private MyImageButton mDateMinusDecrease;

    private CustomDialogDatePicker mDialogDatePicker;

    /**
     * Stays null until initData or onRestoreInstanceState sets it; loadData calls formatting
     * methods on it, so it must be set before loadData runs.
     */
    private MyDate mDisplayDate=null;

    /**
     * -1 means not yet set, 0 means no end date and 1 means an end date is wanted; only 1 makes
     * the date widget visible, and initData fills it only while it is still -1.
     */
    private int mHasTargetEndDateInt=-1;

    /**
     * Read by ButtonLongPress on every tick: a long click sets one of these to true, and touch
     * events set it back to false to end the repeating chain.
     */
    private boolean mIncreaseDate=false;
    private boolean mDecreaseDate=false;

    // Button Delay
    private Handler mLongPressHandler;

    /**
     * Each value passed to initData as dateFormat picks a MyDate formatting method in loadData,
     * and the name shows the sample output; any other value falls back to the medium format.
     */
    private final static int DATE_FORMAT_Tuesday_21_Feb_2016=1001;
    private final static int DATE_FORMAT_Tue_21_Feb_2016=2002;
    private final static int DATE_FORMAT_21_Feb_2016=3003;
    private final static int DATE_FORMAT_21_February_2016=4004;
    private int mDateFormat;

    private final static int DIALOG_ID_DATE_PICKER=9900;
    /**
     * Starts at 0, which matches neither status constant, but onAttachedToWindow only tests for
     * the showing value, so 0 behaves like none.
     */
    private int mSaveDialogShowing_Status;
    private final static int SAVESTATE_STATUS_DIALOG_SHOWING_NONE=-1;
    private final static int SAVESTATE_STATUS_DATE_PICKER_DIALOG_SHOWING=1;
    /**
     * Pending picker date read back from saved state and passed to showDatePickerDialog when the
     * dialog is reopened; it is null when no time was saved.
     */
    private MyDate mTempDateInDatePickerDialog;


    // Constructors______________________________________________________________________________________________________________________________________________________________________
    public ViewTargetEndDate(Context context)
    {
        // This constructor is used when creating a View from code
        super(context);

        // Saving is turned on so the framework calls onSaveInstanceState and
        // onRestoreInstanceState for this view, which the framework does only when the view also
        // has an id.
        this.setSaveEnabled(true);
        init();
    }

    public ViewTargetEndDate(Context context, AttributeSet attrs)
    {
        // This constructor is used when inflating a view from XML
        super(context, attrs);

        this.setSaveEnabled(true);
        init();
    }

    public ViewTargetEndDate(Context context, AttributeSet attrs, int defStyle)
    {
        // This constructor is used when inflating a view from XML
        super(context, attrs, defStyle);

        this.setSaveEnabled(true);
        init();
    }

    private void init()
    {
        // Inflates the layout as children of this view, so every findViewById below searches that
        // layout.
        inflate(getContext(), R.layout.view_target_end_date, this);

        RadioGroup radioGroup=this.findViewById(R.id.view_target_end_date_rb_group);
        // No listener is registered yet, so clearing the group here fires no callback; loadData
        // later checks the button that matches the state.
        radioGroup.clearCheck();
        radioGroup.setOnCheckedChangeListener
        (
            new RadioGroup.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId)
                {
                    // checkedId is -1 when the group is cleared, so no view is found and nothing
                    // happens.
                    RadioButton checkedRadioButton=group.findViewById(checkedId);
                    if(checkedRadioButton!=null)
                    {
                        // Compares against the reserved id that is set on the button just below;
                        // the listener only reads ids when an event arrives, so assigning the id
                        // after registering the listener still works.
                        if(checkedRadioButton.getId()==R.id.reservedId_AddTarget_completion_radio_button_no_end_date)
                        {
                            handleRadioButtonNoEndDate();
                        }
                        else // Must be wants end date
                        {
                            handleRadioButtonWantsEndDate();
                        }
                    }
                }
            }
        );
        this.mRadioNoEndDate=this.findViewById(R.id.view_target_end_date_rb_no_end_date);
        this.mRadioNoEndDate.setId(R.id.reservedId_AddTarget_completion_radio_button_no_end_date); // Overwrite the id with reserved id so we can check which radio button is checked
        this.mRadioWantsEndDate=this.findViewById(R.id.view_target_end_date_rb_wants_end_date);
        this.mRadioWantsEndDate.setId(R.id.reservedId_AddTarget_completion_radio_button_wants_end_date); // Overwrite the id with reserved id so we can check which radio button is checked

        this.mDateWidgetContainer=this.findViewById(R.id.view_target_end_date_widget_container);
        this.mDateValue=this.findViewById(R.id.view_target_end_date_widget_value);
        // The touch listener returns true for every event, so it consumes them all and the text
        // view does no handling of its own; the picker opens only when the finger lifts.
        this.mDateValue.setOnTouchListener
        (
            new OnTouchListener()
            {
                public boolean onTouch(View v,MotionEvent event)
                {
                    if(event.getAction()==MotionEvent.ACTION_UP)
                    {
                        showDatePickerDialog(mDisplayDate);
                    }
                    return true;
                }
            }
        );
        this.mDatePlusIncrease=this.findViewById(R.id.view_target_end_date_widget_plus_button);
        this.setUpPlusButton();
        this.mDateMinusDecrease=this.findViewById(R.id.view_target_end_date_widget_minus_button);
        this.setUpMinusButton();
    }

    /**
     * radioButtonStrings[0] labels the no-end-date button and [1] the wants-end-date button,
     * passed to setText(int) as string resource ids. The default date and flag are applied only
     * when no value is already held (null date, flag -1), so values restored earlier are kept.
     */
    public void initData(int[] radioButtonStrings,boolean e_hasTargetEndDate,MyDate defaultTargetDate,int dateFormat)
    {
        this.mDateFormat=dateFormat;

        if(this.mDisplayDate==null)
        {
            this.mDisplayDate=defaultTargetDate;
        }

        if(this.mHasTargetEndDateInt==-1)
        {
            this.mHasTargetEndDateInt=(e_hasTargetEndDate)?1:0;
        }

        this.mRadioNoEndDate.setText(radioButtonStrings[0]);
        this.mRadioWantsEndDate.setText(radioButtonStrings[1]);

        // The long-press listeners post to this Handler, so repeating steps only work after
        // initData has run.
        this.mLongPressHandler=new Handler();

        this.loadData();
    }

    /**
     * Safe to call repeatedly: it derives the whole display from mHasTargetEndDateInt, mDateFormat
     * and mDisplayDate and changes nothing else.
     */
    private void loadData()
    {
        if(this.mHasTargetEndDateInt==1)
        {
            // setChecked fires the group listener, which calls a handle method that calls loadData
            // again; on that nested call the button is already checked, so no further event fires
            // and the recursion stops after one level.
            this.mRadioWantsEndDate.setChecked(true);
        }
        else
        {
            this.mRadioNoEndDate.setChecked(true);
        }

        // Visibility is changed only when it differs; a container in INVISIBLE state matches
        // neither check and is left as it is.
        if(this.mHasTargetEndDateInt==1)
        {
            if(this.mDateWidgetContainer.getVisibility()==View.GONE)
            {
                this.mDateWidgetContainer.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            if(this.mDateWidgetContainer.getVisibility()==View.VISIBLE)
            {
                this.mDateWidgetContainer.setVisibility(View.GONE);
            }
        }

        switch(this.mDateFormat)
        {
            case(DATE_FORMAT_Tuesday_21_Feb_2016):
            {
                this.mDateValue.setText(this.mDisplayDate.getDateDefaultLocale_MediumFormatWithLongDay());
                break;
            }
            case(DATE_FORMAT_Tue_21_Feb_2016):
            {
                this.mDateValue.setText(this.mDisplayDate.getDateDefaultLocale_MediumFormatWithShortDay());
                break;
            }
            case(DATE_FORMAT_21_Feb_2016):
            {
                this.mDateValue.setText(this.mDisplayDate.getDateDefaultLocale_MediumFormat());
                break;
            }
            case(DATE_FORMAT_21_February_2016):
            {
                this.mDateValue.setText(this.mDisplayDate.getDateDefaultLocale_LongFormat());
                break;
            }
            // Unknown format codes, including the default 0 when initData was never called,
            // display the medium format.
            default:
            {
                this.mDateValue.setText(this.mDisplayDate.getDateDefaultLocale_MediumFormat());
                break;
            }
        }
    }

    // Instance State
    @Override
    public Parcelable onSaveInstanceState()
    {
        Parcelable superState=super.onSaveInstanceState();
        SavedState ss=new SavedState(superState);

        // -1 in all three fields marks that no date was held; onRestoreInstanceState tests only
        // the year for this.
        int mYear=-1;
        int mMonth=-1;
        int mDay=-1;
        if(this.mDisplayDate!=null)
        {
            mYear=this.mDisplayDate.getYearInt();
            mMonth=this.mDisplayDate.getMonthInt();
            mDay=this.mDisplayDate.getDayInt();
        }

        ss.viewDate_Year=mYear;
        ss.viewDate_Month=mMonth;
        ss.viewDate_Day=mDay;
        ss.hasTargetEndDateInt=this.mHasTargetEndDateInt;

        ss.datePickerDialogShowing=this.mSaveDialogShowing_Status;
        // Saves the picker's current selection as the long returned by getTime(), or -1 when no
        // picker object exists. The picker reference is not cleared when the dialog is closed with
        // its buttons, so a time may be saved even when the status is none.
        ss.datePickerTempTime=(this.mDialogDatePicker!=null)?this.mDialogDatePicker.getSelectedDate().getTime():-1;

        return ss;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state)
    {
        // The cast assumes the state came from this class's onSaveInstanceState.
        SavedState ss=(SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());

        int mDisplayYear=ss.viewDate_Year;
        int mDisplayMonth=ss.viewDate_Month;
        int mDisplayDay=ss.viewDate_Day;
        // Without a saved date the current mDisplayDate is kept, so a default set by initData
        // survives.
        if(mDisplayYear!=-1)
        {
            this.mDisplayDate=new MyDate(mDisplayYear,mDisplayMonth,mDisplayDay);
        }
        // Overwritten unconditionally, so a later initData call sees a value other than -1 (unless
        // -1 itself was saved) and keeps it.
        this.mHasTargetEndDateInt=ss.hasTargetEndDateInt;

        this.mSaveDialogShowing_Status=ss.datePickerDialogShowing;
        if(ss.datePickerTempTime==-1)
        {
            this.mTempDateInDatePickerDialog=null;
        }
        else
        {
            this.mTempDateInDatePickerDialog=new MyDate(ss.datePickerTempTime);
        }
    }

    @Override
    protected void onAttachedToWindow() // We need to re-add the dialog if it was showing, ie. after screen rotate.
    {
        super.onAttachedToWindow();

        // Reopens the picker at the pending date saved with the state, not at mDisplayDate, so a
        // choice made but not yet confirmed before recreation is shown again.
        if(this.mSaveDialogShowing_Status==SAVESTATE_STATUS_DATE_PICKER_DIALOG_SHOWING)
        {
            this.showDatePickerDialog(this.mTempDateInDatePickerDialog);
        }
    }
    // Parcelable____________________________________________________________________________________________________________________________
    private static class SavedState extends BaseSavedState
    {
        /**
         * Holds only primitives so the state can be written to a Parcel; field meanings match the
         * view fields they are copied from.
         */
        int viewDate_Year, viewDate_Month, viewDate_Day, hasTargetEndDateInt, datePickerDialogShowing;
        long datePickerTempTime;

        SavedState(Parcelable superState)
        {
            super(superState);
        }

        /**
         * Reads must follow the exact order used in writeToParcel, five ints and then one long, or
         * every value after a mismatch is shifted.
         */
        private SavedState(Parcel in)
        {
            super(in);
            this.viewDate_Year=in.readInt();
            this.viewDate_Month=in.readInt();
            this.viewDate_Day=in.readInt();
            this.hasTargetEndDateInt=in.readInt();
            this.datePickerDialogShowing=in.readInt();
            this.datePickerTempTime=in.readLong();
        }

        @Override
        public void writeToParcel(Parcel out, int flags)
        {
            super.writeToParcel(out, flags);

            out.writeInt(this.viewDate_Year);
            out.writeInt(this.viewDate_Month);
            out.writeInt(this.viewDate_Day);
            out.writeInt(this.hasTargetEndDateInt);
            out.writeInt(this.datePickerDialogShowing);
            out.writeLong(this.datePickerTempTime);
        }

        /**
         * The framework uses this CREATOR to rebuild the state from a Parcel; it forwards to the
         * private Parcel constructor.
         */
        public static final Parcelable.Creator<SavedState> CREATOR=new Parcelable.Creator<SavedState>()
        {
            public SavedState createFromParcel(Parcel in)
            {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size)
            {
                return new SavedState[size];
            }
        };
    }

    /**
     * Removes the open picker and drops the reference; mSaveDialogShowing_Status is left as it
     * was.
     */
    public void shutDown()
    {
        if(this.mDialogDatePicker!=null)
        {
            this.mDialogDatePicker.removeDialog();
            this.mDialogDatePicker=null;
        }
    }

    private void handleRadioButtonNoEndDate()
    {
        this.mHasTargetEndDateInt=0;
        this.loadData();
    }

    private void handleRadioButtonWantsEndDate()
    {
        this.mHasTargetEndDateInt=1;
        this.loadData();
    }

    public boolean isNoEndDateChecked()
    {
        return this.mRadioNoEndDate.isChecked();
    }


    /**
     * Returns the held date even when no end date is selected, so callers check isNoEndDateChecked
     * first; it is null if neither initData nor a restore set one.
     */
    public MyDate getDate()
    {
        return this.mDisplayDate;
    }

    /**
     * No separate show call is made here; after the picker is created the status is marked as
     * showing, so a save and restore in this state reopens it.
     */
    private void showDatePickerDialog(final MyDate currentDate)
    {
        Resources res=getResources();
        String title=res.getString(R.string.general_select_a_date);
        String posBtn=res.getString(R.string.general_select);
        String negBtn=res.getString(R.string.general_cancel);
        this.mDialogDatePicker=new CustomDialogDatePicker(getContext(),DIALOG_ID_DATE_PICKER,title,posBtn,negBtn,currentDate,this);
        this.mSaveDialogShowing_Status=SAVESTATE_STATUS_DATE_PICKER_DIALOG_SHOWING;
    }

    /**
     * Only results for this view's own dialog id are acted on; the picked date replaces
     * mDisplayDate and is displayed at once.
     */
    @Override
    public void onButtonPrimaryClicked(int dialogId,MyDate date)
    {
        if(dialogId==DIALOG_ID_DATE_PICKER)
        {
            this.mSaveDialogShowing_Status=SAVESTATE_STATUS_DIALOG_SHOWING_NONE;
            this.mDisplayDate=date;
            this.loadData();
        }
    }

    /**
     * Cancelling only clears the showing status and leaves the displayed date unchanged.
     */
    @Override
    public void onButtonSecondaryClicked(int dialogId)
    {
        if(dialogId==DIALOG_ID_DATE_PICKER)
        {
            this.mSaveDialogShowing_Status=SAVESTATE_STATUS_DIALOG_SHOWING_NONE;
        }
    }

    /**
     * Back behaves like cancel: the status is cleared and the date is kept.
     */
    @Override
    public void onButtonBackClicked(int dialogId)
    {
        if(dialogId==DIALOG_ID_DATE_PICKER)
        {
            this.mSaveDialogShowing_Status=SAVESTATE_STATUS_DIALOG_SHOWING_NONE;
        }
    }

    /**
     * A tap adds one day; a long press sets mIncreaseDate and starts the ButtonLongPress chain,
     * which repeats until the touch listener clears the flag.
     */
    private void setUpPlusButton()
    {
        this.mDatePlusIncrease.setOnClickListener
        (
            new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    increaseDate();
                }
            }
        );
        this.mDatePlusIncrease.setOnLongClickListener
        (
            new View.OnLongClickListener()
            {
                @Override
                public boolean onLongClick(View v)
                {
                    mIncreaseDate=true;
                    mLongPressHandler.post(new ButtonLongPress());
                    return false;
                }
            }
        );
        // Returns false so the button's own click and long-click handling still runs; this
        // listener only watches for the events that should stop repeating.
        this.mDatePlusIncrease.setOnTouchListener
        (
            new View.OnTouchListener()
            {
                @Override
                public boolean onTouch(View v,MotionEvent event)
                {
                    if(event.getAction()==MotionEvent.ACTION_UP)
                    {
                        mIncreaseDate=false;
                    }
                    else if(event.getAction()==MotionEvent.ACTION_MOVE)
                    {
                        // Stop repeating once the finger leaves the button plus a small buffer
                        int left=-BUTTON_CLICK_AREA_BUFFER;
                        int top=-BUTTON_CLICK_AREA_BUFFER;

                        // Coordinates are relative to the button. With a button 100 px wide and a
                        // buffer of 20, x = -25 fails the left test and stops repeating, x = 121
                        // exceeds 120 and stops it, and x = 110 lets it continue; the vertical
                        // test uses the height the same way.
                        int right=((int) event.getX());
                        int bottom=((int) event.getY());

                        if(right>=left)
                        {
                            int width=mDatePlusIncrease.getWidth()+BUTTON_CLICK_AREA_BUFFER;
                            if(right>width)
                            {
                                mIncreaseDate=false;
                            }
                        }
                        else
                        {
                            mIncreaseDate=false;
                        }

                        if(bottom>=top)
                        {
                            int height=mDatePlusIncrease.getHeight()+BUTTON_CLICK_AREA_BUFFER;
                            if(bottom>height)
                            {
                                mIncreaseDate=false;
                            }
                        }
                        else
                        {
                            mIncreaseDate=false;
                        }
                    }
                    else if(event.getAction()==MotionEvent.ACTION_CANCEL)
                    {
                        mIncreaseDate=false;
                    }
                    return false;
                }
            }
        );
    }

    /**
     * Same scheme as the plus button, but it drives mDecreaseDate and decreaseDate.
     */
    private void setUpMinusButton()
    {
        this.mDateMinusDecrease.setOnClickListener
        (
            new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    decreaseDate();
                }
            }
        );
        this.mDateMinusDecrease.setOnLongClickListener
        (
            new View.OnLongClickListener()
            {
                @Override
                public boolean onLongClick(View v)
                {
                    mDecreaseDate=true;
                    mLongPressHandler.post(new ButtonLongPress());
                    return false;
                }
            }
        );
        this.mDateMinusDecrease.setOnTouchListener
        (
            new View.OnTouchListener()
            {
                @Override
                public boolean onTouch(View v,MotionEvent event)
                {
                    if(event.getAction()==MotionEvent.ACTION_UP)
                    {
                        mDecreaseDate=false;
                    }
                    else if(event.getAction()==MotionEvent.ACTION_MOVE)
                    {
                        // Stop repeating once the finger leaves the button plus a small buffer
                        int left=-BUTTON_CLICK_AREA_BUFFER;
                        int top=-BUTTON_CLICK_AREA_BUFFER;

                        int right=((int) event.getX());
                        int bottom=((int) event.getY());

                        // Same bounds test as on the plus button, measured against the minus
                        // button's width and height.
                        if(right>=left)
                        {
                            int width=mDateMinusDecrease.getWidth()+BUTTON_CLICK_AREA_BUFFER;
                            if(right>width)
                            {
                                mDecreaseDate=false;
                            }
                        }
                        else
                        {
                            mDecreaseDate=false;
                        }

                        if(bottom>=top)
                        {
                            int height=mDateMinusDecrease.getHeight()+BUTTON_CLICK_AREA_BUFFER;
                            if(bottom>height)
                            {
                                mDecreaseDate=false;
                            }
                        }
                        else
                        {
                            mDecreaseDate=false;
                        }
                    }
                    else if(event.getAction()==MotionEvent.ACTION_CANCEL)
                    {
                        mDecreaseDate=false;
                    }
                    return false;
                }
            }
        );
    }

    // Long press continuous button
    class ButtonLongPress implements Runnable
    {

        /**
         * Each run does one step and posts a fresh instance 150 ms later for as long as the flag
         * stays true; once both flags are false it posts nothing and the chain ends. If both flags
         * are set, the increase wins.
         */
        @Override
        public void run()
        {
            if(mIncreaseDate)
            {
                increaseDate();
                mLongPressHandler.postDelayed(new ButtonLongPress(),150);
            }
            else if(mDecreaseDate)
            {
                decreaseDate();
                mLongPressHandler.postDelayed(new ButtonLongPress(),150);
            }
        }
    }

    /**
     * Builds a Joda DateTime from mDisplayDate, adds one calendar day and wraps the result in a
     * new MyDate. Joda handles month and year rollover, so 28 Feb 2015 becomes 1 Mar 2015.
     * loadData then refreshes the text.
     */
    private void increaseDate()
    {
        DateTime dateTime=new DateTime(this.mDisplayDate);
        dateTime=dateTime.plusDays(1);
        this.mDisplayDate=new MyDate(dateTime.toDate());
        this.loadData();
    }

    /**
     * Mirror of increaseDate: subtracts one calendar day, so 1 Mar 2016 becomes 29 Feb 2016 in a
     * leap year, and then redisplays.
     */
    private void decreaseDate()
    {
        DateTime dateTime=new DateTime(this.mDisplayDate);
        dateTime=dateTime.minusDays(1);
        this.mDisplayDate=new MyDate(dateTime.toDate());
        this.loadData();
    }
}
