/*
 * Gathers the fixed settings used to configure the weight graph built with MPAndroidChart: chart
 * border and background, touch behaviour, data point look, the dashed target line, and both axes.
 * Constants assigned R.color, R.dimen or R.string values hold resource IDs, not resolved colors,
 * sizes or text, so the code that applies them must look them up through Resources first. The
 * float and boolean constants are passed as they are.
 */
package com.dorvelia.android.weighttracker.ui.tabs.tabgraph.util;

import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.dorvelia.android.weighttracker.R;

public final class GraphSetup
{
    /** Private constructor to ensure this class is a utility class. */
    private GraphSetup() {}


    /*
        Constants used to set up the graph, grouped by the graph feature they belong to.
     */


    // Chart features - basic stuff
    public static final int CHART_BORDER_COLOR = R.color.tab_graph_grid_border;
    public static final int CHART_GRID_BACKGROUND_COLOR_RES_ID = R.color.tab_graph_grid_background;
    public static final int CHART_BACKGROUND_COLOR_RES_ID = R.color.tab_graph_graph_background;

    public static final boolean CHART_DRAW_BORDER = true;
    public static final boolean CHART_DRAW_GRID_BACKGROUND = true;

    /**
     * A touch only highlights a point within this distance of it.
     */
    public static final float CHART_MAX_HIGHLIGHT_DISTANCE = 10f; // in dp

    // Chart features - touch
    public static final boolean CHART_DRAG_ENABLED = true;
    public static final boolean CHART_SCALE_ENABLED = true;
    /**
     * With highlight per drag off, a drag pans the chart rather than moving the selected point,
     * while a tap still selects one.
     */
    public static final boolean CHART_HIGHLIGHT_PER_DRAG_ENABLED = false;
    public static final boolean CHART_HIGHLIGHT_PER_TAP_ENABLED = true;



    // data point feature
    public static final boolean DATA_POINT_CIRCLE_HOLE = true;
    public static final boolean DATA_POINT_HIGHLIGHT_ENABLED = true;

    /**
     * Normal points and their connecting line share one color; DATA_POINT_CIRCLE_COLOR_COMMENT
     * gives the other circle color, which TabGraphViewModel keeps as its comment color.
     */
    public static final int DATA_POINT_CIRCLE_COLOR_NORMAL = R.color.tab_graph_graph_color_red;
    public static final int DATA_POINT_LINE_COLOR_NORMAL = R.color.tab_graph_graph_color_red;
    public static final int DATA_POINT_CIRCLE_COLOR_COMMENT = R.color.tab_graph_graph_color_blue;

    public static final int DATA_POINT_CIRCLE_SIZE = R.dimen.tab_graph_point_circle_size;
    public static final int DATA_POINT_CIRCLE_HOLE_SIZE = R.dimen.tab_graph_point_circle_hole_size;
    public static final int DATA_POINT_LINE_SIZE = R.dimen.tab_graph_point_line_thickness;

    /**
     * Turns off the horizontal and vertical crosshair lines drawn through a highlighted point.
     */
    public static final boolean CROSSHAIRS_DRAW_HIGHLIGHT_INDICATORS = false;


    // data point feature - Y axis
    public static final int Y_AXIS_DATA_POINT_TEXT_SIZE = R.dimen.fontsize_normal_text_smallest;


    // target data feature
    public static final int TARGET_LINE_COLOR_RES_ID = R.color.tab_graph_graph_target_line_color;
    public static final int TARGET_TEXT_SIZE = R.dimen.fontsize_normal_text_smallest;
    public static final int TARGET_TITLE_RES_ID = R.string.tab_graph_target_line_label;

    /**
     * Dashed target line pattern: dashes 5 units long, gaps 3 units long, starting at offset 0.
     */
    public static final float TARGET_DASHED_LINE_BLOCK_WIDTH = 5f;
    public static final float TARGET_DASHED_LINE_GAP_WIDTH = 3f;
    public static final float TARGET_DASHED_LINE_PHASE = 0f;
    public static final float TARGET_DASHED_LINE_BLOCK_THICKNESS = 7f;


    // axis stuff
    public static final LimitLine.LimitLabelPosition LIMIT_LABEL_POSITION_TOP_LEFT =
            LimitLine.LimitLabelPosition.LEFT_TOP;
    public static final LimitLine.LimitLabelPosition LIMIT_LABEL_POSITION_BOTTOM_LEFT =
            LimitLine.LimitLabelPosition.LEFT_BOTTOM;
    public static final LimitLine.LimitLabelPosition LIMIT_LABEL_POSITION_TOP_RIGHT =
            LimitLine.LimitLabelPosition.RIGHT_TOP;
    public static final LimitLine.LimitLabelPosition LIMIT_LABEL_POSITION_BOTTOM_RIGHT =
            LimitLine.LimitLabelPosition.RIGHT_BOTTOM;

    /**
     * Y labels are drawn inside the plot area rather than beside it.
     */
    public static final YAxis.YAxisLabelPosition Y_AXIS_POSITION = YAxis.YAxisLabelPosition.INSIDE_CHART;
    public static final int Y_AXIS_LABEL_TEXT_SIZE = R.dimen.fontsize_normal_text_smallest;
    public static final int Y_AXIS_LABEL_COLOUR_RES_ID = R.color.dark_grey_1;

    public static final boolean Y_AXIS_GRANULARITY_ENABLED = true;
    public static final boolean Y_AXIS_DRAW_GRID_LINES = true;
    public static final boolean Y_AXIS_DRAW_AXIS_LINE = false;


    public static final XAxis.XAxisPosition X_AXIS_POSITION = XAxis.XAxisPosition.BOTTOM;
    public static final boolean X_AXIS_CENTER_AXIS_LABEL = false;
    public static final int X_AXIS_LABEL_COLOUR_RES_ID = R.color.black;
    public static final int X_AXIS_LABEL_TEXT_SIZE = R.dimen.fontsize_normal_text_smallest;
    /**
     * Asks for about four labels on the x axis.
     */
    public static final int X_AXIS_LABEL_COUNT = 4;
    public static final boolean X_AXIS_DRAW_GRID_LINES = true;
    public static final boolean X_AXIS_DRAW_AXIS_LINE = false;
    /**
     * X values are whole day indices and XAxisLabelFormat truncates each value to an int, so a
     * step of at least 1 stops two labels such as 2.0 and 2.5 from both showing day 2.
     */
    public static final float X_AXIS_GRANULARITY = 1f;
    public static final boolean X_AXIS_GRANULARITY_ENABLED = true;
    /**
     * Extra space added before the first and after the last x value, in x-axis units, here 0.06 of
     * a day, so the edge points sit slightly inside the border.
     */
    public static final float X_AXIS_SPACE_MIN = 0.06f;
    public static final float X_AXIS_SPACE_MAX = 0.06f;
}
