/*
 * Stand-in for the chart library (MPAndroidChart v3.0 API, package com.github.mikephil.charting),
 * which no registry here serves. Only what ui/tabs/tabgraph calls, written from those callers.
 */
package com.github.mikephil.charting.utils;

/** A point; as a label anchor, the fractions of the label's width and height placed at (x, y). */
public class MPPointF
{
    public float x;
    public float y;

    public MPPointF( float x, float y )
    {
        this.x = x;
        this.y = y;
    }
}
