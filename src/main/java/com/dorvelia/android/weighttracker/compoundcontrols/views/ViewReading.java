package com.dorvelia.android.weighttracker.compoundcontrols.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.dorvelia.android.weighttracker.R;
import com.dorvelia.android.weighttracker.calculators.ValueDecimalPointCalc;
import com.dorvelia.android.weighttracker.compoundcontrols.dialogs.EnterMeasurementDialogFragment;
import com.dorvelia.android.weighttracker.compoundcontrols.interfaces.OnEnterMeasurementListener;
import com.dorvelia.android.weighttracker.custom.MyImageButton;
import com.dorvelia.android.weighttracker.roomdb.model.ValueAndUnit;
import com.dorvelia.android.weighttracker.units.Unit;
import com.dorvelia.android.weighttracker.units.height.HeightUnit;

/*
Displays a measurement reading, such as a weight, a height or a percentage, as one or two
values each followed by its unit.  Plus and minus buttons step the value up and down, and
tapping the reading opens a dialog to key in a new value.
*/
public class ViewReading extends ParentView implements OnEnterMeasurementListener {

    @SuppressWarnings("unused")
    private static final String SUB_TAG = "ViewReading";

    /**
     * The measurement type is added to the tag so that several readings sharing one
     * FragmentManager each find only their own dialog.
     */
    private static final String FRAGMENT_TAG_ENTER_MEASUREMENT_DIALOG = "enter_measurement_dialog_fragment_tag_";

    // Pixels a finger may drift outside a plus/minus button while holding it down
    // before the repeated change is stopped.
    private static final int BUTTON_CLICK_AREA_BUFFER = 20;

    /**
     * Step sizes handed to the Unit: a single click uses the small one and a held press the large
     * one. What one step means is up to the Unit.
     */
    private static final int INCREMENT_SMALL = 1;
    private static final int INCREMENT_LARGE = 2;

    /**
     * Read by ButtonLongPress on every repeat. The touch listeners clear these to stop the
     * repeating.
     */
    private boolean mIncreaseValue = false;
    private boolean mDecreaseValue = false;
    private Handler mLongPressHandler;        // Repeats the value change while a button is held down.

    // Work out what colours/text size we had the units set to and make the SpannableText match.
    private int mUnitsTextSize;
    private int mUnitsColour;

    protected Unit mUnitObj;                // Keep a record of the Unit obj so that we can make our calculation in it.

    private String mValueStr_1;
    private String mUnitStr_1;
    private String mValueStr_2;
    private String mUnitStr_2;

    private FragmentManager mFragManager;                            // To retrieve the fragments.
    private TextView mValueAndUnitTextView;                            // Holds the value and the unit of the measurement.
    private EnterMeasurementDialogFragment mEnterMeasurementDialog;    // Enter the new value for this measurement

    private boolean mFlagEnterMeasurementDialogBeingShowing = false;


    // Buttons to step the value up and down
    private MyImageButton mPlusButton;
    private MyImageButton mMinusButton;

    public ViewReading(Context context) {
        super(context);
        setSaveEnabled(true); // Let this view's state be saved.
        init(true);
    }

    public ViewReading(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray attr = context.obtainStyledAttributes(attrs, R.styleable.ViewReading);
        // Attribute index 0 of the ViewReading styleable. When true, the short layout is inflated
        // instead of the full one.
        boolean hideOptions = attr.getBoolean(0, false);
        attr.recycle();

        setSaveEnabled(true); // Let this view's state be saved.
        init(hideOptions);
    }

    public ViewReading(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);


        TypedArray attr = context.obtainStyledAttributes(attrs, R.styleable.ViewReading);
        boolean hideOptions = attr.getBoolean(0, false);
        attr.recycle();


