/*
 * Stand-in for the chart library (MPAndroidChart v3.0 API, package com.github.mikephil.charting),
 * which no registry here serves. Only what ui/tabs/tabgraph calls, written from those callers.
 */
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Draws the x axis: its grid lines, its axis line and its labels below the plot area. Every label
 * goes through drawLabel, which subclasses may override.
 */
public class XAxisRenderer
{
    /** Gap between the plot area and the top of the labels, in dp. */
    private static final float LABEL_OFFSET_DP = 4f;

    protected Paint mAxisLabelPaint = new Paint( Paint.ANTI_ALIAS_FLAG );
    private final Paint mLinePaint = new Paint( Paint.ANTI_ALIAS_FLAG );
    private final ViewPortHandler mViewPortHandler;
    private final XAxis mXAxis;
    private final Transformer mTrans;
    private final MPPointF mAnchor = new MPPointF( 0.5f, 0f );

    public XAxisRenderer( ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans )
    {
        mViewPortHandler = viewPortHandler;
        mXAxis = xAxis;
        mTrans = trans;
        mLinePaint.setStyle( Paint.Style.STROKE );
    }

    /** The height the labels take below the plot area (one line; more comes from the extra offset). */
    public float getRequiredHeight()
    {
        if ( !mXAxis.isEnabled() ) { return 0f; }
        setUpLabelPaint();
        Paint.FontMetrics fm = mAxisLabelPaint.getFontMetrics();
        return fm.descent - fm.ascent + Utils.convertDpToPixel( LABEL_OFFSET_DP );
    }

    public void renderGridLines( Canvas c )
    {
        if ( !mXAxis.isEnabled() ) { return; }
        RectF content = mViewPortHandler.getContentRect();
        if ( mXAxis.isDrawGridLinesEnabled() )
        {
            mLinePaint.setColor( Color.LTGRAY );
            mLinePaint.setStrokeWidth( Utils.convertDpToPixel( 1f ) );
            for ( float value : visibleLabelValues() )
            {
                float x = mTrans.getPixelX( value );
                c.drawLine( x, content.top, x, content.bottom, mLinePaint );
            }
        }
        if ( mXAxis.isDrawAxisLineEnabled() )
        {
            mLinePaint.setColor( Color.GRAY );
            mLinePaint.setStrokeWidth( Utils.convertDpToPixel( 1f ) );
            c.drawLine( content.left, content.bottom, content.right, content.bottom, mLinePaint );
        }
    }

    public void renderAxisLabels( Canvas c )
    {
        if ( !mXAxis.isEnabled() ) { return; }
        setUpLabelPaint();
        float y = mViewPortHandler.getContentRect().bottom + Utils.convertDpToPixel( LABEL_OFFSET_DP );
        for ( float value : visibleLabelValues() )
        {
            drawLabel( c, mXAxis.getFormattedLabel( value ), mTrans.getPixelX( value ), y, mAnchor, 0f );
        }
    }

    /** Draws one label, its top centre at (x, y). */
    protected void drawLabel( Canvas c, String formattedLabel, float x, float y,
            MPPointF anchor, float angleDegrees )
    {
        Utils.drawXAxisValue( c, formattedLabel, x, y, mAxisLabelPaint, anchor, angleDegrees );
    }

    private void setUpLabelPaint()
    {
        mAxisLabelPaint.setTextSize( Utils.convertDpToPixel( mXAxis.getTextSize() ) );
        mAxisLabelPaint.setColor( mXAxis.getTextColor() );
        mAxisLabelPaint.setTextAlign( Paint.Align.LEFT );
    }

    /** The label values inside the x range now shown. */
    private float[] visibleLabelValues()
    {
        RectF content = mViewPortHandler.getContentRect();
        return mXAxis.getLabelValues( mTrans.getValueX( content.left ), mTrans.getValueX( content.right ) );
    }
}
