package com.dorvelia.android.weighttracker.ui.backuprestore.dbfile;

import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;

import com.dorvelia.android.weighttracker.R;
import com.dorvelia.android.weighttracker.custom.MyDate;
import com.dorvelia.android.weighttracker.repository.executor.AppExecutors;
import com.dorvelia.android.weighttracker.roomdb.db.WeightTrackerDatabase;
import com.dorvelia.android.weighttracker.roomdb.db.dbvalidate.ValidateDatabase;
import com.dorvelia.android.weighttracker.ui.addreminder.utils.AlarmUtils;
import com.dorvelia.android.weighttracker.utils.FileUtils;

import java.io.File;
import java.lang.ref.WeakReference;

// Class used to import and export the database file.
//      To use
//          Call dbExport_Action or dbImport_Action to start the process.
//              dbExport_Action starts a SAF create document intent to allow
//                  user to pick a file to export to.
//              dbImport_Action starts a SAF open document intent to allow
//                  user to pick a file to import.
//          The relevant onActivityResult should then be implemented in the
//              host class which should call dbExport_PreExportFile for
//              export, or dbImport_ImportFile for import.
//
//      Export
//          When the user chooses a file a call is made to
//              dbExport_PreExportFile which does some pre-export processing
//              then calls dbExport_ExportFile to export the file (success
//              or fail is returned to the host class via
//              onDBFileCompleted).
//
//      Import
//          When the user chooses a file a call is made to
//              dbImport_ImportFile to import the file (success is returned
//              to the host class via onDBFileCompleted, a failure is shown
//              to the user in an error dialog).
//
public class DBFile {

    /**
     * Status codes sent as statusCode to onDBFileCompleted. They start at 101, so they do not
     * overlap the DB_* change values or the request codes below.
     */
    public static final int DB_FILE_STATUS_SUCCESS = 101;
    public static final int DB_FILE_STATUS_FAIL = 102;
    public static final int DB_FILE_STATUS_CANCELLED = 103;

    /**
     * Change state kept in the view model after an import. Only DB_WIPED makes
     * dbImport_HandleError show the reset dialog instead of the import error dialog.
     */
    public static final int DB_NO_CHANGE = 1;
    public static final int DB_CHANGED = 2;
    public static final int DB_WIPED = 3;

    /**
     * Request codes for startActivityForResult. The host's onActivityResult uses them to choose
     * dbExport_PreExportFile or dbImport_ImportFile, and they come back as requestCode in
     * onDBFileCompleted.
     */
    public static final int RC_EXPORT_DB_FILE = 1;
    public static final int RC_IMPORT_DB_FILE = 2;

    /**
     * The open picker filters on this type, and checkImportFile in both this class and
     * ImporterDBFile rejects any file whose resolver type is not exactly this string.
     */
    public static final String MIME_TYPE_DB_FILE_IMPORT = "application/octet-stream";

    /**
     * Labels the created document with the type that the restore picker and checks accept, so
     * the app's own backup can be restored.
     */
    private static final String MIME_TYPE_DB_FILE_EXPORT = MIME_TYPE_DB_FILE_IMPORT;

    private static final String SUB_TAG = "DBFile";

    /**
     * Shared stem of the backup and temp filenames. deleteCacheFiles is given it to remove
     * temporary files after an export or import.
     */
    public static final String FILENAME_STEM = "mm_weighttracker";
    private static final String DB_FILENAME_MIDDLE = "_backup";
    private static final String DB_TEMP_FILENAME_MIDDLE = "_temp";
    private static final String DB_FILENAME_EXTENSION = ".db";

    // When the database has to be wiped after a failed import, report
    //  it as DB_WIPED if true, otherwise as DB_CHANGED with a
    //  restore failed message.
    private boolean mAllowDB_WIPED;

    /**
     * Held weakly so a queued background task does not keep the host alive. Once the host is gone
     * get() returns null, so the host must outlive any task started here.
     */
    private WeakReference<DBFileActivityInterface> mActivityInterface;

    /**
     * The same object must implement the interface and be an AppCompatActivity, because
     * getActivity casts this reference.
     */
    public DBFile(DBFileActivityInterface activityInterface, boolean allowDB_WIPED) {
        mActivityInterface = new WeakReference<>(activityInterface);
        mAllowDB_WIPED = allowDB_WIPED;
    }