        setSaveEnabled(true); // Let this view's state be saved.
        init(hideOptions);
    }

    // ======================================================
    // Handle the basics of the view.

    private void init(boolean hideOptions) {

        int layout_used = R.layout.view_reading;

        if (hideOptions) {
            layout_used = R.layout.view_reading_short;
        }

        inflate(getContext(), layout_used, this);
        mUnitsTextSize = this.getResources().getDimensionPixelSize(R.dimen.fontsize_normal_text);
        mUnitsColour = ContextCompat.getColor(getViewContext(), R.color.black);

        // Show Enter measurements dialog
        mValueAndUnitTextView = (TextView) this.findViewById(R.id.viewreading_value_and_unit);
        mValueAndUnitTextView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                createEnterMeasurementDialog();
            }
        });

        // Handle the plus and minus buttons
        mPlusButton = (MyImageButton) this.findViewById(R.id.viewreading_plus_button);
        setUpPlusButton();

        mMinusButton = (MyImageButton) this.findViewById(R.id.viewreading_minus_button);
        setUpMinusButton();

        // Create a handler, this can be used to post and carry on calling.
        mLongPressHandler = new Handler();

    }


    // The unitObj does the calculations for the measurement; valueAndUnit holds the strings this view displays.
    // Both are only taken when no state has been restored.
    public void initData(int measurementType, FragmentManager fm, Unit unitObj, String[] valueAndUnit) {

        mFragManager = fm;

        setMeasurementType(measurementType);

        // State restored after rotation fills these before initData runs, so the passed unitObj
        // and strings are ignored then and the values shown before rotation are kept.
        if ((mValueStr_1 == null) && (mUnitStr_1 == null)) {
            mUnitObj = unitObj;
            populateValueAndUnitStrings(valueAndUnit);
        }


        // Reattach to an enter measurement dialog that may still be showing.
        mEnterMeasurementDialog = (EnterMeasurementDialogFragment) fm.findFragmentByTag(FRAGMENT_TAG_ENTER_MEASUREMENT_DIALOG + mMeasurementType);
        if (mEnterMeasurementDialog != null) {
            mEnterMeasurementDialog.registerEnterMeasurementConfirmationCallBack(ViewReading.this);
        }

        loadData();
    }


    // Every entry of the array is treated as a value only, without units.
    void populateValueOnlyStrings(String[] valueAndUnit) {

        if (valueAndUnit != null) {

            mValueStr_1 = valueAndUnit[0];

            if (valueAndUnit.length == 2) {
                mValueStr_2 = valueAndUnit[1];
            }
        }
    }


    private void populateValueAndUnitStrings(String[] valueAndUnit) {

        if (valueAndUnit != null) {

            boolean twoValueBoxes = (valueAndUnit.length > 2);
            if (twoValueBoxes) {
                mValueStr_1 = valueAndUnit[0];
                mUnitStr_1 = valueAndUnit[1];
                mValueStr_2 = valueAndUnit[2];
                mUnitStr_2 = valueAndUnit[3];
            } else {
                mValueStr_1 = valueAndUnit[0];
                mUnitStr_1 = valueAndUnit[1];
                mValueStr_2 = null;
                mUnitStr_2 = null;
            }
        } else {
            mValueStr_1 = null;
            mUnitStr_1 = null;
            mValueStr_2 = null;
            mUnitStr_2 = null;
        }
    }

    private void loadData() {
        fillValueAndUnitTextView();

    }

    void fillValueAndUnitTextView() {

        String displayValue = mValueStr_1;
        String displayUnit = mUnitStr_1;
        String displayValue2 = mValueStr_2;
        String displayUnit2 = mUnitStr_2;

        // Font size for the units.
        AbsoluteSizeSpan unitFontSize = new AbsoluteSizeSpan(mUnitsTextSize);
        AbsoluteSizeSpan unit2FontSize = new AbsoluteSizeSpan(mUnitsTextSize);

        // Colour for the units.
        ForegroundColorSpan fcs = new ForegroundColorSpan(mUnitsColour);
        ForegroundColorSpan fcs2 = new ForegroundColorSpan(mUnitsColour);

        SpannableStringBuilder ssb = null;
        if ((displayValue != null) && (displayUnit != null)) {

            // Make the value bold
            ssb = new SpannableStringBuilder();

            ssb.append(displayValue);
            ssb.setSpan(new StyleSpan(Typeface.BOLD), 0, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Taken before the space, so the space in front of the unit is styled like the unit.
            int appendPos = ssb.length();

            ssb.append(" ");

            ssb.append(displayUnit);
            // Set the font size of the unit
            ssb.setSpan(unitFontSize, appendPos, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Set the colour of the unit
            ssb.setSpan(fcs, appendPos, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            if ((displayValue2 != null) && (displayUnit2 != null)) {
                ssb.append(" ");
                // Taken after the space, so the gap between the two pairs gets no styling.
                appendPos = ssb.length();

                ssb.append(displayValue2);
                ssb.setSpan(new StyleSpan(Typeface.BOLD), appendPos, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                appendPos = ssb.length();

                ssb.append(" ");

                ssb.append(displayUnit2);
                // Set the font size of the unit
                ssb.setSpan(unit2FontSize, appendPos, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // Set the colour of the unit
                ssb.setSpan(fcs2, appendPos, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        if (ssb != null) {
            mValueAndUnitTextView.setText(ssb);
        }
    }


    @Override
    public Parcelable onSaveInstanceState() {

        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        ss.measureType = mMeasurementType;

        ss.valueStr_1 = mValueStr_1;
        ss.unitStr_1 = mUnitStr_1;
        ss.valueStr_2 = mValueStr_2;
        ss.unitStr_2 = mUnitStr_2;

        // The Unit is written with writeParcelable, so any Unit stored here must be Parcelable.
        ss.unitObj = mUnitObj;
        ss.enterMeasurementDialogShowing = mFlagEnterMeasurementDialogBeingShowing;

        return ss;
    }


    @Override
    public void onRestoreInstanceState(Parcelable state) {

        // Assumes the state came from this class's own onSaveInstanceState.
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());

        mMeasurementType = ss.measureType;
        mValueStr_1    = ss.valueStr_1;
        mUnitStr_1    = ss.unitStr_1;
        mValueStr_2    = ss.valueStr_2;
        mUnitStr_2 = ss.unitStr_2;

        mUnitObj = ss.unitObj;
        mFlagEnterMeasurementDialogBeingShowing = ss.enterMeasurementDialogShowing;
    }

    private ValueAndUnit createReading() {

        double dValue = getDoubleFromStr(mValueStr_1);
        double dValue_2 = getDoubleFromStr(mValueStr_2);

        ValueAndUnit targetData = null;
        if (dValue != -1) {
            targetData = mUnitObj.putInValueAndUnit(dValue, dValue_2);
        }

        return targetData;
    }

    double getDoubleFromStr(String decimalStr) {
        return ValueDecimalPointCalc.getDoubleFromStr(decimalStr);
    }

    public double[] getValues() {
        double firstValue;
        double secondValue;

        firstValue = getDoubleFromStr(mValueStr_1);
        secondValue = getDoubleFromStr(mValueStr_2);

        double[] valueArray = new double[2];
        valueArray[0] = firstValue;
        valueArray[1] = secondValue;
        return valueArray;
    }


    public void shutDown() {

        if (mEnterMeasurementDialog != null) {
            mEnterMeasurementDialog.registerEnterMeasurementConfirmationCallBack(null);
            mEnterMeasurementDialog = null;
        }
    }


    /**
     * The Parcel constructor must read the fields in exactly the order writeToParcel writes them.
     */
    private static class SavedState extends BaseSavedState {

        int measureType;
        String valueStr_1;
        String unitStr_1;
        String valueStr_2;

        String unitStr_2;

        Unit unitObj;

        // Record if the Enter dialog is being shown.
        boolean enterMeasurementDialogShowing;

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);

            measureType = in.readInt();

            valueStr_1 = in.readString();
            unitStr_1 = in.readString();
            valueStr_2 = in.readString();
            unitStr_2 = in.readString();

            unitObj = in.readParcelable(Unit.class.getClassLoader());

            // The boolean travels as an int: 1 means true and anything else false.
            enterMeasurementDialogShowing = in.readInt() == 1;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);

            out.writeInt(measureType);

            out.writeString(valueStr_1);
            out.writeString(unitStr_1);
            out.writeString(valueStr_2);
            out.writeString(unitStr_2);

            out.writeParcelable(unitObj, flags);

            out.writeInt(enterMeasurementDialogShowing ? 1:0);
        }

        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {

            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

    // -----------------------------------------------------------------
    // Plus and minus buttons


    private void setUpPlusButton() {

        // A click steps once, a long press keeps stepping, and the touch listener stops the
        // repeating once the press is lifted or leaves the button.

        // Add Listener for add val button
        mPlusButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mValueStr_1 != null) {
                    valueIncrease(mValueStr_1, mValueStr_2, INCREMENT_SMALL);
                }
            }
        });

        // Hold down for longer increase
        mPlusButton.setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                mIncreaseValue = true;
                mLongPressHandler.post(new ButtonLongPress());
                // Returning false leaves the long press unconsumed, so lifting the finger
                // afterwards also fires onClick for one more small step.
                return false;
            }
        });

        // Mark when the button press has been lifted so we can stop repeated increases.
        mPlusButton.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    mIncreaseValue = false;
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {

                    int x = (int) event.getX();
                    int y = (int) event.getY();
                    int myViewWidth = mPlusButton.getWidth();
                    int myViewHeight = mPlusButton.getHeight();

                    boolean validX = true;
                    // For example, a 100 pixel wide button keeps repeating while x stays within
                    // -20 to 120.
                    if (x < -BUTTON_CLICK_AREA_BUFFER || x > (myViewWidth + BUTTON_CLICK_AREA_BUFFER)) {
                        validX = false;
                    }

                    boolean validY = true;
                    if (y < -BUTTON_CLICK_AREA_BUFFER || y > (myViewHeight + BUTTON_CLICK_AREA_BUFFER)) {
                        validY = false;
                    }

                    if (!validX || !validY) {
                        mIncreaseValue = false;
                    }
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    mIncreaseValue = false;
                }

                // Returning false lets the button handle the touch itself. Without that, neither
                // the click nor the long click listener would fire.
                return false;
            }
        });
    }


    private void setUpMinusButton() {
        // Add Listener for subtract val button
        mMinusButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mValueStr_1 != null) {
                    valueDecrease(mValueStr_1, mValueStr_2, INCREMENT_SMALL);
                }
            }
        });

        // Hold down for longer decrease
        mMinusButton.setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                mDecreaseValue = true;
                mLongPressHandler.post(new ButtonLongPress());
                return false;
            }
        });

        // Mark when the button press has been lifted so we can stop repeated decreases.
        mMinusButton.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    mDecreaseValue = false;
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {

                    int x = (int) event.getX();
                    int y = (int) event.getY();
                    int myViewWidth = mMinusButton.getWidth();
                    int myViewHeight = mMinusButton.getHeight();

                    boolean validX = true;
                    if (x < -BUTTON_CLICK_AREA_BUFFER || x > (myViewWidth + BUTTON_CLICK_AREA_BUFFER)) {
                        validX = false;
                    }

                    boolean validY = true;
                    if (y < -BUTTON_CLICK_AREA_BUFFER || y > (myViewHeight + BUTTON_CLICK_AREA_BUFFER)) {
                        validY = false;
                    }

                    if (!validX || !validY) {
                        mDecreaseValue = false;
                    }
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    mDecreaseValue = false;
                }

                return false;
            }
        });
    }

    


    private void valueIncrease(String value1, String value2, int amount) {

        double dValue1 = getDoubleFromStr(value1);
        double dValue2 = getDoubleFromStr(value2);
        String[] newValues = mUnitObj.getNextIncreaseValue(dValue1, dValue2, amount);
        if (newValues != null) {
            populateValueOnlyStrings(newValues);
            fillValueAndUnitTextView();
        }

    }


    void valueDecrease(String value1, String value2, int amount) {

        double dValue1 = getDoubleFromStr(value1);
        double dValue2 = getDoubleFromStr(value2);

        String[] newValues = mUnitObj.getNextDecreaseValue(dValue1, dValue2, amount);
        if (newValues != null) {
            populateValueOnlyStrings(newValues);
            fillValueAndUnitTextView();
        }
    }


    public void resetForUnitChange(HeightUnit targetUnit) {

        ValueAndUnit currentVal = createReading();

        mUnitObj = targetUnit;
        ValueAndUnit newUnitValue = targetUnit.convertIntoThisObjsUnit(currentVal);

        // The converted strings include units, so all four fields are replaced rather than the
        // values only.
        String[] displayValueAndUnit = mUnitObj.getDisplayValueAndUnit(newUnitValue, true, false);
        populateValueAndUnitStrings(displayValueAndUnit);
        loadData();
    }


    // Besides the plus and minus buttons, a value can be keyed in through this dialog.
    private void createEnterMeasurementDialog() {

        mFlagEnterMeasurementDialogBeingShowing = true;

        ValueAndUnit targetData = createReading();

        String tag = FRAGMENT_TAG_ENTER_MEASUREMENT_DIALOG + mMeasurementType;

        // No dialog opens when the first value is empty.
        if (targetData != null) {

            // If a dialog with this tag is already attached, it is reused so that repeated taps do
            // not stack a second one.
            mEnterMeasurementDialog = (EnterMeasurementDialogFragment) mFragManager.findFragmentByTag(tag);

            // Use existing or new?
            if (mEnterMeasurementDialog == null) {
                mEnterMeasurementDialog = EnterMeasurementDialogFragment.newInstance(targetData, mUnitObj);
                mEnterMeasurementDialog.show(mFragManager, tag);
            }

            mEnterMeasurementDialog.registerEnterMeasurementConfirmationCallBack(ViewReading.this);
        }
    }


    @Override
    public void onEnteredMeasurement(String valueStr1, String valueStr2) {

        double valueDouble1 = getDoubleFromStr(valueStr1);
        double valueDouble2 = getDoubleFromStr(valueStr2);

        // The Unit turns the keyed-in numbers into the display strings. Only the values are
        // replaced.
        String[] rectifiedValues = mUnitObj.rectifyValues(valueDouble1, valueDouble2);

        populateValueOnlyStrings(rectifiedValues);
        fillValueAndUnitTextView();

        mFlagEnterMeasurementDialogBeingShowing = false;
    }


    @Override
    public void onEnterMeasurementCancelled() {

        mFlagEnterMeasurementDialogBeingShowing = false;
    }


    // =================
    // The handlers
    class ButtonLongPress implements Runnable {

        @Override
        public void run() {

            if (mIncreaseValue) {
                if (mValueStr_1 != null) {
                    valueIncrease(mValueStr_1, mValueStr_2, INCREMENT_LARGE);

                    // Repeat calling the value increase
                    mLongPressHandler.postDelayed(new ButtonLongPress(), 150);  // 150 ms later add new post.
                }
            } else if (mDecreaseValue) {
                if (mValueStr_1 != null) {
                    valueDecrease(mValueStr_1, mValueStr_2, INCREMENT_LARGE);
                    // Repeat calling the value decrease
                    mLongPressHandler.postDelayed(new ButtonLongPress(), 150);  // 150 ms later add new post.
                }
            }
        }
    }
}
