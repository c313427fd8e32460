/*
 * Builds the import confirmation, importing-progress and import-error dialogs, tracks in
 * mStatusDialogShowing the id of the last one shown, and turns their button clicks into calls to
 * the host's DBFileDialogListener. Each show method creates a new dialog object, keeps it in its
 * field and sets the status to that dialog's id. Any button click resets the status to
 * STATUS_DIALOG_NONE_SHOWING before the host is called back. The host must implement
 * DBFileDialogListener, and no show method may be called after cleanUp, because the context and
 * listener are then null.
 */
package com.dorvelia.android.weighttracker.ui.backuprestore.dbfile;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import com.dorvelia.android.weighttracker.R;
import com.dorvelia.android.weighttracker.compoundcontrols.dialogs.CustomDialogMessage;
import com.dorvelia.android.weighttracker.compoundcontrols.dialogs.CustomDialogView;
import com.dorvelia.android.weighttracker.compoundcontrols.interfaces.CustomDialogListener;

public class DBFileDialogs implements CustomDialogListener {

    private static final String SUB_TAG = "DBFileDialogs";
    /**
     * Instruction values passed as the third argument of onDBDialogAction, telling the host what
     * to do after a primary click.
     */
    public static final int INSTRUCTION_DO_DB_IMPORT = 201;
    private static final int INSTRUCTION_DB_DO_NOTHING = 203;

    /**
     * Dialog ids are handed to each dialog and come back in the click callbacks;
     * checkIfOneOfOurDialogs tests against this set.
     */
    public static final int DIALOG_ID_IMPORT_DB_ARE_YOU_SURE = 2001;
    public static final int DIALOG_ID_IMPORT_DB_IMPORTING_FILE = 2002;
    public static final int DIALOG_ID_IMPORT_DB_IMPORT_ERROR = 2003;

    /**
     * Doubles as the "no instruction" value passed with secondary and back clicks.
     */
    private static final int STATUS_DIALOG_NONE_SHOWING = -1;
    private int mStatusDialogShowing;
    private Context mContext;

    private CustomDialogMessage mDialogImportDBConfirmation;
    private CustomDialogView mDialogImportDBImportingFile;
    private CustomDialogMessage mDialogImportDBImportError;

    // Calling class must implement this interface to receive callbacks
    //  after user has clicked buttons on these dialogs.
    public interface DBFileDialogListener {
        /**
         * Button kinds reported as the second argument of onDBDialogAction.
         */
        int PRIMARY_BUTTON_CLICKED = 201;
        int SECONDARY_BUTTON_CLICKED = 202;
        int BACK_BUTTON_CLICKED = 203;
        void onDBDialogAction(int dialog_id, int button_type, int instruction);
    }
    private DBFileDialogListener mCallbackListener;

    /**
     * The context is cast to the listener, so a context that does not implement
     * DBFileDialogListener fails here with a ClassCastException.
     */
    public DBFileDialogs(Context context) {
        this.mContext = context;
        this.mCallbackListener = (DBFileDialogs.DBFileDialogListener) context;
        mStatusDialogShowing = STATUS_DIALOG_NONE_SHOWING;
    }

    @Override
    public void onButtonPrimaryClicked(int dialog_id) {
        // Starts at the sentinel so that only the confirmation and error dialogs produce a
        // callback; a primary click from the importing dialog, or from an unknown id, reaches the
        // host with nothing.
        int instruction = STATUS_DIALOG_NONE_SHOWING;
        // Call user defined callback.
        switch (dialog_id) {
            case DIALOG_ID_IMPORT_DB_ARE_YOU_SURE:
                instruction = INSTRUCTION_DO_DB_IMPORT;
                break;

            case DIALOG_ID_IMPORT_DB_IMPORT_ERROR:
                instruction = INSTRUCTION_DB_DO_NOTHING;
                break;
        }

        mStatusDialogShowing = STATUS_DIALOG_NONE_SHOWING;
        // Example: the are-you-sure dialog gives INSTRUCTION_DO_DB_IMPORT, so the host receives
        // (2001, 201, 201).
        if (instruction != STATUS_DIALOG_NONE_SHOWING) {
            mCallbackListener.onDBDialogAction(dialog_id, DBFileDialogListener.PRIMARY_BUTTON_CLICKED, instruction);
        }
    }

    @Override
    public void onButtonSecondaryClicked(int dialog_id) {
        mStatusDialogShowing = STATUS_DIALOG_NONE_SHOWING;
        // Secondary clicks always reach the host, whatever the dialog, with the sentinel as the
        // instruction.
        mCallbackListener.onDBDialogAction(dialog_id, DBFileDialogListener.SECONDARY_BUTTON_CLICKED, STATUS_DIALOG_NONE_SHOWING);
    }

