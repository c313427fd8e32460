/*
 * Stand-in for the chart library (MPAndroidChart v3.0 API, package com.github.mikephil.charting),
 * which no registry here serves. Only what ui/tabs/tabgraph calls, written from those callers.
 */
package com.github.mikephil.charting.listener;

import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * The chart's touch handling. A tap selects the nearest entry through chart.highlightValue(h,
 * true); a tap on the entry selected last, or on no entry, passes null (nothing selected). A drag
 * pans and a pinch zooms, when the chart allows them.
 */
public class ChartTouchListener implements View.OnTouchListener
{
    /**
     * This enum has only four values; the MPAndroidChart enum also has X_ZOOM, Y_ZOOM, ROTATE,
     * DOUBLE_TAP, LONG_PRESS and FLING.
     */
    public enum ChartGesture { NONE, SINGLE_TAP, DRAG, PINCH_ZOOM }

    private final LineChart mChart;
    private final ScaleGestureDetector mScaleDetector;
    private final int mTouchSlop;
    private ChartGesture mGesture = ChartGesture.NONE;
    private float mDownX;
    private float mDownY;
    private float mLastX;
    private float mLastY;
    private Highlight mLastHighlighted;

    public ChartTouchListener( LineChart chart )
    {
        mChart = chart;
        mTouchSlop = ViewConfiguration.get( chart.getContext() ).getScaledTouchSlop();
        mScaleDetector = new ScaleGestureDetector( chart.getContext(),
                new ScaleGestureDetector.SimpleOnScaleGestureListener()
                {
                    @Override
                    public boolean onScale( ScaleGestureDetector detector )
                    {
                        if ( !mChart.isScaleEnabled() ) { return false; }
                        mGesture = ChartGesture.PINCH_ZOOM;
                        mChart.getViewPortHandler().zoom( detector.getScaleFactor(),
                                detector.getFocusX(), detector.getFocusY() );
                        mChart.invalidate();
                        return true;
                    }
                } );
    }

    /** Forgets the last selection, e.g. when the chart gets new data. */
    public void setLastHighlighted( Highlight highlight ) { mLastHighlighted = highlight; }

    @Override
    public boolean onTouch( View v, MotionEvent event )
    {
        mScaleDetector.onTouchEvent( event );
        float x = event.getX();
        float y = event.getY();

        switch ( event.getActionMasked() )
        {
            case MotionEvent.ACTION_DOWN:
                mGesture = ChartGesture.NONE;
                mDownX = x;
                mDownY = y;
                mLastX = x;
                mLastY = y;
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                mGesture = ChartGesture.PINCH_ZOOM;
                disallowParentIntercept( v );
                break;

            case MotionEvent.ACTION_MOVE:
                if ( mGesture == ChartGesture.NONE
                        && Math.hypot( x - mDownX, y - mDownY ) > mTouchSlop )
                {
                    mGesture = ChartGesture.DRAG;
                }
                if ( mGesture == ChartGesture.DRAG )
                {
                    if ( mChart.isHighlightPerDragEnabled() )
                    {
                        Highlight h = mChart.getHighlightByTouchPoint( x, y );
                        mLastHighlighted = h;
                        mChart.highlightValue( h, true );
                    }
                    else if ( mChart.isDragEnabled() && mChart.getViewPortHandler().getScaleX() > 1f )
                    {
                        disallowParentIntercept( v );
                        mChart.getViewPortHandler().translate( x - mLastX, y - mLastY );
                        mChart.invalidate();
                    }
                }
                mLastX = x;
                mLastY = y;
                break;

            // Here a lifted finger that never passed the touch slop only counts as a single tap.
            // Unlike MPAndroidChart, this stub recognises no double-tap zoom, long press or fling,
            // and it calls no gesture listener callbacks.
            case MotionEvent.ACTION_UP:
                if ( mGesture == ChartGesture.NONE )
                {
                    mGesture = ChartGesture.SINGLE_TAP;
                    v.performClick();
                    if ( mChart.isHighlightPerTapEnabled() ) { performTapHighlight( x, y ); }
                }
                mGesture = ChartGesture.NONE;
                break;

            case MotionEvent.ACTION_CANCEL:
                mGesture = ChartGesture.NONE;
                break;

            default:
                break;
        }
        return true;
    }

    private void performTapHighlight( float x, float y )
    {
        Highlight h = mChart.getHighlightByTouchPoint( x, y );
        if ( h == null || h.equals( mLastHighlighted ) )
        {
            mLastHighlighted = null;
            mChart.highlightValue( null, true );
        }
        else
        {
            mLastHighlighted = h;
            mChart.highlightValue( h, true );
        }
    }

    private static void disallowParentIntercept( View v )
    {
        ViewParent parent = v.getParent();
        if ( parent != null ) { parent.requestDisallowInterceptTouchEvent( true ); }
    }
}
