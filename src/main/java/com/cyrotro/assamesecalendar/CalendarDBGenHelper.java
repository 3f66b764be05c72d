/*
 * SQLiteOpenHelper over the same per-year file name as CalendarDB, used to build the month tables.
 * onCreate is empty, and both upgrade and downgrade route to it, so opening the file creates no
 * schema. createTablesExplicitly must be called on an open, writable database to create the twelve
 * month tables, and it then logs the table names it finds.
 */
package com.cyrotro.assamesecalendar;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class CalendarDBGenHelper extends SQLiteOpenHelper
{
    private static final String CALENDAR_DB_PATH = "/data/data/com.cyrotro.assamesecalendar/databases/";
    private static final String KEY_DATE = "Date";
    private static final String KEY_TITHI = "Tithi";
    private static final String KEY_DINA = "Dina";
    private static final String KEY_RASI = "Rasi";
    private static final String KEY_NAKSHATRA = "Nakshatra";
    private static final String KEY_INFO = "Info";
    private static final String KEY_IMAGE = "Image";
    private static final String KEY_REMINDER_TEXT = "ReminderText";
    private static final String CALENDAR_DB_NAME = "assamese_calendar_";
    public static final int CALENDAR_DB_VERSION = 1;
    /**
     * Index 0 is January. These names become table suffixes, so they must match the month strings
     * later passed to CalendarDB.
     */
    public static final String months[] = {"January","February","March","April","May","June","July","August","September","October","November","December"};

    private int _year;
    private Context _context;

    /**
     * Creates the helper for the calendar database of the given year.
     *
     * @param context
     * @param year
     */
    public CalendarDBGenHelper(Context context, int year)
    {
        // Year 2024 gives "assamese_calendar_2024.db", so this helper and CalendarDB open the same
        // file.
        super(context, CALENDAR_DB_NAME + year + ".db", null, CALENDAR_DB_VERSION);
        _year = year;
        this._context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int current_version, int new_version)
    {
        // Because onCreate does nothing, a version change leaves the existing tables as they are.
        onCreate(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int current_version, int new_version)
    {
        // Overriding this also replaces SQLiteOpenHelper's default downgrade behaviour, which
        // throws, so opening with a lower version succeeds.
        onUpgrade(db, current_version, new_version);
    }

    public void createTablesExplicitly(SQLiteDatabase db)
    {
        if (MainActivity.LOGGING)
            Log.v(MainActivity.LOGTAG, "createTablesExplicitly: onCreate - DB path = " + db.getPath());
        /****************************************
         * Create one table per month
         *****************************************/
        for (int index = 0; index < 12; index++)
        {
            final String table = CALENDAR_DB_NAME + months[index];
            // Date as INTEGER PRIMARY KEY aliases the rowid, so each table holds at most one row
            // per day number; every other column is text.
            String DATABASE_CREATE = "CREATE TABLE " + table + " ("
                    + KEY_DATE + " INTEGER PRIMARY KEY,"
                    + KEY_TITHI + " TEXT,"
                    + KEY_DINA + " TEXT,"
                    + KEY_RASI + " TEXT,"
                    + KEY_NAKSHATRA + " TEXT,"
                    + KEY_INFO + " TEXT,"
                    + KEY_IMAGE + " TEXT,"
                    + KEY_REMINDER_TEXT + " TEXT)";
            try
            {
                // If a table already exists, CREATE TABLE fails; the exception is caught for each
                // table, so the loop goes on and the remaining months are still created.
                db.execSQL(DATABASE_CREATE);
            } catch (SQLiteException e)
            {
                if (MainActivity.LOGGING)
                    Log.e(MainActivity.LOGTAG, "createTablesExplicitly: onCreate failed: " + e.toString());
            }
        }
        // Listing by name logs the tables in alphabetical order, not calendar order.
        Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' ORDER BY name", null);
        if (c.moveToFirst())
        {
            while (!c.isAfterLast())
            {
                if (MainActivity.LOGGING)
                    Log.v(MainActivity.LOGTAG, "createTablesExplicitly: onCreate - Table entered = " + c.getString(0));
                c.moveToNext();
            }
        }
        else
        {
            if (MainActivity.LOGGING)
                Log.v(MainActivity.LOGTAG, "createTablesExplicitly: Cursor is empty");
        }
        c.close();
    }
}
