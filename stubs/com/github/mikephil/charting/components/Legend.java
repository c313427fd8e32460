/*
 * Stand-in for the chart library (MPAndroidChart v3.0 API, package com.github.mikephil.charting),
 * which no registry here serves. Only what ui/tabs/tabgraph calls, written from those callers.
 */
package com.github.mikephil.charting.components;

/** The chart's legend. The stand-in draws no legend; the project switches it off. */
public class Legend extends ComponentBase
{
}
