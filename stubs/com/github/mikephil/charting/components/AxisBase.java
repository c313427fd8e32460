/*
 * Stand-in for the chart library (MPAndroidChart v3.0 API, package com.github.mikephil.charting),
 * which no registry here serves. Only what ui/tabs/tabgraph calls, written from those callers.
 */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.Locale;

/** Settings shared by both axes, and the choice of the values that get a label and a grid line. */
public abstract class AxisBase extends ComponentBase
{
    private IAxisValueFormatter mValueFormatter;
    private boolean mDrawGridLines = true;
    private boolean mDrawAxisLine = true;
    private boolean mGranularityEnabled = false;
    private float mGranularity = 1f;
    private boolean mCenterAxisLabels = false;
    private int mLabelCount = 6;
    private float mSpaceMin = 0f;
    private float mSpaceMax = 0f;
    private boolean mCustomMinimum = false;
    private boolean mCustomMaximum = false;
    private float mAxisMinimum;
    private float mAxisMaximum;

    public void setValueFormatter( IAxisValueFormatter formatter ) { mValueFormatter = formatter; }

    public void setDrawGridLines( boolean enabled ) { mDrawGridLines = enabled; }

    public boolean isDrawGridLinesEnabled() { return mDrawGridLines; }

    public void setDrawAxisLine( boolean enabled ) { mDrawAxisLine = enabled; }

    public boolean isDrawAxisLineEnabled() { return mDrawAxisLine; }

    public void setGranularityEnabled( boolean enabled ) { mGranularityEnabled = enabled; }

    /** The smallest step between two labels, in axis units. */
    public void setGranularity( float granularity ) { mGranularity = granularity; }

    public void setCenterAxisLabels( boolean enabled ) { mCenterAxisLabels = enabled; }

    /** About how many labels the visible range gets. */
    public void setLabelCount( int count ) { mLabelCount = count; }

    /** Room left below the smallest data value, in axis units (used when no minimum is set). */
    public void setSpaceMin( float space ) { mSpaceMin = space; }

    /** Room left above the largest data value, in axis units (used when no maximum is set). */
    public void setSpaceMax( float space ) { mSpaceMax = space; }

    public void setAxisMinimum( float min )
    {
        mCustomMinimum = true;
        mAxisMinimum = min;
    }

    public void setAxisMaximum( float max )
    {
        mCustomMaximum = true;
        mAxisMaximum = max;
    }

    /**
     * The axis range for the given data range: the set minimum/maximum, else the data with its
     * spaces. An empty range (one reading, or equal values) is widened by 1 on each side.
     *
     * @return {min, max} with max > min
     */
    public float[] getRange( float dataMin, float dataMax )
    {
        float min = mCustomMinimum ? mAxisMinimum : dataMin - mSpaceMin;
        float max = mCustomMaximum ? mAxisMaximum : dataMax + mSpaceMax;
        if ( !( max > min ) )
        {
            float middle = min;
            min = middle - 1f;
            max = middle + 1f;
        }
        return new float[] { min, max };
    }

    /**
     * The values between min and max that get a label: a round step (1, 2 or 5 times a power of
     * ten, at least the granularity when it is on) giving about the label count.
     */
    public float[] getLabelValues( float min, float max )
    {
        float range = max - min;
        if ( mLabelCount <= 0 || !( range > 0 ) ) { return new float[ 0 ]; }

        double step = range / mLabelCount;
        if ( mGranularityEnabled && step < mGranularity ) { step = mGranularity; }
        double magnitude = Math.pow( 10, Math.floor( Math.log10( step ) ) );
        double roundStep = 10 * magnitude;
        for ( int m : new int[] { 1, 2, 5 } )
        {
            if ( m * magnitude >= step * 0.999 )
            {
                roundStep = m * magnitude;
                break;
            }
        }
        if ( mGranularityEnabled && mGranularity > 0 )
        {
            roundStep = Math.ceil( roundStep / mGranularity - 1e-6 ) * mGranularity;
        }

        double first = Math.ceil( min / roundStep - 1e-4 ) * roundStep;
        if ( mCenterAxisLabels ) { first = first - roundStep / 2; }
        if ( first < min - roundStep * 1e-4 ) { first += roundStep; }
        int count = (int) Math.floor( ( max - first ) / roundStep + 1e-4 ) + 1;
        if ( count < 0 ) { count = 0; }
        float[] values = new float[ count ];
        for ( int i = 0; i < count; i++ )
        {
            values[ i ] = (float) ( first + i * roundStep ) + 0f;
        }
        return values;
    }

    /** The label text of a value: through the formatter when one is set. */
    public String getFormattedLabel( float value )
    {
        if ( mValueFormatter != null ) { return mValueFormatter.getFormattedValue( value, this ); }
        if ( value == Math.rint( value ) ) { return String.valueOf( (long) value ); }
        return String.format( Locale.getDefault(), "%.2f", value );
    }
}
