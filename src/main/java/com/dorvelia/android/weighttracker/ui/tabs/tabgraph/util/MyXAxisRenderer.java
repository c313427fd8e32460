/*
 * X-axis renderer that draws each label as one or two lines by splitting it on a newline.
 */
package com.dorvelia.android.weighttracker.ui.tabs.tabgraph.util;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class MyXAxisRenderer extends XAxisRenderer
{
    private static final String SUB_TAG = MyXAxisRenderer.class.getSimpleName();

    public MyXAxisRenderer( ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans )
    {
        super( viewPortHandler, xAxis, trans );

    }

    /**
     *  This renderer is exactly the same as the default XAxisRenderer, except
     *  it has the ability to set multi-lines
     */
    @Override
    protected void drawLabel( Canvas c, String formattedLabel, float x, float y,
            MPPointF anchor, float angleDegrees )
    {
        // Null or empty labels draw nothing.
        if ( formattedLabel != null && !formattedLabel.equals( "" ) )
        {
            // Java split drops trailing empty strings, so "A\n" yields one part and draws one
            // line.
            String[] values = formattedLabel.split( "\n" );

            Utils.drawXAxisValue(c, values[0], x, y, mAxisLabelPaint, anchor, angleDegrees);

            // Exactly two parts get a second line; with three or more parts, only the first is
            // drawn.
            if ( values.length == 2 )
            {
                Paint.FontMetrics fm = mAxisLabelPaint.getFontMetrics();
                // Line height comes from the paint's font metrics as descent minus ascent, e.g.
                // descent 5 and ascent -20 give 25 pixels.
                float fontSize = fm.descent - fm.ascent;

                // The second line is drawn one line height below the first
                Utils.drawXAxisValue( c, values[ 1 ], x, y + fontSize, mAxisLabelPaint, anchor, angleDegrees );
            }
        }
    }
}
