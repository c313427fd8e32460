/*
 * Stand-in for the chart library (MPAndroidChart v3.0 API, package com.github.mikephil.charting),
 * which no registry here serves. Only what ui/tabs/tabgraph calls, written from those callers.
 */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A line through entries in ascending x order, with a circle on each entry. Sizes are in dp. */
public class LineDataSet implements ILineDataSet
{
    private final List<Entry> mEntries;
    private int mColor = Color.BLUE;
    private List<Integer> mCircleColors = new ArrayList<>( Collections.singletonList( Color.BLUE ) );
    private float mLineWidth = 1f;
    private float mCircleRadius = 4f;
    private float mCircleHoleRadius = 2f;
    private boolean mDrawCircleHole = true;
    private boolean mDrawValues = true;
    private IValueFormatter mValueFormatter;
    private float mValueTextSize = 9f;
    private boolean mHighlightEnabled = true;
    private boolean mDrawHighlightIndicators = true;

    /** @param label the set's name in a legend; the stand-in draws no legend */
    public LineDataSet( List<Entry> entries, String label )
    {
        mEntries = entries != null ? entries : new ArrayList<Entry>();
    }

    public void setColor( int color ) { mColor = color; }

    /** One colour for every circle. */
    public void setCircleColor( int color )
    {
        mCircleColors = new ArrayList<>( Collections.singletonList( color ) );
    }

    /** One colour per entry, by index; a shorter list repeats. */
    public void setCircleColors( List<Integer> colors ) { mCircleColors = colors; }

    public void setDrawCircleHole( boolean enabled ) { mDrawCircleHole = enabled; }

    public void setLineWidth( float width ) { mLineWidth = width; }

    public void setCircleRadius( float radius ) { mCircleRadius = radius; }

    public void setCircleHoleRadius( float radius ) { mCircleHoleRadius = radius; }

    /** Whether the selected entry gets cross-hair lines. */
    public void setDrawHighlightIndicators( boolean enabled ) { mDrawHighlightIndicators = enabled; }

    /** Whether a tap can select this set's entries. */
    public void setHighlightEnabled( boolean enabled ) { mHighlightEnabled = enabled; }

    public void setDrawValues( boolean enabled ) { mDrawValues = enabled; }

    public void setValueFormatter( IValueFormatter formatter ) { mValueFormatter = formatter; }

    public void setValueTextSize( float size ) { mValueTextSize = size; }

    @Override
    public int getEntryCount() { return mEntries.size(); }

    @Override
    public Entry getEntryForIndex( int index ) { return mEntries.get( index ); }

    @Override
    public int getColor() { return mColor; }

    @Override
    public int getCircleColor( int index )
    {
        if ( mCircleColors == null || mCircleColors.isEmpty() ) { return mColor; }
        return mCircleColors.get( index % mCircleColors.size() );
    }

    @Override
    public float getLineWidth() { return mLineWidth; }

    @Override
    public float getCircleRadius() { return mCircleRadius; }

    @Override
    public float getCircleHoleRadius() { return mCircleHoleRadius; }

    @Override
    public boolean isDrawCircleHoleEnabled() { return mDrawCircleHole; }

    @Override
    public boolean isDrawValuesEnabled() { return mDrawValues; }

    @Override
    public IValueFormatter getValueFormatter() { return mValueFormatter; }

    @Override
    public float getValueTextSize() { return mValueTextSize; }

    @Override
    public boolean isHighlightEnabled() { return mHighlightEnabled; }

    @Override
    public boolean isDrawHighlightIndicators() { return mDrawHighlightIndicators; }
}
