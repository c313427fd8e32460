/*
 * Lets the user type a single-line comment or pick an earlier comment from a spinner, which copies
 * the choice into the text field. init wires up the views and listeners at construction; initData
 * then loads the comment and history and must run before the spinner is used. Deletions made in
 * the spinner's adapter arrive through onSpinnerAdapterCommentDelete and are passed on to a weakly
 * held PreviousCommentDeleteListener. Saved state keeps the typed text and the spinner position,
 * which take effect on the next initData; shutDown detaches both callbacks.
 */
package com.dorvelia.android.weighttracker.compoundcontrols.views;

import android.content.Context;
import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.dorvelia.android.weighttracker.R;
import com.dorvelia.android.weighttracker.compoundcontrols.interfaces.PreviousCommentDeleteListener;
import com.dorvelia.android.weighttracker.compoundcontrols.interfaces.SpinnerAdapterCommentDeleteListener;
import com.dorvelia.android.weighttracker.custom.MySpinnerComment;
import com.dorvelia.android.weighttracker.custom.MySpinnerCommentAdapter;

import java.lang.ref.WeakReference;
import java.util.List;

/*
 * This is a custom compound view consisting of a text field and spinner
 * It tracks which item is selected for UX purposes
 */
public class ViewComment extends ParentView
        implements SpinnerAdapterCommentDeleteListener {
    private static final String SUB_TAG = "ViewComment";

    /**
     * Held weakly, so this view does not keep the listener alive; once the listener has been
     * collected, delete notices are dropped.
     */
    private WeakReference<PreviousCommentDeleteListener>
            mDeleteCommentCallbackListener;

    private EditText mCommentEditText;
    private MySpinnerComment mCommentSpinner;
    private MySpinnerCommentAdapter mSpinnerAdapter;

    /**
     * Passed as-is to the adapter constructor and tested for null or empty before the spinner is
     * shown.
     */
    private List<String> mPreviousComments;
    /**
     * Text that the next loadData shows; set by a restore, by a spinner pick, or by the initData
     * argument while still null.
     */
    private String mCommentString;

    /**
     * Counts up to 1 and then stays there: the first onItemSelected event is skipped and every
     * later one is handled.
     */
    private int mSpinnerFirstUsage = 0;
    /**
     * Position to select when the spinner is built. It holds a restored value until initData
     * resets it to 0 after use.
     */
    private int mSelectedPosition;

    // -------------------- CONSTRUCTORS --------------------
    public ViewComment(Context context) {
        super(context);
        setSaveEnabled(true);
        init();
    }

    public ViewComment(Context context,
                       AttributeSet attrs) {
        super(context, attrs);
        setSaveEnabled(true);
        init();
    }

    public ViewComment(Context context,
                       AttributeSet attrs,
                       int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSaveEnabled(true);
        init();
    }
    // ------------------ END CONSTRUCTORS ------------------

    private static class SavedState extends BaseSavedState {
        int spinnerSelectedItem;
        String comment;

        SavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * Reads in the same order that writeToParcel writes: the comment first, then the position.
         */
        private SavedState(Parcel in) {
            super(in);
            comment = in.readString();
            spinnerSelectedItem = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out,
                                  int flags) {
            super.writeToParcel(out, flags);
            out.writeString(comment);
            out.writeInt(spinnerSelectedItem);
        }

        public static final Creator<SavedState> CREATOR
                = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

    /**
     * Runs once per construction, before any initData call, inflating the layout into this view
     * and attaching the listeners.
     */
    private void init() {
        Context context = getContext();
        inflate(context, R.layout.view_comment, this);

        // Capture/save pointers to all Views to avoid having to findViewById() in all later functions
        mCommentEditText = findViewById(R.id.general_viewcomment_edittext);
        // Remove a typed newline to keep the comment on a single line
        mCommentEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s,
                                          int start,
                                          int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s,
                                      int start,
                                      int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable myEditable) {

                int length = myEditable.length();

                // The loop scans from the end and removes only the last newline it finds. Index 0
                // is checked too. Each delete triggers this watcher again, so further newlines
                // are removed on later passes.
                for (int i = length - 1; i >= 0; i--) {
                    char curChar = myEditable.charAt(i);
                    if (curChar == '\n') {
                        myEditable.delete(i, i + 1);
                        break;
                    }
                }

            }
        });

        // Captured once so the hint can be put back after a touch clears it.
        final CharSequence originalHint = mCommentEditText.getHint();
        mCommentEditText.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v,
                                   MotionEvent event) {
                // Clears the hint as soon as the field is touched; returning false lets the
                // EditText still handle the touch for focus and cursor placement.
                mCommentEditText.setHint("");
                return false;
            }
        });

        mCommentEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v,
                                      boolean hasFocus) {
                // The hint comes back only when focus leaves the field, and it comes back even if
                // nothing was typed.
                if (!hasFocus) {
                    mCommentEditText.setHint(originalHint);
                }
            }
        });
        mCommentSpinner = findViewById(R.id.general_viewcomment_spinner);
        mCommentSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent,
                                       View v,
                                       int position,
                                       long id) {
                // Ignore the initial selection event
                String selection = (String) mCommentSpinner.getItemAtPosition(position);
                // A spinner fires onItemSelected for the selection made when its adapter is
                // attached, without any user action. That first event is skipped so it does not
                // overwrite the comment loaded by initData; only later picks replace the text.
                if (mSpinnerFirstUsage > 0) {
                    // Handle spinner value selection
                    handleSpinnerItemSelected(selection);
                } else {
                    // The very first selection event
                    mSpinnerFirstUsage++;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

    }

    /**
     * Order matters here. The history is stored before createCommentsSpinner reads it, and the
     * spinner is built before mSelectedPosition is reset, so a restored position is still applied.
     * A restored comment also wins over the comment argument, because mCommentString is taken from
     * the argument only when null.
     */
    public void initData(String comment,
                         List<String> commentHistory,
                         PreviousCommentDeleteListener callbackListener) {
        mPreviousComments = commentHistory;

        if (mCommentString == null) {
            mCommentString = comment;
        }

        createCommentsSpinner();

        mSelectedPosition = 0;
        registerDeleteCommentCallBack(callbackListener);

        loadData();
    }

    private void loadData() {
        // Setting the text fires the newline-stripping watcher, so any newlines in a loaded
        // comment are removed from what is shown.
        mCommentEditText.setText(mCommentString);
    }

    private void createCommentsSpinner() {
        // The spinner is hidden when the history is null or empty; for example, with no earlier
        // comments only the text field shows.
        if (mPreviousComments != null && mPreviousComments.size() > 0) {
            mSpinnerAdapter = createSpinnerAdapter();
            mCommentSpinner.setAdapter(mSpinnerAdapter);
            mCommentSpinner.setSelection(mSelectedPosition);
            mCommentSpinner.setVisibility(View.VISIBLE);
        } else {
            mCommentSpinner.setVisibility(View.GONE);
        }
    }

    private MySpinnerCommentAdapter createSpinnerAdapter() {
        Context context = getViewContext();
        // This view, which implements SpinnerAdapterCommentDeleteListener, is passed as the first
        // argument, together with the history list and the layout and view ids for the spinner's
        // items.
        return new MySpinnerCommentAdapter(this, context,
                R.layout.am_view_comment_spinner_selected_item,
                R.id.commentview_normal_text,
                R.layout.am_view_comment_spinner_dropdown_item,
                R.id.spinner_dropdown_text,
                R.id.spinner_delete_button,
                R.layout.am_view_comment_spinner_hintprompt_item,
                mPreviousComments);
    }

    /**
     * Updates both the field and mCommentString, so a later loadData shows the picked comment
     * again.
     */
    private void handleSpinnerItemSelected(String selection) {
        mCommentString = selection;
        mCommentEditText.setText(selection);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        // Saves the live text, including typing not yet copied into mCommentString.
        ss.comment = mCommentEditText.getText().toString();
        ss.spinnerSelectedItem = mCommentSpinner.getSelectedItemPosition();
        return ss;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        // Only stores the values: loadData applies the text and createCommentsSpinner applies the
        // position when initData runs next.
        mCommentString = ss.comment;
        mSelectedPosition = ss.spinnerSelectedItem;
    }

    public String getDisplayLabelString(Context context) {
        // Uses the caller's context resources rather than this view's own context.
        Resources res = context.getResources();
        return res.getString(R.string.general_measurements_comment);
    }

    public String getComment() {
        // Returns the field's current text, which reflects both typing and spinner picks.
        return mCommentEditText.getText().toString();
    }

    /*
     * This call is received when the adapter has deleted one of the previous comments
     */
    @Override
    public void onSpinnerAdapterCommentDelete(String commentToDelete) {
        // Check for an empty list
        boolean isEmpty = (mSpinnerAdapter.getCount() == 0);
        // Only the empty case changes the view: with no comments left, the whole spinner is
        // hidden. The listener is told about the deletion either way.
        if (isEmpty) {
            // Hide the spinner view
            mCommentSpinner.setVisibility(View.GONE);
        }

        if (mDeleteCommentCallbackListener != null) {
            PreviousCommentDeleteListener callbackListener
                    = mDeleteCommentCallbackListener.get();
            if (callbackListener != null) {
                callbackListener.onDeleteComment(commentToDelete);
            }
        }
    }

    /*
     * Keep a weak reference to the listener that is notified when a previous comment is deleted
     */
    private void registerDeleteCommentCallBack(PreviousCommentDeleteListener callbackListener) {
        // Replaces any earlier reference. Passing null stores a reference whose get() returns
        // null, so delete notices stop.
        try {
            mDeleteCommentCallbackListener =
                    new WeakReference<>(callbackListener);
        } catch (ClassCastException e) {
            throw new ClassCastException(callbackListener.toString()
                    + " must implement PreviousCommentDeleteListener");
        }
    }

    /**
     * Call this when the owner is finished: it drops this view's listener, asks the adapter to
     * drop its callback into this view, and then forgets the adapter. Each step is skipped when
     * its field is already null, so a repeated call does nothing.
     */
    public void shutDown() {
        if (mDeleteCommentCallbackListener != null) {
            registerDeleteCommentCallBack(null);
            mDeleteCommentCallbackListener = null;
        }
        if (mSpinnerAdapter != null) {
            mSpinnerAdapter.registerSpinnerDeleteCommentCallBack(null);
            mSpinnerAdapter = null;
        }
    }

}
