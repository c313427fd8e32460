/*
 * Stand-in for the chart library (MPAndroidChart v3.0 API, package com.github.mikephil.charting),
 * which no registry here serves. Only what ui/tabs/tabgraph calls, written from those callers.
 */
package com.github.mikephil.charting.listener;

import android.view.MotionEvent;

/**
 * Gesture callbacks. The project only implements them empty, so the stand-in keeps the listener
 * and calls none of them.
 */
public interface OnChartGestureListener
{
    void onChartGestureStart( MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture );

    void onChartGestureEnd( MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture );

    void onChartLongPressed( MotionEvent me );

    void onChartDoubleTapped( MotionEvent me );

    void onChartSingleTapped( MotionEvent me );

    void onChartFling( MotionEvent me1, MotionEvent me2, float velocityX, float velocityY );

    void onChartScale( MotionEvent me, float scaleX, float scaleY );

    void onChartTranslate( MotionEvent me, float dX, float dY );
}
