/*
 * Stand-in for the chart library (MPAndroidChart v3.0 API, package com.github.mikephil.charting),
 * which no registry here serves. Only what ui/tabs/tabgraph calls, written from those callers.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;
import java.util.Locale;

/**
 * A line chart: grid background and lines, each data set's line, circles and value labels, the
 * y axes' limit lines, the axes' labels and a border. Every data set is drawn against the left
 * axis. Sizes given to it are in dp.
 */
public class LineChart extends View
{
    private static final float TEXT_GAP_DP = 3f;

    protected LineData mData;
    protected OnChartValueSelectedListener mSelectionListener;
    private OnChartGestureListener mGestureListener;
    private Description mDescription;

    private final Legend mLegend = new Legend();
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis( YAxis.AxisDependency.LEFT );
    private final YAxis mAxisRight = new YAxis( YAxis.AxisDependency.RIGHT );
    private final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    private final Transformer mLeftTransformer = new Transformer( mViewPortHandler );
    private final Transformer mRightTransformer = new Transformer( mViewPortHandler );
    private XAxisRenderer mXAxisRenderer;
    private ChartTouchListener mTouchListener;
    private Highlight mHighlight;

    private int mGridBackgroundColor = Color.rgb( 240, 240, 240 );
    private boolean mDrawGridBackground = false;
    private boolean mDrawBorders = false;
    private int mBorderColor = Color.BLACK;
    private float mBorderWidth = 1f;
    private boolean mDragEnabled = true;
    private boolean mScaleEnabled = true;
    private boolean mHighlightPerTapEnabled = true;
    private boolean mHighlightPerDragEnabled = false;
    private float mMaxHighlightDistance = 20f;
    private float mMinOffset = 10f;
    private float mExtraLeftOffset = 0f;
    private float mExtraTopOffset = 0f;
    private float mExtraRightOffset = 0f;
    private float mExtraBottomOffset = 0f;

    private final Paint mPaint = new Paint( Paint.ANTI_ALIAS_FLAG );
    private final Path mPath = new Path();

    public LineChart( Context context )
    {
        super( context );
        init();
    }

    public LineChart( Context context, AttributeSet attrs )
    {
        super( context, attrs );
        init();
    }

    public LineChart( Context context, AttributeSet attrs, int defStyle )
    {
        super( context, attrs, defStyle );
        init();
    }

    private void init()
    {
        mXAxisRenderer = new XAxisRenderer( mViewPortHandler, mXAxis, mLeftTransformer );
        mTouchListener = new ChartTouchListener( this );
    }

    // --- data and selection ---

    /** Replaces the data; any selection is forgotten. */
    public void setData( LineData data )
    {
        mData = data;
        mHighlight = null;
        mTouchListener.setLastHighlighted( null );
        invalidate();
    }

    /**
     * Selects the entry the highlight points at (null: nothing) and, if asked, tells the
     * listener with that entry.
     */
    public void highlightValue( Highlight high, boolean callListener )
    {
        Entry e = mData != null ? mData.getEntryForHighlight( high ) : null;
        mHighlight = e != null ? high : null;
        if ( callListener && mSelectionListener != null )
        {
            if ( e == null ) { mSelectionListener.onNothingSelected(); }
            else { mSelectionListener.onValueSelected( e, high ); }
        }
        invalidate();
    }

    /**
     * The entry of a highlight-enabled data set whose point lies nearest the touch, within the
     * maximum highlight distance; null if there is none.
     */
    public Highlight getHighlightByTouchPoint( float x, float y )
    {
        if ( mData == null || !prepare() ) { return null; }
        float bestDistance = Utils.convertDpToPixel( mMaxHighlightDistance );
        Highlight best = null;
        List<ILineDataSet> sets = mData.getDataSets();
        for ( int s = 0; s < sets.size(); s++ )
        {
            ILineDataSet set = sets.get( s );
            if ( !set.isHighlightEnabled() ) { continue; }
            for ( int i = 0; i < set.getEntryCount(); i++ )
            {
                Entry e = set.getEntryForIndex( i );
                float distance = (float) Math.hypot( mLeftTransformer.getPixelX( e.getX() ) - x,
                        mLeftTransformer.getPixelY( e.getY() ) - y );
                if ( distance <= bestDistance )
                {
                    bestDistance = distance;
                    best = new Highlight( s, i );
                }
            }
        }
        return best;
    }

