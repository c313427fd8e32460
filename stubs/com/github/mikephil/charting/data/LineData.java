/*
 * Stand-in for the chart library (MPAndroidChart v3.0 API, package com.github.mikephil.charting),
 * which no registry here serves. Only what ui/tabs/tabgraph calls, written from those callers.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

/** The data sets a line chart shows. */
public class LineData
{
    private final List<ILineDataSet> mDataSets;

    public LineData( List<ILineDataSet> dataSets )
    {
        mDataSets = dataSets != null ? dataSets : new ArrayList<ILineDataSet>();
    }

    public List<ILineDataSet> getDataSets() { return mDataSets; }

    /** @return the entry the highlight points at, or null if there is none */
    public Entry getEntryForHighlight( Highlight highlight )
    {
        if ( highlight == null ) { return null; }
        int setIndex = highlight.getDataSetIndex();
        if ( setIndex < 0 || setIndex >= mDataSets.size() ) { return null; }
        ILineDataSet set = mDataSets.get( setIndex );
        int entryIndex = highlight.getEntryIndex();
        if ( entryIndex < 0 || entryIndex >= set.getEntryCount() ) { return null; }
        return set.getEntryForIndex( entryIndex );
    }
}
