/*
 * Stand-in for the chart library (MPAndroidChart v3.0 API, package com.github.mikephil.charting),
 * which no registry here serves. Only what ui/tabs/tabgraph calls, written from those callers.
 */
package com.github.mikephil.charting.components;

import android.graphics.Color;

/** What every chart component shares: on/off, text size (dp) and text colour. */
public abstract class ComponentBase
{
    private boolean mEnabled = true;
    private float mTextSize = 10f;
    private int mTextColor = Color.BLACK;

    public void setEnabled( boolean enabled ) { mEnabled = enabled; }

    public boolean isEnabled() { return mEnabled; }

    /** @param size text size in dp */
    public void setTextSize( float size ) { mTextSize = size; }

    public float getTextSize() { return mTextSize; }

    public void setTextColor( int color ) { mTextColor = color; }

    public int getTextColor() { return mTextColor; }
}
