package com.dorvelia.android.weighttracker.custom;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

import com.dorvelia.android.weighttracker.R;

/**
 *  The MyGaugeHealthyWeight is the custom view of a weight in the healthy-weight-range gauge to be drawn.
 */
public class MyGaugeHealthyWeight extends MyGauge {

    private static final String SUB_TAG = MyGaugeHealthyWeight.class.getSimpleName();

    // Size of the gauge shrunk by a percentage
    private static final double SHRINK_FACTOR_PERCENTAGE = 0.86;

    // Text to measure the max height of weight text displayed within the healthy weight gauge
    private static final String TEXT_HEIGHT_EXAMPLE_STRING_TO_MEASURE = "1234567890stlbsk";

    /*
        View attributes
     */
    private Path mArcPath;
    private Rect mRectBoundsTextUpper;
    private Rect mRectBoundsTextFarUpper;
    private Rect mRectBoundsTextLower;
    private TextPaint mPaintTextWeights;
    private TextPaint mPaintTextCurrentWeight;
    private TextPaint mPaintTextCurrentWeightLabel;
    private Rect mRectBoundsTextCurrentWeight;
    private Rect mRectBoundsTextCurrentWeightLabel;
    private Rect mRectBoundsTextHeightToMeasure;
    /**
     * Set only by the six-argument setData; null until then. None may be null when drawn.
     */
    private String mDisplayLower;
    private String mDisplayUpper;
    private String mDisplayFarUpper;
    private String mCurrentWeight;
    private String mCurrentWeightLabel;
    /**
     * Fractions of the view height giving the baselines of the label and value.
     */
    private float mCurrentWeightLabel_HeightFactor;
    private float mCurrentWeightValue_HeightFactor;

