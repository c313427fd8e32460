/*
 * Shows one date as text between a minus and a plus button, letting the user step it a day per
 * tap, keep stepping while a button is held, or tap the text to pick a date in a dialog. initData
 * must run before anything draws or steps, because loadData and the step methods read
 * mDisplayDate. The dialog reports back through the three listener callbacks, which replace the
 * date or just clear the dialog status. Saved state carries the date's year, month and day, the
 * dialog status and the dialog's selected time, and onAttachedToWindow reopens the dialog from
 * them. Hold-to-repeat uses one flag per button, read by a Runnable that reposts itself while its
 * flag stays true.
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
import android.widget.TextView;

import com.dorvelia.android.weighttracker.R;
import com.dorvelia.android.weighttracker.compoundcontrols.dialogs.CustomDialogDatePicker;
import com.dorvelia.android.weighttracker.compoundcontrols.interfaces.CustomDialogDatePickerListener;
import com.dorvelia.android.weighttracker.custom.MyDate;
import com.dorvelia.android.weighttracker.custom.MyImageButton;

import org.joda.time.DateTime;

import java.util.Date;

public class ViewDate extends ParentView implements CustomDialogDatePickerListener {

	private static final String SUB_TAG = "ViewDate";
	/**
	 * Pixels a finger may drift beyond a button's bounds during a hold before repeating stops.
	 */
	private static final int BUTTON_CLICK_AREA_BUFFER = 20;

	/**
	 * Format codes given to initData and mapped in loadData; any code without its own case there
	 * falls to the plain medium format.
	 */
	private static final int DATE_FORMAT_Tuesday_21_Feb_2016 = 1001;
	public static final int DATE_FORMAT_Tue_21_Feb_2016 = 2002;
	private static final int DATE_FORMAT_21_Feb_2016 = 3003;
	public static final int DATE_FORMAT_21_February_2016 = 4004;

	private static final int DIALOG_ID_DATE_PICKER = 9900;

	private MyDate mDisplayDate;
	/**
	 * Date used to reopen the picker after a restore: the dialog's saved selection, or the
	 * displayed date if none was saved.
	 */
	private MyDate mDatePickerTempDate;
	private TextView mDateValue;
	private int mDateFormat;

	private MyImageButton mDatePlusIncrease;
	/**
	 * True only while a long press on the plus button lasts; ButtonLongPress keeps stepping while
	 * it holds.
	 */
	private boolean mIncreaseDate = false;
	private MyImageButton mDateMinusDecrease;
	private boolean mDecreaseDate = false;

	private Handler mLongPressHandler;

	private static final int SAVESTATE_STATUS_DATE_PICKER_DIALOG_SHOWING = 1;
	private static final int SAVESTATE_STATUS_DIALOG_SHOWING_NONE = -1;
	/**
	 * 1 once the dialog is created and -1 after any callback; before either it is 0, which, like
	 * -1, does not reopen the dialog.
	 */
	private int mSaveDialogShowing_Status;

	private CustomDialogDatePicker mDialogDatePicker;

	public ViewDate(Context context) {
		super(context);
		setSaveEnabled(true);
		init();
	}

	public ViewDate(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSaveEnabled(true);
		init();
	}

	public ViewDate(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setSaveEnabled(true);
		init();
	}

	private void init() {
		inflate(getContext(), R.layout.view_date, this);

		mDateValue = findViewById(R.id.view_date_value);
		// Returning true for every action consumes the whole gesture, including ACTION_DOWN, which
		// is needed for ACTION_UP to reach this listener; the picker opens only on release and
		// only once a date is loaded.
		mDateValue.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (mDisplayDate != null)
						showDatePickerDialog(mDisplayDate);
				}
				return true;
			}
		});

		mDatePlusIncrease = findViewById(R.id.viewdate_plus_button);
		setUpPlusButton();

		mDateMinusDecrease = findViewById(R.id.viewdate_minus_button);
		setUpMinusButton();

		// Created with no Looper argument, so it binds to the Looper of the thread running the
		// constructor, and the repeat Runnables run there.
		mLongPressHandler = new Handler();
	}

	/**
	 * Only the first call that finds no date sets one; later calls, or calls after a restore has
	 * set the date, change only the format and redraw. dateToLoad must be non-null on that first
	 * call, since loadData dereferences it.
	 */
	public void initData(MyDate dateToLoad, int dateFormat) {
		if (mDisplayDate == null) {
			mDisplayDate = dateToLoad;
		}
		mDateFormat = dateFormat;
		loadData();
	}

	private void loadData() {
		String dataToLoad;

		// For example, 2002 picks the medium format with a short day name, while 1001 picks the
		// long day name.
		switch (mDateFormat) {
			case DATE_FORMAT_Tue_21_Feb_2016: {
				dataToLoad = mDisplayDate.getDateDefaultLocale_MediumFormatWithShortDay();
				break;
			}
			case DATE_FORMAT_Tuesday_21_Feb_2016: {
				dataToLoad = mDisplayDate.getDateDefaultLocale_MediumFormatWithLongDay();
				break;
			}
			case DATE_FORMAT_21_Feb_2016: {
				dataToLoad = mDisplayDate.getDateDefaultLocale_MediumFormat();
				break;
			}
			default: {
				dataToLoad = mDisplayDate.getDateDefaultLocale_MediumFormat();
			}
		}

		mDateValue.setText(dataToLoad);
	}


	@Override
	public Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();
		SavedState savedState = new SavedState(superState);

		// -1 marks "no date yet"; restore checks only the year against it.
		int tempYear = -1;
		int tempMonth = -1;
		int tempDay = -1;
		if (mDisplayDate != null) {
			tempYear = mDisplayDate.getYearInt();
			tempMonth = mDisplayDate.getMonthInt();
			tempDay = mDisplayDate.getDayInt();
		}
		savedState.viewDate_Year = tempYear;
		savedState.viewDate_Month = tempMonth;
		savedState.viewDate_Day = tempDay;

		// -1 means no dialog object exists; otherwise the dialog's current selection in
		// milliseconds is kept so a pick in progress survives. The dialog field is not cleared by
		// the callbacks, so the status, not this time, decides whether the dialog reopens.
		long datePickerTempTime = -1;
		if (mDialogDatePicker != null) {
			CustomDialogDatePicker CustomDialogDatePickerTemp = mDialogDatePicker;
			Date datePickerTempDate = CustomDialogDatePickerTemp.getSelectedDate();
			datePickerTempTime = datePickerTempDate.getTime();
		}
		savedState.datePickerDialogShowing = mSaveDialogShowing_Status;
		savedState.datePickerTempTime = datePickerTempTime;

		return savedState;
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		// Assumes the state was produced by this class's onSaveInstanceState.
		SavedState savedState = (SavedState) state;
		super.onRestoreInstanceState(savedState.getSuperState());

		int matchDateYr = savedState.viewDate_Year;
		int matchDateMo = savedState.viewDate_Month;
		int matchDateDa = savedState.viewDate_Day;
		if (matchDateYr != -1) {
			mDisplayDate = new MyDate(matchDateYr, matchDateMo, matchDateDa);
		}

		mSaveDialogShowing_Status = savedState.datePickerDialogShowing;
		long datePickerTempTime = savedState.datePickerTempTime;
		// Example: a saved time of -1 reopens the picker on the displayed date instead.
		mDatePickerTempDate = datePickerTempTime != -1 ? new MyDate(datePickerTempTime) : mDisplayDate;
	}


	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// showDatePickerDialog sets the status to 1 again, so a further save still records the
		// dialog as showing.
		if (mSaveDialogShowing_Status == SAVESTATE_STATUS_DATE_PICKER_DIALOG_SHOWING) {
			if (mDatePickerTempDate != null) {
				showDatePickerDialog(mDatePickerTempDate);
			}
		}
	}

	/**
	 * Fields must be written in writeToParcel in the same order the Parcel constructor reads them:
	 * year, month, day, status, time.
	 */
	private static class SavedState extends BaseSavedState {

		int viewDate_Year, viewDate_Month, viewDate_Day;

		int datePickerDialogShowing;
		long datePickerTempTime;

		SavedState(Parcelable superState) {
			super(superState);
		}

		private SavedState(Parcel in) {
			super(in);

			viewDate_Year = in.readInt();
			viewDate_Month = in.readInt();
			viewDate_Day = in.readInt();

			datePickerDialogShowing = in.readInt();
			datePickerTempTime = in.readLong();
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);

			out.writeInt(viewDate_Year);
			out.writeInt(viewDate_Month);
			out.writeInt(viewDate_Day);

			out.writeInt(datePickerDialogShowing);
			out.writeLong(datePickerTempTime);
		}

		public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
			@Override
			public SavedState createFromParcel(Parcel in) {
				return new SavedState(in);
			}

			@Override
			public SavedState[] newArray(int size) {
				return new SavedState[size];
			}
		};
	}


	//Getters
	public MyDate getDate() {
		return mDisplayDate;
	}


	/**
	 * The status is set to showing right after the dialog is created, so a save taken while it is
	 * open records it.
	 */
	private void showDatePickerDialog(MyDate matchDate) {
		Resources res = getResources();
		String title = res.getString(R.string.general_select_a_date);
		String pButton = res.getString(R.string.general_select);
		String nButton = res.getString(R.string.general_cancel);

		mDialogDatePicker = new CustomDialogDatePicker(getContext(), DIALOG_ID_DATE_PICKER, title, pButton, nButton, matchDate, this);
		mSaveDialogShowing_Status = SAVESTATE_STATUS_DATE_PICKER_DIALOG_SHOWING;
	}

	/**
	 * Removes the dialog and drops the reference, but leaves the status as it was.
	 */
	public void shutDown() {
		if (mDialogDatePicker != null) {
			mDialogDatePicker.removeDialog();
			mDialogDatePicker = null;
		}
	}

	@Override
	public void onButtonPrimaryClicked(int callback_DialogID, MyDate dateAdded) {
		switch (callback_DialogID) {
			case DIALOG_ID_DATE_PICKER: {
				mSaveDialogShowing_Status = SAVESTATE_STATUS_DIALOG_SHOWING_NONE;

				mDisplayDate = dateAdded;
				loadData();

				break;
			}
		}
	}

	@Override
	public void onButtonSecondaryClicked(int callback_DialogID) {
		switch (callback_DialogID) {
			case DIALOG_ID_DATE_PICKER: {
				mSaveDialogShowing_Status = SAVESTATE_STATUS_DIALOG_SHOWING_NONE;
				break;
			}
		}
	}

	@Override
	public void onButtonBackClicked(int callback_DialogID) {
		switch (callback_DialogID) {
			case DIALOG_ID_DATE_PICKER: {
				mSaveDialogShowing_Status = SAVESTATE_STATUS_DIALOG_SHOWING_NONE;
				break;
			}
		}
	}

	private void setUpPlusButton() {
		// Click
		mDatePlusIncrease.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				increaseDate();
			}
		});
		// Long Click, setting variable
		mDatePlusIncrease.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				mIncreaseDate = true;
				// Posting at once starts the repeat loop immediately, and returning true consumes
				// the long click so no plain click step also fires on release.
				mLongPressHandler.post(new ButtonLongPress());
				return true;
			}
		});
		//Setting variable to stop loop
		mDatePlusIncrease.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					mIncreaseDate = false;
				} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
					int x = (int) event.getX();
					int y = (int) event.getY();

					int border = BUTTON_CLICK_AREA_BUFFER;
					// Example: on a 100 px wide button, x from -20 to 120 keeps repeating, while x
					// = 121 clears the flag and ends the loop.
					boolean touchCancel = false;

					if (x < -border
							|| x > mDatePlusIncrease.getWidth() + border) {
						touchCancel = true;
					} else if (y < -border
							|| y > mDatePlusIncrease.getHeight() + border) {
						touchCancel = true;
					}

					if (touchCancel) {
						mIncreaseDate = false;
					}
				} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
					mIncreaseDate = false;
				}
				// Returning false lets the button's own click and long-click handling still
				// receive the events.
				return false;
			}
		});
	}

	/**
	 * Mirrors setUpPlusButton, driving mDecreaseDate and decreaseDate instead.
	 */
	private void setUpMinusButton() {
		// Click
		mDateMinusDecrease.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				decreaseDate();
			}
		});
		// Long Click, setting variable
		mDateMinusDecrease.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				mDecreaseDate = true;
				mLongPressHandler.post(new ButtonLongPress());
				return true;
			}
		});
		//Setting variable to stop loop
		mDateMinusDecrease.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					mDecreaseDate = false;
				} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
					int x = (int) event.getX();
					int y = (int) event.getY();

					int border = BUTTON_CLICK_AREA_BUFFER;
					boolean touchCancel = false;

					if (x < -border
							|| x > mDateMinusDecrease.getWidth() + border) {
						touchCancel = true;
					} else if (y < -border
							|| y > mDateMinusDecrease.getHeight() + border) {
						touchCancel = true;
					}

					if (touchCancel) {
						mDecreaseDate = false;
					}
				} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
					mDecreaseDate = false;
				}
				return false;
			}
		});
	}

	/**
	 * Adds one calendar day through Joda-Time and stores a new MyDate rather than changing the old
	 * one; for example 28 Feb 2016 becomes 29 Feb 2016.
	 */
	private void increaseDate() {
		DateTime dt = new DateTime(mDisplayDate);
		dt = dt.plusDays(1);
		Date newDate = dt.toDate();
		MyDate updateDate = new MyDate(newDate);
		mDisplayDate = updateDate;

		loadData();
	}

	/**
	 * Subtracts one calendar day the same way, for example 1 Mar 2016 becomes 29 Feb 2016.
	 */
	private void decreaseDate() {
		DateTime dt = new DateTime(mDisplayDate);
		dt = dt.minusDays(1);
		Date newDate = dt.toDate();
		MyDate updateDate = new MyDate(newDate);
		mDisplayDate = updateDate;

		loadData();
	}

	/**
	 * Each run steps once and posts a fresh instance 150 ms later while its flag is true; once
	 * both flags are false nothing is reposted and the loop ends. Increase is checked first, so if
	 * both flags are set only increasing happens.
	 */
	class ButtonLongPress implements Runnable {
		@Override
		public void run() {
			if (mIncreaseDate) {
				increaseDate();
				mLongPressHandler.postDelayed(new ButtonLongPress(), 150); //speed of adding
			} else if (mDecreaseDate) {
				decreaseDate();
				mLongPressHandler.postDelayed(new ButtonLongPress(), 150); //speed of subtracting
			}
		}
	}
}
