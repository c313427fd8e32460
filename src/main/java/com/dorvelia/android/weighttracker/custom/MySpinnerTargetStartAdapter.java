/*
 * Adapter that shows TargetStartPoint records in a spinner, each row showing up to two weight
 * value/unit pairs and a date taken from getWeightAndUnitStrs and getDateStr. getView binds the
 * closed spinner's row and getDropDownView binds the list rows; each inflates its own layout only
 * when no convertView is supplied and caches the TextViews in a holder stored as the view's tag.
 * setSelection records which drop-down row to highlight, and setData replaces the whole list.
 */
package com.dorvelia.android.weighttracker.custom;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dorvelia.android.weighttracker.R;
import com.dorvelia.android.weighttracker.roomdb.model.TargetStartPoint;
import com.dorvelia.android.weighttracker.utils.LogUtil;

import java.util.List;

/**
 * Extend ArrayAdapter to build custom spinner.
 */
public class MySpinnerTargetStartAdapter extends ArrayAdapter<TargetStartPoint> {

    private static final String SUB_TAG = MySpinnerTargetStartAdapter.class.getSimpleName();
    /**
     * Fetched once in the constructor and used by both getView and the drop-down binder.
     */
    private final LayoutInflater mInflater;
    private final int mSelectedItemLayoutResId;
    private final int mDropDownItemLayoutResId;

    /**
     * Caches the closed-spinner row's TextViews in the view tag so a recycled view skips
     * findViewById.
     */
    private static class ViewHolderSelectedItem {
        private TextView mTargetStartWeight_Value1;
        private TextView mTargetStartWeight_Unit1;
        private TextView mTargetStartWeight_Value2;
        private TextView mTargetStartWeight_Unit2;
        private TextView mTargetStartDate;
    }
    
    /**
     * Same fields as the selected-item holder but filled from the drop-down layout's ids; the two
     * holders are not interchangeable because each binder casts the tag to its own type.
     */
    private static class ViewHolderDropDownItem {
        private TextView mTargetStartWeight_Value1;
        private TextView mTargetStartWeight_Unit1;
        private TextView mTargetStartWeight_Value2;
        private TextView mTargetStartWeight_Unit2;
        private TextView mTargetStartDate;
    }
    
    /**
     * Starts at 0, so the first drop-down row is highlighted until setSelection is called.
     */
    private int mSelectedIndex;
    private static final int HIGHLIGHTED_ROW_COLOR = Color.rgb(154, 220, 250);

    public MySpinnerTargetStartAdapter(Context context, int selectedItemLayout, int dropDowwnItemLayout, List<TargetStartPoint> targetStartPoints) {
        // Only the item layout goes to super; both kinds of row are inflated in this class rather
        // than by ArrayAdapter's own binding.
        super(context, selectedItemLayout, targetStartPoints);
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mSelectedItemLayoutResId = selectedItemLayout;
        mDropDownItemLayoutResId = dropDowwnItemLayout;
    }

    /**
     * Updates the data in the adapter.
     * @param targetStartPoints List of targetStartPoint
     */
    public void setData(List<TargetStartPoint> targetStartPoints) {
        // Clears then adds, so the adapter ends up holding exactly the given list's items; the
        // list must not be null.
        clear();
        addAll(targetStartPoints);
        notifyDataSetChanged();
    }

    /**
     * Sets the selected index from the parent, which is then used in the drop down.
     * @param index Index to define as selected
     */
    public void setSelection(int index) {
        // Only stores the index for the next drop-down bind; no redraw is requested and the
        // spinner's own selection is unchanged.
        mSelectedIndex = index;
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolderSelectedItem holder;
        TargetStartPoint targetStartPoint = null;
        View view;

        // A supplied convertView is expected to have been built by this method, so its tag casts
        // to ViewHolderSelectedItem.
        if (convertView == null) {
            view = mInflater.inflate(mSelectedItemLayoutResId, parent, false);
            holder = new ViewHolderSelectedItem();

            holder.mTargetStartWeight_Value1 = view.findViewById(R.id.selecteditem_spinner_targetstart_weight_value_1);
            holder.mTargetStartWeight_Unit1 = view.findViewById(R.id.selecteditem_spinner_targetstart_weight_unit_1);
            holder.mTargetStartWeight_Value2 = view.findViewById(R.id.selecteditem_spinner_targetstart_weight_value_2);
            holder.mTargetStartWeight_Unit2 = view.findViewById(R.id.selecteditem_spinner_targetstart_weight_unit_2);
            holder.mTargetStartDate = view.findViewById(R.id.selecteditem_spinner_targetstart_date);

            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolderSelectedItem) view.getTag();
        }

