package com.dorvelia.android.weighttracker.custom;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.util.AttributeSet;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;

import com.dorvelia.android.weighttracker.R;

/**
 * Extends ImageView.  By extending ImageView, we can apply coloring to both foreground and background with same method.
 */

public class MyImageView extends AppCompatImageView {

    /**
     * Tint whose color for the current drawable state is applied as the color filter. It stays
     * null until set, and while null no state tracking happens.
     */
    private ColorStateList mTint;

    /**
     * This constructor skips init(), so mTint stays null until one of the setters below is called.
     */
    public MyImageView(Context context) {
        super(context);

    }

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public MyImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {

        // Index 0 is the first attribute declared in the MyImageView styleable. It yields null
        // when that attribute is absent, and the TypedArray must be recycled after reading.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MyImageView, defStyleAttr, 0);
        mTint = a.getColorStateList(0);

        a.recycle();

    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Only a stateful list can give a different color after a state change. A single-color
        // list keeps the filter that is already set.
        if (mTint != null && mTint.isStateful())
            updateTintColor();
    }

    public void setColorFilterX(ColorStateList colorStateList) {
        mTint = colorStateList;
        // 0 is the fallback color when no entry in the list matches the current state.
        super.setColorFilter(colorStateList.getColorForState(getDrawableState(), 0));
    }

    /**
     * Set the color of the image, depending on the current state.
     * @param colorToTint Color state list resource to tint with.
     */
    public void setColorToTint(int colorToTint) {
        mTint = AppCompatResources.getColorStateList(getContext(), colorToTint);
        super.setColorFilter(mTint.getColorForState(getDrawableState(), 0));
    }

    /**
     * Sets the color.
     * @param color Color to tint the image with, using mode: PorterDuff.Mode.SRC_IN.
     *              Does not support states (i.e. enabled etc)
     */
    public void setColorValueToTint(int color) {
        // mTint is left untouched, so a stateful tint set earlier replaces this color on the next
        // drawable state change.
        super.setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    private void updateTintColor() {
        setColorFilter(mTint.getColorForState(getDrawableState(), 0));
    }

}