    public void setOnChartValueSelectedListener( OnChartValueSelectedListener listener ) { mSelectionListener = listener; }

    /** Kept only: the stand-in calls none of its callbacks. */
    public void setOnChartGestureListener( OnChartGestureListener listener ) { mGestureListener = listener; }

    @Override
    public boolean onTouchEvent( MotionEvent event ) { return mTouchListener.onTouch( this, event ); }

    // --- settings ---

    /** Not drawn by the stand-in; null is allowed. */
    public void setDescription( Description description ) { mDescription = description; }

    /**
     * This stub never draws the legend; the library draws it unless it is disabled.
     */
    public Legend getLegend() { return mLegend; }

    public XAxis getXAxis() { return mXAxis; }

    public YAxis getAxisLeft() { return mAxisLeft; }

    public YAxis getAxisRight() { return mAxisRight; }

    public ViewPortHandler getViewPortHandler() { return mViewPortHandler; }

    public Transformer getTransformer( YAxis.AxisDependency which )
    {
        return which == YAxis.AxisDependency.RIGHT ? mRightTransformer : mLeftTransformer;
    }

    public void setXAxisRenderer( XAxisRenderer renderer ) { mXAxisRenderer = renderer; }

    public void setGridBackgroundColor( int color ) { mGridBackgroundColor = color; }

    public void setDrawGridBackground( boolean enabled ) { mDrawGridBackground = enabled; }

    public void setDrawBorders( boolean enabled ) { mDrawBorders = enabled; }

    public void setBorderColor( int color ) { mBorderColor = color; }

    public void setBorderWidth( float width ) { mBorderWidth = width; }

    public void setDragEnabled( boolean enabled ) { mDragEnabled = enabled; }

    public boolean isDragEnabled() { return mDragEnabled; }

    public void setScaleEnabled( boolean enabled ) { mScaleEnabled = enabled; }

    public boolean isScaleEnabled() { return mScaleEnabled; }

    public void setHighlightPerTapEnabled( boolean enabled ) { mHighlightPerTapEnabled = enabled; }

    public boolean isHighlightPerTapEnabled() { return mHighlightPerTapEnabled; }

    public void setHighlightPerDragEnabled( boolean enabled ) { mHighlightPerDragEnabled = enabled; }

    public boolean isHighlightPerDragEnabled() { return mHighlightPerDragEnabled; }

    /** @param distance how far from a point, in dp, a tap still selects it */
    public void setMaxHighlightDistance( float distance ) { mMaxHighlightDistance = distance; }

    public void setMinOffset( float offset ) { mMinOffset = offset; }

    public void setExtraLeftOffset( float offset ) { mExtraLeftOffset = offset; }

    public void setExtraTopOffset( float offset ) { mExtraTopOffset = offset; }

    public void setExtraRightOffset( float offset ) { mExtraRightOffset = offset; }

    public void setExtraBottomOffset( float offset ) { mExtraBottomOffset = offset; }

    /** Undoes any zoom and pan. */
    public void fitScreen()
    {
        mViewPortHandler.fitScreen();
        invalidate();
    }

    // --- drawing ---

