/*
 * Moves two files found in the app's files directory into their current places. The database file
 * is copied into the databases directory, and the key=value settings file is read line by line
 * into XMobilePreferences. migration runs both steps, skips each one when its source file is
 * absent, and deletes the sources afterwards, so once both are gone, repeated calls only log.
 */
package com.sylelin.tma.Model;

import android.content.Context;

import com.sylelin.tma.Model.Preference.XMobilePreferences;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

public class QtDataFileMigration {

    private final static String QT_DATABASE_FILE = "xmobile.db";
    private final static String QT_INFO_FILE = "xmobile.ini";
    private Context context = null;

    public QtDataFileMigration(Context context) {
        this.context = context;
    }

    public void migration() {
        HTLog.debug("Check: QT App Data File");

        // The source database is deleted only when the copy has the same length as the source, so a
        // failed copy is tried again on the next run.
        if (existDatabaseFile() == true) {
            HTLog.debug("Migration: QT Database ");
            copyDatabaseFileToDatabaseDir();
            if (context.getDatabasePath(QT_DATABASE_FILE).length()
                    == new File(context.getFilesDir(), QT_DATABASE_FILE).length()) {
                deleteFileForDataFilesDir(QT_DATABASE_FILE);
            }
        } else {
            HTLog.debug("Pass: QT Database");
        }

        // Unlike the database, the settings file is deleted whether or not reading it succeeded,
        // so it is not retried on a later run.
        if (existInfoFile() == true) {
            HTLog.debug("Migration: QT Info ");
            copyInfoFileToPreference();
            deleteFileForDataFilesDir(QT_INFO_FILE);
        }else {
            HTLog.debug("Pass: QT Info");
        }
    }

    private boolean existDatabaseFile() {
        return existFileForDataFilesDir(QT_DATABASE_FILE);
    }

    private void copyDatabaseFileToDatabaseDir() {
        File srcDir = context.getFilesDir();
        // The file name only serves to locate the databases directory through its parent; no file
        // of that name is created.
        File destDir = context.getDatabasePath("test.db").getParentFile();

        File src = new File(srcDir, QT_DATABASE_FILE);
        File dest = new File(destDir, QT_DATABASE_FILE);

        // A failed copy is only printed, so migration still goes on to compare lengths. A partial
        // copy differs in length and leaves the source in place.
        try {
            copyFile(src, dest);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void copyFile(File src, File dst) throws IOException {
        InputStream in = new FileInputStream(src);
        try {
            // Opening the destination truncates any earlier partial copy, so a retry starts from
            // an empty file.
            OutputStream out = new FileOutputStream(dst);
            try {
                // Transfer bytes from in to out
                byte[] buf = new byte[1024];
                int len;
                // read returns -1 at end of stream, which ends the loop. Each pass writes only the
                // len bytes actually read into the 1024-byte buffer.
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    private boolean existInfoFile() {
        return existFileForDataFilesDir(QT_INFO_FILE);
    }

    private void copyInfoFileToPreference() {
        File fileSrcDir = context.getFilesDir();
        File file = new File(fileSrcDir, QT_INFO_FILE);
        try {
            FileInputStream fIn = new FileInputStream(file);
            BufferedReader myReader = new BufferedReader(new InputStreamReader(fIn));

            String aDataRow = "";
            while ((aDataRow = myReader.readLine()) != null) {
                // Splitting "key=value" gives two parts. "a=b=c" gives three, and "key=" gives one
                // because trailing empty parts are dropped; both of those are skipped by the
                // length check below.
                String[] strings = aDataRow.split("=");
                saveKeyValueToPreference(strings);
            }

            myReader.close();
            fIn.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void saveKeyValueToPreference(String[] strings) {
        XMobilePreferences preferences = XMobilePreferences.getInstance();
        // The key is checked against the preferences' known keys before the length, so unknown
        // keys are ignored whatever their shape.
        if (preferences.isValidKey(strings[0]) == false) {
            return;
        }
        if (strings.length != 2) {
            return;
        }
        preferences.setKeyValue(context, strings[0], strings[1]);
    }

    private boolean existFileForDataFilesDir(String file) {
        File dir = context.getFilesDir();
        File srcFile = new File(dir, file);
        return srcFile.exists();
    }

    private void deleteFileForDataFilesDir(String file) {
        File dir = context.getFilesDir();
        File srcFile = new File(dir, file);
        srcFile.delete();
    }
}
