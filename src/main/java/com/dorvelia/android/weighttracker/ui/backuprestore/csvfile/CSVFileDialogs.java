/*
 * Builds the three CSV import dialogs (confirmation, importing-in-progress and import error) and
 * turns their button presses into calls on the hosting context, which must implement
 * CSVFileDialogListener. Each show method creates a new custom dialog with this object as its
 * CustomDialogListener and records that dialog's ID in mStatusDialogShowing. Each button callback
 * resets that status to none before reporting to the host. cleanUp removes any dialogs created so
 * far and drops the context and listener, so no show method may run after it.
 */
package com.dorvelia.android.weighttracker.ui.backuprestore.csvfile;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dorvelia.android.weighttracker.R;
import com.dorvelia.android.weighttracker.compoundcontrols.dialogs.CustomDialogMessage;
import com.dorvelia.android.weighttracker.compoundcontrols.dialogs.CustomDialogView;
import com.dorvelia.android.weighttracker.compoundcontrols.interfaces.CustomDialogListener;

public class CSVFileDialogs implements CustomDialogListener{
    private static final String SUB_TAG = "CSVFileDialogs";

    // This class has 3 dialogs. A straight are-you-sure dialog, a message-only
    // dialog while importing is taking place, and an import error dialog.
    public static final int DIALOG_ID_IMPORT_CSV_ARE_YOU_SURE = 1001;
    public static final int DIALOG_ID_IMPORT_CSV_IMPORTING_FILE = 1002;
    public static final int DIALOG_ID_IMPORT_CSV_IMPORT_ERROR = 1003;
    /**
     * Marks that none of the three dialog IDs is showing; -1 lies outside 1001 to 1003, so it
     * never matches a dialog.
     */
    private static final int STATUS_DIALOG_NONE_SHOWING = -1;

    // Custom dialogs
    private CustomDialogMessage mDialogImportCSVConfirmation;
    private CustomDialogView mDialogImportCSVImportingFile;
    private CustomDialogView mDialogImportCSVImportError;

    // Constants - Actions / Responses
    public static final int INSTRUCTION_DO_CSV_IMPORT = 101;
    /**
     * Sent when the error dialog's close button is pressed, so the host still gets a callback but
     * has no import to start.
     */
    private static final int INSTRUCTION_CSV_DO_NOTHING = 103;

    // Constructor variables
    private Context mContext;
    private CSVFileDialogListener mCallbackListener;
    /**
     * Holds the ID of the last dialog shown, or STATUS_DIALOG_NONE_SHOWING after a button
     * callback; the host reads and overwrites it through the getter and setter below.
     */
    private int mStatusDialogShowing;

    /**
     * The context is cast to the listener here, so a context that does not implement
     * CSVFileDialogListener throws ClassCastException when this object is built.
     */
    public CSVFileDialogs(Context context) {
        mContext = context;
        mCallbackListener = (CSVFileDialogListener) context;
        mStatusDialogShowing = STATUS_DIALOG_NONE_SHOWING;
    }

    /**
     * PRIMARY_BUTTON_CLICKED shares the value 101 with INSTRUCTION_DO_CSV_IMPORT, and
     * BACK_BUTTON_CLICKED shares 103 with INSTRUCTION_CSV_DO_NOTHING, so a handler must compare
     * each argument against its own set of constants.
     */
    public interface CSVFileDialogListener {
        public static final int PRIMARY_BUTTON_CLICKED = 101;
        public static final int SECONDARY_BUTTON_CLICKED = 102;
        public static final int BACK_BUTTON_CLICKED = 103;

        public void onCSVDialogAction(int dialogIDCalling, int buttonClicked, int instruction);
    }

    @Override
    public void onButtonPrimaryClicked(int dialogIDCalling) {
        int instruction;
        // Picks the instruction from the calling dialog: 1001 gives INSTRUCTION_DO_CSV_IMPORT
        // (101), 1003 gives INSTRUCTION_CSV_DO_NOTHING (103), and any other ID, such as the
        // importing dialog's 1002, falls to -1.
        switch (dialogIDCalling) {
            case DIALOG_ID_IMPORT_CSV_ARE_YOU_SURE:
                instruction = INSTRUCTION_DO_CSV_IMPORT;
                break;
            case DIALOG_ID_IMPORT_CSV_IMPORT_ERROR:
                instruction = INSTRUCTION_CSV_DO_NOTHING;
                break;
            default:
                instruction = -1;
                break;
        }

        // Set status of dialogs to reflect that one is no longer open
        mStatusDialogShowing = STATUS_DIALOG_NONE_SHOWING;

        // Callback to the caller
        if (instruction != -1) {
            mCallbackListener.onCSVDialogAction(dialogIDCalling, CSVFileDialogListener.PRIMARY_BUTTON_CLICKED, instruction);
        }
    }

    @Override
    public void onButtonSecondaryClicked(int dialogIDCalling) {
        // Set status of dialogs to reflect that one is no longer open
        mStatusDialogShowing = STATUS_DIALOG_NONE_SHOWING;

        // Callback to the caller
        mCallbackListener.onCSVDialogAction(dialogIDCalling, CSVFileDialogListener.SECONDARY_BUTTON_CLICKED, -1);
    }

    @Override
    public void onButtonBackClicked(int dialogIDCalling) {
        // Set status of dialogs to reflect that one is no longer open
        mStatusDialogShowing = STATUS_DIALOG_NONE_SHOWING;

        // Callback to the caller
        mCallbackListener.onCSVDialogAction(dialogIDCalling, CSVFileDialogListener.BACK_BUTTON_CLICKED, -1);
    }