        try {
            // ArrayAdapter.getItem throws for a position outside the list; the error is logged
            // with the position and count, and the view is returned without new text.
            targetStartPoint = getItem(position);
        } catch (IndexOutOfBoundsException ex ) {
            LogUtil.error(SUB_TAG + " position = " + position + " no. models = " + this.getCount(), ex);
        }

        if (targetStartPoint != null) {
            String weightValue1, weightUnit1;
            String weightValue2, weightUnit2;
            String date;

            // Element 0 is the first value and 1 its unit; elements 2 and 3 form an optional
            // second pair, so the array needs length 2 or at least 4.
            String[] modelStrArr = targetStartPoint.getWeightAndUnitStrs();

            weightValue1 = modelStrArr[0];
            weightUnit1 = modelStrArr[1];
            if (modelStrArr.length > 2) {
                weightValue2 = modelStrArr[2];
                weightUnit2 = modelStrArr[3];
                holder.mTargetStartWeight_Value2.setText(weightValue2);
                holder.mTargetStartWeight_Unit2.setText(weightUnit2);
            } else {
                // Blanking the second pair stops a recycled view from keeping text from an earlier
                // item that had two pairs.
                holder.mTargetStartWeight_Value2.setText("");
                holder.mTargetStartWeight_Unit2.setText("");
            }
            date = targetStartPoint.getDateStr();

            holder.mTargetStartWeight_Value1.setText(weightValue1);
            holder.mTargetStartWeight_Unit1.setText(weightUnit1);


            holder.mTargetStartDate.setText(date);
        }

        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Drop-down rows go through a separate holder-based binder that also applies the
        // highlight.
        return getCustomDropDownView(position, convertView, parent);
    }

    /**
     * Used to display rows of data in the drop down view.  Implementing the ViewHolder pattern.
     * @param position Position in the dataset of the item whose data we want.
     * @param convertView the old view to reuse, if possible.
     * @param parent The parent that this view will be attached to
     * @return Returns initialized view
     */
    private View getCustomDropDownView(final int position, View convertView, ViewGroup parent) {
        ViewHolderDropDownItem holder;
        TargetStartPoint targetStartPoint = null;
        View view;

        if (convertView == null) {
            view = mInflater.inflate(mDropDownItemLayoutResId, parent, false);
            holder = new ViewHolderDropDownItem();

            holder.mTargetStartWeight_Value1 = view.findViewById(R.id.dropdownitem_spinner_targetstart_weight_value_1);
            holder.mTargetStartWeight_Unit1 = view.findViewById(R.id.dropdownitem_spinner_targetstart_weight_unit_1);
            holder.mTargetStartWeight_Value2 = view.findViewById(R.id.dropdownitem_spinner_targetstart_weight_value_2);
            holder.mTargetStartWeight_Unit2 = view.findViewById(R.id.dropdownitem_spinner_targetstart_weight_unit_2);
            holder.mTargetStartDate = view.findViewById(R.id.dropdownitem_spinner_targetstart_date);

            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolderDropDownItem) view.getTag();
        }

        try {
            // Same guarded lookup as in getView: on an out-of-range position the error is logged
            // and the row keeps whatever it showed before.
            targetStartPoint = getItem(position);
        } catch (IndexOutOfBoundsException ex ) {
            LogUtil.error(SUB_TAG + " position = " + position + " no. models = " + this.getCount(), ex);
        }

        if (targetStartPoint != null) {
            String weightValue1, weightUnit1;
            String weightValue2, weightUnit2;
            String date;

            String[] weightArray = targetStartPoint.getWeightAndUnitStrs();

            weightValue1 = weightArray[0];
            weightUnit1 = weightArray[1];
            holder.mTargetStartWeight_Value1.setText(weightValue1);
            holder.mTargetStartWeight_Unit1.setText(weightUnit1);

            // Length 2 fills only the first pair and blanks the second; length 4 fills both.
            if (weightArray.length > 2) {

                    weightValue2 = weightArray[2];
                    weightUnit2 = weightArray[3];
                    holder.mTargetStartWeight_Value2.setText(weightValue2);
                    holder.mTargetStartWeight_Unit2.setText(weightUnit2);

            } else {
                holder.mTargetStartWeight_Value2.setText("");
                holder.mTargetStartWeight_Unit2.setText("");
            }

            date = targetStartPoint.getDateStr();
            holder.mTargetStartDate.setText(date);


            // if position at index, highlight
            if (position == mSelectedIndex) {
                // Both branches set the background because rows are recycled; without the reset to
                // 0 (transparent), a reused row would keep the highlight after the selection
                // moves.
                view.setBackgroundColor(HIGHLIGHTED_ROW_COLOR);
            }
            else {
                view.setBackgroundColor(0);
            }
        }
        return view;
    }
}
