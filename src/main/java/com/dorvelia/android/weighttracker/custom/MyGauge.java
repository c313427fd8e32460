package com.dorvelia.android.weighttracker.custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

/**
 * Base for gauges drawn over a 270-degree arc. Subclasses do the drawing and set mDataHasBeenSet.
 */
public abstract class MyGauge extends View {

    private static final String SUB_TAG = MyGauge.class.getSimpleName();

    /*
        Static variables - BMI gauge stuff
     */
    // Beginning and end angles of the BMI gauge and its measured range in units of degrees
    protected static final float GAUGE_START_ANGLE = 135.0f; // In Android anti-clockwise from 3 O'Clock is -ve, so clockwise from 3 O'Clock position is +ve degrees
    /**
     * 135 degrees is lower left; a clockwise sweep of 270 ends at 405, i.e. 45 degrees lower
     * right, leaving the bottom quarter open.
     */
    protected static final float GAUGE_TOTAL_ANGLE = 270.0f;

    // Beginning and end numeric BMI values dictated by the measured range covered by the BMI arc.
    private static final float GAUGE_START_BMI = 13.509f;
    private static final float GAUGE_END_BMI = 35f;
    /**
     * 35 - 13.509 = 21.491 BMI units spread over 270 degrees, about 12.563 degrees per unit.
     */
    private static final float GAUGE_RANGE_BMI = GAUGE_END_BMI - GAUGE_START_BMI;

    // Angles (in degrees from the gauge start) of the overweight and obese BMI category boundaries
    protected static final float ANGLE_START_OVERWEIGHT_25_0 = 144.366f;
    /**
     * Category angles are (BMI - GAUGE_START_BMI) * BMI_TO_DEGREE_CALCULATE, e.g. (30 - 13.509) *
     * 12.563 ≈ 207.18. All of them must be recomputed if the start or end BMI changes.
     */
    protected static final float ANGLE_START_OBESE_30_0 = 207.183f;
    protected static final float ANGLE_END_OBESE_35_0 = 270.0f;

    // Angles (in degrees from the gauge start) of the healthy weight range BMI boundaries
    protected static final float ANGLE_START_HEALTHY_WEIGHT_18_5 = 62.704f;
    protected static final float ANGLE_END_HEALTHY_WEIGHT_24_9 = 143.11f;

    /*
        For triangle defining the angled position of the BMI reading dependent on the value in the gauge calculated based on altering angles at the gauge centre
     */
    // Convert the BMI value measured within the gauge range into the suitably scaled angle for the gauge
    private static final float BMI_TO_DEGREE_CALCULATE = GAUGE_TOTAL_ANGLE / GAUGE_RANGE_BMI;
    /**
     * Absolute canvas angle, already including GAUGE_START_ANGLE; 0 until setData runs.
     */
    protected int mCurrentBmiValueAngle = 0;

    /*
        For the actual BMI value for the current record
     */
    protected String mCurrentBmiValueString = "";

    /*
        View attributes
     */
    protected Path mTrianglePath;
    protected Paint mTrianglePaint;
    protected boolean mDataHasBeenSet = false;
    protected Point mTrianglePoint_BottomMiddle;
    protected Point mTrianglePoint_BottomLeft;
    protected Point mTrianglePoint_BottomRight;
    protected Point mTrianglePoint_TopMiddle;

    /**
     * Constructors - standard ones for extending class
     *
     * @param context Context for constructor params
     */
    public MyGauge(Context context) {
        super(context);
        // init is overridden, so the subclass version runs here, before subclass field
        // initializers. Fields set in an override must not have initializers, or those
        // initializers would overwrite them.
        init();
    }
    public MyGauge(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    public MyGauge(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Initialisation Methods
     */
    protected void init() {
        mTrianglePaint = new Paint();
        mTrianglePaint.setColor(Color.BLACK);
        mTrianglePaint.setStrokeWidth(2);
        mTrianglePaint.setAntiAlias(true);
        mTrianglePaint.setStyle(Paint.Style.FILL);
        mTrianglePoint_BottomMiddle = new Point(0, 0);
        mTrianglePoint_BottomLeft = new Point(0, 0);
        mTrianglePoint_BottomRight = new Point(0, 0);
        mTrianglePoint_TopMiddle = new Point(0, 0);
        mTrianglePath = new Path();
        mTrianglePath.setFillType(Path.FillType.EVEN_ODD);
    }

    /**
     * "Publicly" visible method of class to set data from the Activity declaring/instantiating the View
     */
    public void setData(double dataBmi, String bmiValueString) {
        // Stores values only. Subclasses set mDataHasBeenSet and call invalidate.
        mCurrentBmiValueString = bmiValueString;
        mCurrentBmiValueAngle = convertBMIToAngle(dataBmi);
    }

    /**
     * Method to convert BMI value to an angle appropriate to the gauge arc and its angle.
     *
     * @param bmi double BMI value to be converted to an angle
     * @return The angle of the BMI value within the range of the gauge in integer format
     */
    private int convertBMIToAngle(double bmi) {
        // Out-of-range values are clamped to the arc ends. NaN fails both tests, and
        // Math.round(NaN) gives 0, which points to 3 o'clock.
        float bmiFloat = (float) bmi;
        if (bmiFloat < GAUGE_START_BMI) {
            bmiFloat = GAUGE_START_BMI;
        } else if (bmiFloat > GAUGE_END_BMI) {
            bmiFloat = GAUGE_END_BMI;
        }
        float degrees = (bmiFloat - GAUGE_START_BMI)*BMI_TO_DEGREE_CALCULATE;
        // BMI 22 gives (22 - 13.509) * 12.563 ≈ 106.7, plus 135 ≈ 241.7, rounded to 242. Results
        // run from 135 to 405.
        degrees += GAUGE_START_ANGLE;
        return (Math.round(degrees));
    }
}
