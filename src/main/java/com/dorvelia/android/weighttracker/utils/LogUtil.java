package com.dorvelia.android.weighttracker.utils;

import android.util.Log;

/**
 * Every message is logged under one tag. Errors are always logged; debug messages only while
 * Constants.LOGGING is true.
 */
public final class LogUtil {

    private static final String MAIN_TAG = "MM_WEIGHTTRACKER"; //Namespaced for this application

    private LogUtil() {}

    public static void msg(String msg) {
        //Debug messages are only printed when logging is switched on
        if (Constants.LOGGING) {
            Log.d(MAIN_TAG, msg );
        }
    }

    public static void error(String msg, Exception e) {
        Log.e(MAIN_TAG, msg, e);
    }

    public static void error(String msg) {
        Log.e(MAIN_TAG, msg );
    }

}
