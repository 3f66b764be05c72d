/*
 * Copies a prebuilt SQLite file for one calendar year from the app's assets into the app's
 * database folder and opens it read-only. openDataBase is the entry point. It computes the shared
 * static folder path and, when asked, runs createDataBase. That method opens the helper's own
 * database so the folder exists, then copies the asset over any file already there. checkDataBase
 * and copyDataBase read that static path, so they rely on openDataBase having set it first.
 */
package com.cyrotro.assamesecalendar;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CalendarDBHelper extends SQLiteOpenHelper {
    //The Android's default system path of your application database.
    private static String CALENDAR_DB_PATH;

    /**
     * Prefix of each per-year file name. Year 2019 gives assamese_calendar_2019.db, which serves
     * both as the asset name and as the file name in the database folder.
     */
    private static final String CALENDAR_DB_NAME = "assamese_calendar_";

    Context dbHelperContext;
    private String dbName;
    private int dbVersion;

    public CalendarDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
            int version) {
        super(context, name, factory, version);
        dbName = name;
        dbHelperContext = context;
        dbVersion = version;
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            db.disableWriteAheadLogging();
        }
    }

    // Creates the database for the given year by copying it from the assets.
    public void createDataBase(int year) throws IOException {
        // Opening the helper's named database creates its file under the app's database folder, so
        // that folder exists before copyDataBase writes into it.
        getReadableDatabase();
        try {
            copyDataBase(year);
        } catch (IOException e) {
            // A copy failure leaves here as the declared IOException, which openDataBase handles.
            throw new IOException("Error copying database", e);
        }
    }

    // Checks if the database for the given year exists and can be opened.
    private boolean checkDataBase(int year) {
        String db_name = CALENDAR_DB_NAME + year + ".db";
        SQLiteDatabase checkDB = null;
        try {
            // CALENDAR_DB_PATH is set only in openDataBase. Any open failure is caught here and
            // reported as false.
            String myPath = CALENDAR_DB_PATH + db_name;
            checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);

        } catch (SQLiteException e) {
        }
        if (checkDB != null) {
            checkDB.close();
        }
        return checkDB != null;
    }

    // Copies the database from assets folder to the working app database folder.
    private void copyDataBase(int year) throws IOException {
        String db_name = CALENDAR_DB_NAME + year + ".db";
        String outFileName = CALENDAR_DB_PATH + db_name;
        // Truncates and overwrites any existing file for this year. Both streams are closed on
        // every path, a failed copy included.
        try (InputStream myInput = dbHelperContext.getAssets().open(db_name);
             OutputStream myOutput = new FileOutputStream(outFileName)) {
            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at end of stream, which ends the loop. Each pass writes only the
            // bytes just read, so a short last chunk is copied exactly.
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }

            if (MainActivity.LOGGING) {
                Log.v(MainActivity.LOGTAG, "Copied the database " + db_name + " from the db file");
            }

            myOutput.flush();
        }
    }

    public SQLiteDatabase openDataBase(int year, boolean checkingIfNotCreated) throws SQLException {
        String db_name = CALENDAR_DB_NAME + year + ".db";
        // Kept in the static field with a trailing slash so file names can be appended directly.
        // Every instance overwrites this same value.
        CALENDAR_DB_PATH = dbHelperContext.getDatabasePath(db_name).getParent() + "/";
        if (CALENDAR_DB_PATH == null) {
            if (MainActivity.LOGGING) {
                Log.e(MainActivity.LOGTAG,
                        "Creating database failed- DB Path not found");
            }
            return null;
        }
        // When true, the asset is copied on every call and replaces the existing file. When false,
        // the file already there is opened as is. A failed copy returns null instead of opening.
        if (checkingIfNotCreated) {
            try {
                createDataBase(year);
                if (MainActivity.LOGGING) {
                    Log.v(MainActivity.LOGTAG, "Database " + db_name + " was created.");
                }
            } catch (IOException e) {
                if (MainActivity.LOGGING) {
                    Log.e(MainActivity.LOGTAG, "Creating database failed.");
                }
                return null;
            }
        }
        // NO_LOCALIZED_COLLATORS skips the per-locale collator setup. An open failure reaches the
        // caller as an SQLiteException.
        return SQLiteDatabase
                .openDatabase(CALENDAR_DB_PATH + db_name, null, SQLiteDatabase.OPEN_READONLY |
                        SQLiteDatabase.NO_LOCALIZED_COLLATORS);
    }

    /**
     * Tables and rows come from the copied asset file, so nothing is created here.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
