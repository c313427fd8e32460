/*
 * Abstract base for the app's custom compound views: a LinearLayout that passes each of its three
 * constructors straight to LinearLayout and holds a package-visible measurement type for
 * subclasses to use.
 */
package com.dorvelia.android.weighttracker.compoundcontrols.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/*
 * Parent base class to all custom views
 */
public abstract class ParentView extends LinearLayout {

    private static final String SUB_TAG = "ParentView";

    /**
     * Set only through setMeasurementType; neither ViewCheckbox nor ViewComment reads it.
     */
    int mMeasurementType;

    // -------------------- CONSTRUCTORS --------------------
    public ParentView(Context context) {
        super(context);
    }

    public ParentView(Context context,
                      AttributeSet attrs) {
        super(context, attrs);
    }

    public ParentView(Context context,
                      AttributeSet attrs,
                      int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    // ------------------ END CONSTRUCTORS ------------------

    Context getViewContext() {
        return this.getContext();
    }

    void setMeasurementType(int measurementType) {
        this.mMeasurementType = measurementType;
    }

}
