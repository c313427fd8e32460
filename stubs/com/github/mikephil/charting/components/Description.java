/*
 * Stand-in for the chart library (MPAndroidChart v3.0 API, package com.github.mikephil.charting),
 * which no registry here serves. Only what ui/tabs/tabgraph calls, written from those callers.
 */
package com.github.mikephil.charting.components;

/** The chart's description text. The stand-in draws none; the project passes null. */
public class Description extends ComponentBase
{
}
