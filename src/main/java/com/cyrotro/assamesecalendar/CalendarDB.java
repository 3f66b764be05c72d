/*
 * Gives read and delete access to a per-year SQLite file with one table per month. The constructor
 * only builds the helper; open() must return true before remove, the queries, listTables or
 * getNoOfEntries are called, since all of them use calendarDB, which stays null until then. Query
 * methods return cursors the caller must close, and close() releases both the database and the
 * helper.
 */
package com.cyrotro.assamesecalendar;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

public class CalendarDB
{
    private static final String CALENDAR_DB_NAME = "assamese_calendar_";
    private static final String CALENDAR_TABLE_NAME = "assamese_calendar";
    private static final int DATABASE_VERSION = 1;
    private static final String KEY_DATE = "Date";
    private static final String KEY_TITHI = "Tithi";
    private static final String KEY_DINA = "Dina";
    private static final String KEY_RASI = "Rasi";
    private static final String KEY_NAKSHATRA = "Nakshatra";
    private static final String KEY_INFO = "Info";
    private static final String KEY_IMAGE = "Image";
    private static final String KEY_REMINDER_TEXT = "ReminderText";

    private final Context context;
    private CalendarDBHelper calendarDBHelper;

    private SQLiteDatabase calendarDB;
    private int currentYear;
    private boolean bCopyFromAssets = true;

    public CalendarDB(Context context, int currentYear, boolean bCopyFromAssets)
    {
        // For example, currentYear 2024 gives the file name "assamese_calendar_2024.db", the same
        // name CalendarDBGenHelper builds for that year.
        final String dbName = CALENDAR_DB_NAME + currentYear + ".db";
        this.context = context;
        this.currentYear = currentYear;
        this.bCopyFromAssets = bCopyFromAssets;
        // The helper is created with a fixed version of 1 and a null cursor factory, so default
        // cursors are used.
        calendarDBHelper = new CalendarDBHelper(context, dbName, null, DATABASE_VERSION);

        if (MainActivity.LOGGING)
            Log.w(MainActivity.LOGTAG, "DatabaseHelper was instantiated");
    }

    // Open the database connection.
    public boolean open() throws SQLiteException
    {
        // Open database for reading
        try
        {
            // The year and copy flag are passed through to the helper. A null result is reported
            // as failure rather than thrown.
            calendarDB = calendarDBHelper.openDataBase(currentYear, bCopyFromAssets);
            if (calendarDB != null)
            {
                if (MainActivity.LOGGING)
                    Log.v(MainActivity.LOGTAG, "CalendarDB: Successfully opened the database");
                return true;
            }
            if (MainActivity.LOGGING)
                Log.e(MainActivity.LOGTAG, "CalendarDB: Failed to open the database for reading");
            return false;
        }
        catch (SQLException ex)
        {
            // SQLiteException is a subclass of android.database.SQLException, so open failures
            // from the helper end here as false instead of propagating to the caller.
            if (MainActivity.LOGGING)
                Log.e(MainActivity.LOGTAG, "CalendarDB: Failed to open the database for reading");
            return false;
        }
    }

    // Close the database connection.
    public void close()
    {
        // Both handles are null-checked, so close() can also be called after a failed or skipped
        // open.
        if (calendarDB != null) calendarDB.close();
        if (calendarDBHelper != null) calendarDBHelper.close();
        if (MainActivity.LOGGING)
            Log.w(MainActivity.LOGTAG, "CalendarDB: Database closed");
        System.gc();
    }

    public void remove(String month, int date)
    {
        // The table name is the prefix plus the month name, so "March" gives
        // "assamese_calendar_March". The month must match a name used when the tables were
        // created, or SQLite throws for a missing table.
        final String table = CALENDAR_DB_NAME + month;
        // Because date is an int, the concatenated WHERE clause is always a plain number
        // comparison such as "Date = 15".
        if(calendarDB.delete(table, KEY_DATE + " = " + date, null) == -1)
        {
            if (MainActivity.LOGGING)
                Log.e(MainActivity.LOGTAG,"Delete from database table " + table + ":" + date + " failed.");
        }
        else
        {
            if (MainActivity.LOGGING)
                Log.w(MainActivity.LOGTAG,"Delete from database table " + table + ":" + date + " was successful.");
        }
    }

