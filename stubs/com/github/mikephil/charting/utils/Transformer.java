/*
 * Stand-in for the chart library (MPAndroidChart v3.0 API, package com.github.mikephil.charting),
 * which no registry here serves. Only what ui/tabs/tabgraph calls, written from those callers.
 */
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

/** Maps values of one axis pair to pixels in the plot area, and back, with zoom and pan. */
public class Transformer
{
    private final ViewPortHandler mViewPortHandler;
    private float mXMin = 0f;
    private float mXRange = 1f;
    private float mYMin = 0f;
    private float mYRange = 1f;

    public Transformer( ViewPortHandler viewPortHandler ) { mViewPortHandler = viewPortHandler; }

    /** Sets the value ranges shown unzoomed; each max must be above its min. */
    public void prepare( float xMin, float xMax, float yMin, float yMax )
    {
        mXMin = xMin;
        mXRange = xMax - xMin;
        mYMin = yMin;
        mYRange = yMax - yMin;
    }

    public float getPixelX( float x )
    {
        RectF c = mViewPortHandler.getContentRect();
        return c.left + ( x - mXMin ) / mXRange * c.width() * mViewPortHandler.getScaleX()
                + mViewPortHandler.getTransX();
    }

    public float getPixelY( float y )
    {
        RectF c = mViewPortHandler.getContentRect();
        return c.bottom - ( y - mYMin ) / mYRange * c.height() * mViewPortHandler.getScaleY()
                + mViewPortHandler.getTransY();
    }

    public float getValueX( float pixelX )
    {
        RectF c = mViewPortHandler.getContentRect();
        return mXMin + ( pixelX - c.left - mViewPortHandler.getTransX() )
                / ( c.width() * mViewPortHandler.getScaleX() ) * mXRange;
    }

    public float getValueY( float pixelY )
    {
        RectF c = mViewPortHandler.getContentRect();
        return mYMin + ( c.bottom - pixelY + mViewPortHandler.getTransY() )
                / ( c.height() * mViewPortHandler.getScaleY() ) * mYRange;
    }
}
