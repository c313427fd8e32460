/*
 * Holds the backup and restore state that must outlive the activity: the document Uri chosen in
 * the SAF picker, the import outcome and the error message shown to the user. It also creates, on
 * first use, the repository used to run the checkpoint before an export.
 */
package com.dorvelia.android.weighttracker.ui.backuprestore.dbfile;

import android.app.Application;
import android.net.Uri;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.dorvelia.android.weighttracker.repository.BackupAndRestoreRepo;

public class DBFileViewModel extends AndroidViewModel {

    private static final String SUB_TAG = "DBFileViewModel";

    private BackupAndRestoreRepo mBackupAndRestoreRepo;

    /**
     * -1 until an import result is stored; afterwards it holds DB_NO_CHANGE, DB_CHANGED or
     * DB_WIPED from DBFile.
     */
    private int mDBChangedDuringImport = -1;
    private Uri mDBFileNameAndLocation = null;
    private String mDBErrorMessage;


    // ***** Constructor *****
    public DBFileViewModel(Application application) {
        super(application);
    }


    // ***** V/M methods *****

    @Override
    protected void onCleared() {
        super.onCleared();
        // Dropping the reference is enough, because getBackupAndRestoreRepo builds a new one if it
        // is asked for again.
        mBackupAndRestoreRepo = null;
    }

    // Ensure a Repository exits and return it.
    private BackupAndRestoreRepo getBackupAndRestoreRepo() {
        // Created lazily, so a view model that never exports builds no repository.
        if (mBackupAndRestoreRepo == null) {
            mBackupAndRestoreRepo = new BackupAndRestoreRepo(getApplication());
        }
        return mBackupAndRestoreRepo;
    }


    // ***** Repository methods *****

    public LiveData<Boolean> runCheckpointBeforeDBExport() {
        // We are running a checkpoint just before the user's database is copied.
        return getBackupAndRestoreRepo().runCheckpoint();
    }



    // ***** Getters and Setters *****

    public int getDBChangedDuringImport() { return mDBChangedDuringImport; }

    /**
     * Read back by DBFile.dbImport_HandleError to choose between the reset dialog and the error
     * dialog.
     */
    public void setDBChangedDuringImport(int dbChangedDuringImport) { this.mDBChangedDuringImport = dbChangedDuringImport; }

    public Uri getDBFileNameAndLocation() { return mDBFileNameAndLocation; }

    public void setDBFileNameAndLocation(Uri dbFileNameAndLocation) { this.mDBFileNameAndLocation = dbFileNameAndLocation; }

    public String getDBErrorMessage() { return mDBErrorMessage; }

    public void setDBErrorMessage(String dbErrorMessage) { this.mDBErrorMessage = dbErrorMessage; }

} // END