    public Cursor getAllRows(String month)
    {
        final String table = CALENDAR_DB_NAME + month;
        // All eight columns are returned with no filter and no ORDER BY, so row order is whatever
        // SQLite returns.
        return calendarDB.query(table, new String[]{
                KEY_DATE,
                KEY_DINA,
                KEY_TITHI,
                KEY_RASI,
                KEY_NAKSHATRA,
                KEY_INFO,
                KEY_IMAGE,
                KEY_REMINDER_TEXT}, null, null, null, null, null);
    }

    public Cursor queryAllRows(String month, String queryText)
    {
        final String table = CALENDAR_DB_NAME + month;
        // The search text is bound as an argument rather than concatenated into the SQL.
        final String likeArg = "%" + queryText + "%";
        // Each of the six placeholders is bound to the same "%text%" pattern, so "Bihu" matches
        // any row whose Date, Dina, Tithi, Rasi, Nakshatra or Info contains it. Image and
        // ReminderText are not searched, and SQLite LIKE ignores case only for ASCII letters.
        return calendarDB.query(table, new String[]{
                KEY_DATE,
                KEY_DINA,
                KEY_TITHI,
                KEY_RASI,
                KEY_NAKSHATRA,
                KEY_INFO,
                KEY_IMAGE,
                KEY_REMINDER_TEXT},
                KEY_DATE + " LIKE ? OR "
                        + KEY_DINA + " LIKE ? OR "
                        + KEY_TITHI + " LIKE ? OR "
                        + KEY_RASI + " LIKE ? OR "
                        + KEY_NAKSHATRA + " LIKE ? OR "
                        + KEY_INFO + " LIKE ?",
                new String[]{likeArg, likeArg, likeArg, likeArg, likeArg, likeArg}, null, null, null);
    }

    /**
     * Returns the row for the given date of the month.
     */
    public Cursor getOneRow(String month, int dateOfMonth)
    {
        if (MainActivity.LOGGING)
            Log.w(MainActivity.LOGTAG, "Querrying row " + dateOfMonth);
        final String table = CALENDAR_DB_NAME + month;
        // Date is the integer primary key, so the cursor holds at most one row, and it is empty
        // when that day has no entry.
        return calendarDB.query(table, new String[]{
                KEY_DATE,
                KEY_DINA,
                KEY_TITHI,
                KEY_RASI,
                KEY_NAKSHATRA,
                KEY_INFO,
                KEY_IMAGE,
                KEY_REMINDER_TEXT},
                KEY_DATE + "=" + dateOfMonth, null, null, null, null);
    }

    public void listTables()
    {
        Log.v(MainActivity.LOGTAG, "DB: " + calendarDB.getPath());
        // Reads every table name from sqlite_master and logs it; this is only diagnostic output.
        Cursor c = calendarDB.rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null);
        if (c.moveToFirst())
        {
            while (!c.isAfterLast())
            {
                Log.v(MainActivity.LOGTAG, "Table: " + c.getString(0));
                c.moveToNext();
            }
        }
        else
        {
            Log.v(MainActivity.LOGTAG, "listTables: cursor is empty");
        }
        c.close();
    }

    public long getNoOfEntries(String month)
    {
        long no_of_rows = 0;
        final String table = CALENDAR_DB_NAME + month;
        try
        {
            // queryNumEntries counts the table's rows. A missing table throws, is caught, and
            // leaves the result at 0, so 0 means either an empty table or a failed count.
            no_of_rows = DatabaseUtils.queryNumEntries(calendarDB, table);
            if (MainActivity.LOGGING)
                Log.w(MainActivity.LOGTAG, "Table '" + table + "' size: " + no_of_rows);
        } catch (SQLException ex)
        {
            if (MainActivity.LOGGING)
                Log.e(MainActivity.LOGTAG, "Get Size of the Table '" + table + " failed...");
        }
        return no_of_rows;
    }
}
