/*
 * Implements both MPAndroidChart gesture and value-selection listeners with empty bodies, so a
 * subclass can override just the callbacks it needs and register one object for both.
 */
package com.dorvelia.android.weighttracker.ui.tabs.tabgraph.util;

import android.view.MotionEvent;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

public class MyChartAdapter implements OnChartValueSelectedListener, OnChartGestureListener
{
    private static final String SUB_TAG = MyChartAdapter.class.getSimpleName();

    /**
     * Every callback here does nothing, so any event that is not overridden is ignored.
     */
    @Override
    public void onChartGestureStart( MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture ) {}

    @Override
    public void onChartGestureEnd( MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture ) {}

    @Override
    public void onChartLongPressed( MotionEvent me ) {}

    @Override
    public void onChartDoubleTapped( MotionEvent me ) {}

    @Override
    public void onChartSingleTapped( MotionEvent me ) {}

    @Override
    public void onChartFling( MotionEvent me1, MotionEvent me2, float velocityX, float velocityY ) {}

    @Override
    public void onChartScale( MotionEvent me, float scaleX, float scaleY ) {}

    @Override
    public void onChartTranslate( MotionEvent me, float dX, float dY ) {}

    /**
     * onValueSelected and onNothingSelected are the pair that MyLineChart's highlightValue calls
     * when it is asked to notify listeners.
     */
    @Override
    public void onValueSelected( Entry e, Highlight h ) {}

    @Override
    public void onNothingSelected() {}
}
