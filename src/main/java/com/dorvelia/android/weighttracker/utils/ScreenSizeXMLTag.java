/*
 * Tells which screen-size layout variant a view came from by comparing its tag string with two
 * fixed values.
 */
package com.dorvelia.android.weighttracker.utils;

import android.view.View;

public final class ScreenSizeXMLTag {

    private static final String TAG_LARGE_XML_SIZE = "largeversion";
    private static final String TAG_SMALL_XML_SIZE = "smallversion";

    private ScreenSizeXMLTag(){}

    private static String getScreenSizeTag(View view){
      // A non-String tag throws ClassCastException here, and a null tag makes the callers' equals
      // throw NullPointerException.
      return(String)view.getTag();
    }

    /**
     * Both checks return false for a tag matching neither value.
     */
    public static boolean isSmallVersion(View view){
        return getScreenSizeTag(view).equals(TAG_SMALL_XML_SIZE);
    }

    public static boolean isLargeVersion(View view){
        return getScreenSizeTag(view).equals(TAG_LARGE_XML_SIZE);
    }
}
