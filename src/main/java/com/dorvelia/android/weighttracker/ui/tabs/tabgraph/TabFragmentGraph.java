/*
 * Plots weight readings over time as a line chart with MPAndroidChart, with switches for value
 * labels and the target line, six period buttons, and a details snackbar for a tapped point.
 * onCreate seeds TabGraphViewModel from stored preferences on first creation only.
 * createFullDataView then builds the switches, buttons, chart and axes, and loadData fills the
 * chart from the database view model. loadData must run after those views exist, because it reads
 * the switch states and writes to mChart and mYAxis. onPause sends back only the preferences whose
 * values changed.
 */
package com.dorvelia.android.weighttracker.ui.tabs.tabgraph;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.text.style.LeadingMarginSpan;
import android.text.style.TabStopSpan;
import android.text.style.TextAppearanceSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.EntryXComparator;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.snackbar.Snackbar;
import com.dorvelia.android.weighttracker.R;
import com.dorvelia.android.weighttracker.calculators.ChangeWeightCalc;
import com.dorvelia.android.weighttracker.calculators.PrecisionCalc;
import com.dorvelia.android.weighttracker.custom.MyDate;
import com.dorvelia.android.weighttracker.roomdb.entity.Target;
import com.dorvelia.android.weighttracker.roomdb.entity.UserPreference;
import com.dorvelia.android.weighttracker.roomdb.model.MeasurementAndReadings;
import com.dorvelia.android.weighttracker.roomdb.model.ValueAndUnit;
import com.dorvelia.android.weighttracker.ui.main.DBViewModel;
import com.dorvelia.android.weighttracker.ui.main.MiscViewModel;
import com.dorvelia.android.weighttracker.ui.tabs.TabFragmentParent;
import com.dorvelia.android.weighttracker.ui.tabs.tabgraph.util.DateFromIndex;
import com.dorvelia.android.weighttracker.ui.tabs.tabgraph.util.GraphSetup;
import com.dorvelia.android.weighttracker.ui.tabs.tabgraph.util.MyChartAdapter;
import com.dorvelia.android.weighttracker.ui.tabs.tabgraph.util.MyXAxisRenderer;
import com.dorvelia.android.weighttracker.ui.tabs.tabgraph.util.XAxisLabelFormat;
import com.dorvelia.android.weighttracker.ui.tabs.tabgraph.util.YAxisDataPointFormat;
import com.dorvelia.android.weighttracker.ui.tabs.tabgraph.util.YAxisLabelFormat;
import com.dorvelia.android.weighttracker.ui.tabs.tabreadings.TabInstruction;
import com.dorvelia.android.weighttracker.units.weight.WeightUnit;
import com.dorvelia.android.weighttracker.utils.Conversions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/*
 * This fragment shows a graph of the weight progress over time. It uses
 * the MPAndroidChart library. The graph offers six period view options,
 * from two weeks up to all time.
 */
public class TabFragmentGraph extends TabFragmentParent {

    private static final String SUB_TAG = "TabFragmentGraph";

    // Fragment objects
    private View mFragmentParentView;
    /**
     * Its checked state decides in loadChartDatasets whether the weight value is drawn beside each
     * point.
     */
    private SwitchCompat mSwitch_ShowNumbers;
    /**
     * loadCalculateTargetValue reads its checked state, so the target line appears only while this
     * is checked and a target exists.
     */
    private SwitchCompat mSwitch_ShowTarget;
    private MaterialButtonToggleGroup mMaterialButtonToggleGroup;
    /**
     * The details bar for the last tapped point, kept so it can be dismissed when the period
     * changes, nothing is selected or the fragment pauses.
     */
    private Snackbar mSnackbarDetails;

    // Graph objects
    private TabGraphViewModel mViewModel_TabGraph;
    /**
     * Set by createChart and used by every load step, which is why loadData needs
     * createFullDataView to have run first.
     */
    private LineChart mChart;
    /**
     * The left axis fetched in createYAxis; its limits and limit line are replaced on each load.
     */
    private YAxis mYAxis;
    /**
     * Incremented only on checked events, never on unchecked ones.
     */
    private int mMaterialButtonChecked = 0; // data is only reloaded on checks after the initial one
    /**
     * The three formatters are created in onCreate, initialised again in each loadData with the
     * first date or the current weight unit, and cleared in onDestroy.
     */
    private XAxisLabelFormat mX_AxisLabelFormatter;
    private YAxisLabelFormat mY_AxisLabelFormatter;
    private YAxisDataPointFormat mY_AxisDataPointFormat;

    // Other objects
    private Context mContext;

    /*
     * Construction
     */

    public static TabFragmentGraph newInstance() {
        return new TabFragmentGraph();
    }

    /*
     * Lifecycle methods
     */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Kept for the resource, color and dimension lookups done by the drawing and load methods.
        mContext = getContext();
        // Scoped to this fragment, so the period, switch states and title it holds survive a
        // configuration change.
        mViewModel_TabGraph = new ViewModelProvider(this).get(TabGraphViewModel.class);

        // On recreation the retained view model already holds the in-session choices, and reading
        // the preferences again would overwrite them.
        if (savedInstanceState == null) {
            // Only set/load preferences on very first creation, not on recreation
            int period_SinglePref = mViewModel_DB.getUserPrefsAll().getGeneralGroupInt_SinglePref(2);
            // The stored period constant is later mapped to a button by checkPeriodButton; general
            // booleans 0 and 1 are the same values that collectUserPreferences compares against.
            mViewModel_TabGraph.setPeriodViewConstant(period_SinglePref);
            boolean lineShow_SinglePref = mViewModel_DB.getUserPrefsAll().getGeneralGroupBool_SinglePref(0);
            mViewModel_TabGraph.setTargetLineShowing(lineShow_SinglePref);
            boolean dataLabelShow_SinglePref = mViewModel_DB.getUserPrefsAll().getGeneralGroupBool_SinglePref(1);
            mViewModel_TabGraph.setDataLabelShowing(dataLabelShow_SinglePref);
            // The title depends on the current weight unit; it is built once here and shown in the
            // action bar by createFullDataView.
            String pageTitle = createTitle();
            mViewModel_TabGraph.setPageTitle(pageTitle);
        }

