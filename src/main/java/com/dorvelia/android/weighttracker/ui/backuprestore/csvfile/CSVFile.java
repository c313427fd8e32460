package com.dorvelia.android.weighttracker.ui.backuprestore.csvfile;

import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.dorvelia.android.weighttracker.custom.MyDate;
import com.dorvelia.android.weighttracker.repository.executor.AppExecutors;
import com.dorvelia.android.weighttracker.roomdb.entity.User;
import com.dorvelia.android.weighttracker.roomdb.model.MeasurementAndReadings;
import com.dorvelia.android.weighttracker.roomdb.model.UserPrefsAll;
import com.dorvelia.android.weighttracker.units.UnitsBox;
import com.dorvelia.android.weighttracker.utils.FileUtils;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Drives CSV export and import for one caller activity as a chain of steps: view model queries, a
 * system file picker, file work on the disk-io thread, then a result sent through
 * onCSVFileCompleted with an RC_ request code and a CSV_FILE_STATUS_ code.
 */
public class CSVFile {
    private static final String SUB_TAG = "CSVFile";

    //////  Constants - CSV Constants
    public static final String DATE_SEPARATOR_DOT_STR = ".";
    /**
     * Use this form where the separator is read as a regular expression, as String.split does,
     * because a bare "." matches any character.
     */
    public static final String DATE_SEPARATOR_DOT_STR_ESCAPED = "\\.";
    public static final String DATE_SEPARATOR_DASH_STR = "-";
    public static final String DATE_SEPARATOR_LINE_STR = "/";
    public static final String DATE_SEPARATOR_SPACE_STR = " ";
    public static final String DOUBLEQUOTE_STR = "\"";
    public static final char DOUBLEQUOTE_CHAR = '\"';
    /**
     * Two double quotes are how CSV writes one literal quote inside a quoted field.
     */
    public static final String DOUBLE_DOUBLEQUOTE_STR = "\"\"";
    public static final String SEPARATOR_STR = ",";
    public static final char SEPARATOR = ',';
    public static final char NEWLINE = '\n';

    //////  Constants - Activity Codes
    public static final int RC_EXPORT_CSV_FILE = 3;
    public static final int RC_IMPORT_CSV_FILE = 4;
    /**
     * CSV_FILE_STATUS_ values are sent to onCSVFileCompleted and are not activity result codes.
     * Success is private, so only this class can report it.
     */
    private static final int CSV_FILE_STATUS_SUCCESS = 301;
    public static final int CSV_FILE_STATUS_FAIL = 302;
    public static final int CSV_FILE_STATUS_CANCELLED = 303;
    private static final String MIME_TYPE_CSV_FILE_EXPORT = "text/csv";
    /**
     * Any text subtype is accepted, so files the system reports as text/plain or similar can still
     * be picked.
     */
    private static final String MIME_TYPE_CSV_FILE_IMPORT = "text/*";
    /**
     * This is also the prefix given to FileUtils.deleteCacheFiles after export, so changing it
     * changes which cache files are removed.
     */
    private static final String CSV_FILENAMES_STEM = "mm_weighttracker";
    private static final String CSV_FILENAME_MIDDLE = "_backup";
    private static final String CSV_FILENAME_EXTENSION = ".csv";

    //////  Caller interface
    private WeakReference<CSVFileActivityInterface> mActivityInterface;


    ///////////////////////////////////////////////////////
    //                                                   //
    //                  Interface                        //
    //                                                   //
    ///////////////////////////////////////////////////////

    public interface CSVFileActivityInterface {
        /**
         * Must be implemented by an AppCompatActivity, because getActivity casts this same
         * reference to AppCompatActivity.
         */
        public CSVFileViewModel getCSVViewModel();
        public CSVFileDialogs getCSVDialogsHelper();
        public void onCSVFileCompleted(int requestCode, int resultCode);
    }


    ///////////////////////////////////////////////////////
    //                                                   //
    //                  Constructor                      //
    //                                                   //
    ///////////////////////////////////////////////////////

    public CSVFile(CSVFileActivityInterface activityInterfaceCaller) {
        mActivityInterface = new WeakReference<>(activityInterfaceCaller);
    }


    ///////////////////////////////////////////////////////
    //                                                   //
    //              Access caller activity               //
    //                                                   //
    ///////////////////////////////////////////////////////

