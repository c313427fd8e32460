/*
 * A compound control wraps an AppCompatSpinner that lists TargetStartPoint items through
 * MySpinnerTargetStartAdapter and remembers the selected position across recreation. initData
 * builds the adapter, attaches it and applies the position through loadData. The item-selected
 * listener then keeps mSelectedPosition and the adapter's own selection in step. initData takes
 * the caller's position only while mSelectedPosition is still -1, so a value already set, such as
 * a restored one, is kept.
 */
package com.dorvelia.android.weighttracker.compoundcontrols.views;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.widget.AppCompatSpinner;

import com.dorvelia.android.weighttracker.R;
import com.dorvelia.android.weighttracker.custom.MySpinnerTargetStartAdapter;
import com.dorvelia.android.weighttracker.roomdb.model.TargetStartPoint;

import java.util.List;

public class ViewTargetStartSpinner extends ParentView
{

    private static final String SUB_TAG="ViewTargetStartSpinner";

    private AppCompatSpinner mSpinner;
    /**
     * -1 means no position has been set yet; it is replaced by initData or by a restore, and after
     * that by every selection event.
     */
    private int mSelectedPosition=-1;
    private MySpinnerTargetStartAdapter mSpinnerAdapter;

    // Constructors______________________________________________________________________________________________________________________________________________________________________
    public ViewTargetStartSpinner(Context context)
    {
        // This constructor is used when creating a View from code
        super(context);

        // Saving is turned on so the selected position is saved and restored through SavedState,
        // which the framework does only when the view also has an id.
        this.setSaveEnabled(true);
        init();
    }

    public ViewTargetStartSpinner(Context context, AttributeSet attrs)
    {
        // This constructor is used when inflating a view from XML
        super(context, attrs);

        this.setSaveEnabled(true);
        init();
    }

    public ViewTargetStartSpinner(Context context, AttributeSet attrs, int defStyleAttr)
    {
        // This constructor is used when inflating a view from XML
        super(context, attrs, defStyleAttr);

        this.setSaveEnabled(true);
        init();
    }

    private void init()
    {
        inflate(getContext(),R.layout.view_spinner_tsp, this);

        this.mSpinner=this.findViewById(R.id.view_spinner_target_start_spinner);
        // The listener fires for user choices and for programmatic setSelection calls, and it uses
        // mSpinnerAdapter; initData assigns the adapter before attaching it, so the adapter exists
        // when the first callback arrives.
        this.mSpinner.setOnItemSelectedListener
        (
            new AdapterView.OnItemSelectedListener()
            {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
                {
                    mSelectedPosition=position;
                    // Passes the position to the adapter so that it tracks the same selection as
                    // the spinner.
                    mSpinnerAdapter.setSelection(mSelectedPosition);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent)
                {

                }
            }
        );
    }

    public void initData(int selectedPosition,List<TargetStartPoint> targetStartPoints)
    {
        if(this.mSelectedPosition==-1)
        {
            this.mSelectedPosition=selectedPosition;
        }

        // A new adapter is built on every initData call, replacing any earlier one.
        this.mSpinnerAdapter=this.createSpinnerAdapter(targetStartPoints);
        this.mSpinner.setAdapter(this.mSpinnerAdapter);

        this.loadData();
    }

    private MySpinnerTargetStartAdapter createSpinnerAdapter(List<TargetStartPoint> targetStartPoints)
    {
        Context context=this.getViewContext();
        return new MySpinnerTargetStartAdapter(context,R.layout.view_spinner_tsp_selected_item,R.layout.view_spinner_tsp_dropdown_item,targetStartPoints);
    }

    private void loadData()
    {
        // Applies the stored position; the spinner then reports it through the item-selected
        // listener.
        this.mSpinner.setSelection(this.mSelectedPosition);
    }

    // Instance State
    @Override
    public Parcelable onSaveInstanceState()
    {
        Parcelable superState=super.onSaveInstanceState();
        SavedState ss=new SavedState(superState);

        ss.selectedPosition=this.mSelectedPosition;

        return ss;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state)
    {
        SavedState ss=(SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());

        // Only the position is restored here; it takes effect when initData runs loadData.
        this.mSelectedPosition=ss.selectedPosition;
    }

    /**
     * Drops this view's reference to the adapter; the spinner still holds its own, and setData
     * would then fail on null.
     */
    public void shutDown()
    {
        this.mSpinnerAdapter=null;
    }

    // Parcelable____________________________________________________________________________________________________________________________
    private static class SavedState extends BaseSavedState
    {
        int selectedPosition;

        SavedState(Parcelable superState)
        {
            super(superState);
        }

        /**
         * Reads the single int in the same order writeToParcel wrote it.
         */
        private SavedState(Parcel in)
        {
            super(in);
            this.selectedPosition=in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out,int flags)
        {
            super.writeToParcel(out,flags);
            out.writeInt(this.selectedPosition);
        }

        public static final Parcelable.Creator<SavedState> CREATOR=new Parcelable.Creator<SavedState>()
        {
            public SavedState createFromParcel(Parcel in)
            {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size)
            {
                return new SavedState[size];
            }
        };
    }

    /**
     * The cast assumes every adapter item is a TargetStartPoint; getSelectedItem returns null when
     * nothing is selected.
     */
    public TargetStartPoint getSelectedModel()
    {
        return (TargetStartPoint) this.mSpinner.getSelectedItem();
    }

    /**
     * Replaces the adapter's items without changing mSelectedPosition, so the stored index may
     * then point to a different item.
     */
    public void setData(List<TargetStartPoint> data)
    {
        this.mSpinnerAdapter.setData(data);
    }

    /**
     * Goes through the spinner, so the item-selected listener updates mSelectedPosition and the
     * adapter's selection.
     */
    public void setSelectedIndex(int index)
    {
        this.mSpinner.setSelection(index);
    }
}
