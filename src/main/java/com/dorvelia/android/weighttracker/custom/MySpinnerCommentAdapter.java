package com.dorvelia.android.weighttracker.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.dorvelia.android.weighttracker.compoundcontrols.interfaces.SpinnerAdapterCommentDeleteListener;

import java.lang.ref.WeakReference;
import java.util.List;

/** Extend ArrayAdapter to build custom spinner.
 */


public class MySpinnerCommentAdapter extends ArrayAdapter<String> {

    //Static Variables
    private static final String SUB_TAG = "MySpinnerCommentAdapter";
    /**
     * Row 0 is the prompt, so adapter positions are data indices plus EXTRA.
     */
    private static final int EXTRA = 1;

    //Member Variables
    private WeakReference<SpinnerAdapterCommentDeleteListener> mSpinnerDeleteCommentCallbackListener;
    private Context mContext;
    private LayoutInflater mInflater;
    private List<String>
        mValues;
    private int mDropDownTextId;
    private int mDropDownButtonId;
    private int mDropDownRowId;
    private int mPromptRowId;

    /**
     * Constructor
     *
     * @param spinnerAdapterCommentDeleteListener listener informed when a comment is deleted
     * @param context for the current context.
     * @param layoutSpinnerRowResId resource to use for the spinner item layout, passed to super.
     * @param textViewResourceId id of the TextView within the spinner item layout, passed to super.
     * @param dropdownItemRowResId layout resource for a drop down row.
     * @param dropDownTextId id of the TextView within the drop down row.
     * @param dropDownButtonId id of the delete button within the drop down row.
     * @param promptRowResId layout resource shown at the prompt position.
     * @param objects Models that will map and populate the rows
     */
    public MySpinnerCommentAdapter(SpinnerAdapterCommentDeleteListener spinnerAdapterCommentDeleteListener, Context context, int layoutSpinnerRowResId, int textViewResourceId, int dropdownItemRowResId, int dropDownTextId, int dropDownButtonId, int promptRowResId
            , List<String> objects) {
        super(context, layoutSpinnerRowResId, textViewResourceId, objects);
        registerSpinnerDeleteCommentCallBack(spinnerAdapterCommentDeleteListener);
        mContext = context;
        // This is the same list handed to super, so removing from mValues also removes the item
        // from the adapter's data.
        mValues = objects;
        mDropDownRowId = dropdownItemRowResId;
        mDropDownTextId = dropDownTextId;
        mDropDownButtonId = dropDownButtonId;
        mPromptRowId = promptRowResId;
        setDropDownViewResource(dropdownItemRowResId);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        // The prompt is inflated fresh each time and convertView is never reused. Passing null
        // below has the same effect.
        if (position == 0){
            return getPromptView(parent);
        }

        // super.getView reads text through the overridden getItem, which shifts by EXTRA. Adapter
        // position 2 therefore shows data item 1.
        return super.getView(position, null, parent);
    }

    private View getPromptView(ViewGroup parent) {
        View view;
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater = inflater;
        // Yields null when no inflater service is available.
        view = inflater != null
                ? inflater.inflate(mPromptRowId, parent, false)
                : null;
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        if (position == 0){
            // A blank view takes the prompt's place in the drop-down list.
            return new View(mContext);
        }

        // Converts the adapter position to a data index before reading mValues.
        return getCustomDropDownView(position-EXTRA, null, parent);
    }

    private View getCustomDropDownView(final int position, View convertView, ViewGroup parent) {
        View view;

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater = inflater;
        view = inflater.inflate(mDropDownRowId, parent, false);

        // Captured now so the delete callback reports the text shown in this row.
        final String commentStr = mValues.get(position);

        TextView mTextviewComment = view.findViewById(mDropDownTextId);

        /*
         * Makes sure the textview is not focusable.
         */
        mTextviewComment.setFocusable(false);
        mTextviewComment.setText(commentStr);

        // Focusable children in a list row stop the row from getting item clicks. Keeping the
        // button unfocusable lets a tap on the row select it while a tap on the button deletes.
        MaterialButton mButtonDel = view.findViewById(mDropDownButtonId);

        /*
         * Makes sure the button is not focusable.
         */
        mButtonDel.setFocusable(false);

        //Note setting onclick for the button
        mButtonDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position here is the data index, already shifted by EXTRA.
                handleDeleteValue(position, commentStr);
            }
        });
        return view;
    }

    /**
     * Handles the deleting of a value
     * @param position Position in the arraylist to remove.
     * @param value Value stored at position to remove
     */
    private void handleDeleteValue(int position, String value) {
        // Removes the item from the shared list and refreshes the spinner. Only then is the
        // listener told which text was removed.
        mValues.remove(position);
        notifyDataSetChanged();

        if (mSpinnerDeleteCommentCallbackListener != null) {
            SpinnerAdapterCommentDeleteListener listener = mSpinnerDeleteCommentCallbackListener.get();
            if (listener != null) {
                listener.onSpinnerAdapterCommentDelete(value);
            }
        }
    }

    /**
     * Registers the callback to be used when a delete button for a view is clicked
     * @param listener SpinnerDeleteCommentCallbackListener object.
     *                     This object will implement the interface.
     */
    public void registerSpinnerDeleteCommentCallBack(SpinnerAdapterCommentDeleteListener listener) {
        try {
            mSpinnerDeleteCommentCallbackListener = new WeakReference<>(listener);
        } catch(ClassCastException e) {
            e.printStackTrace();
            throw new ClassCastException(listener.toString() + " must implement SpinnerAdapterCommentDeleteListener");
        }
    }

    //region Helper Methods

    @Override
    public void setDropDownViewResource(int dropdownView) {
        super.setDropDownViewResource(dropdownView);
    }

    @Override
    public int getCount() {
        int count = super.getCount();
        // An empty list stays at 0, so no lone prompt is shown. Otherwise one is added for the
        // prompt: 3 comments give 4.
        return count == 0 ? count : count + 1;
    }

    @Override
    public String getItem(int position) {
        // The prompt row has no item.
        return position == 0 ? null : super.getItem(position - EXTRA);
    }

    @Override
    public long getItemId(int position) {
        // The prompt row gets id -1. Every other row takes the id of its shifted data index.
        return position > EXTRA - 1 ? super.getItemId(position - EXTRA) : position - EXTRA;
    }

    @Override
    public int getItemViewType(int position) {
        // All rows, the prompt included, report one view type.
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }
    //endregion

}
