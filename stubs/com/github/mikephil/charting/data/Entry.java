/*
 * Stand-in for the chart library (MPAndroidChart v3.0 API, package com.github.mikephil.charting),
 * which no registry here serves. Only what ui/tabs/tabgraph calls, written from those callers.
 */
package com.github.mikephil.charting.data;

/** One point of a data set, with an object of the caller's attached. */
public class Entry
{
    private final float mX;
    private final float mY;
    private final Object mData;

    public Entry( float x, float y, Object data )
    {
        mX = x;
        mY = y;
        mData = data;
    }

    public float getX() { return mX; }

    public float getY() { return mY; }

    public Object getData() { return mData; }
}
