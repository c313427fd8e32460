/*
 * Holds the graph tab's display state and graph data so they survive configuration changes: the
 * chosen period, the target line and data label toggles, the target value, the page title, the
 * chart entries, the largest and smallest weights, the per-point colors and the two point colors.
 * It is a plain holder with getters and setters. Nothing here is LiveData, so no observer is told
 * of changes, and readers must fetch values after they are set.
 */
package com.dorvelia.android.weighttracker.ui.tabs.tabgraph;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.github.mikephil.charting.data.Entry;
import com.dorvelia.android.weighttracker.roomdb.model.ValueAndUnit;

import java.util.ArrayList;
import java.util.List;

public class TabGraphViewModel extends AndroidViewModel
{
    private static final String SUB_TAG = TabGraphViewModel.class.getSimpleName();

    /**
     * Starts at -1, as do the target value and both point colors, and keeps that value until the
     * matching setter runs.
     */
    private int mPeriodValueButtonConstant = -1;
    private boolean mTargetLineShowing = false;
    private boolean mDataLabelsShowing = false;
    private String mPageTitle = null;
    private double mTargetValue = -1;

    /**
     * These stay null until their setters run, so the getters can return null before the first
     * set.
     */
    private List<Entry> mGraphEntries = null;
    private ValueAndUnit mLargestWeightVAU = null;
    private ValueAndUnit mSmallestWeightVAU = null;
    private ArrayList<Integer> mDataPointColors = null;

    private int mDataPoint_ColorNormal = -1;
    private int mDataPoint_ColorComment = -1;

    public TabGraphViewModel( @NonNull Application application ) { super( application ); }

    public boolean isTargetLineShowing()
    {
        return mTargetLineShowing;
    }

    public void setTargetLineShowing( boolean targetLineShowing )
    {
        mTargetLineShowing = targetLineShowing;
    }

    public boolean isDataLabelShowing()
    {
        return mDataLabelsShowing;
    }

    public void setDataLabelShowing( boolean dataLabelShowing )
    {
        mDataLabelsShowing = dataLabelShowing;
    }

    public int getPeriodViewConstant()
    {
        return mPeriodValueButtonConstant;
    }

    public void setPeriodViewConstant( int periodViewConstant )
    {
        mPeriodValueButtonConstant = periodViewConstant;
    }

    public double getTargetValue()
    {
        return mTargetValue;
    }

    public void setTargetValue( double targetValue )
    {
        mTargetValue = targetValue;
    }

    public List<Entry> getGraphEntries()
    {
        return mGraphEntries;
    }

    /**
     * Stores the list reference it is given, so later changes the caller makes to that list show
     * through this model.
     */
    public void setGraphEntries( List<Entry> graphEntries )
    {
        mGraphEntries = graphEntries;
    }

    public ValueAndUnit getLargestWeightVAU()
    {
        return mLargestWeightVAU;
    }

    public void setLargestWeightVAU( ValueAndUnit largestWeightVAU )
    {
        mLargestWeightVAU = largestWeightVAU;
    }

    public ValueAndUnit getSmallestWeightVAU()
    {
        return mSmallestWeightVAU;
    }

    public void setSmallestWeightVAU( ValueAndUnit smallestWeightVAU )
    {
        mSmallestWeightVAU = smallestWeightVAU;
    }

    public ArrayList<Integer> getDataPointColors()
    {
        return mDataPointColors;
    }

    /**
     * Like the entries, the color list is held by reference, not copied.
     */
    public void setDataPointColors( ArrayList<Integer> dataPointColors )
    {
        mDataPointColors = dataPointColors;
    }

    public int getDataPoint_ColorNormal()
    {
        return mDataPoint_ColorNormal;
    }

    public void setDataPoint_ColorNormal( int dataPoint_ColorNormal )
    {
        mDataPoint_ColorNormal = dataPoint_ColorNormal;
    }

    public int getDataPoint_ColorComment()
    {
        return mDataPoint_ColorComment;
    }

    /**
     * Color values are stored as given; this model does not resolve resource IDs.
     */
    public void setDataPoint_ColorComment( int dataPoint_ColorComment )
    {
        mDataPoint_ColorComment = dataPoint_ColorComment;
    }

    public String getPageTitle()
    {
        return mPageTitle;
    }

    public void setPageTitle( String pageTitle )
    {
        mPageTitle = pageTitle;
    }
}