    public int getStatusDialogShowing() {
        return mStatusDialogShowing;
    }

    public void setStatusDialogShowing(int dialogID) {
        mStatusDialogShowing = dialogID;
    }

    /**
     * Each dialog field is checked for null because a dialog exists only once its show method has
     * run.
     */
    public void cleanUp() {
        // Remove dialogs, if any
        if (mDialogImportCSVConfirmation != null) {
            mDialogImportCSVConfirmation.removeDialog();
        }

        if (mDialogImportCSVImportingFile != null) {
            mDialogImportCSVImportingFile.removeDialog();
        }

        if (mDialogImportCSVImportError != null) {
            mDialogImportCSVImportError.removeDialog();
        }

        // After these are cleared, any show method would fail on the null context, and any button
        // callback would fail on the null listener.
        mContext = null;
        mCallbackListener = null;
    }

    public void showImportCSVAreYouSureDialog() {
        // Strings
        String dialogTitle = mContext.getResources().getString(R.string.csv_import_confirmation_title);;
        String dialogMessage = mContext.getResources().getString(R.string.csv_import_confirmation_msg);
        String dialogButtonYesText = mContext.getResources().getString(R.string.csv_import_confirmation_button_yes);
        String dialogButtonNoText = mContext.getResources().getString(R.string.csv_import_confirmation_button_no);

        // Show the dialog
        mDialogImportCSVConfirmation = new CustomDialogMessage(mContext, DIALOG_ID_IMPORT_CSV_ARE_YOU_SURE, dialogTitle, dialogMessage, dialogButtonYesText, dialogButtonNoText, this);
        // The status is set only after the dialog has been constructed, so it always names the
        // most recently created dialog.
        mStatusDialogShowing = DIALOG_ID_IMPORT_CSV_ARE_YOU_SURE;
    }

    public void showImportCSVImportingFile() {
        // Strings
        String dialogTitle = mContext.getResources().getString(R.string.csv_import_importing_file_title);

        // Inflate the custom view
        View customView = View.inflate(mContext, R.layout.custom_dialog_view_importing, null);

        // Show the dialog
        mDialogImportCSVImportingFile = new CustomDialogView(mContext, DIALOG_ID_IMPORT_CSV_IMPORTING_FILE, dialogTitle, customView, true, this);
        mStatusDialogShowing = DIALOG_ID_IMPORT_CSV_IMPORTING_FILE;
    }

    /**
     * Does nothing if the importing dialog was never shown, and leaves mStatusDialogShowing
     * unchanged, so it may still read 1002 afterwards.
     */
    public void hideImportCSVImportingFile() {
        if (mDialogImportCSVImportingFile != null) {
            mDialogImportCSVImportingFile.removeDialog();
        }
    }

    public void showImportCSVImportError(String errorMessage, @Nullable String errorRowData) {
        // Strings
        String dialogTitle = mContext.getResources().getString(R.string.csv_import_import_error_title);
        String dialogButtonPrimaryText = mContext.getResources().getString(R.string.csv_import_import_error_close);

        // Inflate the custom view
        View customView = View.inflate(mContext, R.layout.custom_dialog_view_import_error, null);

        // Main message TextView. This msg has html formatting in it, so
        // it is converted with Html.fromHtml() before being displayed.
        Spanned spannedMsg;
        // The two-argument Html.fromHtml exists only from API 24 (N); older devices use the
        // one-argument form, and both render the message's HTML tags as styled text.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            spannedMsg = Html.fromHtml(errorMessage, Html.FROM_HTML_MODE_LEGACY);
        }
        else {
            spannedMsg = Html.fromHtml(errorMessage);
        }

        TextView mainMsg = customView.findViewById(R.id.custom_dialog_import_failed_main_message);
        mainMsg.setText(spannedMsg);

        // Row Printout TextView. Just use a regular setText for this one.
        TextView rowPrintout = customView.findViewById(R.id.custom_dialog_import_failed_row_printout);
        // Null row data hides the printout with GONE, so it takes no layout space; any non-null
        // string, even an empty one, is shown.
        if (errorRowData != null) {
            rowPrintout.setVisibility(View.VISIBLE);
            rowPrintout.setText(errorRowData);
        }
        else {
            rowPrintout.setVisibility(View.GONE);
        }

        // Show the dialog
        mDialogImportCSVImportError = new CustomDialogView(mContext, DIALOG_ID_IMPORT_CSV_IMPORT_ERROR, dialogTitle, customView, dialogButtonPrimaryText, null, this);
        mStatusDialogShowing = DIALOG_ID_IMPORT_CSV_IMPORT_ERROR;
    }

    //////////////////////////////////////////////////////////////
    //                                                          //
    //                  Helpers (normal methods)                //
    //                                                          //
    //////////////////////////////////////////////////////////////

    // Check if one of our dialogs
    public boolean checkIfOneOfOurDialogs(int dialogID) {
        // Returns true only for IDs 1001, 1002 and 1003; any other value, including
        // STATUS_DIALOG_NONE_SHOWING, falls through to false.
        switch (dialogID) {
            case DIALOG_ID_IMPORT_CSV_ARE_YOU_SURE:
            case DIALOG_ID_IMPORT_CSV_IMPORTING_FILE:
            case DIALOG_ID_IMPORT_CSV_IMPORT_ERROR:
                return true;
        }
        return false;
    }

}
