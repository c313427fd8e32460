/*
 * Line chart whose highlight handling only notifies the selection listener and then redraws.
 */
package com.dorvelia.android.weighttracker.ui.tabs.tabgraph.util;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public class MyLineChart extends LineChart
{
    private static final String SUB_TAG = MyLineChart.class.getSimpleName();

    public MyLineChart( Context context )
    {
        super( context );
    }

    public MyLineChart( Context context, AttributeSet attrs )
    {
        super( context, attrs );
    }

    public MyLineChart( Context context, AttributeSet attrs, int defStyle )
    {
        super( context, attrs, defStyle );
    }

    /**
     * A null highlight counts as no selection; any other highlight counts as a selection even when
     * the lookup finds no entry, so onValueSelected may receive a null entry.
     */
    @Override
    public void highlightValue( Highlight highlight, boolean callListener )
    {
        Entry e = null;

        boolean dataSelected = false;

        if ( highlight != null )
        {
            e = mData.getEntryForHighlight( highlight );
            dataSelected = true;
        }

        // Listeners hear about it only when callListener is true and one is registered; the redraw
        // happens either way.
        if ( callListener && mSelectionListener != null )
        {
            if ( !dataSelected ) { mSelectionListener.onNothingSelected(); }
            else { mSelectionListener.onValueSelected( e, highlight ); }
        }

        invalidate();
    }
}
