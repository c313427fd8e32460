package com.dorvelia.android.weighttracker.custom;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageButton;

import com.dorvelia.android.weighttracker.R;

/**
 * Class for simplifying the process of using ImageButtons which can recolour their icon/image
 * upon a button push
 */
public class MyImageButton extends AppCompatImageButton {

    // Colours used to tint the image, or null if none set
    private ColorStateList mTint;

    /**
     * Reads no attributes, so mTint stays null until setColorToTint is called.
     */
    public MyImageButton(Context context) {
        super(context);
    }

    public MyImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public MyImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MyImageButton, defStyle, 0);
        // Index 0 is the first attribute of the MyImageButton styleable; null when not set. The
        // array must be recycled after reading.
        mTint = a.getColorStateList(0);
        a.recycle();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // mTint may still be null here. Only stateful lists are re-resolved when press or focus
        // state changes.
        if (mTint != null && mTint.isStateful()) updateTintColor();
    }

    public void setColorToTint(int colorID_to_tint) {
        mTint = AppCompatResources.getColorStateList(getContext(), colorID_to_tint);
        // getColorForState falls back to 0 (transparent) when no state matches. The int overload
        // of setColorFilter applies SRC_ATOP.
        super.setColorFilter(mTint.getColorForState(getDrawableState(), 0));
    }

    private void updateTintColor() {
        // This method reads the mTint and applies it to the ColorFilter
        setColorFilter(mTint.getColorForState(getDrawableState(), 0));
    }
}
