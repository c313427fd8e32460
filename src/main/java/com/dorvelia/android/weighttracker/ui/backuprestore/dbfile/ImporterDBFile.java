package com.dorvelia.android.weighttracker.ui.backuprestore.dbfile;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;

import com.dorvelia.android.weighttracker.R;
import com.dorvelia.android.weighttracker.roomdb.db.WeightTrackerDatabase;
import com.dorvelia.android.weighttracker.utils.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

// Class to contain the special code we must write to import a
//  database file using SAF.
public final class ImporterDBFile {

    private static final String SUB_TAG = "ImporterDBFile";

    /**
     * These codes pick the message in getErrorDisplayText. The -1 set by the constructor falls to
     * the generic message.
     */
    private static final int IMPORT_ERROR_FILE_NOT_DB_FILE = 1;
    private static final int IMPORT_ERROR_RESTORE_DATABASE_FAIL = 2;
    public static final int IMPORT_ERROR_VALIDATE_DATABASE_FAIL = 3;

    private int mErrorCode;
    private boolean mJustInCaseBackupMadeSuccessfully;

    private Context mContext;


    // Class constructor.
    public ImporterDBFile(Context context) {
        mErrorCode = -1;
        mJustInCaseBackupMadeSuccessfully = false;
        mContext = context;
    }


    // ***** Class error code *****
    public String getErrorDisplayText() {
        String errorStr = "";

        Resources resources = this.mContext.getResources();
        switch (mErrorCode) {
            case ImporterDBFile.IMPORT_ERROR_FILE_NOT_DB_FILE:
                // MIME_TYPE of the file we are trying to import does not match the MIME_TYPE
                //  used when we save our database files.
                errorStr = resources.getString(R.string.db_import_error_file_not_db_file);
                break;

            case ImporterDBFile.IMPORT_ERROR_VALIDATE_DATABASE_FAIL:
                // File we are trying to import is not a compatible database file.
                errorStr = resources.getString(R.string.db_import_error_wrong_db_file);
                break;

            case ImporterDBFile.IMPORT_ERROR_RESTORE_DATABASE_FAIL:
                // ***** This is a BAD unexpected error *****
                // Copying the chosen file over the app's database failed.
                // TODO: Maybe provide some more information and advice to the user as to
                //  what appropriate actions may be taken.
                errorStr = resources.getString(R.string.db_import_error_restore_db_fail);
                break;

            default:
                // *** This is a BAD unexpected error ***
                errorStr = resources.getString(R.string.db_import_error_generic);
                break;
        }

        return errorStr;
    }

    public void setErrorDetails(int errorCode) { this.mErrorCode = errorCode; }


    // Import file.
    // IMPORTANT: Before we continue, we check that the selected file is actually
    //  a database file.
    public boolean importFile(Uri usersChosenFilenameAndLocation) {
        // We do not allow the user to import a database that is not a database file.
        // The MIME_TYPE of the file they selected is checked to see if it is a database file.
        boolean success = false;
        // The type is checked here as well, so a wrong type is rejected even when the caller did
        // not check it.
        if (checkImportFile(usersChosenFilenameAndLocation)) {
            // Stop any database connects.
            WeightTrackerDatabase.destroyInstance();

            // Create database temp file for recovery just in case the import is corrupt.
            // NOTE: If we fail to create a just-in-case backup then we cannot revert back to
            //  the database in place before the import was done. The import is allowed to
            //  continue anyway.
            mJustInCaseBackupMadeSuccessfully = makeJustInCaseBackupCurrentDatabase();

            // Import the chosen file.
            if (restoreDatabase(usersChosenFilenameAndLocation)) {
                success = true;
            } else {
                // Error.
                setErrorDetails(ImporterDBFile.IMPORT_ERROR_RESTORE_DATABASE_FAIL);
            }
        } else {
            // The user has chosen a file that is not a database file.
            // Note: mErrorCode hold the cause of the error.
            setErrorDetails(ImporterDBFile.IMPORT_ERROR_FILE_NOT_DB_FILE);
        }

        // Returns false both for a wrong type, which leaves the database untouched, and for a
        // failed copy, which may leave it partly overwritten. mErrorCode tells the two apart.
        return success;
    }



