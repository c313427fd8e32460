/*
 * Shows an AlertDialog that wraps a caller-supplied View under a title, built from the
 * custom_dialog_view layout in the constructor and shown at once. The three constructors choose
 * between two buttons, one button, or none with the option of ignoring Back. A button whose label
 * is null is set to GONE, otherwise it is made visible and wired. Buttons and Back dismiss the
 * dialog and report the token to a weakly held CustomDialogListener, skipping the call if it has
 * been collected. removeDialog dismisses the dialog and drops both references.
 */
package com.dorvelia.android.weighttracker.compoundcontrols.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.button.MaterialButton;
import com.dorvelia.android.weighttracker.R;
import com.dorvelia.android.weighttracker.compoundcontrols.interfaces.CustomDialogListener;

import java.lang.ref.WeakReference;

public class CustomDialogView {
    private static final String SUB_TAG = CustomDialogView.class.getSimpleName();
    /**
     * Weak reference, so the dialog does not keep its listener alive; each callback checks get()
     * for null first.
     */
    private WeakReference<CustomDialogListener> mCallbackListener;

    private int mDialogIdentifierToken; // used to identify dialog when callback from interface

    private AlertDialog mDialog;
    private AlertDialog.Builder mBuilder;


    public CustomDialogView(Context context, int dialogIdentifierToken, String title, View view,
                            String primaryButtonStr, String secondaryButtonStr , CustomDialogListener listener)
    {
        mDialogIdentifierToken = dialogIdentifierToken;
        mCallbackListener = new WeakReference<>(listener);

        mBuilder = new AlertDialog.Builder(context, R.style.CustomDialogStyle);
        mDialog = createDialog(context, title, view, primaryButtonStr, secondaryButtonStr, false);
        mDialog.show();
    }

    /**
     * The parameter named secondaryButtonStr is passed in the primary slot. So the single button
     * is the right-hand primary button and reports onButtonPrimaryClicked, while the left button
     * is GONE.
     */
    public CustomDialogView(Context context, int dialogIdentifierToken, String title, View view,
                            String secondaryButtonStr , CustomDialogListener listener)
    {
        mDialogIdentifierToken = dialogIdentifierToken;
        mCallbackListener = new WeakReference<>(listener);

        mBuilder = new AlertDialog.Builder(context, R.style.CustomDialogStyle);
        mDialog = createDialog(context, title, view, secondaryButtonStr, null, false);
        mDialog.show();
    }

    /**
     * Both labels are null, so both buttons are GONE. If disableBackButton is true, Back neither
     * closes the dialog nor notifies, and touches outside are ignored, so the caller must close
     * it, for example with removeDialog.
     */
    public CustomDialogView(Context context, int dialogIdentifierToken, String title, View view,
                            boolean disableBackButton, CustomDialogListener listener)
    {
        mDialogIdentifierToken = dialogIdentifierToken;
        mCallbackListener = new WeakReference<>(listener);

        mBuilder = new AlertDialog.Builder(context, R.style.CustomDialogStyle);
        mDialog = createDialog(context, title, view, null, null, disableBackButton);
        mDialog.show();
    }

    private AlertDialog createDialog(Context context, String title, View view,
                                     String primaryButtonStr, String secondaryButtonStr,
                                     final boolean disableBackButton)
    {
        View dialogView = View.inflate(context, R.layout.custom_dialog_view, null);
        mBuilder.setView(dialogView);

        TextView titleTextView = dialogView.findViewById(R.id.custom_dialog_view_title_text);
        LinearLayout top_container = dialogView.findViewById(R.id.custom_dialog_view_content_container);
        MaterialButton primaryButton = dialogView.findViewById(R.id.custom_dialog_view_button_right);
        MaterialButton secondaryButton = dialogView.findViewById(R.id.custom_dialog_view_button_left);

        // Set dialog title
        titleTextView.setText(title);

        // add view content to dialog
        top_container.addView(view);

        // Set primary listener
        if (primaryButtonStr != null)
        {
            // Visibility is set explicitly in both branches, so the layout's default visibility
            // does not matter.
            primaryButton.setVisibility(View.VISIBLE);
            primaryButton.setText(primaryButtonStr);
            primaryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mDialog.dismiss();
                    final CustomDialogListener callback = mCallbackListener.get();
                    if (callback != null)
                        callback.onButtonPrimaryClicked(mDialogIdentifierToken);
                }
            });
        } else {
            primaryButton.setVisibility(View.GONE);
        }

        // Set secondary listener, if desired for dialog
        if (secondaryButtonStr != null)
        {
            secondaryButton.setVisibility(View.VISIBLE);
            secondaryButton.setText(secondaryButtonStr);
            secondaryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mDialog.dismiss();
                    final CustomDialogListener callback = mCallbackListener.get();
                    if (callback != null)
                        callback.onButtonSecondaryClicked(mDialogIdentifierToken);
                }
            });
        } else {
            secondaryButton.setVisibility(View.GONE);
        }

        // Set listener for back button. Back button dismisses dialog
        mBuilder.setOnKeyListener(new DialogInterface.OnKeyListener(){
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // When Back is disabled the method still returns true, so the key is consumed.
                // That stops the dialog's default cancel and makes disableBackButton actually keep
                // the dialog open. Only ACTION_DOWN acts, so one press gives at most one callback.
                // Other keys return false.
                if(keyCode == KeyEvent.KEYCODE_BACK  ) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (!disableBackButton)
                        {
                            dialog.dismiss();
                            final CustomDialogListener callback = mCallbackListener.get();
                            if (callback != null)
                                callback.onButtonBackClicked(mDialogIdentifierToken);
                        }
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });

        // Create alert dialog and return
        AlertDialog dialog = mBuilder.create();
        dialog.setCanceledOnTouchOutside(false); // disable touch outside dialog bounds
        return dialog;
    }

    /**
     * A second call skips the dismiss because mDialog is already null.
     */
    public void removeDialog()
    {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        mCallbackListener = null;
    }
}
