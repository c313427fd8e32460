/*
 * Draws a half-circle progress gauge with a whole-number percentage printed beneath it.
 * setPercentageCompleted stores a 0–1 fraction and the fill direction, then invalidates. onDraw
 * recomputes every bound from the current width on each pass and paints layered semicircles: the
 * uncompleted outer and edge arcs, the completed arcs over them, then an inner semicircle that
 * covers the middle so only two bands stay visible. init, called from every constructor, creates
 * the Paint and rect objects that onDraw reuses.
 */
package com.dorvelia.android.weighttracker.custom;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.dorvelia.android.weighttracker.R;

/**
 * Displays a half circle pie chart with a percentage format.
 */
public class MyPieChart extends View {
    private static final String SUB_TAG = "MyPieChart";
    private Paint mPaintCompleted;
    private Paint mPaintCompletedEdge;
    private Paint mPaintUncompleted;
    private Paint mPaintUncompletedEdge;
    private Paint mPaintInnerCircle;
    private Paint mPaintText;
    private RectF mRectPieChart;
    private RectF mRectPieChartEdge;
    private RectF mRectInnerCircle;
    private Rect mRectTextBounds;
    /**
     * Fraction of the half circle to fill: setPercentageCompleted stores 75 as 0.75, and onDraw
     * multiplies it by 180 degrees of sweep.
     */
    private float mPercentage = 0;
    private int mEdgeTrimWidth;
    /**
     * Selects the end the fill grows from: true starts at the right end of the arc, false at the
     * left; stays true until setPercentageCompleted is called.
     */
    private boolean mHasGoalToLoseWeight = true;

    public MyPieChart(Context context) {
        super(context);
        init();
    }