    /**
     * Throws ClassCastException if the host is not an AppCompatActivity.
     */
    private AppCompatActivity getActivity() { return (AppCompatActivity) mActivityInterface.get(); }
    private DBFileActivityInterface getActivityInterface() { return mActivityInterface.get(); }


    // ************************************************************************
    // Implement an interface to give the calling activity
    //  access to the resources required by our code.
    // This allowed our code to remain separate and just the minimum functionality
    //  implemented in the calling class.
    // ************************************************************************
    public interface DBFileActivityInterface {
        void onDBFileCompleted(int requestCode, int statusCode);
        DBFileViewModel getDBViewModel();
        DBFileDialogs getDBDialogsHelper();
    }

    /**
     * Opens the SAF save picker with a date-stamped suggested name. The result arrives in the
     * host's onActivityResult under RC_EXPORT_DB_FILE.
     */
    public void dbExport_Action() {
        String filename = getDBDefaultFilename();
        // ***** Call SAF Create document intent *****
        Intent saveIntent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        saveIntent.addCategory(Intent.CATEGORY_OPENABLE);
        saveIntent.setType(MIME_TYPE_DB_FILE_EXPORT);
        saveIntent.putExtra(Intent.EXTRA_TITLE, filename);
        getActivity().startActivityForResult(saveIntent, RC_EXPORT_DB_FILE);
    }