    @Override
    public void onButtonBackClicked(int dialog_id) {
        mStatusDialogShowing =STATUS_DIALOG_NONE_SHOWING;
        // Back is reported to the host as its own button.
        mCallbackListener.onDBDialogAction(dialog_id, DBFileDialogListener.BACK_BUTTON_CLICKED, STATUS_DIALOG_NONE_SHOWING);
    }

    // Methods for host class.
    public int getStatusDialogShowing() { return mStatusDialogShowing; }

    /**
     * Lets the host put back a status value it read earlier with getStatusDialogShowing.
     */
    public void setStatusDialogShowing(int statusDialogShowing) { this.mStatusDialogShowing = statusDialogShowing; }



    /**
     * Removes only the dialogs that were created, then drops the context and listener references.
     */
    public void cleanUp() {
        if (this.mDialogImportDBConfirmation != null) { this.mDialogImportDBConfirmation.removeDialog(); }
        if (this.mDialogImportDBImportingFile != null) { this.mDialogImportDBImportingFile.removeDialog(); }
        if (this.mDialogImportDBImportError != null) { this.mDialogImportDBImportError.removeDialog(); }
        this.mContext = null;
        this.mCallbackListener = null;
    }



    /**
     * Primary button confirms the import and secondary declines it; see onButtonPrimaryClicked for
     * the instruction sent.
     */
    public void showImportDBAreYouSureDialog() {
        String title = mContext.getResources().getString(R.string.db_import_confirmation_title);
        String message = mContext.getResources().getString(R.string.db_import_confirmation_msg);
        String button_text_primary = mContext.getResources().getString(R.string.db_import_confirmation_button_yes);
        String button_text_secondary = mContext.getResources().getString(R.string.db_import_confirmation_button_no);
        mDialogImportDBConfirmation = new CustomDialogMessage(mContext, DIALOG_ID_IMPORT_DB_ARE_YOU_SURE, title, message, button_text_primary, button_text_secondary, this);
        mStatusDialogShowing = DIALOG_ID_IMPORT_DB_ARE_YOU_SURE;
    }

    /**
     * The inflated layout supplies the progress content; no buttons are given.
     */
    public void showImportDBImportingFile() {
        View view_contents;

        String title = mContext.getResources().getString(R.string.db_import_importing_file_title);
        // Show dialog with no buttons. A progress dial to show user we
        //  are working on the import of the database file.
        view_contents = View.inflate(mContext, R.layout.custom_dialog_view_importing, null);
        mDialogImportDBImportingFile = new CustomDialogView(mContext, DIALOG_ID_IMPORT_DB_IMPORTING_FILE, title, view_contents, true, this);
        mStatusDialogShowing = DIALOG_ID_IMPORT_DB_IMPORTING_FILE;
    }

    /**
     * The status is left at the importing id here; it changes only when another dialog is shown or
     * a button is clicked.
     */
    public void hideImportDBImportingFile() {
        if (mDialogImportDBImportingFile != null) { mDialogImportDBImportingFile.removeDialog(); }
    }

    public void showImportDBImportError(String errorMessage) {
        // Import of file has failed.
        String title = mContext.getResources().getString(R.string.db_import_import_error_title);
        String message = errorMessage;
        String button_text_primary = mContext.getResources().getString(R.string.db_import_import_error_close);

        createAndShowImportDBImportError(title, message, button_text_primary);
    }

    /**
     * Shown when the import outcome is DB_WIPED; it reuses the error dialog, so its clicks arrive
     * with the error dialog id and are handled the same way.
     */
    public void showImportDBImportReset(String errorMessage) {
        // Something went wrong with the import of the file and we did'n
        //  successfully recover. The main database file this app uses
        //  has been removed and the app is now starting with a new database.
        String title = mContext.getResources().getString(R.string.db_import_import_error_reset_title);
        String message = errorMessage;
        String button_text_primary = mContext.getResources().getString(R.string.db_import_import_error_reset_close);

        createAndShowImportDBImportError(title, message, button_text_primary);
    }

    /**
     * Both error variants share this field and id, so a newer error dialog replaces the reference
     * to an older one.
     */
    private void createAndShowImportDBImportError(String title, String message, String buttonText) {
        mDialogImportDBImportError = new CustomDialogMessage(mContext, DIALOG_ID_IMPORT_DB_IMPORT_ERROR, title, message, buttonText, this);
        mStatusDialogShowing = DIALOG_ID_IMPORT_DB_IMPORT_ERROR;
    }


    // Class methods
    public boolean checkIfOneOfOurDialogs(int id_result) {
        // Lets the host tell whether a dialog id it received belongs to these dialogs.
        return (id_result == DIALOG_ID_IMPORT_DB_ARE_YOU_SURE
                || id_result == DIALOG_ID_IMPORT_DB_IMPORTING_FILE
                || id_result == DIALOG_ID_IMPORT_DB_IMPORT_ERROR);
    }

} // END
