/*
 * Stand-in for the chart library (MPAndroidChart v3.0 API, package com.github.mikephil.charting),
 * which no registry here serves. Only what ui/tabs/tabgraph calls, written from those callers.
 */
package com.github.mikephil.charting.components;

import android.graphics.Color;

/** A horizontal line at one y value, with a label in one of its corners. Sizes are in dp. */
public class LimitLine extends ComponentBase
{
    public enum LimitLabelPosition { LEFT_TOP, LEFT_BOTTOM, RIGHT_TOP, RIGHT_BOTTOM }

    private final float mLimit;
    private final String mLabel;
    private float mLineWidth = 2f;
    private int mLineColor = Color.RED;
    private float[] mDash = null;
    private LimitLabelPosition mLabelPosition = LimitLabelPosition.RIGHT_TOP;

    public LimitLine( float limit, String label )
    {
        mLimit = limit;
        mLabel = label;
    }

    public void setLineWidth( float width ) { mLineWidth = width; }

    public void setLineColor( int color ) { mLineColor = color; }

    /** Dash and gap lengths and the phase, in dp. */
    public void enableDashedLine( float lineLength, float spaceLength, float phase )
    {
        mDash = new float[] { lineLength, spaceLength, phase };
    }

    public void setLabelPosition( LimitLabelPosition position ) { mLabelPosition = position; }

    public float getLimit() { return mLimit; }

    public String getLabel() { return mLabel; }

    public float getLineWidth() { return mLineWidth; }

    public int getLineColor() { return mLineColor; }

    /** @return {dash, gap, phase} in dp, or null for a solid line */
    public float[] getDashedLine() { return mDash; }

    public LimitLabelPosition getLabelPosition() { return mLabelPosition; }
}