    /**
     * The host must store the picked Uri with setDBFileNameAndLocation before calling this,
     * because dbExport_ExportFile reads it from the view model.
     */
    public void dbExport_PreExportFile() {
        // We are running a checkpoint just before the user's database is copied,
        //  then export the file once it has finished.
        getActivityInterface().getDBViewModel().runCheckpointBeforeDBExport().observe(getActivity(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean success) {
                // The Boolean is not checked; the export starts once any value is emitted.
                dbExport_ExportFile();
            }
        });
    }

    private void dbExport_ExportFile() {
        DBFileViewModel dbFileViewModel = getActivityInterface().getDBViewModel();

        // Get the file name and location the user wants to save to.
        Uri usersChosenExportLocation = dbFileViewModel.getDBFileNameAndLocation();

        // Get the location, on this device, of the file to export.
        File appDBFilenameAndLocation = FileUtils.getInternalDbFileAndLocation(this.getActivity());

        // Run the export file code as a background task.
        AppExecutors.getInstance().getDiskIo().execute(new Runnable() {
            @Override
            public void run() {
                // The copy runs on the disk IO executor. The result is posted back so the host is
                // always called on the main thread.
                final boolean success = ExporterDBFile.exportFile(getActivity(),
                        appDBFilenameAndLocation, usersChosenExportLocation);

                // The cache cleanup after this posting runs on the background thread and may
                // finish before the callback runs.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            getActivityInterface().onDBFileCompleted(RC_EXPORT_DB_FILE, DB_FILE_STATUS_SUCCESS);
                        } else {
                            getActivityInterface().onDBFileCompleted(RC_EXPORT_DB_FILE, DB_FILE_STATUS_FAIL);
                        }
                    }
                });

                // Clean up any temporary files we have used.
                FileUtils.deleteCacheFiles(getActivity(), DBFile.FILENAME_STEM);
            }
        });
    }


    //**************************************************************************************************
    //
    //      Import
    //
    //**************************************************************************************************
    public void dbImport_Action() {
        // ***** Call SAF Open document intent *****
        Intent openIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        openIntent.addCategory(Intent.CATEGORY_OPENABLE);
        openIntent.setType(MIME_TYPE_DB_FILE_IMPORT);
        getActivity().startActivityForResult(openIntent, RC_IMPORT_DB_FILE);
    }

    /**
     * The importing dialog is shown before the work is queued. Every outcome hides it, either in
     * dbImport_ImportResult_Success or through dbImport_HandleError.
     */
    public void dbImport_ImportFile() {

        // Show dialog of importing file title.
        getActivityInterface().getDBDialogsHelper().showImportDBImportingFile();

        // Get the Uri of the file to import, kept in the view model so we don't lose it
        //  on a screen rotation.
        final Uri usersChosenFilenameAndLocation = getActivityInterface().getDBViewModel().getDBFileNameAndLocation();

        // Run the import file code as a background task.
        AppExecutors.getInstance().getDiskIo().execute(new Runnable() {
            @Override
            public void run() {

                // A wrong MIME type leaves the current database untouched. It is reported as
                // DB_NO_CHANGE, and no cache cleanup or alarm reset is done.
                if (checkImportFile(usersChosenFilenameAndLocation)) {
                    ImporterDBFile importerDBFile = new ImporterDBFile(getActivity());
                    // importFile checks the type again. After that it closes the database and
                    // overwrites its file, so from here on either branch may follow a changed
                    // database.
                    if (importerDBFile.importFile(usersChosenFilenameAndLocation)) {

                        // File copied; validate it, reverting to the just-in-case
                        //  backup or wiping the database if it is not valid.
                        dbImport_ImportFileSuccess(importerDBFile);
                    } else {
                        // Import failed.
                        dbImport_ImportFileFailed(importerDBFile);
                    }

                    // Clean up any temporary files we have used.
                    FileUtils.deleteCacheFiles(getActivity(), DBFile.FILENAME_STEM);

                    // Reset alarm system to allow database changes
                    //  to be reflected in new alarms.
                    AlarmUtils.alarmReset(getActivity());

                } else {
                    String errorMessage = getActivity().getResources().getString(R.string.db_import_error_file_not_db_file);
                    dbImport_ImportResult_Failed(errorMessage, DB_NO_CHANGE);
                }
            }
        });
    }





    /**
     * Runs on the disk IO executor. The copy only moves bytes, so the result must be validated. If
     * it is invalid, the just-in-case backup is put back; if that fails, the database is wiped.
     */
    private void dbImport_ImportFileSuccess(ImporterDBFile importerDBFile) {
        // We performed a Import and it seems to of worked.
        // Run a validate on it.
        if (ValidateDatabase.validate(getActivity().getApplication())) {
            // Valid.
            dbImport_ImportResult_Success();
        } else {
            // Not valid. Put back what we were just doing before we did this import.
            importerDBFile.setErrorDetails(ImporterDBFile.IMPORT_ERROR_VALIDATE_DATABASE_FAIL);
            // The text is taken before the restore, so the user sees the validation failure
            // message.
            String errorDisplayText = importerDBFile.getErrorDisplayText();

            // Reported as DB_CHANGED, not DB_NO_CHANGE, even when the earlier data is back,
            // because the database file was rewritten.
            if (dbImport_ImportRestoreBackup(importerDBFile)) {
                // Just-in-case database restored.
                // Warn user and close Import database screen.
                dbImport_ImportResult_Failed(errorDisplayText, DB_CHANGED);
            } else {
                // If the restore of the just-in-case backup file failed there might be
                //  something wrong with the database. Or perhaps there wasn't a database
                //  ???. We could try and continue using the database or We could blow away
                //  everything and start again.

                // Blow away the database and start again.
                dbImport_WipeDatabase();
            }
        }
    }

    /**
     * Order: try the just-in-case backup first. If none was made or the restore failed, keep the
     * current database when it still validates. Wipe only when it does not.
     */
    private void dbImport_ImportFileFailed(ImporterDBFile importerDBFile) {
        if (dbImport_ImportRestoreBackup(importerDBFile)) {
            // Just-in-case database restored.
            // Warn user and close Import database screen.
            dbImport_ImportResult_Failed(importerDBFile.getErrorDisplayText(), DB_CHANGED);
        } else if (ValidateDatabase.validate(getActivity().getApplication())) {
            // Report the import error to the user.
            dbImport_ImportResult_Failed(importerDBFile.getErrorDisplayText(), DB_CHANGED);
        } else {
            // Blow away the database and start again.
            dbImport_WipeDatabase();
        }
    }

    /**
     * Returns false when no backup was made, so callers go on to validation or wiping.
     */
    private boolean dbImport_ImportRestoreBackup(ImporterDBFile importerDBFile) {
        // We can only restore if the just-in-case backup was made.
        if (importerDBFile.isJustInCaseBackupMadeSuccessfully()) {
            // Restore the previous database so undo any changes done
            //  to it.
            return importerDBFile.restoreJustInCaseBackupDatabase();
        }

        return false;
    }

    /**
     * The database instance is closed before its files are deleted. The result is reported as
     * DB_WIPED or DB_CHANGED, depending on mAllowDB_WIPED.
     */
    private void dbImport_WipeDatabase() {
        // Something has gone horribly wrong. Clear out the database file and start again.
        WeightTrackerDatabase.destroyInstance();
        FileUtils.deleteDBFilesAll(getActivity());

        if (mAllowDB_WIPED) {
            // Tell the user the database has been reset.
            String errorMessage = getActivity().getResources().getString(R.string.db_import_error_reset);
            dbImport_ImportResult_Failed(errorMessage, DB_WIPED);
        } else {
            // We update the user with a recovery failed message.
            String errorMessage = getActivity().getResources().getString(R.string.db_import_error_restore_db_fail);
            dbImport_ImportResult_Failed(errorMessage, DB_CHANGED);
        }
    }

    /**
     * Posted to the UI thread because it is called from the disk IO executor.
     */
    private void dbImport_ImportResult_Success() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Close our import processing dialog.
                getActivityInterface().getDBDialogsHelper().hideImportDBImportingFile();
                // Import success, database changed.
                // No error message to display.
                getActivityInterface().getDBViewModel().setDBChangedDuringImport(DB_CHANGED);
                getActivityInterface().onDBFileCompleted(RC_IMPORT_DB_FILE, DB_FILE_STATUS_SUCCESS);
            }
        });
    }

    /**
     * The message and change state are stored in the view model before display, so the host can
     * call dbImport_HandleError later to show them again.
     */
    private void dbImport_ImportResult_Failed(String errorMessage, int changed) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DBFileViewModel viewModel = getActivityInterface().getDBViewModel();
                viewModel.setDBErrorMessage(errorMessage);
                // Import failed and changed contains one of
                //      - DB_NO_CHANGE
                //      - DB_CHANGED
                //      - DB_WIPED
                viewModel.setDBChangedDuringImport(changed);
                dbImport_HandleError();
            }
        });
    }


    // ****** Error handling methods ******

    // ************************************************************************
    // dbImport_HandleError
    // Can be called from code in this class or from the host class
    //  to show the stored import error to the user.
    public void dbImport_HandleError() {

        // Close our importing dialog.
        getActivityInterface().getDBDialogsHelper().hideImportDBImportingFile();

        // The change state starts at -1 in the view model, which leads to the import error dialog.
        DBFileViewModel viewModel = getActivityInterface().getDBViewModel();
        // Get stored error message.
        final String errorMessage = viewModel.getDBErrorMessage();

        // Show the reset dialog if the database was wiped,
        //  otherwise the import error dialog.
        if (viewModel.getDBChangedDuringImport() == DBFile.DB_WIPED) {
            getActivityInterface().getDBDialogsHelper().showImportDBImportReset(errorMessage);

        } else {
            getActivityInterface().getDBDialogsHelper().showImportDBImportError(errorMessage);
        }
    }




    // ****** Helper methods ******

    private boolean checkImportFile(Uri a_uri) {
        // We only want to import a file if it is a database file.
        // We use a MIME_TYPE of  MIME_TYPE_DB_FILE_IMPORT as
        //  we know for sure weight tracker files only allow the user
        //  to pick MIME_TYPE_DB_FILE_IMPORT files. So, if it is not
        //  a MIME_TYPE_DB_FILE_IMPORT file then it is not a weight
        //  tracker database file...
        String type = getActivity().getContentResolver().getType(a_uri);
        // getType can return null when the provider reports no type; equals on the constant then
        // gives false.
        return MIME_TYPE_DB_FILE_IMPORT.equals(type);
    }



    // Default suggested name the user can change.
    private static String getDBDefaultFilename() {
        // Add date/time which suggests to uniquely give diff files names.
        MyDate myDate = new MyDate();
        String dateStamp = myDate.getDateInFilenameFormat();
        dateStamp = "_" + dateStamp;
        // Example: "mm_weighttracker" + "_backup" + "_" + date stamp + ".db".
        return FILENAME_STEM + DB_FILENAME_MIDDLE + dateStamp + DB_FILENAME_EXTENSION;
    }

    // Filename used for temp database.
    public static String getDBTempFilename() {
        // Always "mm_weighttracker_temp.db". ImporterDBFile uses it for the just-in-case copy, and
        // the shared stem lets deleteCacheFiles find it.
        return FILENAME_STEM + DBFile.DB_TEMP_FILENAME_MIDDLE + DBFile.DB_FILENAME_EXTENSION;
    }

} // END
