/*
 * Stand-in for the chart library (MPAndroidChart v3.0 API, package com.github.mikephil.charting),
 * which no registry here serves. Only what ui/tabs/tabgraph calls, written from those callers.
 */
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

/**
 * The plot area inside the chart view, and the zoom (scale >= 1) and pan (in pixels) applied to
 * the data drawn in it.
 */
public class ViewPortHandler
{
    private final RectF mContentRect = new RectF();
    private float mScaleX = 1f;
    private float mScaleY = 1f;
    private float mTransX = 0f;
    private float mTransY = 0f;

    /** Sets the plot area from the view's size less the offsets on each side. */
    public void setContent( float chartWidth, float chartHeight, float left, float top, float right, float bottom )
    {
        mContentRect.set( left, top, chartWidth - right, chartHeight - bottom );
        limitTranslation();
    }

    public RectF getContentRect() { return mContentRect; }

    public float getScaleX() { return mScaleX; }

    public float getScaleY() { return mScaleY; }

    public float getTransX() { return mTransX; }

    public float getTransY() { return mTransY; }

    /** Zooms by the factor, keeping the data under the focus point where it is. */
    public void zoom( float factor, float focusX, float focusY )
    {
        float scaleX = Math.max( 1f, mScaleX * factor );
        float scaleY = Math.max( 1f, mScaleY * factor );
        float fromLeft = focusX - mContentRect.left;
        float fromBottom = mContentRect.bottom - focusY;
        mTransX = fromLeft - ( fromLeft - mTransX ) * scaleX / mScaleX;
        mTransY = ( fromBottom + mTransY ) * scaleY / mScaleY - fromBottom;
        mScaleX = scaleX;
        mScaleY = scaleY;
        limitTranslation();
    }

    public void translate( float dX, float dY )
    {
        mTransX += dX;
        mTransY += dY;
        limitTranslation();
    }

    /** Back to no zoom and no pan. */
    public void fitScreen()
    {
        mScaleX = 1f;
        mScaleY = 1f;
        mTransX = 0f;
        mTransY = 0f;
    }

    /** Keeps the zoomed data covering the whole plot area. */
    private void limitTranslation()
    {
        float maxX = mContentRect.width() * ( mScaleX - 1f );
        float maxY = mContentRect.height() * ( mScaleY - 1f );
        mTransX = Math.min( 0f, Math.max( -maxX, mTransX ) );
        mTransY = Math.max( 0f, Math.min( maxY, mTransY ) );
    }
}
