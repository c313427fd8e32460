/*
 * Converts between pixels and density-independent pixels using the display metrics of the given
 * Context, and names the density bucket of the screen. The two dp-to-px methods take different
 * paths: one scales by densityDpi/160 and rounds to a whole pixel, the other multiplies by the
 * float density and keeps the fraction, so their results can differ slightly.
 */
package com.dorvelia.android.weighttracker.utils;

import android.content.Context;

public final class Conversions {

    private static final String SUB_TAG = "Conversions";

    private Conversions() {}

    /** Dpi Information
     * Density         Dpi         Size
     * ldpi             120         0.75
     * mdpi             160         1.0 (baseline)
     * tvdpi            213         1.33
     * hdpi             240         1.5
     * xhdpi            320         2.0
     * xxhdpi           480         3.0
     * xxxhdpi          640         4.0
     */

    private static float convertPXToDP(final Context context, final float pixels) {
        float scaleFactor = (context.getResources().getDisplayMetrics().densityDpi / 160f);
        //Return whole integer
        return Math.round(pixels / scaleFactor);
    }

    /**
     * Scales by densityDpi/160 and rounds, so at 480 dpi the factor is 3.0 and 10.4 dp gives 31
     * px.
     */
    public static int convertDPToPX2(final Context context, final float pixels) {
        float scaleFactor = (context.getResources().getDisplayMetrics().densityDpi / 160f);
        //Return whole integer
        return Math.round(pixels * scaleFactor);
    }

    /**
     * Unrounded counterpart: 10.4 dp at density 3.0 gives 31.2 px.
     */
    public static float convertDPToPX(final Context context, final float pixels) {
        return pixels * context.getResources().getDisplayMetrics().density;
    }

    /**
     * getDimension returns the resource size in pixels, which is then converted and rounded. An
     * int argument always selects this resource-ID overload, so pass a float to convert a raw
     * pixel count.
     */
    public static float getDimensionInDP(final Context context, final int dimenID) {
        return convertPXToDP(context, context.getResources().getDimension(dimenID));
    }

    public static float getDimensionInDP(final Context context, final float pixels) {
        return convertPXToDP(context, pixels);
    }

    public static String getDensityInEnglish(final Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        // Any value below 1.0 gives LDPI, and
        // tvdpi (about 1.33) reports MDPI.
        if (density < 1.0f) {
            return "LDPI";
        } else if (density >= 1.0f && density < 1.5f) {
            return "MDPI";
        } else if (density == 1.5f) {
            return "HDPI";
        } else if (density > 1.5f && density <= 2.0f) {
            return "XHDPI";
        } else if (density > 2.0f && density <= 3.0f) {
            return "XXHDPI";
        } else {
            // Any density above 3.0 lands here.
            return "XXXHDPI";
        }
    }

}
