package com.dorvelia.android.weighttracker.ui.backuprestore.dbfile;

import android.content.Context;
import android.net.Uri;

import com.dorvelia.android.weighttracker.utils.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;

// Class to contain the special code we must write to export a
//  database file using SAF.
public final class ExporterDBFile {

    private static final String SUB_TAG = "ExporterDBFile";


    // Class constructor.
    // We make it private so it can never been used.
    private ExporterDBFile() {}




    // *** Class code ***

    public static boolean exportFile(Context context, File app_db_filename_and_location, Uri usersChosenFilenameAndLocation) {
        // If either stream fails to open it stays null, and the method returns false without
        // throwing. All IOExceptions are caught, so the return value is the only signal.
        OutputStream outputStream = null;
        try {
            outputStream = context.getContentResolver().openOutputStream(usersChosenFilenameAndLocation);
        } catch (IOException e) {}

        FileInputStream input = null;
        try {
            //noinspection IOStreamConstructor
            input = new FileInputStream(app_db_filename_and_location);
        } catch (FileNotFoundException e) {}

        boolean success = false;
        // Both streams are required; a copy is attempted only when both opened.
        if (input != null && outputStream != null) {
            try {
                FileUtils.copyFile(input, outputStream);
                success = true;
            } catch (IOException e) {
            }
        }
        return success;
    }

}