    /** Lays out the plot area and the axis ranges; false if there is nothing to draw in. */
    private boolean prepare()
    {
        float min = Utils.convertDpToPixel( mMinOffset );
        mViewPortHandler.setContent( getWidth(), getHeight(),
                min + Utils.convertDpToPixel( mExtraLeftOffset ),
                min + Utils.convertDpToPixel( mExtraTopOffset ),
                min + Utils.convertDpToPixel( mExtraRightOffset ),
                min + Utils.convertDpToPixel( mExtraBottomOffset ) + mXAxisRenderer.getRequiredHeight() );
        RectF content = mViewPortHandler.getContentRect();
        if ( content.width() <= 0 || content.height() <= 0 ) { return false; }

        float xMin = Float.MAX_VALUE, xMax = -Float.MAX_VALUE, yMin = Float.MAX_VALUE, yMax = -Float.MAX_VALUE;
        if ( mData != null )
        {
            for ( ILineDataSet set : mData.getDataSets() )
            {
                for ( int i = 0; i < set.getEntryCount(); i++ )
                {
                    Entry e = set.getEntryForIndex( i );
                    xMin = Math.min( xMin, e.getX() );
                    xMax = Math.max( xMax, e.getX() );
                    yMin = Math.min( yMin, e.getY() );
                    yMax = Math.max( yMax, e.getY() );
                }
            }
        }
        if ( xMin > xMax )
        {
            xMin = xMax = 0f;
            yMin = yMax = 0f;
        }
        float[] x = mXAxis.getRange( xMin, xMax );
        float[] left = mAxisLeft.getRange( yMin, yMax );
        float[] right = mAxisRight.getRange( yMin, yMax );
        mLeftTransformer.prepare( x[ 0 ], x[ 1 ], left[ 0 ], left[ 1 ] );
        mRightTransformer.prepare( x[ 0 ], x[ 1 ], right[ 0 ], right[ 1 ] );
        return true;
    }

    @Override
    protected void onDraw( Canvas canvas )
    {
        super.onDraw( canvas );
        if ( !prepare() ) { return; }
        RectF content = mViewPortHandler.getContentRect();

        if ( mDrawGridBackground )
        {
            mPaint.setStyle( Paint.Style.FILL );
            mPaint.setColor( mGridBackgroundColor );
            canvas.drawRect( content, mPaint );
        }

        if ( mData != null )
        {
            mXAxisRenderer.renderGridLines( canvas );
            drawYAxisLines( canvas, mAxisLeft, mLeftTransformer );
            drawYAxisLines( canvas, mAxisRight, mRightTransformer );

            canvas.save();
            canvas.clipRect( content );
            drawLimitLines( canvas, mAxisLeft, mLeftTransformer );
            drawLimitLines( canvas, mAxisRight, mRightTransformer );
            drawDataSets( canvas );
            canvas.restore();

            drawValues( canvas );
            mXAxisRenderer.renderAxisLabels( canvas );
            drawYAxisLabels( canvas, mAxisLeft, mLeftTransformer );
            drawYAxisLabels( canvas, mAxisRight, mRightTransformer );
        }

        if ( mDrawBorders )
        {
            mPaint.setStyle( Paint.Style.STROKE );
            mPaint.setColor( mBorderColor );
            mPaint.setStrokeWidth( Utils.convertDpToPixel( mBorderWidth ) );
            canvas.drawRect( content, mPaint );
        }
    }

    private void drawYAxisLines( Canvas canvas, YAxis axis, Transformer trans )
    {
        if ( !axis.isEnabled() ) { return; }
        RectF content = mViewPortHandler.getContentRect();
        mPaint.setStyle( Paint.Style.STROKE );
        mPaint.setStrokeWidth( Utils.convertDpToPixel( 1f ) );
        if ( axis.isDrawGridLinesEnabled() )
        {
            mPaint.setColor( Color.LTGRAY );
            for ( float value : visibleLabelValues( axis, trans ) )
            {
                float y = trans.getPixelY( value );
                canvas.drawLine( content.left, y, content.right, y, mPaint );
            }
        }
        if ( axis.isDrawAxisLineEnabled() )
        {
            mPaint.setColor( Color.GRAY );
            float x = axis.getAxisDependency() == YAxis.AxisDependency.LEFT ? content.left : content.right;
            canvas.drawLine( x, content.top, x, content.bottom, mPaint );
        }
    }

