package com.dorvelia.android.weighttracker.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Static helpers for copying streams and for listing and deleting cache and database files.
 */
public final class FileUtils {

    private static final String SUB_TAG = "FileUtils";

    private FileUtils() {}

    /**
     * Closes both streams only after a complete copy. If read or write throws, the method exits
     * before the close calls, so the caller still holds both streams open.
     */
    public static void copyFile(final InputStream in, final OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        // read returns -1 at end of stream and may fill less than the 1024-byte buffer, so only
        // the bytes read are written.
        while((read = in.read(buffer)) != -1){
            out.write(buffer, 0, read);
        }
        in.close();
        out.flush();
        out.close();
    }

    /**
     * A null folder is ignored. listFiles returns null for a non-directory or on an I/O error, and
     * that case is logged as EMPTY too. All output goes through LogUtil.msg.
     */
    public static void listFiles(File fromDir) {
        if (fromDir != null) {
            File[] dirFiles = fromDir.listFiles();
            if (dirFiles != null && dirFiles.length > 0) {
                for (final File dirFile : dirFiles) {
                    LogUtil.msg(SUB_TAG + " listFiles(), File = " + dirFile.getName() );
                }
            } else {
                LogUtil.msg(SUB_TAG + " listFiles(), Folder is EMPTY.");
            }
        }
    }

    /**
     * Matching is a case-sensitive substring test on the file name. Delete results are ignored,
     * and File.delete does not remove a non-empty subfolder.
     */
    private static void deleteFilesInFolderWhereNameContains(File dirLocation, final String containingFileNameStr) {
        if (dirLocation != null) {
            File[] dirFiles = dirLocation.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    return name.contains(containingFileNameStr);
                }
            });

            if (dirFiles != null) {
                for (final File dirFile : dirFiles) {
                    dirFile.delete();
                }
            }
        }
    }

    private void getFileMetaData(final Context context, final Uri uri) {
        // The query, since it only applies to a single document, will only return
        // one row. There's no need to filter, sort, or select fields, since we want
        // all fields for one document.
        Cursor cursor = context.getContentResolver()
                .query(uri, null, null, null, null, null);

        // moveToFirst() returns false if the cursor has 0 rows.
        if (cursor != null && cursor.moveToFirst()) {

            // Note it's called "Display Name".  This is
            // provider-specific, and might not necessarily be the file name.
            String displayName = cursor.getString(
                    cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));

            int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);
            // If the size is unknown, the value stored is null, so check
            // for null before reading it.
            String size = null;
            if (!cursor.isNull(sizeIndex)) {
                // Technically the column stores an int, but cursor.getString()
                // will do the conversion automatically.
                size = cursor.getString(sizeIndex);
            }
        }
        if (cursor != null) cursor.close();
    }

    public static void listCacheFiles(Context context) {
        LogUtil.msg(SUB_TAG + " listCacheFiles(), LIST CACHE FILES:" );
        // getExternalCacheDir can return null when external storage is unavailable; listFiles
        // skips a null folder.
        listFiles(context.getExternalCacheDir());
        listFiles(context.getCacheDir());
    }
    //Deletes cache files whose names contain the given phrase
    public static void deleteCacheFiles(final Context context, final String phraseInFileName) {
        // Both cache folders are cleared; a null external folder is skipped by the helper.
        deleteFilesInFolderWhereNameContains(context.getExternalCacheDir(), phraseInFileName);
        deleteFilesInFolderWhereNameContains(context.getCacheDir(), phraseInFileName);
    }

    /**
     * Removes the database file together with the SQLite -shm and -wal side files. Delete results
     * are not checked, so files that are missing or locked are left silently.
     */
    public static void deleteDBFilesAll(Context context) {
        File dbFileAndLocation = FileUtils.getInternalDbFileAndLocation(context);

        final File appDatabaseFolder = dbFileAndLocation.getParentFile();

        File dbFile = new File(dbFileAndLocation.getPath());
        File dbFileShm = new File(dbFileAndLocation.getPath() + "-shm");
        File dbFileWal = new File(dbFileAndLocation.getPath() + "-wal");

        dbFile.delete();
        dbFileShm.delete();
        dbFileWal.delete();
    }

    /**
     * Removes only the side files and leaves the main database file in place.
     */
    public void deleteDBFiles_SHM_WAL(Context context) {
        File dbFileAndLocation = FileUtils.getInternalDbFileAndLocation(context);

        final File appDatabaseFolder = dbFileAndLocation.getParentFile();
        File dbFileShm = new File(dbFileAndLocation.getPath() + "-shm");
        if (dbFileShm.exists()) {
            dbFileShm.delete();
        }
        File dbFileWal = new File(dbFileAndLocation.getPath() + "-wal");
        if (dbFileWal.exists()) {
            dbFileWal.delete();
        }
    }

    public static String getInternalDbFilePathStr(Context context) {
        // Gives the absolute path in the app's database folder whether or not the file exists yet.
        return context.getDatabasePath(Constants.DB_NAME).toString();
    }

    public static File getInternalDbFileAndLocation(Context context) {
        final String dbFilePathStr = getInternalDbFilePathStr(context);
        return new File(dbFilePathStr);
    }

}
