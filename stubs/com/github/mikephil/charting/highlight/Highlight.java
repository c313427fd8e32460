/*
 * Stand-in for the chart library (MPAndroidChart v3.0 API, package com.github.mikephil.charting),
 * which no registry here serves. Only what ui/tabs/tabgraph calls, written from those callers.
 */
package com.github.mikephil.charting.highlight;

/** Points at one entry: its data set's index and its index in that set. */
public class Highlight
{
    private final int mDataSetIndex;
    private final int mEntryIndex;

    public Highlight( int dataSetIndex, int entryIndex )
    {
        mDataSetIndex = dataSetIndex;
        mEntryIndex = entryIndex;
    }

    public int getDataSetIndex() { return mDataSetIndex; }

    public int getEntryIndex() { return mEntryIndex; }

    @Override
    public boolean equals( Object o )
    {
        if ( !( o instanceof Highlight ) ) { return false; }
        Highlight other = (Highlight) o;
        return other.mDataSetIndex == mDataSetIndex && other.mEntryIndex == mEntryIndex;
    }

    @Override
    public int hashCode() { return 31 * mDataSetIndex + mEntryIndex; }
}
