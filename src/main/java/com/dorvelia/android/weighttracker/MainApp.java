package com.dorvelia.android.weighttracker;

import android.app.Application;

/**************************************************************************************************

    This class takes care of initialising any variables in the entire application (global variables)

*************************************************************************************************/
public class MainApp extends Application {
    //TAG for this class, which is used when logging
    private static final String SUB_TAG = MainApp.class.getSimpleName();

    /**
     * Called once when the application process starts, before any activity; super.onCreate() must
     * run first.
     */
    public void onCreate() {
        super.onCreate();

    }
}
