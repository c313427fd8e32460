/*
 * Stand-in for the chart library (MPAndroidChart v3.0 API, package com.github.mikephil.charting),
 * which no registry here serves. Only what ui/tabs/tabgraph calls, written from those callers.
 */
package com.github.mikephil.charting.components;

import java.util.ArrayList;
import java.util.List;

/** A vertical axis, left or right; it holds the limit lines. Labels are drawn inside the plot area. */
public class YAxis extends AxisBase
{
    public enum AxisDependency { LEFT, RIGHT }

    public enum YAxisLabelPosition { INSIDE_CHART }

    private final AxisDependency mDependency;
    private YAxisLabelPosition mPosition = YAxisLabelPosition.INSIDE_CHART;
    private final List<LimitLine> mLimitLines = new ArrayList<>();

    public YAxis( AxisDependency dependency ) { mDependency = dependency; }

    public AxisDependency getAxisDependency() { return mDependency; }

    public void setPosition( YAxisLabelPosition position ) { mPosition = position; }

    public void addLimitLine( LimitLine limitLine ) { mLimitLines.add( limitLine ); }

    public void removeAllLimitLines() { mLimitLines.clear(); }

    public List<LimitLine> getLimitLines() { return mLimitLines; }
}
