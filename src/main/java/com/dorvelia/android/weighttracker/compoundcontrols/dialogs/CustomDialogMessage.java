/*
 * Shows an AlertDialog with a title, a text message and up to two buttons from the
 * custom_dialog_message layout, built in the constructor and displayed at once. The message can be
 * a plain String or a styled Spanned. Each of those has a two-button constructor and a one-button
 * form that delegates with a null secondary label. createDialog receives the message in exactly
 * one of its two message parameters and leaves the other null, and it uses the String when
 * present. Each button and Back dismiss the dialog, then pass the token to a weakly held
 * CustomDialogListener, skipping the call if it has been collected. removeDialog dismisses the
 * dialog and drops both references.
 */
package com.dorvelia.android.weighttracker.compoundcontrols.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.button.MaterialButton;
import com.dorvelia.android.weighttracker.R;
import com.dorvelia.android.weighttracker.compoundcontrols.interfaces.CustomDialogListener;

import java.lang.ref.WeakReference;

/*
   Generic message dialog with a title, a message and up to two buttons.
*/
public class CustomDialogMessage {
    private static final String SUB_TAG = CustomDialogMessage.class.getSimpleName();
    /**
     * Weak reference, so the dialog does not keep its listener alive; each callback checks get()
     * for null first.
     */
    private WeakReference<CustomDialogListener> mCallbackListener;

    private int mDialogIdentifierToken; // used to identify dialog when callback from interface

    private AlertDialog mDialog;
    private AlertDialog.Builder mBuilder;


    public CustomDialogMessage(Context context, int dialogIdentifierToken, String title,
                               String message, String primaryButtonStr, String secondaryButtonStr,
                               CustomDialogListener listener)
    {
        mDialogIdentifierToken = dialogIdentifierToken;
        mCallbackListener = new WeakReference<>(listener);

        mBuilder = new AlertDialog.Builder(context, R.style.CustomDialogStyle);
        // Passes null as the Spanned argument, so createDialog takes its String branch.
        mDialog = createDialog(context, title, message, null, primaryButtonStr, secondaryButtonStr);
        mDialog.show();
    }
    /**
     * Delegates with a null secondary label, so the left button keeps its layout text and has no
     * click listener.
     */
    public CustomDialogMessage(Context context, int dialogIdentifierToken, String title,
                               String message, String primaryButtonStr, CustomDialogListener listener)
    {
        this(context, dialogIdentifierToken, title, message, primaryButtonStr, null, listener);
    }
    public CustomDialogMessage(Context context, int dialogIdentifierToken, String title,
                               Spanned message, String primaryButtonStr, String secondaryButtonStr,
                               CustomDialogListener listener)
    {
        mDialogIdentifierToken = dialogIdentifierToken;
        mCallbackListener = new WeakReference<>(listener);

        mBuilder = new AlertDialog.Builder(context, R.style.CustomDialogStyle);
        // Passes null as the String argument, so createDialog falls through to the Spanned branch
        // and the message keeps its styling spans.
        mDialog = createDialog(context, title, null, message, primaryButtonStr, secondaryButtonStr);
        mDialog.show();
    }
    public CustomDialogMessage(Context context, int dialogIdentifierToken, String title,
                               Spanned message, String primaryButtonStr, CustomDialogListener listener)
    {
        // The Spanned parameter type makes this call resolve to the Spanned constructor above, not
        // the String one.
        this(context, dialogIdentifierToken, title, message, primaryButtonStr, null, listener);
    }

    private AlertDialog createDialog(Context context, String title, String message, Spanned spanned,
                                     String primaryButtonStr, String secondaryButtonStr)
    {
        View dialogView = View.inflate(context, R.layout.custom_dialog_message, null);
        mBuilder.setView(dialogView);

        TextView titleTextView = dialogView.findViewById(R.id.custom_dialog_title_text);
        TextView messageTextView = dialogView.findViewById(R.id.custom_dialog_text_message);
        MaterialButton primaryButton = dialogView.findViewById(R.id.custom_dialog_button_right);
        MaterialButton secondaryButton = dialogView.findViewById(R.id.custom_dialog_button_left);

        // Set dialog title
        titleTextView.setText(title);
        // The String wins whenever it is non-null. For example, the String constructor with
        // "Saved" shows "Saved", while the Spanned constructor passes null here and shows its
        // spanned text instead.
        if (message != null)
        {
            messageTextView.setText(message); // message string
        } else {
            messageTextView.setText(spanned); // message spanned
        }

        // Set primary listener
        if (primaryButtonStr != null)
        {
            primaryButton.setText(primaryButtonStr);
            primaryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Dismisses first, so the listener runs after the dialog is gone and may open
                    // another dialog.
                    mDialog.dismiss();
                    final CustomDialogListener callback = mCallbackListener.get();
                    if (callback != null)
                        callback.onButtonPrimaryClicked(mDialogIdentifierToken);
                }
            });
        }

        // Set secondary listener, if desired for dialog
        if (secondaryButtonStr != null)
        {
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
        }

        // Set listener for back button. Back button dismisses dialog
        mBuilder.setOnKeyListener(new DialogInterface.OnKeyListener(){
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN dismisses and notifies, giving one callback per press.
                // Returning true for the key-up as well consumes Back, so the default cancel does
                // not also run. Other keys return false.
                if(keyCode == KeyEvent.KEYCODE_BACK  ) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        dialog.dismiss();
                        final CustomDialogListener callback = mCallbackListener.get();
                        if (callback != null)
                            callback.onButtonBackClicked(mDialogIdentifierToken);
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
     * A second call skips the dismiss, since mDialog is null after the first.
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