    /**
     * Constructors - standard ones for extending class
     *
     * @param context Context for constructor params
     */
    public MyGaugeHealthyWeight(Context context) {
        // No init call here, because MyGauge's constructor already dispatches to the override
        // below.
        super(context);
    }
    public MyGaugeHealthyWeight(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public MyGaugeHealthyWeight(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Initialisation Methods
     */
    // Call to super class initialisation methods to set up the triangle
    @Override
    protected void init() {
        // Runs from MyGauge's constructor, before this class's constructor body.
        super.init();

        /***********************************
         *****   Misc resources and misc variables
         ***********************************/
        Context context = getContext();
        Resources res = context.getResources();

        /***********************************
         *****   Healthy weight range text (lower, upper, far upper)
         ***********************************/
        mPaintTextWeights = new TextPaint();
        mPaintTextWeights.setColor(ContextCompat.getColor(context, R.color.tab_home_healthy_weight_gauge_text_around_gauge));
        mPaintTextWeights.setTextSize(res.getDimension(R.dimen.fontsize_medium_value_around_chart));
        // Letter spacing is in ems, so 0.06 adds 6% of the text size between letters.
        mPaintTextWeights.setLetterSpacing(0.06f);
        Typeface boldType = Typeface.create(mPaintTextWeights.getTypeface(), Typeface.BOLD); // bold text
        mPaintTextWeights.setTypeface(boldType);
        mPaintTextWeights.setAntiAlias(true);
        mPaintTextWeights.setTextAlign(Paint.Align.LEFT);
        mRectBoundsTextLower = new Rect();
        mRectBoundsTextUpper = new Rect();
        mRectBoundsTextFarUpper = new Rect();

        /***********************************
         *****   Current weight label & value
         ***********************************/
        mPaintTextCurrentWeightLabel = new TextPaint();
        mPaintTextCurrentWeightLabel.setColor(ContextCompat.getColor(context, R.color.tab_home_healthy_weight_gauge_text_current_weight_label));
        mPaintTextCurrentWeightLabel.setTextSize(res.getDimension(R.dimen.fontsize_normal_text));
        mPaintTextCurrentWeightLabel.setAntiAlias(true);
        mPaintTextCurrentWeightLabel.setTextAlign(Paint.Align.CENTER); // note horizontal alignment is the centre
        mRectBoundsTextCurrentWeightLabel = new Rect();
        // The label text is fixed here; only the value changes through setData.
        mCurrentWeightLabel = res.getString(R.string.tab_home_weight_current_weight);
        TypedValue typedValue = new TypedValue();
        // Read as a raw float, not a dimension, with references resolved. A factor of 0.6 on a 500
        // px tall view puts the label baseline at 300 px.
        this.getResources().getValue(R.dimen.tab_home_healthy_weight_gauge_currentweight_label_height_factor, typedValue, true);
        mCurrentWeightLabel_HeightFactor = typedValue.getFloat();

        mPaintTextCurrentWeight = new TextPaint();
        mPaintTextCurrentWeight.setColor(ContextCompat.getColor(context, R.color.tab_home_bmi_gauge_text_under_gauge));
        mPaintTextCurrentWeight.setTextSize(res.getDimension(R.dimen.fontsize_reading_value_large));
        Typeface boldType2 = Typeface.create(mPaintTextCurrentWeight.getTypeface(), Typeface.BOLD); // bold text
        mPaintTextCurrentWeight.setTypeface(boldType2);
        mPaintTextCurrentWeight.setTextAlign(Paint.Align.CENTER); // note horizontal alignment is the centre
        mPaintTextCurrentWeight.setAntiAlias(true);
        mRectBoundsTextCurrentWeight = new Rect();
        TypedValue typedValue2 = new TypedValue();
        this.getResources().getValue(R.dimen.tab_home_healthy_weight_gauge_currentweight_value_height_factor, typedValue2, true);
        mCurrentWeightValue_HeightFactor = typedValue2.getFloat();

        // Text for finding max height of above with text larger than it, NB has some required letters with a descender or ascender or both
        mRectBoundsTextHeightToMeasure = new Rect();

        /***********************************
         *****   Gauge path around which text lower, upper, far-upper gauge values are drawn - a basic simple arc
         ***********************************/
        mArcPath = new Path();

    }


    /**
     * Method to draw the gauge when the onDraw() callback is triggered.
     *
     * @param canvas The canvas on which the background will be drawn
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (mDataHasBeenSet) {
            // Ensure that this is called after super.onDraw() so that the bulk of the basic gauge is drawn first
            int viewWidth = this.getWidth();
            int viewHeight = this.getHeight();

            // The gauge fills the view width; innerLeftCorner at 0 puts the centre at (w/2, w/2).
            int gaugeOvalWidth = viewWidth;

            int innerLeftCorner = 0;

            int innerRadius = gaugeOvalWidth / 2;
            int innerRadius_plus = innerRadius + innerLeftCorner;

            // The triangle marker drawn of width about 5% of the shrunk gauge's radius, and height the shrunk radius
            int triangleMarkerWidth = Math.round((float) (SHRINK_FACTOR_PERCENTAGE * innerRadius * 0.05));
            // With radius 200, the half-base is round(0.86 * 200 * 0.05) = round(8.6) = 9 px and
            // the height is (int)(0.86 * 200) = 172 px. The marker therefore stops short of the
            // arc.
            int triangleMarkerHeight = (int) (SHRINK_FACTOR_PERCENTAGE * innerRadius);

            /*****************************************************************
             *****   Arc which forms the path around which text is drawn
             *****************************************************************/
            mArcPath.reset();
            // Follows the gauge's oval (0,0)-(w,w) from 135 degrees clockwise for 270. Distances
            // along this path are therefore measured from the gauge start, matching the ANGLE_
            // constants.
            mArcPath.addArc(
                    0, // left
                    0, // top
                    viewWidth + innerLeftCorner, // right
                    viewWidth + innerLeftCorner, // bottom
                    GAUGE_START_ANGLE, GAUGE_TOTAL_ANGLE
            );

            /*****************************************************************
             *****   Draw lower, upper and far upper weight texts
             *****************************************************************/
            // Length of arc per degree, based on the circumference 2*pi*r of the gauge's circle
            float circumferenceDegree = (float) (innerRadius * (2 * Math.PI) / 360.0);

            // Lower limit healthy weight text, centred on its angle along the arc
            mPaintTextWeights.getTextBounds(TEXT_HEIGHT_EXAMPLE_STRING_TO_MEASURE, 0, TEXT_HEIGHT_EXAMPLE_STRING_TO_MEASURE.length(), mRectBoundsTextHeightToMeasure);
            // The height of a fixed sample with digits, ascenders and descenders is the vOffset
            // for all three labels. They sit at one distance from the arc whatever their own
            // glyphs.
            int maxtextHeight = mRectBoundsTextHeightToMeasure.height();
            String textToDraw = mDisplayLower;
            mPaintTextWeights.getTextBounds(textToDraw, 0, textToDraw.length(), mRectBoundsTextLower);
            // Arc length to the label's angle minus half the text width centres the text on that
            // angle. Radius 200 gives about 3.49 px per degree, so 62.704 degrees is about 218.9
            // px along the path.
            float textStartPos = (circumferenceDegree * ANGLE_START_HEALTHY_WEIGHT_18_5) - (mRectBoundsTextLower.width()/2f);
            // A positive vOffset puts the text below the path in its clockwise direction, i.e.
            // inside the arc.
            canvas.drawTextOnPath(
                    textToDraw,
                    mArcPath,
                    textStartPos,
                    maxtextHeight,
                    mPaintTextWeights);

            // Upper limit healthy weight text
            textToDraw = mDisplayUpper;
            mPaintTextWeights.getTextBounds(textToDraw, 0, textToDraw.length(), mRectBoundsTextUpper);
            textStartPos = (circumferenceDegree * ANGLE_END_HEALTHY_WEIGHT_24_9) - (mRectBoundsTextUpper.width()/2f);
            canvas.drawTextOnPath(
                    textToDraw,
                    mArcPath,
                    textStartPos,
                    maxtextHeight,
                    mPaintTextWeights);

            // Far Upper limit healthy weight text
            textToDraw = mDisplayFarUpper;
            mPaintTextWeights.getTextBounds(textToDraw, 0, textToDraw.length(), mRectBoundsTextFarUpper);
            textStartPos = (circumferenceDegree * ANGLE_START_OBESE_30_0) - (mRectBoundsTextFarUpper.width()/2f);
            canvas.drawTextOnPath(
                    textToDraw,
                    mArcPath,
                    textStartPos,
                    maxtextHeight,
                    mPaintTextWeights);

            /*****************************************************************
             *****   Draw current weight label and value
             *****************************************************************/
            textToDraw = mCurrentWeightLabel;
            mPaintTextCurrentWeightLabel.getTextBounds(textToDraw, 0, textToDraw.length(), mRectBoundsTextCurrentWeightLabel);
            canvas.drawText(
                    textToDraw,
                    viewWidth/2, // Note horizontal alignment is the centre
                    mCurrentWeightLabel_HeightFactor*viewHeight,
                    mPaintTextCurrentWeightLabel);
            textToDraw = mCurrentWeight;
            mPaintTextCurrentWeight.getTextBounds(textToDraw, 0, textToDraw.length(), mRectBoundsTextCurrentWeight);
            canvas.drawText(
                    textToDraw,
                    viewWidth/2, // Note horizontal alignment is the centre
                    mCurrentWeightValue_HeightFactor*viewHeight,
                    mPaintTextCurrentWeight);

            /*****************************************************************
             ****   Draw indicator triangle
             *****************************************************************/
            /* Triangle pointing from the gauge centre towards the 3 o'clock position, which is then
               rotated about the gauge centre to the angle of the BMI reading */
            mTrianglePoint_BottomMiddle.set(innerRadius_plus, innerRadius_plus);
            // Same marker as MyGaugeBmi, scaled by SHRINK_FACTOR_PERCENTAGE. The rotation about
            // the centre supplies the angle.
            mTrianglePoint_BottomLeft.set(innerRadius_plus, innerRadius_plus + triangleMarkerWidth);
            mTrianglePoint_BottomRight.set(innerRadius_plus, innerRadius_plus - triangleMarkerWidth);
            mTrianglePoint_TopMiddle.set(innerRadius_plus + triangleMarkerHeight, innerRadius_plus);

            mTrianglePath.reset();
            mTrianglePath.moveTo(mTrianglePoint_BottomMiddle.x, mTrianglePoint_BottomMiddle.y);
            mTrianglePath.lineTo(mTrianglePoint_BottomLeft.x, mTrianglePoint_BottomLeft.y);
            mTrianglePath.lineTo(mTrianglePoint_TopMiddle.x, mTrianglePoint_TopMiddle.y);
            mTrianglePath.lineTo(mTrianglePoint_BottomRight.x, mTrianglePoint_BottomRight.y);
            mTrianglePath.lineTo(mTrianglePoint_BottomMiddle.x, mTrianglePoint_BottomMiddle.y);
            mTrianglePath.close();

            canvas.save();
            float rotate_triangleAngle_float = mCurrentBmiValueAngle;
            canvas.rotate(rotate_triangleAngle_float, innerRadius_plus, innerRadius_plus); // Note use of innerRadius_plus here
            canvas.drawPath(mTrianglePath, mTrianglePaint);
            canvas.restore();
        }
    }

    /**
     * "Publicly" visible method of class to set data from the Activity declaring/instantiating the View.
     */
    public void setData(double dataBmi, String bmiValueString, String displayLower, String displayUpper, String displayFarUpper, String currentWeight) {
        // The strings are stored before the flag is set and the redraw requested. The inherited
        // two-argument setData never sets mDataHasBeenSet, so only this overload enables drawing.
        mDisplayLower = displayLower;
        mDisplayUpper = displayUpper;
        mDisplayFarUpper = displayFarUpper;
        mCurrentWeight = currentWeight;
        super.setData(dataBmi, bmiValueString);
        mDataHasBeenSet = true;
        invalidate(); // Request a redraw with the new data
    }
}