    // *** Class helper methods ***

    private boolean restoreDatabase(Uri selectedDatabaseFile) {
        InputStream input = null;
        try {
            input = mContext.getContentResolver().openInputStream(selectedDatabaseFile);
        } catch (FileNotFoundException e) {}
        if (input == null) {
            return false;
        }

        String database_path = FileUtils.getInternalDbFilePathStr(mContext);
        // A FileOutputStream opened without append truncates the database file. Once output opens,
        // the old content is gone, so output is opened only after input has opened.
        FileOutputStream output = null;
        try {
            //noinspection IOStreamConstructor
            output = new FileOutputStream(database_path);
        } catch (FileNotFoundException e) {}

        boolean success = false;
        if (input != null && output != null) {
            try {
                FileUtils.copyFile(input, output);
                success = true;
            } catch (IOException e) {
            }
        }
        return success;
    }

    private boolean checkImportFile(Uri a_uri) {
        // We only want to import a file if it is a database file.
        // We use a MIME_TYPE of  MIME_TYPE_DB_FILE_IMPORT as
        //  we know for sure weight tracker files only allow the user
        //  to pick MIME_TYPE_DB_FILE_IMPORT files. So, if it is not
        //  a MIME_TYPE_DB_FILE_IMPORT file then it is not weight
        //  tracker database file.
        String mimeType = mContext.getContentResolver().getType(a_uri);
        // getType can return null; equals then gives false.
        return DBFile.MIME_TYPE_DB_FILE_IMPORT.equals(mimeType);
    }

    /**
     * Copies the current database to mm_weighttracker_temp.db in the external cache directory, or
     * in the internal cache directory when getExternalCacheDir returns null.
     */
    private boolean makeJustInCaseBackupCurrentDatabase() {
        boolean success = false;

        // App database location.
        File app_db_filename_and_location = FileUtils.getInternalDbFileAndLocation(mContext);

        // Getting cache directory for temporary file creation
        String db_temp_filename = DBFile.getDBTempFilename();
        File sdPath = mContext.getExternalCacheDir();
        if (sdPath == null) {
            sdPath = mContext.getCacheDir();
        }
        File out_db_filename_and_location = new File(sdPath, db_temp_filename);
        // Delete any existing temp file.
        if (out_db_filename_and_location.exists()) {
            // Deleted first because createNewFile returns false when the file already exists.
            out_db_filename_and_location.delete();
        }

        // Copy.
        try {
            //noinspection ResultOfMethodCallIgnored
            if (out_db_filename_and_location.createNewFile()) {
                //noinspection IOStreamConstructor
                FileInputStream inChannel  = new FileInputStream(app_db_filename_and_location);
                FileOutputStream outChannel = new FileOutputStream(out_db_filename_and_location);
                FileUtils.copyFile(inChannel, outChannel);
            }

            // A missing app database throws FileNotFoundException, a subclass of IOException, so
            // the result is false.
            success = true;
        } catch (IOException e) {}

        return success;
    }

    /**
     * Must look in the same directory, in the same order, as makeJustInCaseBackupCurrentDatabase,
     * or the copy is not found. The file is deleted afterwards whether or not the restore worked,
     * so it can be restored only once.
     */
    public boolean restoreJustInCaseBackupDatabase() {
        boolean success = false;

        // Getting cache directory for temporary file creation
        String db_temp_filename = DBFile.getDBTempFilename();
        File sdPath = mContext.getExternalCacheDir();
        if (sdPath == null) {
            sdPath = mContext.getCacheDir();
        }
        File out_db_filename_and_location = new File(sdPath, db_temp_filename);
        // If we did not create the just-in-case file something went wrong in doing so.
        if (out_db_filename_and_location.exists()) {
            // Stop any database connects.
            WeightTrackerDatabase.destroyInstance();

            // Restore the backup database.
            success = restoreDatabase(Uri.fromFile(out_db_filename_and_location));
        }

        // Clean up
        out_db_filename_and_location.delete();

        return success;
    }

    /**
     * True only after importFile has run and the just-in-case copy did not throw.
     */
    public boolean isJustInCaseBackupMadeSuccessfully() { return mJustInCaseBackupMadeSuccessfully; }

} // END