    private AppCompatActivity getActivity() {
        // Throws ClassCastException if the implementer is not an AppCompatActivity.
        return (AppCompatActivity) mActivityInterface.get();
    }

    private CSVFileActivityInterface getActivityInterface() {
        return mActivityInterface.get();
    }


    //////////////////////////////////////////////////////////////
    //                                                          //
    //                   User Actions (Export)                  //
    //                                                          //
    //////////////////////////////////////////////////////////////

    ////////////////////////////////////////////////////////////////////////
    // This method is the first step in a chain of actions. This method:
    //      - runs all database queries necessary for export
    //      - sets an observer on the result. When all queries are
    //        complete, the observer than brings up a file picker
    //        for the user to choose an export location.
    //      - notify user if there's an error
    ////////////////////////////////////////////////////////////////////////
    private LiveData<Boolean> mCSVExportObservable;
    /**
     * Export step 1. The queries run once per CSVFile instance. Later calls reuse
     * mCSVExportObservable and go straight to the picker, so data loaded earlier is reused even if
     * the database has changed since; only a new instance reloads.
     */
    public void csvExport_Action() {

        // First we run the database queries necessary. Once those
        // are complete, we observe the answer. If complete, then
        // trigger the "export file" action. If fail to complete,
        // notify the user.
        if (mCSVExportObservable == null) {

            // Run the database queries
            CSVFileViewModel viewModel = getActivityInterface().getCSVViewModel();
            mCSVExportObservable = viewModel.runCSVExportQueries();

            // Then set an observer on the result
            mCSVExportObservable.observe(getActivity(), new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean aBoolean) {
                    // Removed on the first value, so the picker opens once per query run even if
                    // the LiveData emits again later.
                    mCSVExportObservable.removeObserver(this);

                    // Calling this section means that all the queries
                    // necessary for this data export are complete.
                    if (aBoolean != null) {
                        // Any non-null value counts as complete, including FALSE; only a null
                        // value is reported as a failure.
                        csvExport_FilePicker();
                    }

                    // If our answer is null, then notify user of fail.
                    else {
                        getActivityInterface().onCSVFileCompleted(RC_EXPORT_CSV_FILE, CSV_FILE_STATUS_FAIL);
                    }
                }
            });
        }

        // If the database queries have already been run in this class instance
        // then just bring up the file picker dialog again. This is so that if
        // end user cancels the file-export, we can bring up the dialog again
        // without having to load the data again.
        else {
            csvExport_FilePicker();
        }

        // Calling this section triggers the observation, which then triggers the
        // "export file" action (if successful).
    }

    //////////////////////////////////////////////////////////////////////
    //  This method triggers a system dialog for user to choose where to
    //  export the file. Once user chooses a location the file will be
    //  created/exported automatically in background.
    //////////////////////////////////////////////////////////////////////
    private void csvExport_FilePicker() {

        // Create the filename of the export file
        String initialFilename = getCSVDefaultFilename();

        // Prepare the system dialog for user to choose file
        // location and filename
        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        // Limits the picker to locations that can be opened as a stream, which is how the export
        // writes.
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(MIME_TYPE_CSV_FILE_EXPORT);
        // Only pre-fills the name; the user may change it, and the chosen Uri comes back through
        // onActivityResult.
        intent.putExtra(Intent.EXTRA_TITLE, initialFilename);

        // Launch system file-picker dialog. Pass in constant, so that
        // when we get back result we will know what we were doing.
        getActivity().startActivityForResult(intent, RC_EXPORT_CSV_FILE);

        // Now wait, we will get our result.
        // Either onActivityResult() in the activity, or in the
        // csvExport_ExportFile() method.
    }


    //////////////////////////////////////////////////////////////////////////
    //  This method is the 2nd step. It is triggered by the
    //  activity's onActivityResult(), passing in the Uri of the file that
    //  the caller's activity has gotten the OK from the system to write
    //  to. This method is:
    //      - Creates the CSV string of all the weight data
    //      - Exports that string as a CSV file to the provided
    //        Uri with the provided filename.
    //      - Notifies the caller activity that action is complete
    //      - Clears the cache
    ///////////////////////////////////////////////////////////////////////////
    public void csvExport_ExportFile() {

        // Variables pertaining to the file to be exported
        CSVFileViewModel viewModel = getActivityInterface().getCSVViewModel();
        // The Uri comes from the view model, not a parameter, so the activity must store the
        // picker's result there before calling this.
        final Uri usersChosenExportLocation = viewModel.getCSVFileNameAndLocation();

        // Set up other variables
        final User user = viewModel.getUser();
        final UserPrefsAll userPrefs = viewModel.getUserPrefsAll();
        final List<MeasurementAndReadings> marsList = viewModel.getMarsList();

        // Set up the unit box object
        int userPrefWeightUnit;
        int userPrefHeightUnit;
        UnitsBox unitBoxObj;

        // A UnitsBox already held by the view model takes priority. Only when none is set is one
        // built from the user's preferred units, and this path needs a non-null user.
        if (viewModel.getUnitsBox() != null) {
            // no need to create our own units box. if we were passed one,
            // then just use that.
        }
        else {
            // If they didn't provide us with a UnitsBox, then let's create
            // one ourselves, assuming that both the weight and height units
            // need to be the user's preferred units.
            userPrefWeightUnit = user.getPreferredWeightUnit();
            userPrefHeightUnit = user.getPreferredHeightUnit();
            viewModel.createUnitsBox(getActivity(), userPrefWeightUnit, userPrefHeightUnit);
        }
        // Read back in both branches so export always uses the view model's instance, which later
        // calls then reuse.
        unitBoxObj = viewModel.getUnitsBox();

        // TODO BACKLOG: maybe show like a "Working on it" dialog here

        // Call our executor to export the file in a background thread
        final AppCompatActivity activity = getActivity();
        final CSVFileActivityInterface activityInterface = getActivityInterface();
        AppExecutors.getInstance().getDiskIo().execute(new Runnable() {
            // Runs on the disk-io executor and uses the activity captured before the task was
            // started, so it stays reachable while the task runs. Cache files with the
            // CSV_FILENAMES_STEM prefix are deleted at the end whether or not the write succeeded,
            // possibly before the posted UI callback has run.
            @Override
            public void run() {

                // Convert the weight data into the CSV string
                final List<String> csvCompleteStrs = ExporterCSVFile.createCSVStrs(
                        activity, user, userPrefs, marsList, unitBoxObj);

                // Now, write the file using the CSV string
                final boolean success = ExporterCSVFile.exportFile(
                        activity, usersChosenExportLocation, csvCompleteStrs);

                // Update the UI with the result
                activity.runOnUiThread(new Runnable() {
                    // Posted to the UI thread so onCSVFileCompleted is always called on the main
                    // thread, never on the disk thread.
                    @Override
                    public void run() {
                        if (success) {
                            activityInterface.onCSVFileCompleted(RC_EXPORT_CSV_FILE, CSV_FILE_STATUS_SUCCESS);
                        }
                        else {
                            activityInterface.onCSVFileCompleted(RC_EXPORT_CSV_FILE, CSV_FILE_STATUS_FAIL);
                        }
                    }
                });

                // Clear cache to remove the empty file we used to get
                // user's desired location and filename.
                FileUtils.deleteCacheFiles(activity, CSV_FILENAMES_STEM);
            }
        });
    }


    //////////////////////////////////////////////////////////////
    //                                                          //
    //                    User Actions (Import)                 //
    //                                                          //
    //////////////////////////////////////////////////////////////

    public void csvImport_Action() {

        // Prepare the system dialog for user to choose file location
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(MIME_TYPE_CSV_FILE_IMPORT);

        // Launch system file-picker dialog. Pass in constant, so that
        // when we get back result we will know what we were doing.
        getActivity().startActivityForResult(intent, RC_IMPORT_CSV_FILE);

        // Now wait, we will get our result in onActivityResult()
        // in the activity.
    }

    ////////////////////////////////////////////////////////////////////////
    // This method is the first step in a chain of actions. This method:
    //      - shows the "importing file" dialog
    //      - runs the database queries necessary for import
    //      - sets an observer on the result. When all the queries
    //        are complete the observer triggers the
    //        csvImport_ParseFile() method.
    ////////////////////////////////////////////////////////////////////////
    private LiveData<Boolean> mCSVImportObservable;
    /**
     * Import step 1, called after the user has picked a file. The importing dialog is shown before
     * the queries start; csvImport_InsertAndDeleteMars or csvImport_HandleError hide it later.
     */
    public void csvImport_PreDBQueries() {

        // Get the data passed in from the ViewModel
        CSVFileViewModel viewModel = getActivityInterface().getCSVViewModel();

        // Show user that we are doing something, since the backend process
        // may take a few seconds between all the steps.
        getActivityInterface().getCSVDialogsHelper().showImportCSVImportingFile();

        // Run the database queries necessary for the import, unless they
        // have already been run in this class instance.
        if (mCSVImportObservable == null) {
            // Cached per instance like the export queries, so a second import on the same instance
            // skips the queries and reuses the data from the first run.
            mCSVImportObservable = viewModel.runCSVImportQueries();

            // Then set an observer on the result
            mCSVImportObservable.observe(getActivity(), new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean aBoolean) {
                    mCSVImportObservable.removeObserver(this);

                    // Calling this section means that all the queries
                    // necessary for this data import are complete.
                    if (aBoolean != null) {
                        // As with export, FALSE still proceeds; only null ends the import here.
                        csvImport_ParseFile();
                    }

                    // If our answer is null, then notify user of fail.
                    else {
                        getActivityInterface().getCSVDialogsHelper().hideImportCSVImportingFile();
                        getActivityInterface().onCSVFileCompleted(RC_IMPORT_CSV_FILE, CSV_FILE_STATUS_FAIL);
                    }
                }
            });
        }

        // If the database queries have already been run in this class instance
        // then go straight to parsing the file without running them again.
        else {
            csvImport_ParseFile();
        }

        // Calling this section triggers the observation, which then triggers the
        // the parsing of the file and then inserting adding weight data into the
        // proper tables in the database.
    }

    ////////////////////////////////////////////////////////////////////////////////
    // This method is the 2nd step. It is triggered once the import queries
    // of csvImport_PreDBQueries() are complete, and reads the file whose Uri
    // the view model holds. This method:
    //      - reads the file
    //      - processes the CSV data into the app's format
    //      - on success, hands the imported data to the view model and
    //        continues with csvImport_InsertAndDeleteMars()
    //      - on failure, hands the error to csvImport_HandleError()
    ///////////////////////////////////////////////////////////////////////////////
    private void csvImport_ParseFile() {

        // These values are read on the main thread before the task starts; the background code
        // only touches these final locals and the importer.
        final CSVFileViewModel viewModel = getActivityInterface().getCSVViewModel();
        final Uri usersChosenImportFile = viewModel.getCSVFileNameAndLocation();

        // Set up other variables
        final User user = viewModel.getUser();

        // Set up the unit box object
        int userPrefWeightUnit;
        int userPrefHeightUnit;
        final UnitsBox unitBoxObj;

        if (viewModel.getUnitsBox() != null) {
            // no need to create our own units box. if we were passed one,
            // then just use that.
        }
        else {
            // If they didn't provide us with a UnitsBox, then let's create
            // one ourselves, assuming that both the weight and height units
            // need to be the user's preferred units.
            userPrefWeightUnit = user.getPreferredWeightUnit();
            userPrefHeightUnit = user.getPreferredHeightUnit();
            viewModel.createUnitsBox(getActivity(), userPrefWeightUnit, userPrefHeightUnit);
        }
        unitBoxObj = viewModel.getUnitsBox();

        // Call our executor to import the file in a background thread
        final ImporterCSVFile importerCSVFile = new ImporterCSVFile(getActivity());
        final AppCompatActivity activity = getActivity();
        // importerCSVFile is created on the main thread and filled on the disk thread. Its results
        // are read only inside the runnable posted back to the UI thread.
        AppExecutors.getInstance().getDiskIo().execute(new Runnable() {
            @Override
            public void run() {

                // keep track of the outcome of the file read and processCSVData
                boolean successImportSoFar;

                // Read the data from the file
                boolean readSuccess = importerCSVFile.importFile(usersChosenImportFile);
                // processCSVData runs only after a successful read. A failed read skips it, and
                // the outcome is false.
                if (readSuccess) {
                    // Now parse the data
                    boolean processDataSuccess = importerCSVFile.processCSVData(unitBoxObj);
                    // readSuccess is always true in this branch, so the outcome equals
                    // processDataSuccess.
                    successImportSoFar = readSuccess && processDataSuccess;
                }
                else {
                    successImportSoFar = readSuccess;
                }

                // Now update the UI with the result of importing the data from file
                final boolean finalSuccess = successImportSoFar;
                // The next step calls LiveData.observe, which must run on the main thread, so the
                // result is handled here and not on the disk thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (finalSuccess) {
                            // Get the newly imported objects from importerCSVFile
                            // and hand them over to viewModel.
                            List<MeasurementAndReadings> newlyImportedMarsList = importerCSVFile.returnMarsList();
                            // This replaces the list that export reads through getMarsList, so a
                            // later export on this view model sees the imported list.
                            viewModel.setMarsList(newlyImportedMarsList);

                            // Insert data from file into database
                            csvImport_InsertAndDeleteMars();
                        }
                        else {
                            // get the error message from the failed import, and
                            // then save that in the view model. Then we hand
                            // over control to csvImport_HandleError to show the
                            // error to user.
                            String[] fileImportErrors = importerCSVFile.getErrorDisplayText();
                            // Index 0 is the message, later rendered as HTML; index 1 is the row
                            // text, where null hides the row printout. The array needs at least
                            // two entries.
                            viewModel.setCSVErrorMessage(fileImportErrors[0]);
                            viewModel.setCSVErrorRowData(fileImportErrors[1]);
                            // The error details go through the view model, not arguments, so
                            // csvImport_HandleError reads them from there and can be called again
                            // later.
                            csvImport_HandleError();
                        }
                    }
                });
            }
        });
    }


    /////////////////////////////////////////////////////////////////////////////////
    // This method is the 3rd step, which is triggered after csvImport_ParseFile
    // completes without error. This method:
    //      - Asks the view model to insert and delete the measurements, and
    //        once that is done reports success to the caller activity.
    /////////////////////////////////////////////////////////////////////////////////
    private void csvImport_InsertAndDeleteMars() {

        // A new observable is requested on each call; unlike the query steps, it is not cached.
        LiveData<Boolean> insertAndDeleteMarsObservable = getActivityInterface().getCSVViewModel().insertAndDeleteMars();
        insertAndDeleteMarsObservable.observe(getActivity(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {

                // Any result counts as done; there is no failure exit here.

                // First, hide the "importing file" dialog
                getActivityInterface().getCSVDialogsHelper().hideImportCSVImportingFile();

                // Now report back to the caller activity that we succeeded
                getActivityInterface().onCSVFileCompleted(RC_IMPORT_CSV_FILE, CSV_FILE_STATUS_SUCCESS);
            }
        });
    }

    /////////////////////////////////////////////////////////////////////////////////
    //                                                                             //
    //                               Helpers                                       //
    //                                                                             //
    /////////////////////////////////////////////////////////////////////////////////

    public void csvImport_HandleError() {

        // Data passed in by ViewModel
        CSVFileViewModel viewModel = getActivityInterface().getCSVViewModel();

        // First hide the "importing file" dialog.
        getActivityInterface().getCSVDialogsHelper().hideImportCSVImportingFile();

        // Get the error data and display it to the user
        String errorMsg = viewModel.getCSVErrorMessage();
        // This may be null; the dialog then hides the row printout.
        String errorRowData = viewModel.getCSVErrorRowData();
        getActivityInterface().getCSVDialogsHelper().showImportCSVImportError(errorMsg, errorRowData);
    }

    /////////////////////////////////////////////////////////////////////////////////
    //                                                                             //
    //                                Helpers                                      //
    //                                                                             //
    /////////////////////////////////////////////////////////////////////////////////

    private static String getCSVDefaultFilename() {
        // Start with the constants
        String filename = CSV_FILENAMES_STEM;
        filename += CSV_FILENAME_MIDDLE;

        // Add on the current date
        String dateStr = "_" + (new MyDate()).getDateInFilenameFormat();
        // The date goes before the extension and the stem comes first, so the name keeps the
        // CSV_FILENAMES_STEM prefix. Example: "mm_weighttracker" + "_backup" + "_" + date +
        // ".csv".
        filename += dateStr;

        // Add on extension
        filename += CSV_FILENAME_EXTENSION;

        // Return the filename we just put together
        return filename;
    }
}
