/*
 * Spinner whose setSelection(int) calls a privately kept listener whenever the requested position
 * ends up selected, including when that position was already selected.
 */
package com.dorvelia.android.weighttracker.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;

import androidx.appcompat.widget.AppCompatSpinner;

/*
 * Extend Spinner to allow calling OnItemSelectedListener when correct item is set
 */

public class MySpinnerComment extends AppCompatSpinner {
    private static final String SUB_TAG = "MySpinnerComment";
    private AdapterView.OnItemSelectedListener listener;

    public MySpinnerComment(Context context) {
        super(context);
    }

    public MySpinnerComment(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MySpinnerComment(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MySpinnerComment(Context context, AttributeSet attrs, int defStyleAttr,
                            int mode) {
        super(context, attrs, defStyleAttr, mode);
    }

    public MySpinnerComment(Context context, int mode) {
        super(context, mode);
    }

    @Override
    public void setSelection(int position) {
        super.setSelection(position);

        // Notify the listener even when the same position is selected again
        if (listener != null && position == getSelectedItemPosition()) {
            // The parent and view arguments are null and the id is 0, so listeners may rely only
            // on the position.
            listener.onItemSelected(null, null, position, 0);
        }
    }

    @Override
    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener onItemSelectedListener) {
        // Not passed to super, so the base AdapterView's own selection events never reach this
        // listener; the setSelection override is its only caller.
        listener = onItemSelectedListener;
    }
}