        // Formatters are not kept in the view model, so they are created on every onCreate,
        // recreation included, and loadData initialises them before use.
        mX_AxisLabelFormatter = new XAxisLabelFormat();
        mY_AxisLabelFormatter = new YAxisLabelFormat();
        mY_AxisDataPointFormat = new YAxisDataPointFormat();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Drops the formatter references; a later onCreate creates new ones.
        mX_AxisLabelFormatter = null;
        mY_AxisLabelFormatter = null;
        mY_AxisDataPointFormat = null;
    }

    @Override
    public void onPause() {

        // Closes any details bar and undoes pinch zoom or drag so the chart is not left partly
        // zoomed.
        hideSnackbar();
        scaleReset();

        // Null means nothing differs from the stored preferences, and then no instruction is sent.
        List<UserPreference> userPreferenceList = collectUserPreferences();
        if (userPreferenceList != null) {
            // The changed preferences travel to MiscViewModel as the first list of a
            // TabInstruction; no second list is set here, hence the Void type.
            TabInstruction<UserPreference, Void> instruction = new TabInstruction<>(5);
            instruction.setFirstList(userPreferenceList);
            mViewModel_Misc.sendInstructionFromTabs(instruction);
        }

        // super.onPause runs last, after the preferences have been collected from the view model.
        super.onPause();
    }

    /*
     * Drawing methods
     */

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        // Data view
        mFragmentParentView = inflater.inflate(R.layout.tab_graph_fragment, container, false);
        // Container from TabFragmentParent into which createFullDataView places the chart view.
        mShowDataView = mFragmentParentView.findViewById(R.id.tab_graph_data_container);

        // Build views
        createEmptyNoDataView(mFragmentParentView);
        drawUI();

        return mFragmentParentView;
    }

    @Override
    public void createFullDataView() {

        // Clears any earlier data view first, so repeated calls replace the chart instead of
        // stacking copies.
        mShowDataView.removeAllViews();

        // Show calculated page name in action bar
        AppCompatActivity activity = (AppCompatActivity) getActivity();

        if (activity != null) {
            ActionBar actionBar = activity.getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle(mViewModel_TabGraph.getPageTitle());
            }
        }

        // Data view
        View dataView = createDataView();
        LinearLayout.LayoutParams linLayParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The data view fills the container in both directions.
        mShowDataView.addView(dataView, linLayParams);
    }

    private View createDataView() {

        // This unit is also captured by the chart's tap listener, so the details bar converts with
        // the unit current when the chart was built.
        WeightUnit weightUnit = mViewModel_Misc.getUnitsBox().getWeightUnit();
        View dataView = View.inflate(mContext, R.layout.tab_graph_fragment_data, null);
        // Colors are stored in the view model so loadCalculateEntries can give each entry its own.
        mViewModel_TabGraph.setDataPoint_ColorNormal(ContextCompat.getColor(mContext, R.color.tab_graph_graph_color_red));
        mViewModel_TabGraph.setDataPoint_ColorComment(ContextCompat.getColor(mContext, R.color.tab_graph_graph_color_blue));

        // Order matters: the switches and buttons are set up before loadData reads their states,
        // and the chart must exist before createXAxis and createYAxis fetch its axes.
        createDataLabelsToggle(dataView);
        createTargetLineToggle(dataView);
        createPeriodViewButtons(dataView);
        createChart(dataView, weightUnit);
        createXAxis();
        createYAxis(weightUnit);

        return dataView;
    }

    private void createDataLabelsToggle(View dataView) {
        // Data labels switch
        mSwitch_ShowNumbers = dataView.findViewById(R.id.tab_graph_toggle_switch_values);
        mSwitch_ShowNumbers.setText(R.string.tab_graph_switch_show_chart_numbers);
        mSwitch_ShowNumbers.setVisibility(View.VISIBLE);
        // A click listener rather than a checked-change listener, so the setChecked call below
        // restores the state without triggering a reload.
        mSwitch_ShowNumbers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean dataLabelsVisible = mSwitch_ShowNumbers.isChecked();

                // Save this setting
                mViewModel_TabGraph.setDataLabelShowing(dataLabelsVisible);
                // Rebuilds the data set, and loadChartDatasets reads the switch to add or drop the
                // value labels.
                loadData();
            }
        });
        boolean dataLabelShowing = mViewModel_TabGraph.isDataLabelShowing();
        mSwitch_ShowNumbers.setChecked(dataLabelShowing);
    }

    private void createTargetLineToggle(View dataView) {
        // Target line switch
        mSwitch_ShowTarget = dataView.findViewById(R.id.tab_graph_toggle_switch_target);
        mSwitch_ShowTarget.setText(R.string.tab_graph_switch_show_target);

        // Only add target line switch if there is a target to show, otherwise hide the line switch
        Target target = mViewModel_DB.getTarget(1);
        // The same getTarget(1) lookup is used in loadData and collectUserPreferences; with no
        // target the switch is hidden and its listener removed.
        if (target != null) {
            mSwitch_ShowTarget.setVisibility(View.VISIBLE);
            mSwitch_ShowTarget.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean targetLineVisible = mSwitch_ShowTarget.isChecked();

                    // Save this setting
                    mViewModel_TabGraph.setTargetLineShowing(targetLineVisible);
                    // Zoom is reset because the y-axis range changes when the target is added or
                    // removed.
                    scaleReset();
                    loadData();
                }
            });
            // Set loaded checked state
            boolean targetLineShowing = mViewModel_TabGraph.isTargetLineShowing();
            // Restored after the listener is attached; setChecked does not fire a click listener,
            // so nothing reloads here.
            mSwitch_ShowTarget.setChecked(targetLineShowing);
        } else {
            mSwitch_ShowTarget.setVisibility(View.GONE);
            mSwitch_ShowTarget.setOnClickListener(null);
        }
    }

    private void createPeriodViewButtons(View dataView) {

        // Period view selection buttons group
        mMaterialButtonToggleGroup = dataView.findViewById(R.id.tab_graph_view_period_group);
        // The group reports both the newly checked and the unchecked button; only checked events
        // count and store a period.
        mMaterialButtonToggleGroup.addOnButtonCheckedListener(new MaterialButtonToggleGroup.OnButtonCheckedListener() {
            @Override
            public void onButtonChecked(MaterialButtonToggleGroup group, int checkedId, boolean isChecked) {
                if (isChecked) {
                    mMaterialButtonChecked = mMaterialButtonChecked + 1;

                    // Save period constant to viewmodel
                    int periodConstant = getPeriodButtonConstant(checkedId);
                    mViewModel_TabGraph.setPeriodViewConstant(periodConstant);

                    // The first counted check is the setup selection made below by
                    // checkPeriodButton and only records the constant; later ones are user choices
                    // that reload the chart for the new range.
                    if (mMaterialButtonChecked > 1) {
                        hideSnackbar();
                        scaleReset();
                        loadData();
                    }
                }
            }
        });
        // Initial button selection
        int periodViewConstant = mViewModel_TabGraph.getPeriodViewConstant();
        // The check made here reaches the listener above as the first counted check.
        checkPeriodButton(periodViewConstant);

    }

    private void createChart(View dataView, final WeightUnit weightUnit) {

        // Chart view
        mChart = dataView.findViewById(R.id.tab_graph_chartview);
        mChart.setBackgroundColor(ContextCompat.getColor(mContext, R.color.tab_graph_graph_background)); // this is what is seen outside the chart region
        mChart.setGridBackgroundColor(ContextCompat.getColor(mContext, R.color.tab_graph_grid_background)); // this is the chart area, inside the grid
        mChart.setDrawGridBackground(true);
        mChart.setDragEnabled(true);
        mChart.setScaleEnabled(true);
        mChart.setDrawBorders(true);
        mChart.setBorderColor(ContextCompat.getColor(mContext, R.color.tab_graph_grid_border));
        mChart.setBorderWidth(1);
        mChart.setDescription(null);
        // Points are highlighted only by tapping within a distance of 10, so dragging the chart
        // never opens the details bar.
        mChart.setHighlightPerDragEnabled(false);
        mChart.setHighlightPerTapEnabled(true);
        mChart.setMaxHighlightDistance(10f);
        // No minimum offset; the extra offsets set below give the padding instead.
        mChart.setMinOffset(0);

        int extraLeftRightOffset = 15; // horizontal offset on both sides of chart
        mChart.setExtraLeftOffset(extraLeftRightOffset);
        mChart.setExtraRightOffset(extraLeftRightOffset);

        // Bottom offset from resources
        TypedValue typedValue = new TypedValue();
        // The resource is resolved as a raw TypedValue and read with getFloat, so it must be
        // declared as a plain float value, not a dimension with units.
        getResources().getValue(R.dimen.tab_graph_chart_extra_bottom_offset, typedValue, true);
        float extraBottomOffset = typedValue.getFloat();
        mChart.setExtraBottomOffset(extraBottomOffset);

        mChart.setExtraTopOffset(0);

        // Value selection shows or hides the details snackbar
        mChart.setOnChartValueSelectedListener(
                new MyChartAdapter() {
                    @Override
                    public void onValueSelected(Entry e, Highlight h) {
                        // Passes on the weight unit captured when the chart was built, used for
                        // the change arrow.
                        handleValueSelected(e, weightUnit);
                    }

                    @Override
                    public void onNothingSelected() {
                        // A tap away from any point clears the selection and closes the details
                        // bar.
                        handleChartNothingSelected();
                    }
                }
        );

        mChart.setOnChartGestureListener(new MyChartAdapter() {

            // Scale gestures are received but ignored.
            @Override
            public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
            }

        });
    }

    private void createXAxis() {

        // x-axis
        XAxis xAxis = mChart.getXAxis();
        // x values are day counts from the first measurement date, so the formatter needs that
        // date, which loadData supplies through init.
        xAxis.setValueFormatter(mX_AxisLabelFormatter);
        xAxis.setTextSize(Conversions.getDimensionInDP(mContext, R.dimen.fontsize_normal_text_smallest));
        xAxis.setPosition(GraphSetup.X_AXIS_POSITION);

        xAxis.setTextColor(ContextCompat.getColor(mContext, R.color.black));

        xAxis.setDrawGridLines(true);
        xAxis.setGranularityEnabled(true);
        // Granularity 1 keeps labels at least one day apart, so zooming in never yields
        // fractional-day labels.
        xAxis.setGranularity(1f);
        xAxis.setDrawAxisLine(false);
        xAxis.setCenterAxisLabels(false);
        xAxis.setSpaceMin(0.06f); // to make space for the x-axis labels (unit is in days)
        xAxis.setSpaceMax(0.06f); // to make space for the x-axis labels
        // Four labels are requested but not forced, so the drawn count can differ.
        xAxis.setLabelCount(4);

        // Because this is a custom renderer, it MUST go after all the x-axis setup (above).
        mChart.setXAxisRenderer(new MyXAxisRenderer(mChart.getViewPortHandler(), xAxis, mChart.getTransformer(YAxis.AxisDependency.LEFT)));

    }

    private void createYAxis(WeightUnit weightUnit) {

        // y-axis
        mYAxis = mChart.getAxisLeft();
        mYAxis.setValueFormatter(mY_AxisLabelFormatter);
        mYAxis.setPosition(GraphSetup.Y_AXIS_POSITION);
        mYAxis.setTextSize(Conversions.getDimensionInDP(mContext, R.dimen.fontsize_normal_text_smallest));
        mYAxis.setTextColor(ContextCompat.getColor(mContext, R.color.dark_grey_1));
        mYAxis.setDrawGridLines(true);
        mYAxis.setDrawAxisLine(false);
        // The step between y labels comes from the weight unit, so each unit sets its own spacing.
        float granularity = weightUnit.getGraphY_AxisGranularity();
        mYAxis.setGranularity(granularity);
        mYAxis.setGranularityEnabled(true);

        // y-axis on right side is not needed
        YAxis rightAxis = mChart.getAxisRight();
        // Only the left axis shows labels; the data set keeps the default left dependency,
        // matching the left transformer given to the x-axis renderer.
        rightAxis.setEnabled(false);

    }

    /*
     * Various internal methods
     */

    @Override
    protected void loadData() {

        DBViewModel dbViewModel = mViewModel_DB;
        MiscViewModel miscViewModel = mViewModel_Misc;
        // These reads assume at least one measurement exists, since the result of getFirstMars is
        // dereferenced directly.
        boolean isGoalToLoseWeight = dbViewModel.getUser().isGoalToLoseWeight();
        Target target = dbViewModel.getTarget(1);
        MeasurementAndReadings firstMAR = dbViewModel.getFirstMars();
        MyDate firstDate = firstMAR.getMeasurement().getDate();
        WeightUnit weightUnit = miscViewModel.getUnitsBox().getWeightUnit();

        // Initialised on every load so that a changed weight unit or first date shows in the
        // labels.
        mX_AxisLabelFormatter.init(firstDate);
        mY_AxisLabelFormatter.init(weightUnit);
        mY_AxisDataPointFormat.init(weightUnit);

        // Order matters: the target value, then the entries with their extremes, are stored in
        // TabGraphViewModel before the y-axis range, target line and data set read them back.
        loadCalculateTargetValue(target, weightUnit);
        loadCalculateEntries(weightUnit);
        loadCalculateYAxisMaxAndMin(weightUnit);
        loadTargetLine(isGoalToLoseWeight);
        loadChartDatasets();

    }

    private void loadCalculateTargetValue(Target target, WeightUnit weightUnit) {

        // -1.0 is the no-target marker tested by the y-axis and target line steps; it also hides
        // the line while the switch is off.
        if (target != null && mSwitch_ShowTarget.isChecked()) {
            // The target is converted into the display unit so it compares directly with the
            // plotted values.
            double value = weightUnit.getWeightInActualUnit(target.getTargetWeight(), true, false)[0];
            mViewModel_TabGraph.setTargetValue((float) value);
        } else {
            mViewModel_TabGraph.setTargetValue(-1.0);
        }

    }

    private void loadCalculateEntries(WeightUnit weightUnit) {

        DBViewModel dbViewModel = mViewModel_DB;
        TabGraphViewModel tabGraphViewModel = mViewModel_TabGraph;

        int normalColor = tabGraphViewModel.getDataPoint_ColorNormal();
        int commentColor = tabGraphViewModel.getDataPoint_ColorComment();
        // Display preference 3 turns on the comment color; showSnackbar reads the same flag to
        // decide whether to show the comment.
        boolean shouldSplitColors = dbViewModel.getUserPrefsAll().getDisplayMeasurement_SinglePref(3);

        ArrayList<Integer> dataPointColors = new ArrayList<>();

        List<MeasurementAndReadings> marsList = dbViewModel.getMarsList();
        MeasurementAndReadings firstMars = dbViewModel.getFirstMars();
        MyDate firstDate = firstMars.getMeasurement().getDate();
        MeasurementAndReadings latestMars = dbViewModel.getLatestMars();
        MyDate latestMarDate = latestMars.getMeasurement().getDate();
        // x values are day indexes from the first measurement date, so the latest reading has the
        // largest index.
        int indexOfLatestWeight = DateFromIndex.getIndexFromDate(latestMarDate, firstDate);

        int periodConstant = tabGraphViewModel.getPeriodViewConstant();
        // Cutoff index: with the latest reading at index 100 and the two-week period (constant 6,
        // 14 days) it is 86, so readings at indexes 87 to 100 are plotted. The all-time span of
        // 43800 days puts the cutoff far below the first index for any shorter history.
        int numberDaysToBackTo = indexOfLatestWeight - getPeriodViewNumberDays(periodConstant);

        // -1.0 only initialises the extremes; it is never compared, because the first kept reading
        // overwrites them.
        double largestWeightTemp = -1.0;
        ValueAndUnit largestWeightVAU = null;

        double smallestWeightTemp = -1.0;
        ValueAndUnit smallestWeightVAU = null;

        double calculatedWeight;

        List<Entry> graphEntries = new ArrayList<>();

        // The list is walked newest first, which the early break and the later reversal both rely
        // on.
        for (int i = 0, size = marsList.size(); i < size; i++) {

            MeasurementAndReadings mars = marsList.get(i);
            MyDate marDate = mars.getMeasurement().getDate();
            // Reading 101 is the plotted value; showSnackbar uses the same id.
            ValueAndUnit initialWeightVAU = mars.getReading(101).getValueAndUnit();
            int currentIndex = DateFromIndex.getIndexFromDate(marDate, firstDate);

            // Stop once the measurements are older than the selected period
            if (currentIndex <= numberDaysToBackTo) {
                break;
            }

            // Converted into the display unit, then rounded for that unit, so the points and their
            // labels share one precision.
            calculatedWeight = weightUnit.getWeightInActualUnit(initialWeightVAU, true, false)[0];
            calculatedWeight = PrecisionCalc.roundForUnit(calculatedWeight, weightUnit);

            // A result of -1.0 adds no point and no color and leaves the extremes alone, which
            // keeps colors aligned with entries by position.
            if (calculatedWeight != -1.0) {
                // add data point and data point color
                graphEntries.add(new Entry(currentIndex, (float) calculatedWeight, mars));  // x = index date (in days from first weight entry date); y = actual values
                if (shouldSplitColors) {
                    String marComment = mars.getMeasurement().getComment();
                    // Null and empty comments both count as no comment.
                    if (marComment != null && !marComment.equals("")) {
                        // Split the color into a comment color
                        dataPointColors.add(commentColor);
                    } else {
                        // Split the color into a normal color
                        dataPointColors.add(normalColor);
                    }
                } else {
                    // Do not split the colors, no matter what. Just use the default color
                    dataPointColors.add(normalColor);
                }

                // Remember the largest/smallest weight values, so we can adjust the y-axis to the appropriate size later.
                if (largestWeightVAU == null) {
                    // The first converted item, the newest such, seeds both extremes; later items
                    // only widen them. The extremes are kept as the stored ValueAndUnit, not the
                    // rounded value, because they are converted again when the y-axis range is set.
                    largestWeightTemp = calculatedWeight;
                    largestWeightVAU = initialWeightVAU;
                    smallestWeightTemp = calculatedWeight;
                    smallestWeightVAU = initialWeightVAU;
                } else {
                    // Update these numbers
                    if (calculatedWeight > largestWeightTemp) {
                        largestWeightTemp = calculatedWeight;
                        largestWeightVAU = initialWeightVAU;
                    }
                    if (calculatedWeight < smallestWeightTemp) {
                        smallestWeightTemp = calculatedWeight;
                        smallestWeightVAU = initialWeightVAU;
                    }
                }
            }

        }

        // IMPORTANT: Entries MUST be sorted in order from lowest x-value on left to highest x-value on the right (ie., chronological order)
        // Reversed first, as the colors are, so same-day entries (equal x, kept in order by the
        // stable sort) stay oldest first like their colors.
        Collections.reverse(graphEntries);
        Collections.sort(graphEntries, new EntryXComparator());

        // Colors need to match the sorted graphEntries
        Collections.reverse(dataPointColors);

        // set into view model objects for use in loadCalculateYAxisMaxAndMin
        mViewModel_TabGraph.setGraphEntries(graphEntries);
        // Colors are a separate list matched to entries by position; loadChartDatasets hands it to
        // setCircleColors.
        mViewModel_TabGraph.setDataPointColors(dataPointColors);
        // Both extremes stay null when no reading falls inside the period.
        mViewModel_TabGraph.setLargestWeightVAU(largestWeightVAU);
        mViewModel_TabGraph.setSmallestWeightVAU(smallestWeightVAU);

    }

    private void loadCalculateYAxisMaxAndMin(WeightUnit weightUnit) {

        TabGraphViewModel tabGraphViewModel = mViewModel_TabGraph;

        double targetValue = mViewModel_TabGraph.getTargetValue();
        ValueAndUnit largestWeightVAU = tabGraphViewModel.getLargestWeightVAU();
        ValueAndUnit smallestWeightVAU = tabGraphViewModel.getSmallestWeightVAU();

        // The stored extremes are converted again here, without the rounding applied to the
        // plotted points.
        double largestWeight_withUnitConversion = weightUnit.getWeightInActualUnit(largestWeightVAU, true, false)[0];
        double smallestWeight_withUnitConversion = weightUnit.getWeightInActualUnit(smallestWeightVAU, true, false)[0];

        // Make sure that the y axis visible range is large enough to include the target value (if exists)
        float valueLargestX = (float) largestWeight_withUnitConversion;
        float valueSmallestX = (float) smallestWeight_withUnitConversion;
        // The target widens the range on one side only, since it cannot lie above the largest and
        // below the smallest at once.
        if (targetValue != -1.0) {
            float targetValueFloat = (float) targetValue;
            if (targetValueFloat > valueLargestX) {
                valueLargestX = targetValueFloat;
            } else if (targetValueFloat < valueSmallestX) {
                valueSmallestX = targetValueFloat;
            }
        }

        // Adjust the values above and below each other to create a margin for the datapoints and text labels
        float diff = valueLargestX - valueSmallestX;
        float dynamicRange = diff * 0.05f;
        // Keeps the margin from turning negative and shrinking the range.
        if (dynamicRange < 0) {
            dynamicRange = 0f;
        }
        float finalValueLargest = valueLargestX + dynamicRange;
        float finalValueSmallest = valueSmallestX - dynamicRange;
        // Fixed limits replace the auto-range, so the target stays visible even when the period's
        // data would not reach it.
        mYAxis.setAxisMinimum(finalValueSmallest);
        mYAxis.setAxisMaximum(finalValueLargest);

    }

    private void loadTargetLine(boolean isLosingWeight) {

        TabGraphViewModel tabGraphViewModel = mViewModel_TabGraph;
        double targetValue = mViewModel_TabGraph.getTargetValue();
        ValueAndUnit valueAndUnitLargest = tabGraphViewModel.getLargestWeightVAU();
        ValueAndUnit valueAndUnitSmallest = tabGraphViewModel.getSmallestWeightVAU();

        // No limit line at all when the target is missing or switched off.
        if (targetValue != -1.0) {
            float yValueXFloat = (float) targetValue;
            // Formatted with the unit by the data point formatter, the same way as the weight in
            // the details bar.
            String targetLineDataText = mY_AxisDataPointFormat.format_Y(yValueXFloat, true);
            String targetText = mContext.getResources().getString(R.string.tab_graph_target_line_label) + " " + targetLineDataText;
            LimitLine ll = new LimitLine(yValueXFloat, targetText);
            // A thick dashed line, 5 drawn and 3 skipped, so it stands apart from the data line.
            ll.setLineWidth(7f);
            ll.setLineColor(ContextCompat.getColor(mContext, R.color.tab_graph_graph_target_line_color));
            ll.setTextSize(Conversions.getDimensionInDP(mContext, R.dimen.fontsize_normal_text_smallest));
            float dashW = 5f, spaceW = 3f, phase = 0f;
            ll.enableDashedLine(dashW, spaceW, phase);

            // Place the label depending on the goal and where the target lies relative to the data
            if (isLosingWeight) {
                // Compares against the stored values of the extremes, not their converted ones.
                // Example: when losing weight with the target below every reading, the label gets
                // LIMIT_LABEL_POSITION_TOP_LEFT.
                if (targetValue > valueAndUnitLargest.getValue()) {
                    ll.setLabelPosition(GraphSetup.LIMIT_LABEL_POSITION_BOTTOM_RIGHT);
                } else if (targetValue < valueAndUnitSmallest.getValue()) {
                    ll.setLabelPosition(GraphSetup.LIMIT_LABEL_POSITION_TOP_LEFT);
                } else {
                    ll.setLabelPosition(GraphSetup.LIMIT_LABEL_POSITION_BOTTOM_LEFT);
                }
            } else {
                if (targetValue > valueAndUnitLargest.getValue()) {
                    ll.setLabelPosition(GraphSetup.LIMIT_LABEL_POSITION_BOTTOM_LEFT);
                } else if (targetValue < valueAndUnitSmallest.getValue()) {
                    ll.setLabelPosition(GraphSetup.LIMIT_LABEL_POSITION_TOP_RIGHT);
                } else {
                    ll.setLabelPosition(GraphSetup.LIMIT_LABEL_POSITION_TOP_LEFT);
                }
            }

            // Existing lines are removed first so repeated loads never stack target lines.
            mYAxis.removeAllLimitLines();
            mYAxis.addLimitLine(ll);

        } else {
            mYAxis.removeAllLimitLines();
        }

    }

    private void loadChartDatasets() {
        TabGraphViewModel tabGraphViewModel = mViewModel_TabGraph;

        // Set the data points and color
        LineDataSet lineDataSet = new LineDataSet(tabGraphViewModel.getGraphEntries(), "");
        // A fresh data set is built on each load from the stored entries; its empty label never
        // shows because the legend is disabled below.
        lineDataSet.setColor(ContextCompat.getColor(mContext, R.color.tab_graph_graph_color_red));
        lineDataSet.setCircleColor(ContextCompat.getColor(mContext, R.color.tab_graph_graph_color_red));
        lineDataSet.setDrawCircleHole(true);
        lineDataSet.setLineWidth(Conversions.getDimensionInDP(mContext, R.dimen.tab_graph_point_line_thickness));
        lineDataSet.setCircleRadius(Conversions.getDimensionInDP(mContext, R.dimen.tab_graph_point_circle_size));
        lineDataSet.setCircleHoleRadius(Conversions.getDimensionInDP(mContext, R.dimen.tab_graph_point_circle_hole_size));
        lineDataSet.setDrawHighlightIndicators(false); // no cross hair or other indicator
        lineDataSet.setHighlightEnabled(true);
        // One color per circle, in entry order; the connecting line stays in the normal color.
        lineDataSet.setCircleColors(tabGraphViewModel.getDataPointColors());

        if (mSwitch_ShowNumbers.isChecked()) {
            lineDataSet.setDrawValues(true);
            lineDataSet.setValueFormatter(mY_AxisDataPointFormat); // must be set to the specific LineDataSet entry
            lineDataSet.setValueTextSize(Conversions.getDimensionInDP(mContext, R.dimen.fontsize_normal_text_smallest));
        } else {
            lineDataSet.setDrawValues(false);
        }

        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(lineDataSet);

        LineData data = new LineData(dataSets);
        // New data plus invalidate redraws with the range and limit line set earlier in loadData.
        mChart.setData(data);
        mChart.invalidate();
        mChart.getLegend().setEnabled(false);

    }

    private void scaleReset() {
        // The null check covers a call before createChart has run; fitScreen undoes zoom and pan.
        if (mChart != null) {
            mChart.fitScreen();
        }
    }

    private String createTitle() {

        MiscViewModel miscViewModel = mViewModel_Misc;
        // Example: a single short string "kg" gives "(kg)", and two strings give both joined by a
        // space; trim drops the trailing space left by the loop.
        String[] weightUnits = miscViewModel.getUnitsBox().getWeightUnit().getUnitShortStr();

        StringBuilder sb = new StringBuilder();
        sb.append("(");
        for (String weightUnit : weightUnits) {
            sb.append(weightUnit).append(" ");
        }
        String unitUseThis = sb.toString().trim();
        unitUseThis = unitUseThis + ")";
        // The unit text fills the placeholder of a formatted string resource.
        return mContext.getResources().getString(R.string.menu_title_graph_including_weight_unit, unitUseThis);

    }

    private void handleValueSelected(Entry e, WeightUnit weightUnit) {

        float xEntry = e.getX();
        float yEntry = e.getY();
        // The entry's data is the MeasurementAndReadings attached when the entry was made in
        // loadCalculateEntries.
        MeasurementAndReadings currentMAR = (MeasurementAndReadings) e.getData();

        String weightStr2 = mY_AxisDataPointFormat.format_Y(yEntry, true); // weight with unit
        // x is the day index, turned back into date text by the formatter initialised with the
        // first date.
        String dateTimeStr = mX_AxisLabelFormatter.format_X(xEntry, 201);
        showSnackbar(dateTimeStr, weightStr2, currentMAR, weightUnit);

    }

    private void showSnackbar(String dateText, String weightText, MeasurementAndReadings currentMAR, WeightUnit weightUnit) {

        DBViewModel dbViewModel = mViewModel_DB;

        // Data
        boolean shouldColor = dbViewModel.getUserPrefsAll().getDisplayMeasurement_SinglePref(3);
        String comment = currentMAR.getMeasurement().getComment();
        ValueAndUnit currentVAU = currentMAR.getReading(101).getValueAndUnit();
        MeasurementAndReadings previousMAR = dbViewModel.getPreviousMars(currentMAR);
        // Null when there is no earlier measurement; that null goes into the change calculation.
        ValueAndUnit previousVAU = previousMAR != null ? previousMAR.getReading(101).getValueAndUnit() : null;

        // The arrow image depends on the change from the previous reading and on the user's goal.
        int image = ChangeWeightCalc.getArrowImageId(ChangeWeightCalc.calculateLossGainSame(currentVAU, previousVAU, weightUnit),
                dbViewModel.getUser().isGoalToLoseWeight());
        int desiredWidth = (int) getResources().getDimension(R.dimen.tab_graph_snackbar_arrow_size);
        // The arrow is drawn square.
        int desiredHeight = desiredWidth;


        // Measurement date
        int textMarginPixels = getResources().getDimensionPixelSize(R.dimen.tab_graph_snackbar_indent_size_dp);
        SpannableStringBuilder finalText = new SpannableStringBuilder();

        // ImageSpan to display the arrow image
        finalText.append(" "); // add space for the image
        // The single space gives the ImageSpan one character to replace with the arrow.
        int startIndex = 0;
        int endIndex = finalText.length();
        Drawable drawable = AppCompatResources.getDrawable(mContext, image);
        drawable.setBounds(0, 0, desiredWidth, desiredHeight); // adjust the size here
        ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
        finalText.setSpan(imageSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Date text
        finalText.append("\t");
        // The tab after the arrow jumps to a tab stop at the indent width, lining the date up with
        // the indented lines below.
        finalText.append(dateText);
        TabStopSpan.Standard tabStopSpan = new TabStopSpan.Standard(textMarginPixels); // Arg: pixels
        // Tab stop and date style cover the whole first line, arrow included; exclusive spans do
        // not grow over text appended later.
        finalText.setSpan(tabStopSpan, 0, finalText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        finalText.setSpan(new TextAppearanceSpan(mContext, R.style.TabGraphSnackbarDate), 0, finalText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Fake weight for indentation
        finalText.append("\n");
        // Each spacer line is a space in the Fake appearance, giving a set gap between the visible
        // lines.
        startIndex = finalText.length();
        finalText.append(" \n"); // space+newline spaces out the lines below
        LeadingMarginSpan.Standard leadingMarginSpan = new LeadingMarginSpan.Standard(textMarginPixels); // (indent away from left margin)
        finalText.setSpan(leadingMarginSpan, startIndex, finalText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        finalText.setSpan(new TextAppearanceSpan(mContext, R.style.TabGraphSnackbarFake), startIndex, finalText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Actual weight
        startIndex = finalText.length();
        finalText.append(weightText);
        // A new span object each time, because setting one instance again would move it off its
        // earlier range.
        leadingMarginSpan = new LeadingMarginSpan.Standard(textMarginPixels); // (indent away from left margin)
        finalText.setSpan(leadingMarginSpan, startIndex, finalText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        finalText.setSpan(new TextAppearanceSpan(mContext, R.style.TabGraphSnackbarWeight), startIndex, finalText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Measurement comment (if shown)
        if (shouldColor && comment != null && !comment.equals("")) {

            // Fake comment for indentation
            finalText.append("\n");
            startIndex = finalText.length();
            finalText.append(" \n"); // space+newline spaces out the lines below
            leadingMarginSpan = new LeadingMarginSpan.Standard(textMarginPixels); // (indent away from left margin)
            finalText.setSpan(leadingMarginSpan, startIndex, finalText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            finalText.setSpan(new TextAppearanceSpan(mContext, R.style.TabGraphSnackbarFake), startIndex, finalText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Actual comment
            startIndex = finalText.length();
            finalText.append(comment);
            leadingMarginSpan = new LeadingMarginSpan.Standard(textMarginPixels); // (indent away from left margin)
            finalText.setSpan(leadingMarginSpan, startIndex, finalText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            finalText.setSpan(new TextAppearanceSpan(mContext, R.style.TabGraphSnackbarComment), startIndex, finalText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        }


        // Set the snackbar here
        mSnackbarDetails = Snackbar.make(mFragmentParentView, finalText, Snackbar.LENGTH_INDEFINITE);

        // To make it fill out the whole space
        Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) mSnackbarDetails.getView();
        // The cast relies on the snackbar's view being a SnackbarLayout, which the FrameLayout
        // cast below also relies on.
        ViewGroup.LayoutParams layoutParams = snackbarLayout.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        int SNACKBAR_MARGIN = (int) mContext.getResources().getDimension(R.dimen.tab_graph_snackbar_extra_margin_bottom);

        // Margin required to move the snackbar upwards on the actual screen
        FrameLayout snackbarView = (FrameLayout) mSnackbarDetails.getView();
        FrameLayout.LayoutParams snackbarParams = (FrameLayout.LayoutParams) ((FrameLayout) snackbarView).getChildAt(0).getLayoutParams();
        // Extra bottom margin on the content child lifts the bar; its current margins are kept and
        // only added to.
        snackbarParams.setMargins(snackbarParams.leftMargin, snackbarParams.topMargin, snackbarParams.rightMargin, snackbarParams.bottomMargin + SNACKBAR_MARGIN);
        ((FrameLayout) snackbarView).getChildAt(0).setLayoutParams(snackbarParams);

        // Text view
        TextView snackbarText = snackbarLayout.findViewById(R.id.snackbar_text);
        snackbarText.setMaxLines(10); // prevents text truncation for small screens

        mSnackbarDetails.show();
    }

    private void handleChartNothingSelected() {
        hideSnackbar();
    }

    private void hideSnackbar() {
        // Dismissing only a visible bar makes repeated calls a no-op.
        if (mSnackbarDetails != null && mSnackbarDetails.isShown()) {
            mSnackbarDetails.dismiss();
        }
    }

    private void checkPeriodButton(int periodConstant) {

        // Inverse of getPeriodButtonConstant; any other constant selects the first button, the
        // all-time view.
        if (periodConstant == 1) {
            mMaterialButtonToggleGroup.check(R.id.tab_graph_view_period_button_1);
        } else if (periodConstant == 2) {
            mMaterialButtonToggleGroup.check(R.id.tab_graph_view_period_button_2);
        } else if (periodConstant == 3) {
            mMaterialButtonToggleGroup.check(R.id.tab_graph_view_period_button_3);
        } else if (periodConstant == 4) {
            mMaterialButtonToggleGroup.check(R.id.tab_graph_view_period_button_4);
        } else if (periodConstant == 5) {
            mMaterialButtonToggleGroup.check(R.id.tab_graph_view_period_button_5);
        } else if (periodConstant == 6) {
            mMaterialButtonToggleGroup.check(R.id.tab_graph_view_period_button_6);
        } else {
            mMaterialButtonToggleGroup.check(R.id.tab_graph_view_period_button_1); // default selection (if periodConstant was invalid)
        }

    }

    private List<UserPreference> collectUserPreferences() {

        List<UserPreference> userPreferenceList = new ArrayList<>(); // starts empty, ends as null if nothing changed

        DBViewModel dbViewModel = mViewModel_DB;
        TabGraphViewModel tabGraphViewModel = mViewModel_TabGraph;

        long personID = dbViewModel.getPersonId();

        // Target line show preference
        if (dbViewModel.getTarget(1) != null) {
            boolean shouldShowPrevious = dbViewModel.getUserPrefsAll().getGeneralGroupBool_SinglePref(0);
            // Booleans are compared and stored as 1 or 0.
            int shouldShowPrevious_Int = shouldShowPrevious ? 1 : 0;
            boolean shouldShowNow = tabGraphViewModel.isTargetLineShowing();
            int shouldShowNow_Int = shouldShowNow ? 1 : 0;

            if (shouldShowPrevious_Int != shouldShowNow_Int) {
                // only adds the preference if one is to be overwritten
                UserPreference userPreference = new UserPreference(personID, 4, 0, shouldShowNow_Int);
                userPreferenceList.add(userPreference);
            }
        }

        // Data label show preference
        boolean shouldShowPrevious = dbViewModel.getUserPrefsAll().getGeneralGroupBool_SinglePref(1);
        int shouldShowPrevious_Int = shouldShowPrevious ? 1 : 0;
        boolean shouldShowNow = tabGraphViewModel.isDataLabelShowing();
        int shouldShowNow_Int = shouldShowNow ? 1 : 0;
        if (shouldShowPrevious_Int != shouldShowNow_Int) {
            // only adds the preference if one is to be overwritten
            UserPreference userPreference = new UserPreference(personID, 4, 1, shouldShowNow_Int);
            userPreferenceList.add(userPreference);
        }

        // Period view preference
        int periodInt = dbViewModel.getUserPrefsAll().getGeneralGroupInt_SinglePref(2);
        int periodConstantTrue = tabGraphViewModel.getPeriodViewConstant();
        // Example: stored period 1 and current period 6 add a record holding 6; equal values add
        // nothing.
        if (periodInt != periodConstantTrue) {
            // only adds the preference if one is to be overwritten
            UserPreference userPreference = new UserPreference(personID, 3, 2, periodConstantTrue);
            userPreferenceList.add(userPreference);
        }

        // An empty list becomes null, which onPause tests to skip sending.
        if (userPreferenceList.size() > 0) {
            return userPreferenceList;
        } else {
            return null;
        }

    }

    private int getPeriodButtonConstant(int checkedId) {

        // Unknown ids fall back to 1, the all-time period.
        int periodConstant = 1; // default selection

        if (checkedId == R.id.tab_graph_view_period_button_1) {
            periodConstant = 1;
        } else if (checkedId == R.id.tab_graph_view_period_button_2) {
            periodConstant = 2;
        } else if (checkedId == R.id.tab_graph_view_period_button_3) {
            periodConstant = 3;
        } else if (checkedId == R.id.tab_graph_view_period_button_4) {
            periodConstant = 4;
        } else if (checkedId == R.id.tab_graph_view_period_button_5) {
            periodConstant = 5;
        } else if (checkedId == R.id.tab_graph_view_period_button_6) {
            periodConstant = 6;
        }

        return periodConstant;
    }

    private int getPeriodViewNumberDays(int periodConstant) {

        // Days back from the latest reading; unknown constants get the all-time span. Example:
        // constant 4 gives 91, so loadCalculateEntries keeps readings less than 91 days before the
        // latest.
        int numberDays = 43800; // all time

        if (periodConstant == 1) {
            numberDays = 43800;
        } else if (periodConstant == 2) {
            numberDays = 365;
        } else if (periodConstant == 3) {
            numberDays = 183;
        } else if (periodConstant == 4) {
            numberDays = 91;
        } else if (periodConstant == 5) {
            numberDays = 30;
        } else if (periodConstant == 6) {
            numberDays = 14;
        }

        return numberDays;
    }


}