    /** Labels inside the plot area, just above their grid lines, at the axis's side. */
    private void drawYAxisLabels( Canvas canvas, YAxis axis, Transformer trans )
    {
        if ( !axis.isEnabled() ) { return; }
        RectF content = mViewPortHandler.getContentRect();
        float gap = Utils.convertDpToPixel( TEXT_GAP_DP );
        boolean left = axis.getAxisDependency() == YAxis.AxisDependency.LEFT;
        mPaint.setStyle( Paint.Style.FILL );
        mPaint.setColor( axis.getTextColor() );
        mPaint.setTextSize( Utils.convertDpToPixel( axis.getTextSize() ) );
        mPaint.setTextAlign( left ? Paint.Align.LEFT : Paint.Align.RIGHT );
        for ( float value : visibleLabelValues( axis, trans ) )
        {
            canvas.drawText( axis.getFormattedLabel( value ), left ? content.left + gap : content.right - gap,
                    trans.getPixelY( value ) - gap, mPaint );
        }
        mPaint.setTextAlign( Paint.Align.LEFT );
    }

    private float[] visibleLabelValues( YAxis axis, Transformer trans )
    {
        RectF content = mViewPortHandler.getContentRect();
        return axis.getLabelValues( trans.getValueY( content.bottom ), trans.getValueY( content.top ) );
    }

    private void drawLimitLines( Canvas canvas, YAxis axis, Transformer trans )
    {
        if ( !axis.isEnabled() ) { return; }
        RectF content = mViewPortHandler.getContentRect();
        float gap = Utils.convertDpToPixel( TEXT_GAP_DP );
        for ( LimitLine line : axis.getLimitLines() )
        {
            float y = trans.getPixelY( line.getLimit() );
            float halfWidth = Utils.convertDpToPixel( line.getLineWidth() ) / 2f;

            mPaint.setStyle( Paint.Style.STROKE );
            mPaint.setColor( line.getLineColor() );
            mPaint.setStrokeWidth( halfWidth * 2f );
            float[] dash = line.getDashedLine();
            if ( dash != null )
            {
                mPaint.setPathEffect( new DashPathEffect( new float[] { Utils.convertDpToPixel( dash[ 0 ] ),
                        Utils.convertDpToPixel( dash[ 1 ] ) }, Utils.convertDpToPixel( dash[ 2 ] ) ) );
            }
            mPath.reset();
            mPath.moveTo( content.left, y );
            mPath.lineTo( content.right, y );
            canvas.drawPath( mPath, mPaint );
            mPaint.setPathEffect( null );

            String label = line.getLabel();
            // A disabled limit line still has its line drawn here and only loses its label; the
            // library skips a disabled limit line entirely.
            if ( label == null || label.isEmpty() || !line.isEnabled() ) { continue; }
            mPaint.setStyle( Paint.Style.FILL );
            mPaint.setColor( line.getTextColor() );
            mPaint.setTextSize( Utils.convertDpToPixel( line.getTextSize() ) );
            LimitLine.LimitLabelPosition position = line.getLabelPosition();
            boolean atLeft = position == LimitLine.LimitLabelPosition.LEFT_TOP
                    || position == LimitLine.LimitLabelPosition.LEFT_BOTTOM;
            boolean above = position == LimitLine.LimitLabelPosition.LEFT_TOP
                    || position == LimitLine.LimitLabelPosition.RIGHT_TOP;
            mPaint.setTextAlign( atLeft ? Paint.Align.LEFT : Paint.Align.RIGHT );
            float baseline = above ? y - halfWidth - gap : y + halfWidth + gap - mPaint.getFontMetrics().ascent;
            canvas.drawText( label, atLeft ? content.left + gap : content.right - gap, baseline, mPaint );
            mPaint.setTextAlign( Paint.Align.LEFT );
        }
    }