    public MyPieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyPieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Init Paint and Rect.
     */
    private void init() {
        Context context = getContext();
        Resources res = getContext().getResources();
        int green = ContextCompat.getColor(context, R.color.green);
        int gray2 = ContextCompat.getColor(context, R.color.light_grey_2);
        int cardBackground = ContextCompat.getColor(context, R.color.card_background_white);
        int darkGreen = ContextCompat.getColor(context, R.color.dark_green_1);
        int gray3 = ContextCompat.getColor(context, R.color.light_grey_3);
        float textSize = res.getDimension(R.dimen.fontsize_large_value_under_chart);
        // Raw pixel thickness of the edge band between the outer arc and the inner circle, not
        // converted from dp.
        mEdgeTrimWidth = 30;

        //Paint for the progress colour
        mPaintCompleted = new Paint();
        mPaintCompleted.setColor(green);
        mPaintCompleted.setAntiAlias(true);
        mPaintCompleted.setStyle(Paint.Style.FILL);

        //Paint for the trailing colour
        mPaintUncompleted = new Paint();
        mPaintUncompleted.setColor(gray2);
        mPaintUncompleted.setAntiAlias(true);
        mPaintUncompleted.setStyle(Paint.Style.FILL);

        //Paint for the progress colour (edge)
        mPaintCompletedEdge = new Paint();
        mPaintCompletedEdge.setColor(darkGreen);
        mPaintCompletedEdge.setAntiAlias(true);
        mPaintCompletedEdge.setStyle(Paint.Style.FILL);

        //Paint for the trailing colour (edge)
        mPaintUncompletedEdge = new Paint();
        mPaintUncompletedEdge.setColor(gray3);
        mPaintUncompletedEdge.setAntiAlias(true);
        mPaintUncompletedEdge.setStyle(Paint.Style.FILL);

        //Inner center circle paint
        mPaintInnerCircle = new Paint();
        mPaintInnerCircle.setColor(cardBackground);
        mPaintInnerCircle.setAntiAlias(true);
        mPaintInnerCircle.setStyle(Paint.Style.FILL);

        // Created once and reset in every onDraw, so drawing allocates no rects.
        mRectPieChart = new RectF();
        mRectPieChartEdge = new RectF();
        mRectInnerCircle = new RectF();

        //Paint for the progress text
        mPaintText = new Paint();
        mPaintText.setColor(green);
        mPaintText.setTextSize(textSize);
        Typeface font = Typeface.create(mPaintText.getTypeface(), Typeface.BOLD);
        mPaintText.setTypeface(font);
        mPaintText.setAntiAlias(true);
        // Centre alignment makes the x passed to drawText the middle of the text, so passing
        // xCenter centres the label.
        mPaintText.setTextAlign(Paint.Align.CENTER);
        mRectTextBounds = new Rect();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // All geometry derives from the width alone; width 400 gives xCenter 200 and yCenter 100,
        // where yCenter is a quarter-width inset rather than a vertical centre.
        int width = getWidth();
        int xCenter = width / 2;
        int yCenter = width / 4;
        float progress;

        // Full-width square whose circle has radius width/2 and centre (width/2, width/2); only
        // its upper half is drawn.
        mRectPieChart.set(0, 0, width, width);

        // Inset by a quarter width minus the trim on every side, so the square stays centred:
        // width 400 gives 70..330, radius 130, which is the inner radius 100 plus the 30-pixel
        // band.
        int edgeStart = yCenter - mEdgeTrimWidth;
        int edgeEnd = edgeStart + (mEdgeTrimWidth * 2 + xCenter);
        mRectPieChartEdge.set(edgeStart, edgeStart, edgeEnd, edgeEnd);

        // Quarter-width inset with radius width/4, shifted 2 pixels down: width 400 gives (100,
        // 102, 300, 302).
        int innerCircleTop = yCenter + 2;
        int innerCircleBottom = innerCircleTop + xCenter;
        mRectInnerCircle.set(yCenter, innerCircleTop, yCenter + xCenter, innerCircleBottom);

        // Android angles start at 3 o'clock and grow clockwise, so start 180 with sweep 180 covers
        // the upper half from 9 o'clock to 3 o'clock.
        final int START_POINT = 180;
        final int END_POINT = 180;
        canvas.drawArc(mRectPieChart, START_POINT, END_POINT, true, mPaintUncompleted);
        canvas.drawArc(mRectPieChartEdge, START_POINT, END_POINT, true, mPaintUncompletedEdge);

        if (mHasGoalToLoseWeight) {
            // A negative sweep runs counter-clockwise from 0 degrees, so the fill climbs from the
            // right end: 0.5 gives -90 and stops at the top.
            progress = -(mPercentage * END_POINT);
            canvas.drawArc(mRectPieChart, 0, progress, true, mPaintCompleted);
            canvas.drawArc(mRectPieChartEdge, 0, progress, true, mPaintCompletedEdge);
        } else {
            //Gain weight display - progress animation starts on other side
            progress = mPercentage * END_POINT;
            // A positive sweep from 180 degrees fills from the left end; 0.5 gives 90 and again
            // stops at the top.
            canvas.drawArc(mRectPieChart, START_POINT, progress, true, mPaintCompleted);
            canvas.drawArc(mRectPieChartEdge, START_POINT, progress, true, mPaintCompletedEdge);
        }

        // Drawn after the arcs so it covers their centres and leaves only the outer and edge bands
        // showing.
        canvas.drawArc(mRectInnerCircle, START_POINT, END_POINT, true, mPaintInnerCircle);
        final float CONVERT_TO_PERCENTAGE = 100.0f;
        // Turns the fraction back into whole percent, e.g. 0.5 becomes "50%"; the label's baseline
        // is then placed at height/1.04, e.g. about 288 for a height of 300.
        String percentText = (int) Math.floor(mPercentage * CONVERT_TO_PERCENTAGE) + "%";
        mPaintText.getTextBounds(percentText, 0, percentText.length(), mRectTextBounds);

        //Draw text below pie
        canvas.drawText(percentText, xCenter, getHeight() / 1.04f, mPaintText);
    }

    /**
     * Sets the percentage of the pie which should be filled.
     * @param percentage Percentage to fill (between 0-100)
     * @param hasGoalToLoseWeight True if goal is to lose weight, otherwise false
     */
    public void setPercentageCompleted(int percentage, boolean hasGoalToLoseWeight) {
        final double CONVERT_TO_DECIMAL = 100.00d;
        // Dividing by a double avoids integer division, so 75 becomes 0.75. Nothing clamps the
        // input, and the sweep is the fraction times 180, so it must stay within 0–100 for the arc
        // to remain inside the upper half.
        mPercentage = (float) (percentage / CONVERT_TO_DECIMAL);
        mHasGoalToLoseWeight = hasGoalToLoseWeight;
        // Schedules a redraw so onDraw picks up the new fraction and direction.
        invalidate();
    }
}
