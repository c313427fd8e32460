/*
 * Stand-in for the chart library (MPAndroidChart v3.0 API, package com.github.mikephil.charting),
 * which no registry here serves. Only what ui/tabs/tabgraph calls, written from those callers.
 */
package com.github.mikephil.charting.utils;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;

/** Drawing helpers. */
public final class Utils
{
    private Utils() {}

    public static float convertDpToPixel( float dp )
    {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    /**
     * Draws one line of text at (x, y): the anchor gives the fractions of the text's width and
     * height that sit at that point (0.5, 0 = centred, top at y); the text is turned by the angle.
     */
    public static void drawXAxisValue( Canvas c, String text, float x, float y, Paint paint,
            MPPointF anchor, float angleDegrees )
    {
        Paint.FontMetrics fm = paint.getFontMetrics();
        float width = paint.measureText( text );
        float height = fm.descent - fm.ascent;
        Paint.Align align = paint.getTextAlign();
        paint.setTextAlign( Paint.Align.LEFT );

        c.save();
        c.translate( x, y );
        if ( angleDegrees != 0f ) { c.rotate( angleDegrees ); }
        c.drawText( text, -width * anchor.x, -fm.ascent - height * anchor.y, paint );
        c.restore();

        paint.setTextAlign( align );
    }
}