    private void drawDataSets( Canvas canvas )
    {
        Entry highlighted = mData.getEntryForHighlight( mHighlight );
        for ( ILineDataSet set : mData.getDataSets() )
        {
            int count = set.getEntryCount();
            if ( count == 0 ) { continue; }

            mPaint.setStyle( Paint.Style.STROKE );
            mPaint.setColor( set.getColor() );
            mPaint.setStrokeWidth( Utils.convertDpToPixel( set.getLineWidth() ) );
            mPath.reset();
            // Always straight segments between points; the library also draws cubic or stepped
            // lines according to the data set's mode.
            for ( int i = 0; i < count; i++ )
            {
                Entry e = set.getEntryForIndex( i );
                float x = mLeftTransformer.getPixelX( e.getX() );
                float y = mLeftTransformer.getPixelY( e.getY() );
                if ( i == 0 ) { mPath.moveTo( x, y ); }
                else { mPath.lineTo( x, y ); }
            }
            canvas.drawPath( mPath, mPaint );

            float radius = Utils.convertDpToPixel( set.getCircleRadius() );
            float holeRadius = Utils.convertDpToPixel( set.getCircleHoleRadius() );
            mPaint.setStyle( Paint.Style.FILL );
            // Circles are drawn for every data set here, whereas the library draws them only when
            // the set has circle drawing enabled. The hole is always white rather than the set's
            // hole colour.
            for ( int i = 0; i < count; i++ )
            {
                Entry e = set.getEntryForIndex( i );
                float x = mLeftTransformer.getPixelX( e.getX() );
                float y = mLeftTransformer.getPixelY( e.getY() );
                mPaint.setColor( set.getCircleColor( i ) );
                canvas.drawCircle( x, y, radius, mPaint );
                if ( set.isDrawCircleHoleEnabled() && holeRadius < radius )
                {
                    mPaint.setColor( Color.WHITE );
                    canvas.drawCircle( x, y, holeRadius, mPaint );
                }
                if ( e == highlighted && set.isDrawHighlightIndicators() )
                {
                    RectF content = mViewPortHandler.getContentRect();
                    // Highlight lines use the set's line colour at 1 dp, while the library uses
                    // the set's highlight colour and highlight line width.
                    mPaint.setColor( set.getColor() );
                    mPaint.setStrokeWidth( Utils.convertDpToPixel( 1f ) );
                    canvas.drawLine( x, content.top, x, content.bottom, mPaint );
                    canvas.drawLine( content.left, y, content.right, y, mPaint );
                }
            }
        }
    }

    /** Each entry's value above its circle, for data sets that draw values. */
    private void drawValues( Canvas canvas )
    {
        RectF content = mViewPortHandler.getContentRect();
        List<ILineDataSet> sets = mData.getDataSets();
        mPaint.setStyle( Paint.Style.FILL );
        mPaint.setTextAlign( Paint.Align.CENTER );
        for ( int s = 0; s < sets.size(); s++ )
        {
            ILineDataSet set = sets.get( s );
            if ( !set.isDrawValuesEnabled() ) { continue; }
            IValueFormatter formatter = set.getValueFormatter();
            // Values are always black here; the library draws them in the data set's value text
            // colour.
            mPaint.setColor( Color.BLACK );
            mPaint.setTextSize( Utils.convertDpToPixel( set.getValueTextSize() ) );
            float lift = Utils.convertDpToPixel( set.getCircleRadius() + TEXT_GAP_DP );
            for ( int i = 0; i < set.getEntryCount(); i++ )
            {
                Entry e = set.getEntryForIndex( i );
                float x = mLeftTransformer.getPixelX( e.getX() );
                float y = mLeftTransformer.getPixelY( e.getY() );
                if ( !content.contains( x, y ) ) { continue; }
                String text = formatter != null
                        ? formatter.getFormattedValue( e.getY(), e, s, mViewPortHandler )
                        : String.format( Locale.getDefault(), "%.1f", e.getY() );
                canvas.drawText( text, x, y - lift, mPaint );
            }
        }
        mPaint.setTextAlign( Paint.Align.LEFT );
    }
}
