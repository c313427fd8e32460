/*
 * Builds a vertical radio group at runtime from string resource IDs and view IDs, and reports the
 * checked button by its position. initData creates the buttons and checks the one at the stored
 * index, where an index already held, such as a restored one, wins over the index passed in.
 * Saving reads the checked index from the buttons themselves, and restoring only stores it for the
 * next initData.
 */
package com.dorvelia.android.weighttracker.compoundcontrols.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.content.ContextCompat;

import com.google.android.material.radiobutton.MaterialRadioButton;
import com.dorvelia.android.weighttracker.R;

public class ViewRadio extends ParentView {

	private static final String SUB_TAG = "ViewRadio";

	private RadioGroup mRadioGroup;
	private int mSelectedRadioButtonIndex = -1;
	private AppCompatRadioButton[] mAllRadioButtons;

	public ViewRadio(Context context) {
		super(context);
		setSaveEnabled(true);
		init();
	}

	public ViewRadio(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSaveEnabled(true);
		init();
	}

	public ViewRadio(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setSaveEnabled(true);
		init();
	}

	/**
	 * The group starts with nothing checked; buttons are added later by initData.
	 */
	private void init() {
		mRadioGroup = new RadioGroup(getContext());
		mRadioGroup.setOrientation(RadioGroup.VERTICAL);
		// Sets to have none of the buttons checked
		mRadioGroup.clearCheck();
		// Add group to view
		addView(mRadioGroup);
	}

	/**
	 * arrayOfStrings holds string resource IDs passed to setText, and ids must be at least as long
	 * as it; buttons are appended to the group without removing any added earlier.
	 */
	public void initData(int[] arrayOfStrings, int selectedButtonIndex, int[] ids) {
		Context context = getViewContext();

		// -1 means no index is held yet, so only then does the argument apply.
		if (mSelectedRadioButtonIndex == -1) {
			mSelectedRadioButtonIndex = selectedButtonIndex;
		}

		int totalItems = arrayOfStrings.length;
		mAllRadioButtons = new AppCompatRadioButton[totalItems];

		ColorStateList colorStateList = ContextCompat.getColorStateList(context, R.color.weight_accent_1);

		int padding = this.getResources().getDimensionPixelSize(R.dimen.general_view_radio_gap_between_buttons_programmatically);

		RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
		// One bottom margin gives the gap between buttons; this same params object is shared by
		// every button but the last.
		layoutParams.setMargins(0, 0, 0, padding);

		float textSizeFloat = context.getResources().getDimension(R.dimen.fontsize_normal_text);

		for (int i = 0; i < totalItems; i++) {
			MaterialRadioButton radioButton = new MaterialRadioButton(context);
			radioButton.setId(ids[i]);
			radioButton.setText(arrayOfStrings[i]);
			radioButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeFloat);

			// An index of -1 or one out of range leaves every button unchecked.
			if (mSelectedRadioButtonIndex == i) {
				radioButton.setChecked(true); // Start with the selected radio button checked
			}

			radioButton.setEllipsize(TextUtils.TruncateAt.END);
			radioButton.setMaxLines(1);
			radioButton.setButtonTintList(colorStateList);

			radioButton.setMinimumHeight(0);
			radioButton.setMinimumWidth(0);

			// The last button skips the margin so no gap is left below the group.
			if (i != totalItems - 1) {
				radioButton.setLayoutParams(layoutParams);
			}

			mAllRadioButtons[i] = radioButton;
			mRadioGroup.addView(radioButton);
		}
	}

	@Override
	public Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();
		SavedState savedState = new SavedState(superState);
		// Read from the buttons rather than the field so that the user's own choice is what gets
		// saved.
		savedState.selectedRadioButtonIndex = getSelectedRadioButtonIndex();
		return savedState;
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		SavedState savedState = (SavedState) state;
		super.onRestoreInstanceState(savedState.getSuperState());

		// Only the field is set here; it checks a button when initData next runs.
		mSelectedRadioButtonIndex = savedState.selectedRadioButtonIndex;
	}

	/**
	 * Returns the position of the first checked button, or -1 if none is checked; initData must
	 * have run, since this reads mAllRadioButtons.
	 */
	public int getSelectedRadioButtonIndex() {
		int totalRadioButtons = mAllRadioButtons.length;
		int setReply = -1;
		for (int i = 0; i < totalRadioButtons; i++) {
			if (mAllRadioButtons[i].isChecked()) {
				setReply = i;
				break;
			}
		}
		return setReply;
	}

	/**
	 * Carries the single checked index alongside the parent view's state.
	 */
	private static class SavedState extends BaseSavedState {

		int selectedRadioButtonIndex;

		SavedState(Parcelable superState) {
			super(superState);
		}

		private SavedState(Parcel in) {
			super(in);

			selectedRadioButtonIndex = in.readInt();
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			out.writeInt(selectedRadioButtonIndex);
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
}
