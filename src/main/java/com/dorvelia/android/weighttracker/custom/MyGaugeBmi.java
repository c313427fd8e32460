package com.dorvelia.android.weighttracker.custom;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.dorvelia.android.weighttracker.R;

/**
 *  The MyGaugeBmi is the custom view of a BMI gauge to be drawn.
 *
 *  The BMI value is drawn as text under the gauge and an angled indicator triangle is drawn on top
 *  to indicate the BMI reading.
 */
public class MyGaugeBmi extends MyGauge {

    private static final String SUB_TAG = MyGaugeBmi.class.getSimpleName();

    /*
        View attributes
     */
    private Rect mRectTextUnderGaugeBounds;
    private Paint mPaintTextUnderGauge;

    /**
     * Constructors - standard ones for extending class
     *
     * @param context Context for constructor params
     */
    public MyGaugeBmi(Context context) {
        super(context);
        init();
    }
    public MyGaugeBmi(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    public MyGaugeBmi(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Initialisation Methods
     */
    // Call to super class initialisation methods to set up the triangle
    @Override
    protected void init() {
        super.init();

        /***********************************
         *****   Misc resources and misc variables
         ***********************************/
        Context context = getContext();
        Resources res = context.getResources();

        /***********************************
         *****   Final 'results' text
         ***********************************/
        mRectTextUnderGaugeBounds = new Rect();
        mPaintTextUnderGauge = new Paint();
        mPaintTextUnderGauge.setColor(ContextCompat.getColor(context, R.color.tab_home_bmi_gauge_text_under_gauge));
        mPaintTextUnderGauge.setTextSize(res.getDimension(R.dimen.fontsize_large_value_under_chart));
        Typeface bold_type = Typeface.create(mPaintTextUnderGauge.getTypeface(), Typeface.BOLD); // bold text
        mPaintTextUnderGauge.setTypeface(bold_type); // bold text
        mPaintTextUnderGauge.setAntiAlias(true);
        mPaintTextUnderGauge.setTextAlign(Paint.Align.CENTER); // note horizontal alignment is the centre

    }

    /**
     * Method to draw the gauge when the onDraw() callback is triggered.
     *
     * @param canvas The canvas on which the background will be drawn
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Nothing of the reading is drawn until setData has run at least once.
        if (mDataHasBeenSet) {
            // Ensure that this is called after super.onDraw() so that the bulk of the basic gauge is drawn first
            int ovalWidth = this.getWidth();

            int innerLeftCorner = 0;

            // The gauge circle is taken to span the full width, centred at (width/2, width/2). The
            // height plays no part in the centre.
            int innerRadius = ovalWidth / 2;
            int innerRadius_plus = innerRadius + innerLeftCorner;

            // Now draw the BMI result on the gauge
            int triangleWidth = Math.round((float) (innerRadius * 0.05));
            int triangleHeight = (int) (innerRadius * 1.0);

            // Get the BMI measurement text string
            String bmiValue = mCurrentBmiValueString;
            // bmiValueString must not be null once setData has run. The text baseline sits at 83%
            // of the view height.
            mPaintTextUnderGauge.getTextBounds(bmiValue, 0, bmiValue.length(), mRectTextUnderGaugeBounds);

            // Draw the text - horizontal alignment is the center of the text
            canvas.drawText(bmiValue, this.getWidth() / 2, this.getHeight() * 0.83f, mPaintTextUnderGauge);

            /* Triangle pointing from the gauge centre towards the 3 o'clock position, which is then
               rotated about the gauge centre to the angle of the BMI reading */
            mTrianglePoint_BottomMiddle.set(innerRadius_plus, innerRadius_plus);
            // The triangle is built pointing at angle 0 (3 o'clock) and the rotation supplies the
            // whole angle. That is why the stored angle already includes the 135-degree start.
            mTrianglePoint_BottomLeft.set(innerRadius_plus, innerRadius_plus + triangleWidth);
            mTrianglePoint_BottomRight.set(innerRadius_plus, innerRadius_plus - triangleWidth);
            mTrianglePoint_TopMiddle.set(innerRadius_plus + triangleHeight, innerRadius_plus);

            mTrianglePath.reset();
            mTrianglePath.moveTo(mTrianglePoint_BottomMiddle.x, mTrianglePoint_BottomMiddle.y);
            mTrianglePath.lineTo(mTrianglePoint_BottomLeft.x, mTrianglePoint_BottomLeft.y);
            mTrianglePath.lineTo(mTrianglePoint_TopMiddle.x, mTrianglePoint_TopMiddle.y);
            mTrianglePath.lineTo(mTrianglePoint_BottomRight.x, mTrianglePoint_BottomRight.y);
            mTrianglePath.lineTo(mTrianglePoint_BottomMiddle.x, mTrianglePoint_BottomMiddle.y);
            mTrianglePath.close();

            // save/restore stops the rotation from affecting anything drawn afterwards.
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
    @Override
    public void setData(double dataBmi, String bmiValueString) {
        super.setData(dataBmi, bmiValueString);
        // The flag is set before invalidate so the requested redraw sees it.
        mDataHasBeenSet = true;
        invalidate(); // Request a redraw with the new data
    }
}
