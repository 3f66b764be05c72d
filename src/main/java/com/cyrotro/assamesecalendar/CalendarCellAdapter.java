/*
 * Builds the day cells of one month's calendar grid from a per-year calendar database and reacts
 * to taps on them. The constructor fills a list of DayView cells once through prepareData: greyed
 * days of the previous month to pad the first week, the month's own days coloured from database
 * rows and today's date, then greyed days of the next month to close the last week. getView binds
 * each cell to a recycled button whose tag stores day-month-year with a 0-based month, and onClick
 * and onLongClick parse that tag back. A tap builds a day-description intent in Assamese or
 * English from the database row plus sunrise, tithi, nakshatra, rasi, yoga and karana timings, and
 * a long press opens the system calendar's insert screen. Rows for another year come from that
 * year's own database file, read only when isYearDBPresent finds it.
 */
package com.cyrotro.assamesecalendar;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.provider.CalendarContract;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.safedk.android.utils.Logger;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

/**
 * Serves as the click and long-click listener for every cell, so whatever a handler needs has to
 * travel in the view tag rather than in the list position.
 */
public class CalendarCellAdapter extends BaseAdapter implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Indexed 0 for Sunday to 6 for Saturday, matching DAY_OF_WEEK minus DAY_OFFSET; in this class
     * it feeds only log text.
     */
    private final String[] weekdays = new String[] { "Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat" };
    /**
     * These names double as query keys: getOneRow and getNoOfEntries look rows up by them, so
     * their spelling decides which rows are found; the English description also prints them by
     * 0-based month.
     */
    private final String[] months = { "January", "February", "March", "April", "May", "June", "July", "August",
            "September", "October", "November", "December" };
    /**
     * Indexed by the 0-based month carried in the cell tag, to label the date in the Assamese
     * description text.
     */
    public static final String[] monthAssamese = { "jAnuWAXI", "phebruWAXI", "mArc", "eprila", "me", "jUn", "julAI", "AgaShTe", "sepTembaXa", "AkTobaXa", "nabhembaXa", "disembaXa" };
    /**
     * February holds 28 here; prepareData adds the leap day when February shows or precedes March.
     */
    private final int[] daysOfMonth = { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };
    /**
     * Holds 27 values, as does amritamStartTime below, the same count as NUM_NAKSHATRA.
     */
    public static double[] varjyamStartTime = {20.0, 9.6, 12.0, 16.0, 5.6, 8.4, 12.0, 8.0, 12.8, 12.0, 8.0, 7.2, 8.4, 8.0, 5.6, 5.6, 4.0, 5.6, 8.4, 9.6, 8.0, 4.0, 4.0, 7.2, 6.4, 9.6, 12.0 };
    public static double[] amritamStartTime = {16.8, 19.2, 21.6, 20.8, 15.2, 14.0, 21.6, 17.6, 22.4, 21.6, 17.6, 16.8, 18.0, 17.6, 15.2, 15.2, 13.6, 15.2, 17.6, 19.2, 17.6, 13.6, 13.6, 16.8, 16.0, 19.2, 21.6 };
    public static final int NUM_RASHI = 12;
    public static final int NUM_NAKSHATRA = 27;
    /**
     * Column positions in the row returned by CalendarDB.getOneRow.
     */
    public static final int COL_DATE = 0;
    public static final int COL_DINA = 1;
    public static final int COL_TITHI = 2;
    public static final int COL_RASI = 3;
    public static final int COL_NAKSHATRA = 4;
    /**
     * A non-blank value in this column marks a special day for colouring in prepareData, and a
     * null value stops setReminder from opening the calendar insert screen.
     */
    public static final int COL_INFO = 5;
    public static final int COL_IMAGE = 6;
    public static final int COL_REMINDER_TEXT = 7;
    private final Context _context;
    private final SimpleDateFormat dateFormatter = new SimpleDateFormat("dd-MMM-yyyy");
    /**
     * Loaded once in the constructor from the app's assets and applied only when
     * MainActivity.language is 2; it stays null if the constructor got no database.
     */
    private Typeface fontBangla;
    /**
     * month is 1-based as passed to the constructor; year decides which reads use the shared
     * calendarDB in getOneRow instead of opening another year's file.
     */
    private final int month, year;
    /**
     * Cells in display order, filled once by prepareData; after it finishes the size is a multiple
     * of 7, so every grid row is complete.
     */
    private final List<DayView> list;
    /**
     * Today's day of month, captured when the adapter is built; prepareData compares each day of
     * the month against it to find today.
     */
    private int currentDayOfMonth;
    private int currentWeekDay;
    /**
     * Set by prepareData from daysOfMonth, plus one for February in a leap year.
     */
    private int daysInMonth;
    private static final String CALENDAR_DB_NAME = "assamese_calendar_";
    /**
     * Supplied by the caller; this class only queries it and never opens or closes it.
     */
    private CalendarDB calendarDB;
    private long noOfEntries;
    /**
     * Turns Calendar's DAY_OF_WEEK, 1 for Sunday to 7 for Saturday, into a 0-based index, so a
     * month starting on Sunday needs no padding cells.
     */
    private static final int DAY_OFFSET = 1;
    private int prevMonthDays;
    private double mTimeZoneOffset = 0;  // the offset between the system timezone and GMT in hours, e.g., +5.5 for IST
    /**
     * Shared by every row read; each reader closes it right after reading its columns, so no
     * cursor stays open between calls.
     */
    private Cursor calendarCursor = null;
    /**
     * Overwritten by every getView call, so it refers only to the last cell bound; the click
     * handlers use the view they receive instead.
     */
    private Button gridcell;
    /**
     * Created in the constructor only when a database is given; the day-description methods call
     * it for the ghata, tara, bara bela, kala bela and special-time text.
     */
    private SpecialTimeCalculator spTimeCalculator = null;

    /**
     * month is 1-based (1 for January) and year is the full year. With a null calendarDB the
     * adapter only logs an error and keeps an empty list, so the grid shows no cells; all other
     * setup, prepareData included, runs only when a database is given.
     */
    public CalendarCellAdapter(Context context,
                               int textViewResourceId,
                               int month,
                               int year,
                               CalendarDB calendarDB) {
        super();
        this._context = context;
        this.list = new ArrayList<>();
        this.month = month;
        this.year = year;
        if(calendarDB != null) {
            this.calendarDB = calendarDB;
            if(MainActivity.LOGGING) Log.d(MainActivity.LOGTAG, "Initialized GridCellAdapter for Month: "+month+" Year: "+year);
            // Today's day and weekday are captured once here, while prepareData reads the current
            // month and year afresh through getCurrentMonth and getCurrentYear.
            Calendar calendar = Calendar.getInstance();
            setCurrentDayOfMonth(calendar.get(Calendar.DAY_OF_MONTH));
            setCurrentWeekDay(calendar.get(Calendar.DAY_OF_WEEK));
            // getRawOffset leaves out daylight saving; for IST 19,800,000 ms divided by 3,600,000
            // gives 5.5 hours.
            mTimeZoneOffset = calendar.getTimeZone().getRawOffset() / (1000.0 * 60.0 * 60.0);
            if(MainActivity.LOGGING) Log.d(MainActivity.LOGTAG, "New Calendar:= " + calendar.getTime().toString());
            if(MainActivity.LOGGING) Log.d(MainActivity.LOGTAG, "CurrentDayOfWeek :" + getCurrentWeekDay());
            if(MainActivity.LOGGING) Log.d(MainActivity.LOGTAG, "CurrentDayOfMonth :" + getCurrentDayOfMonth());
            fontBangla = Typeface.createFromAsset(context.getAssets(), "fonts/kalpurush.ttf");
            // months[month - 1] turns the 1-based month into the database's month name.
            noOfEntries = calendarDB.getNoOfEntries(months[month-1]);
            spTimeCalculator = new SpecialTimeCalculator();
            // Print Month
            prepareData(month, year);
        }
        else {
            if(MainActivity.LOGGING) Log.e(MainActivity.LOGTAG, "Calendar database is null, exiting...");
        }
    }
    private String getMonthAsString(int i) {
        return months[i];
    }
    private String getWeekDayAsString(int i) {
        return weekdays[i];
    }
    /**
     * Returns the table length only; the leap-year day for February is added by prepareData, not
     * here.
     */
    private int getNumberOfDaysOfMonth(int i) {
        return daysOfMonth[i];
    }

    /**
     * mm is 1-based. Builds three runs in list: padding from the previous month, every day of the
     * month, then padding from the next month, so each row of seven starts on Sunday. Only the
     * month's own days query the database, one row per day, and each query's cursor is closed
     * before the next.
     */
    private void prepareData(int mm, int yy) {
        if(MainActivity.LOGGING) Log.d(MainActivity.LOGTAG, "==> printMonth: mm: " + mm + " yy: " + yy);
        // Calendar months are 0-based, so March passed as 3 becomes 2 here and indexes months and
        // daysOfMonth.
        int currentMonth = mm - 1;
        String currentMonthName = getMonthAsString(currentMonth);
        daysInMonth = getNumberOfDaysOfMonth(currentMonth);
        if(MainActivity.LOGGING) Log.d(MainActivity.LOGTAG, "Current Month:  " + currentMonthName + " having " + daysInMonth + " days.");

        // Gregorian Calendar : Minimum Value for DAY_OF_MONTH
        GregorianCalendar cal = new GregorianCalendar(yy, currentMonth, 1);
        // cal is the first day of the displayed month; its weekday sets the padding count and its
        // year drives the leap checks.
        if(MainActivity.LOGGING) Log.d(MainActivity.LOGTAG, "Gregorian Calendar:= " + (cal.getTime()).toString());
        // Previous Month or December if current month is January
        int prevMonth = 0;
        int prevYear = 0;
        int nextMonth = 0;
        int nextYear = 0;
        int daysInPrevMonth = 0;
        // Picks the neighbouring months with their years; January and December wrap across the
        // year boundary. For January 2024 the previous month is December 2023 and the next is
        // February 2024; for December 2024 they are November 2024 and January 2025.
        if (currentMonth == Calendar.DECEMBER) {
            prevMonth = currentMonth - 1;
            daysInPrevMonth = getNumberOfDaysOfMonth(prevMonth);
            prevYear = yy;
            nextMonth = Calendar.JANUARY;
            nextYear = yy + 1;
            if(MainActivity.LOGGING) Log.d(MainActivity.LOGTAG, "*->PrevYear: " + prevYear + " PrevMonth:" + prevMonth + " NextMonth: " + nextMonth + " NextYear: " + nextYear);
        } else if (currentMonth == Calendar.JANUARY) {
            prevMonth = Calendar.DECEMBER;
            prevYear = yy - 1;
            daysInPrevMonth = getNumberOfDaysOfMonth(prevMonth);
            nextMonth = Calendar.FEBRUARY;
            nextYear = yy;
            if(MainActivity.LOGGING) Log.d(MainActivity.LOGTAG, "**--> PrevYear: " + prevYear + " PrevMonth:" + prevMonth + " NextMonth: " + nextMonth + " NextYear: " + nextYear);
        } else {
            prevMonth = currentMonth - 1;
            nextMonth = currentMonth + 1;
            daysInPrevMonth = getNumberOfDaysOfMonth(prevMonth);
            nextYear = yy;
            prevYear = yy;
            if(MainActivity.LOGGING) Log.d(MainActivity.LOGTAG, "***---> PrevYear: " + prevYear + " PrevMonth:" + prevMonth + " NextMonth: " + nextMonth + " NextYear: " + nextYear);
        }

        // Compute how much days the prev month preceding the first day of the current month
        int currentWeekDay = cal.get(Calendar.DAY_OF_WEEK) - DAY_OFFSET;
        // The local currentWeekDay, 0 for Sunday, is also the number of previous-month cells; 1
        // March 2024 falls on a Friday, giving 5.
        if(MainActivity.LOGGING) Log.d(MainActivity.LOGTAG, "Week Day:" + currentWeekDay + " is " + getWeekDayAsString(currentWeekDay));

        if (MainActivity.LOGGING) Log.d(MainActivity.LOGTAG, "No. Trailing space to Add: " + currentWeekDay);
        if (MainActivity.LOGGING) Log.d(MainActivity.LOGTAG, "No. of Days in Previous Month: " + daysInPrevMonth);

        // In a leap year February is lengthened, as the displayed month and as March's previous
        // month; daysOfMonth itself never changes. For 2024, February gets 29 cells.
        if (cal.isLeapYear(cal.get(Calendar.YEAR)) && currentMonth == Calendar.FEBRUARY)
            ++daysInMonth;
        // Both checks use the displayed year; January's previous month is December, so the earlier
        // year never needs a leap check. For March 2024 the previous month gets 29 days, so its
        // padding ends on the 29th.
        if (cal.isLeapYear(cal.get(Calendar.YEAR)) && prevMonth == Calendar.FEBRUARY)
            ++daysInPrevMonth;

        // Fills the first row's blank slots with the last days of the previous month in ascending
        // order. Tracing March 2024: daysInPrevMonth 29 and currentWeekDay 5 give 29 - 5 + 1 + i
        // for i from 0 to 4, that is 25 to 29.
        for (int i = 0; i < currentWeekDay; i++) {
            if (MainActivity.LOGGING) Log.d(MainActivity.LOGTAG, "PREV MONTH:= " + prevMonth + " => " + getMonthAsString(prevMonth) + " " + String.valueOf((daysInPrevMonth - currentWeekDay + DAY_OFFSET) + i));
            DayView dayview = new DayView();
            dayview.day = (daysInPrevMonth - currentWeekDay + DAY_OFFSET) + i;
            dayview.month = prevMonth;
            dayview.year = prevYear;
            // Neighbour-month cells are grey and are not looked up here; a tap on one still loads
            // its row using its own month and year from the tag.
            dayview.color = Color.GRAY;
            dayview.isBold = false;
            list.add(dayview);
        }


        // Populate the calendar with day numbers
        for (int i = 1; i <= daysInMonth; i++) {

            DayView dayview = new DayView();
            dayview.day = i;
            dayview.month = currentMonth;
            dayview.year = yy;
            dayview.isBold = false;
            // Get Calendar database day data for the current day.
            calendarCursor = calendarDB.getOneRow(months[currentMonth], i);
            if (MainActivity.LOGGING) Log.w(MainActivity.LOGTAG, "Year: "+yy+", Month: "+months[currentMonth]+"("+daysInMonth+" days)"+":date: "+ i + ": Retrieved Cursor with " + calendarCursor.getColumnCount() + " columns and " + calendarCursor.getCount() + " rows");
            // The cursor is positioned on its single row before getString reads the info column.
            calendarCursor.moveToFirst();   // returns false if cursor is empty
            // A null or blank info value gives the normal colour and any other text the
            // special-day colour, unless the day is today.
            String special_day = calendarCursor.getString(COL_INFO);
            if (MainActivity.LOGGING) Log.d(currentMonthName, String.valueOf(i)+" "+getMonthAsString(currentMonth)+" "+yy);
            // Today's highlight wins over the special-day colour and is the only cell drawn bold;
            // all three colours come from per-theme resource arrays indexed by MainActivity.theme.
            if (i == getCurrentDayOfMonth() && currentMonth == getCurrentMonth() && yy == getCurrentYear()) {
                dayview.color = ContextCompat.getColor(_context, MainActivity.theme_today_font_color[MainActivity.theme]);
                dayview.isBold = true;
                list.add(dayview);
            }
            else {
                if (special_day != null) {
                    if(!special_day.trim().isEmpty()) {
                        dayview.color = ContextCompat.getColor(_context, MainActivity.theme_special_day_font_color[MainActivity.theme]);
                    }
                    else {
                        dayview.color = ContextCompat.getColor(_context, MainActivity.theme_normal_day_font_color[MainActivity.theme]);
                    }
                    list.add(dayview);
                }
                else {
                    dayview.color = ContextCompat.getColor(_context, MainActivity.theme_normal_day_font_color[MainActivity.theme]);
                    list.add(dayview);
                }
            }
            // Closed on every pass because each day opens a new cursor into the shared field.
            calendarCursor.close();
        }

        // Leading Month days of next month; list.size() grows with each added day, so this fills up the last week
        for (int i = 0; i < list.size() % 7; i++) {
            // The loop bound is re-read after each add, so with r = list.size() % 7 at the start
            // it adds 7 - r cells, or none when r is 0. Starting from 33 cells the bound goes 5,
            // then 6, then 0, adding days 1 and 2 to reach 35.
            if (MainActivity.LOGGING) Log.d(MainActivity.LOGTAG, "NEXT MONTH:= " + getMonthAsString(nextMonth));
            DayView dayview = new DayView();
            dayview.day = i + 1;
            dayview.month = nextMonth;
            dayview.year = nextYear;
            dayview.color = Color.GRAY;
            dayview.isBold = false;
            list.add(dayview);
        }
    }

    /**
     * Counts every cell, padding included; 0 when the adapter was built without a database.
     */
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.calendar_day_gridcell, parent, false);
        }

        gridcell = view.findViewById(R.id.calendar_day_gridcell);
        // The background drawable is looked up by the name in column 1 of the current theme's row;
        // getIdentifier returns 0 when no drawable has that name.
        int resID_background = _context.getResources().getIdentifier(MainActivity.themes[MainActivity.theme][1],"drawable",_context.getPackageName());
        gridcell.setBackgroundResource(resID_background);
        gridcell.setLongClickable(true);
        gridcell.setClickable(true);
        // Both listeners are this adapter; the handlers rely on the tag set below rather than on
        // the list position.
        gridcell.setOnClickListener(this);
        gridcell.setOnLongClickListener(this);
        if (MainActivity.LOGGING) Log.d(MainActivity.LOGTAG, "Current Day: " + getCurrentDayOfMonth());

        // Language 2 shows the day number through CalendarAdapter.convertToUnicodeBangla and
        // Html.fromHtml in the bundled font, and enlarges today's cell to 16, the only place a
        // text size is set.
        if (MainActivity.language == 2) {
            gridcell.setText(Html.fromHtml(CalendarAdapter.convertToUnicodeBangla(String.valueOf(list.get(position).day))));
            if (list.get(position).isBold) {
                gridcell.setTypeface(fontBangla,Typeface.BOLD);
                gridcell.setTextSize(16);
            }
            else
                gridcell.setTypeface(fontBangla,Typeface.NORMAL);
        }
        else {
            gridcell.setText(String.valueOf(list.get(position).day));
            if (list.get(position).isBold)
                gridcell.setTypeface(Typeface.DEFAULT,Typeface.BOLD);
            else
                gridcell.setTypeface(Typeface.DEFAULT,Typeface.NORMAL);
        }
        // Tag format is day-month-year with a 0-based month, so 5 March 2024 becomes 5-2-2024;
        // onClick, onLongClick and setReminder split on the dash and depend on this order.
        gridcell.setTag(String.valueOf(list.get(position).day) + "-" + list.get(position).month + "-" + list.get(position).year);
        if (MainActivity.LOGGING) Log.d(MainActivity.LOGTAG, "Setting GridCell " + list.get(position).day + "-" + list.get(position).month + "-" + list.get(position).year);
        gridcell.setTextColor(list.get(position).color);
        return view;
    }

    @Override
    public void onClick(View view) {
        String[] data = ((String)view.getTag()).split("-");
        int date = Integer.parseInt(data[0]);
        int month = Integer.parseInt(data[1]);
        int year = Integer.parseInt(data[2]);
        if (MainActivity.language != 2)
            displayDayDescriptionEn(date,month,year);
        else
            displayDayDescriptionAs(date,month,year);
    }
    @Override
    public boolean onLongClick(View view) {
        if(MainActivity.LOGGING) Log.v(MainActivity.LOGTAG, "onLongClick");
        setReminder((String)view.getTag());
        return true;
    }
    /**
     * dateInfo must follow the cell tag format, day-month-year with a 0-based month. Builds an
     * insert intent for a one-hour event from 08:00 to 09:00 local time, titled and described with
     * the day's reminder text. If the year's database file is not found the defaults remain and
     * the screen still opens with a single-space title; if the row's info column is null, nothing
     * opens.
     */
    public void setReminder(String dateInfo) {
        Calendar cal = Calendar.getInstance(); // for today
        String[] data = dateInfo.split("-");
        int date = Integer.parseInt(data[0]);
        int month = Integer.parseInt(data[1]);
        int year = Integer.parseInt(data[2]);
        // The 0-based month from the tag goes straight into Calendar.set; seconds and milliseconds
        // keep the values from getInstance.
        cal.set(year, month, date, 8, 0);
        String dina = " ";
        String tithi = " ";
        String rasi = " ";
        String nakshatra = " ";
        String info = " ";
        String image = null;
        String reminder_text = " ";
        if(MainActivity.LOGGING) Log.v(MainActivity.LOGTAG,"setReminder: "+date+"/"+month+"/"+year);
        // Get Calendar database day data for the day of interest
        if (isYearDBPresent(year)) {
            calendarCursor = getOneRow(date, month, year);
            if (MainActivity.LOGGING)
                Log.w(MainActivity.LOGTAG, "setReminder:Retrieved Cursor with " + calendarCursor.getColumnCount() + " columns and " + calendarCursor.getCount() + " rows");
            // All columns are read, but only info and reminder_text shape the intent below.
            calendarCursor.moveToFirst();   // returns false if cursor is empty
            dina = calendarCursor.getString(COL_DINA);
            tithi = calendarCursor.getString(COL_TITHI);
            rasi = calendarCursor.getString(COL_RASI);
            nakshatra = calendarCursor.getString(COL_NAKSHATRA);
            info = calendarCursor.getString(COL_INFO);
            image = calendarCursor.getString(COL_IMAGE);
            reminder_text = calendarCursor.getString(COL_REMINDER_TEXT);
            calendarCursor.close();
        }
        if (info != null)
        {
            // FLAG_ACTIVITY_NEW_TASK lets startActivity run from a context that is not an
            // Activity.
            Intent calIntent = new Intent(Intent.ACTION_INSERT)
                    .setData(CalendarContract.Events.CONTENT_URI)
                    .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, cal.getTimeInMillis())
                    .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, cal.getTimeInMillis() + (60 * 60 * 1000))
                    .putExtra(CalendarContract.Events.TITLE, reminder_text)
                    .putExtra(CalendarContract.Events.DESCRIPTION, reminder_text)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            logAndStartActivity(_context, calIntent);
        }
    }

    public int getCurrentDayOfMonth() {
        return currentDayOfMonth;
    }
    private void setCurrentDayOfMonth(int currentDayOfMonth) {
        this.currentDayOfMonth = currentDayOfMonth;
    }
    public void setCurrentWeekDay(int currentWeekDay) {
        this.currentWeekDay = currentWeekDay;
    }
    public int getCurrentWeekDay() {
        return currentWeekDay;
    }
    /**
     * Reads the clock on each call and returns a 0-based month, the same numbering stored in
     * DayView.month.
     */
    public int getCurrentMonth() {
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        return calendar.get(Calendar.MONTH);
    }
    public int getCurrentYear() {
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        return calendar.get(Calendar.YEAR);
    }
    /**
     * Shows the day in Assamese: the date with its monthAssamese spelling, the weekday, the stored
     * dina, tithi, nakshatra and rasi, and computed timings. The intent is built and started only
     * inside the database branch, so nothing opens when the year's file is not found. month is
     * 0-based and goes to AstroCalCore as month + 1.
     */
    public void displayDayDescriptionAs(int date, int month, int year) {
        Calendar calendar = Calendar.getInstance();
        // Only DAY_OF_WEEK is read from this calendar; minus DAY_OFFSET it gives 0 for Sunday to
        // 6, which indexes the name table and the later weekday-based rules.
        calendar.set(year, month, date, 6, 0);
        int currentWeekDay = calendar.get(Calendar.DAY_OF_WEEK) - DAY_OFFSET;
        String[] weekdays_as = CalendarDBGenerator.day_names;
        String dayName = weekdays_as[currentWeekDay]+"vAXa";
        String dina = " ";
        String tithi = " ";
        String rasi = " ";
        String nakshatra = " ";
        String info = " ";
        String image = null;
        // Get Calendar database day data for the day of interest
        if (isYearDBPresent(year)) {
            // A date outside this adapter's year is read from that year's own file through
            // getOneRow.
            calendarCursor = getOneRow(date, month, year);
            if (MainActivity.LOGGING)
                Log.w(MainActivity.LOGTAG, "displayDayDescription:Retrieved Cursor with " + calendarCursor.getColumnCount() + " columns and " + calendarCursor.getCount() + " rows");
            calendarCursor.moveToFirst();   // returns false if cursor is empty
            dina = calendarCursor.getString(COL_DINA);
            tithi = calendarCursor.getString(COL_TITHI);
            rasi = calendarCursor.getString(COL_RASI);
            nakshatra = calendarCursor.getString(COL_NAKSHATRA);
            info = calendarCursor.getString(COL_INFO);
            image = calendarCursor.getString(COL_IMAGE);
            calendarCursor.close();
            // Sunrise and sunset data
            double sunrise = 0.0;
            double sunset = 0.0;
            if(MainActivity.LOGGING) Log.v(MainActivity.LOGTAG,"Using local longitude("+MainActivity.presentLocLongitude+") and lattitude("+MainActivity.presentLocLatitude+")"+" for sunrise and sunset");
            AstroCalCore astroCalCore = new AstroCalCore();
            // Rise and set times come back as decimal local hours, computed with the raw offset
            // taken in the constructor.
            AstroCalCore.RiseSetTimes riseSetTimes = astroCalCore.calculateSunrise(date, month+1, year, MainActivity.presentLocLongitude, MainActivity.presentLocLatitude, mTimeZoneOffset);
            sunrise = riseSetTimes.localRiseTime;
            sunset = riseSetTimes.localSetTime;
            // Hours and minutes are truncated and minutes are not zero-padded: 5.75 gives 5:45,
            // while 6.125 gives 0.125 * 60 = 7.5, shown as 6:7.
            String str_sunrise = Integer.toString((int) Math.floor(sunrise)) + ":" + Integer.toString(((int) ((sunrise - Math.floor(sunrise)) * 60)));
            String str_sunset = Integer.toString((int) Math.floor(sunset)) + ":" + Integer.toString(((int) ((sunset - Math.floor(sunset)) * 60)));

            Intent intent = new Intent(_context, DayDescriptionActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("Image", image);
            // Null columns become a single space so the joined Text1 never shows the word null.
            if(dina == null) dina = " ";
            if(tithi == null) tithi = " ";
            if(rasi == null) rasi = " ";
            if(nakshatra == null) nakshatra = " ";
            intent.putExtra("Text1", date + " " + monthAssamese[month] + " " + year + ",\n" + dayName + ", " + dina + ", " + tithi + ", " + nakshatra + " " + rasi);
            // Both location permissions must be granted; otherwise Text2 and Text4 to Text10 go
            // out empty and only the stored database text is shown.
            if (ActivityCompat.checkSelfPermission(_context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(_context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                intent.putExtra("Text2", "sUrYyodaya:" + str_sunrise + " sUrYyAsta:" + str_sunset);
            } else
                intent.putExtra("Text2", "");
            if (info != null)
                intent.putExtra("Text3", info);
            // Calculate tithi, nakshatra, rasi, yoga and karana information
            if (ActivityCompat.checkSelfPermission(_context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(_context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED){
                // Timings are anchored to this location's sunrise; tithi, nakshatra, rasi and yoga
                // each return an index into the CalendarDBGenerator name tables plus start and end
                // date-times with decimal hours.
                AstroCalCore.TithiDetails tithiDetails = astroCalCore.calculateTithiDetails(date, month+1, year, sunrise, MainActivity.presentLocLongitude, mTimeZoneOffset);

                // Tithi-related information
                String paksha = (tithiDetails.tithi <= 14) ? "Sukla" : "kRShNa";
                // Tithi indices 0 to 14 take the first paksha label and higher ones the second, so
                // index 14 is the last of the first half.
                String tithiName = CalendarDBGenerator.tithi_names[tithiDetails.tithi];
                // Each time prints as day/month/year hour:minute with the minutes truncated and
                // unpadded; the same pattern repeats for the other four elements.
                String tithiB2 = paksha+" "+tithiName+"("+tithiDetails.startTime.dd+"/"+tithiDetails.startTime.mm+"/"+tithiDetails.startTime.yy+" "+(int)(tithiDetails.startTime.hr)+":"+(int)((tithiDetails.startTime.hr-(int)tithiDetails.startTime.hr)*60)+" - "+tithiDetails.endTime.dd+"/"+tithiDetails.endTime.mm+"/"+tithiDetails.endTime.yy+" "+(int)tithiDetails.endTime.hr+":"+(int)((tithiDetails.endTime.hr-(int)tithiDetails.endTime.hr)*60)+")";
                // Nakshatra related information
                AstroCalCore.NakshatraDetails nakshatraDetails = astroCalCore.calculateNakshatraDetails(date, month+1, year, sunrise, MainActivity.presentLocLongitude, mTimeZoneOffset);
                String nakshatraName = CalendarDBGenerator.nakshatra_names[nakshatraDetails.nakshatra];
                String nakshatraB2 = nakshatraName+" nakShatra "+"("+nakshatraDetails.riseTime.dd+"/"+nakshatraDetails.riseTime.mm+"/"+nakshatraDetails.riseTime.yy+" "+(int)(nakshatraDetails.riseTime.hr)+":"+(int)((nakshatraDetails.riseTime.hr-(int)nakshatraDetails.riseTime.hr)*60)+" - "+nakshatraDetails.setTime.dd+"/"+nakshatraDetails.setTime.mm+"/"+nakshatraDetails.setTime.yy+" "+(int)nakshatraDetails.setTime.hr+":"+(int)((nakshatraDetails.setTime.hr-(int)nakshatraDetails.setTime.hr)*60)+")";
                // Rasi related information
                AstroCalCore.RasiDetails rasiDetails = astroCalCore.calculateRasiDetails(date, month+1, year, sunrise, MainActivity.presentLocLongitude, mTimeZoneOffset);
                String rasiName = CalendarDBGenerator.rashi_names[rasiDetails.rasi];
                String rasiB2 = rasiName+" XASi "+"("+rasiDetails.riseTime.dd+"/"+rasiDetails.riseTime.mm+"/"+rasiDetails.riseTime.yy+" "+(int)rasiDetails.riseTime.hr+":"+(int)((rasiDetails.riseTime.hr-(int)rasiDetails.riseTime.hr)*60)+" - "+rasiDetails.setTime.dd+"/"+rasiDetails.setTime.mm+"/"+rasiDetails.setTime.yy+" "+(int)rasiDetails.setTime.hr+":"+(int)((rasiDetails.setTime.hr-(int)rasiDetails.setTime.hr)*60)+")";
                // Yoga related information
                AstroCalCore.YogaDetails yogaDetails = astroCalCore.calculateYogaDetails(date, month+1, year, sunrise, MainActivity.presentLocLongitude, mTimeZoneOffset);
                String yogaName = CalendarDBGenerator.yoga_names[yogaDetails.yoga];
                String yogaB2 = yogaName+" Yoga "+"("+yogaDetails.startTime.dd+"/"+yogaDetails.startTime.mm+"/"+yogaDetails.startTime.yy+" "+(int)yogaDetails.startTime.hr+":"+(int)((yogaDetails.startTime.hr-(int)yogaDetails.startTime.hr)*60)+" - "+yogaDetails.endTime.dd+"/"+yogaDetails.endTime.mm+"/"+yogaDetails.endTime.yy+" "+(int)yogaDetails.endTime.hr+":"+(int)((yogaDetails.endTime.hr-(int)yogaDetails.endTime.hr)*60)+")";
                // Karana related information
                AstroCalCore.KaranaDetails karanaDetails = astroCalCore.calculateKaranaDetails(tithiDetails);
                // Karana is derived from the tithi result rather than from the date, and yields
                // two karanas, each with its own start and end time.
                String karana1Name = CalendarDBGenerator.karan_names[karanaDetails.karana1];
                String karana2Name = CalendarDBGenerator.karan_names[karanaDetails.karana2];
                String karanaB2 = karana1Name+" karaNa "+"("+karanaDetails.startTime1.dd+"/"+karanaDetails.startTime1.mm+"/"+karanaDetails.startTime1.yy+" "+(int)(karanaDetails.startTime1.hr)+":"+(int)((karanaDetails.startTime1.hr-(int)karanaDetails.startTime1.hr)*60)+" - "+karanaDetails.endTime1.dd+"/"+karanaDetails.endTime1.mm+"/"+karanaDetails.endTime1.yy+" "+(int)karanaDetails.endTime1.hr+":"+(int)((karanaDetails.endTime1.hr-(int)karanaDetails.endTime1.hr)*60)+"), "+karana2Name+" karaNa "+"("+karanaDetails.startTime2.dd+"/"+karanaDetails.startTime2.mm+"/"+karanaDetails.startTime2.yy+" "+(int)(karanaDetails.startTime2.hr)+":"+(int)((karanaDetails.startTime2.hr-(int)karanaDetails.startTime2.hr)*60)+" - "+karanaDetails.endTime2.dd+"/"+karanaDetails.endTime2.mm+"/"+karanaDetails.endTime2.yy+" "+(int)karanaDetails.endTime2.hr+":"+(int)((karanaDetails.endTime2.hr-(int)karanaDetails.endTime2.hr)*60)+")";

                // Combine all information together
                String tithiNakshatraRasiYogaKarana = tithiB2+", "+rasiB2+", "+nakshatraB2+", "+yogaB2+", "+karanaB2;
                // Text4 joins the parts as tithi, rasi, nakshatra, yoga, karana, which differs
                // from the order they are computed in.
                intent.putExtra("Text4", tithiNakshatraRasiYogaKarana);

                String daily_notes = "";
                // Text5 is always an empty string in both description methods.
                intent.putExtra("Text5",daily_notes);
                // Yogini for the tithi and the next one
                String tithi_rules = SpecialTimeCalculator.yoginiDetails[tithiDetails.tithi]+" "+(int)tithiDetails.endTime.hr+":"+(int)((tithiDetails.endTime.hr-(int)tithiDetails.endTime.hr)*60)+" bajAlE, tAXa piCata "+SpecialTimeCalculator.yoginiDetails[(tithiDetails.tithi+1)%SpecialTimeCalculator.yoginiDetails.length]+" | ";
                // Ghata details
                String ghata_rules = spTimeCalculator.getGhataDetails(rasiDetails.rasi,currentWeekDay, tithiDetails.tithi, nakshatraDetails.nakshatra);
                // Text6 holds the yogini text for the current tithi up to its end time, then that
                // of the next tithi, whose index wraps to 0 past the table's last entry, followed
                // by the ghata text.
                intent.putExtra("Text6", tithi_rules+ghata_rules+"(jogini so~MfAle bA sanmukhat thAkile BramaN paXihAX kaXib lAge)");
                // Tara Details
                String tara_rules = spTimeCalculator.getTaraDetails(nakshatraDetails.nakshatra,nakshatraDetails.setTime.hr);
                // Tara text takes the nakshatra index and the decimal hour at which that nakshatra
                // ends.
                intent.putExtra("Text7", tara_rules);
                // Additional rules
                String bara_bela_rules = spTimeCalculator.getBaraBela(currentWeekDay,sunrise,sunset);
                String kala_bela_rules = spTimeCalculator.getKalaBela(currentWeekDay,sunrise,sunset);
                // Bara bela and kala bela are chosen by weekday index and bounded by this day's
                // sunrise and sunset.
                intent.putExtra("Text8", bara_bela_rules+kala_bela_rules+"(SuBa karmaXa bAbe kAlabelA, kAlaXAtri AXu bArabelA eXai saliba)");
                // Runs on the same AstroCalCore instance ahead of calculateSolarMonth, with
                // MainActivity.presentLocTimeZoneOffset rather than mTimeZoneOffset.
                astroCalCore.calculatePresentYearShankrantis(year,MainActivity.presentLocLongitude,MainActivity.presentLocLatitude, MainActivity.presentLocTimeZoneOffset);

                double presentLocLongitude = MainActivity.presentLocLongitude;
                double presentLocTimeZoneOffset = MainActivity.presentLocTimeZoneOffset;
                // solarMonth comes from the MainActivity location values and is passed into the
                // monthly notes below.
                int solarMonth = astroCalCore.calculateSolarMonth(date, month+1, year, sunrise, presentLocLongitude, presentLocTimeZoneOffset); // get solar month details

                // If day and night lengths differ by more than 7 hours, use the sunrise and sunset of a fixed reference location (Guwahati, IST)
                double dayLength = sunset - sunrise;
                String monthly_notes;
                // The test reduces to a day length between 8.5 and 15.5 hours. Sunrise 5.0 and
                // sunset 21.0 give 16 hours of day and 8 of night, a gap of 8, so the reference
                // location's times are used instead.
                if (Math.abs(dayLength - (24.0 - dayLength)) <= 7.0) {
                    // month stays 0-based for SpecialTimeCalculator, unlike the month + 1 given to
                    // AstroCalCore.
                    monthly_notes = spTimeCalculator.calculateOdiaSpecialTimesOfADay(date, month, year, sunrise, sunset, solarMonth);
                } else {
                    // By the argument order used for local sunrise above, 91.7362 is the
                    // longitude, 26.1445 the latitude and 5.5 the offset in hours.
                    AstroCalCore.RiseSetTimes referenceTimes = astroCalCore.calculateSunrise(date, month+1, year, 91.7362, 26.1445, 5.5);
                    double referenceSunrise = referenceTimes.localRiseTime;
                    double referenceSunset = referenceTimes.localSetTime;
                    monthly_notes = spTimeCalculator.calculateOdiaSpecialTimesOfADay(date, month, year, referenceSunrise, referenceSunset, solarMonth);
                }
                // Null results from the calculator become empty strings, so every Text extra is a
                // string.
                intent.putExtra("Text9", (monthly_notes==null)?"":monthly_notes);
                String special_times = spTimeCalculator.getSpecialTimesOfTheDay(date, month, year, sunrise, sunset);
                intent.putExtra("Text10", (special_times == null)?"":special_times);
            }
            else {
                // Text4 to Text10 are still set, empty, so the receiving screen gets the same keys
                // either way.
                intent.putExtra("Text4", "");
                intent.putExtra("Text5", "");
                intent.putExtra("Text6", "");
                intent.putExtra("Text7", "");
                intent.putExtra("Text8", "");
                intent.putExtra("Text9", "");
                intent.putExtra("Text10", "");
            }
            // Started only after the database branch has filled Text1 to Text10.
            logAndStartActivity(_context, intent);
        }
    }
    /**
     * English counterpart of displayDayDescriptionAs with the same lookups, calculations and
     * extras keys. Language 0 adds Bangla-script names, through
     * CalendarAdapter.convertToUnicodeBangla and Html.fromHtml, beside the English ones; any other
     * language gets English text only, and a Text1 without the stored dina, tithi, nakshatra and
     * rasi.
     */
    public void displayDayDescriptionEn(int date, int month, int year) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, date, 6, 0);
        int currentWeekDay = calendar.get(Calendar.DAY_OF_WEEK) - DAY_OFFSET;
        String[] weekdays_en = CalendarDBGenerator.weekdays_en;
        String weekdayName = weekdays_en[currentWeekDay];
        String dina = " ";
        String tithi = " ";
        String rasi = " ";
        String nakshatra = " ";
        String info = " ";
        String image = null;
        // reminder_text is read here too and becomes the main Text3 content in this method.
        String reminder_text = " ";
        // Get Calendar database day data for the day of interest
        if (isYearDBPresent(year)) {
            calendarCursor = getOneRow(date, month, year);
            if (MainActivity.LOGGING)
                Log.w(MainActivity.LOGTAG, "displayDayDescription:Retrieved Cursor with " + calendarCursor.getColumnCount() + " columns and " + calendarCursor.getCount() + " rows");
            calendarCursor.moveToFirst();   // returns false if cursor is empty
            dina = calendarCursor.getString(COL_DINA);
            tithi = calendarCursor.getString(COL_TITHI);
            rasi = calendarCursor.getString(COL_RASI);
            nakshatra = calendarCursor.getString(COL_NAKSHATRA);
            info = calendarCursor.getString(COL_INFO);
            reminder_text = calendarCursor.getString(COL_REMINDER_TEXT);
            image = calendarCursor.getString(COL_IMAGE);
            calendarCursor.close();
            // Sunrise and sunset data - offline
            double sunrise = 0.0;
            double sunset = 0.0;
            if(MainActivity.LOGGING) Log.v(MainActivity.LOGTAG,"Using local longitude("+MainActivity.presentLocLongitude+") and lattitude("+MainActivity.presentLocLatitude+")"+" for sunrise and sunset");
            AstroCalCore astroCalCore = new AstroCalCore();
            AstroCalCore.RiseSetTimes riseSetTimes = astroCalCore.calculateSunrise(date, month+1, year, MainActivity.presentLocLongitude, MainActivity.presentLocLatitude, mTimeZoneOffset);
            sunrise = riseSetTimes.localRiseTime;
            sunset = riseSetTimes.localSetTime;
            String str_sunrise = Integer.toString((int) Math.floor(sunrise)) + ":" + Integer.toString(((int) ((sunrise - Math.floor(sunrise)) * 60)));
            String str_sunset = Integer.toString((int) Math.floor(sunset)) + ":" + Integer.toString(((int) ((sunset - Math.floor(sunset)) * 60)));

            Intent intent = new Intent(_context, DayDescriptionActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("Image", image);
            if(dina == null) dina = " ";
            if(tithi == null) tithi = " ";
            if(rasi == null) rasi = " ";
            if(nakshatra == null) nakshatra = " ";
            if (MainActivity.language == 0) {
                // Html.fromHtml returns a Spanned, and string concatenation keeps only its plain
                // text, without styling.
                intent.putExtra("Text1", date + " " + months[month] + " " + year + ",\n" + weekdayName + ", " + Html.fromHtml(CalendarAdapter.convertToUnicodeBangla(dina)) + ", " + Html.fromHtml(CalendarAdapter.convertToUnicodeBangla(tithi)) + ", " + Html.fromHtml(CalendarAdapter.convertToUnicodeBangla(nakshatra)) + " " + Html.fromHtml(CalendarAdapter.convertToUnicodeBangla(rasi)));
            }
            else {
                intent.putExtra("Text1", date + " " + months[month] + " " + year + "," + weekdayName);
            }
            if (ActivityCompat.checkSelfPermission(_context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(_context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED){
                // For language 0 each English label is followed by its converted local label.
                intent.putExtra("Text2", MainActivity.language == 0 ? ("Sunrise " + Html.fromHtml(CalendarAdapter.convertToUnicodeBangla("(sUrYyodaya):")) + str_sunrise + " Sunset " + Html.fromHtml(CalendarAdapter.convertToUnicodeBangla("(sUrYyAsta):")) + str_sunset) : ("Sunrise: " + str_sunrise + " Sunset: " + str_sunset));
            } else
                intent.putExtra("Text2", "");
            if (reminder_text == null) reminder_text = "";
            // Text3 is the reminder text, followed by the info column in parentheses only for
            // language 0 when info is non-empty; a null reminder_text has become an empty string
            // just above.
            intent.putExtra("Text3", (info != null && !info.isEmpty() && MainActivity.language == 0) ? (reminder_text + "(" + Html.fromHtml(CalendarAdapter.convertToUnicodeBangla(info)) + ")") : reminder_text);
            // Calculate tithi, nakshatra, rasi, yoga and karana information
            if (ActivityCompat.checkSelfPermission(_context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(_context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                AstroCalCore.TithiDetails tithiDetails = astroCalCore.calculateTithiDetails(date, month+1, year, sunrise, MainActivity.presentLocLongitude, mTimeZoneOffset);
                // Tithi-related information
                String paksha = (tithiDetails.tithi <= 14) ? "Shukla" : "Krishna";
                String tithiName = CalendarDBGenerator.tithi_names_en[tithiDetails.tithi];
                // Language 0 labels the tithi in English and then in converted script; dates here
                // use dashes and a double-dash range, where the Assamese method uses slashes and a
                // single dash.
                String tithiB2 = MainActivity.language == 0 ? (paksha + " " + tithiName + "(" + ((tithiDetails.tithi <= 14) ? Html.fromHtml(CalendarAdapter.convertToUnicodeBangla("SukLa")) : Html.fromHtml(CalendarAdapter.convertToUnicodeBangla("kRShNa")))+" "+Html.fromHtml(CalendarAdapter.convertToUnicodeBangla(CalendarDBGenerator.tithi_names[tithiDetails.tithi])) + ")" + "(" + tithiDetails.startTime.dd + "-" + tithiDetails.startTime.mm + "-" + tithiDetails.startTime.yy + " " + (int) (tithiDetails.startTime.hr) + ":" + (int) ((tithiDetails.startTime.hr - (int) tithiDetails.startTime.hr) * 60) + " -- " + tithiDetails.endTime.dd + "-" + tithiDetails.endTime.mm + "-" + tithiDetails.endTime.yy + " " + (int) tithiDetails.endTime.hr + ":" + (int) ((tithiDetails.endTime.hr - (int) tithiDetails.endTime.hr) * 60) + ")") : paksha + " " + tithiName + "(" + tithiDetails.startTime.dd + "-" + tithiDetails.startTime.mm + "-" + tithiDetails.startTime.yy + " " + (int) (tithiDetails.startTime.hr) + ":" + (int) ((tithiDetails.startTime.hr - (int) tithiDetails.startTime.hr) * 60) + " -- " + tithiDetails.endTime.dd + "-" + tithiDetails.endTime.mm + "-" + tithiDetails.endTime.yy + " " + (int) tithiDetails.endTime.hr + ":" + (int) ((tithiDetails.endTime.hr - (int) tithiDetails.endTime.hr) * 60) + ")";
                // Nakshatra related information
                AstroCalCore.NakshatraDetails nakshatraDetails = astroCalCore.calculateNakshatraDetails(date, month+1, year, sunrise, MainActivity.presentLocLongitude, mTimeZoneOffset);
                // The tables ending in _en are indexed by the same value as the script tables in
                // the Assamese method, as the language-0 text uses one index for both.
                String nakshatraName = CalendarDBGenerator.nakshatra_names_en[nakshatraDetails.nakshatra]+" Nakshatra ";
                String nakshatraB2 = MainActivity.language == 0 ? (nakshatraName + "(" + Html.fromHtml(CalendarAdapter.convertToUnicodeBangla(CalendarDBGenerator.nakshatra_names[nakshatraDetails.nakshatra]+" nakShatra ")) + ")" + "(" + nakshatraDetails.riseTime.dd + "-" + nakshatraDetails.riseTime.mm + "-" + nakshatraDetails.riseTime.yy + " " + (int) (nakshatraDetails.riseTime.hr) + ":" + (int) ((nakshatraDetails.riseTime.hr - (int) nakshatraDetails.riseTime.hr) * 60) + " -- " + nakshatraDetails.setTime.dd + "-" + nakshatraDetails.setTime.mm + "-" + nakshatraDetails.setTime.yy + " " + (int) nakshatraDetails.setTime.hr + ":" + (int) ((nakshatraDetails.setTime.hr - (int) nakshatraDetails.setTime.hr) * 60) + ")") : nakshatraName + "(" + nakshatraDetails.riseTime.dd + "-" + nakshatraDetails.riseTime.mm + "-" + nakshatraDetails.riseTime.yy + " " + (int) (nakshatraDetails.riseTime.hr) + ":" + (int) ((nakshatraDetails.riseTime.hr - (int) nakshatraDetails.riseTime.hr) * 60) + " -- " + nakshatraDetails.setTime.dd + "-" + nakshatraDetails.setTime.mm + "-" + nakshatraDetails.setTime.yy + " " + (int) nakshatraDetails.setTime.hr + ":" + (int) ((nakshatraDetails.setTime.hr - (int) nakshatraDetails.setTime.hr) * 60) + ")";
                // Rasi related information
                AstroCalCore.RasiDetails rasiDetails = astroCalCore.calculateRasiDetails(date, month+1, year, sunrise, MainActivity.presentLocLongitude, mTimeZoneOffset);
                String rasiName = CalendarDBGenerator.rashi_names_en[rasiDetails.rasi]+" Rashi ";
                String rasiB2 = MainActivity.language == 0 ? (rasiName + "(" + Html.fromHtml(CalendarAdapter.convertToUnicodeBangla(CalendarDBGenerator.rashi_names[rasiDetails.rasi]+" XASi ")) + ")" + "(" + rasiDetails.riseTime.dd + "-" + rasiDetails.riseTime.mm + "-" + rasiDetails.riseTime.yy + " " + (int) rasiDetails.riseTime.hr + ":" + (int) ((rasiDetails.riseTime.hr - (int) rasiDetails.riseTime.hr) * 60) + " -- " + rasiDetails.setTime.dd + "-" + rasiDetails.setTime.mm + "-" + rasiDetails.setTime.yy + " " + (int) rasiDetails.setTime.hr + ":" + (int) ((rasiDetails.setTime.hr - (int) rasiDetails.setTime.hr) * 60) + ")") : rasiName + "(" + rasiDetails.riseTime.dd + "-" + rasiDetails.riseTime.mm + "-" + rasiDetails.riseTime.yy + " " + (int) rasiDetails.riseTime.hr + ":" + (int) ((rasiDetails.riseTime.hr - (int) rasiDetails.riseTime.hr) * 60) + " -- " + rasiDetails.setTime.dd + "-" + rasiDetails.setTime.mm + "-" + rasiDetails.setTime.yy + " " + (int) rasiDetails.setTime.hr + ":" + (int) ((rasiDetails.setTime.hr - (int) rasiDetails.setTime.hr) * 60) + ")";
                // Yoga related information
                AstroCalCore.YogaDetails yogaDetails = astroCalCore.calculateYogaDetails(date, month+1, year, sunrise, MainActivity.presentLocLongitude, mTimeZoneOffset);
                String yogaName = CalendarDBGenerator.yoga_names_en[yogaDetails.yoga]+" Yoga ";
                String yogaB2 = MainActivity.language == 0 ? (yogaName + "(" + Html.fromHtml(CalendarAdapter.convertToUnicodeBangla(CalendarDBGenerator.yoga_names[yogaDetails.yoga]+" Yoga ")) + ")" + "(" + yogaDetails.startTime.dd + "-" + yogaDetails.startTime.mm + "-" + yogaDetails.startTime.yy + " " + (int) yogaDetails.startTime.hr + ":" + (int) ((yogaDetails.startTime.hr - (int) yogaDetails.startTime.hr) * 60) + " -- " + yogaDetails.endTime.dd + "-" + yogaDetails.endTime.mm + "-" + yogaDetails.endTime.yy + " " + (int) yogaDetails.endTime.hr + ":" + (int) ((yogaDetails.endTime.hr - (int) yogaDetails.endTime.hr) * 60) + ")") : yogaName + "(" + yogaDetails.startTime.dd + "-" + yogaDetails.startTime.mm + "-" + yogaDetails.startTime.yy + " " + (int) yogaDetails.startTime.hr + ":" + (int) ((yogaDetails.startTime.hr - (int) yogaDetails.startTime.hr) * 60) + " -- " + yogaDetails.endTime.dd + "-" + yogaDetails.endTime.mm + "-" + yogaDetails.endTime.yy + " " + (int) yogaDetails.endTime.hr + ":" + (int) ((yogaDetails.endTime.hr - (int) yogaDetails.endTime.hr) * 60) + ")";
                // Karana related information
                AstroCalCore.KaranaDetails karanaDetails = astroCalCore.calculateKaranaDetails(tithiDetails);
                String karana1Name = CalendarDBGenerator.karan_names_en[karanaDetails.karana1]+" Karana ";
                String karana2Name = CalendarDBGenerator.karan_names_en[karanaDetails.karana2]+" Karana ";
                String karanaB2 = MainActivity.language == 0 ? (karana1Name + "(" + Html.fromHtml(CalendarAdapter.convertToUnicodeBangla(CalendarDBGenerator.karan_names[karanaDetails.karana1]+" karaNa ")) + ")" + "(" + karanaDetails.startTime1.dd + "-" + karanaDetails.startTime1.mm + "-" + karanaDetails.startTime1.yy + " " + (int) (karanaDetails.startTime1.hr) + ":" + (int) ((karanaDetails.startTime1.hr - (int) karanaDetails.startTime1.hr) * 60) + " -- " + karanaDetails.endTime1.dd + "-" + karanaDetails.endTime1.mm + "-" + karanaDetails.endTime1.yy + " " + (int) karanaDetails.endTime1.hr + ":" + (int) ((karanaDetails.endTime1.hr - (int) karanaDetails.endTime1.hr) * 60) + "), " + karana2Name + "(" + Html.fromHtml(CalendarAdapter.convertToUnicodeBangla(CalendarDBGenerator.karan_names[karanaDetails.karana2]+" karaNa ")) + ")" + "(" + karanaDetails.startTime2.dd + "-" + karanaDetails.startTime2.mm + "-" + karanaDetails.startTime2.yy + " " + (int) (karanaDetails.startTime2.hr) + ":" + (int) ((karanaDetails.startTime2.hr - (int) karanaDetails.startTime2.hr) * 60) + " -- " + karanaDetails.endTime2.dd + "-" + karanaDetails.endTime2.mm + "-" + karanaDetails.endTime2.yy + " " + (int) karanaDetails.endTime2.hr + ":" + (int) ((karanaDetails.endTime2.hr - (int) karanaDetails.endTime2.hr) * 60) + ")") : karana1Name + "(" + karanaDetails.startTime1.dd + "-" + karanaDetails.startTime1.mm + "-" + karanaDetails.startTime1.yy + " " + (int) (karanaDetails.startTime1.hr) + ":" + (int) ((karanaDetails.startTime1.hr - (int) karanaDetails.startTime1.hr) * 60) + " -- " + karanaDetails.endTime1.dd + "-" + karanaDetails.endTime1.mm + "-" + karanaDetails.endTime1.yy + " " + (int) karanaDetails.endTime1.hr + ":" + (int) ((karanaDetails.endTime1.hr - (int) karanaDetails.endTime1.hr) * 60) + "), " + karana2Name + "(" + karanaDetails.startTime2.dd + "-" + karanaDetails.startTime2.mm + "-" + karanaDetails.startTime2.yy + " " + (int) (karanaDetails.startTime2.hr) + ":" + (int) ((karanaDetails.startTime2.hr - (int) karanaDetails.startTime2.hr) * 60) + " -- " + karanaDetails.endTime2.dd + "-" + karanaDetails.endTime2.mm + "-" + karanaDetails.endTime2.yy + " " + (int) karanaDetails.endTime2.hr + ":" + (int) ((karanaDetails.endTime2.hr - (int) karanaDetails.endTime2.hr) * 60) + ")";
                String tithiNakshatraRasiYogaKarana = tithiB2+", "+rasiB2+", "+nakshatraB2+", "+yogaB2+", "+karanaB2;
                intent.putExtra("Text4", tithiNakshatraRasiYogaKarana);

                intent.putExtra("Text5", "");
                // Yogini for the tithi and the next one
                String tithi_rules = SpecialTimeCalculator.yoginiDetailsEn[tithiDetails.tithi]+" on "+tithiDetails.endTime.dd+"-"+tithiDetails.endTime.mm+"-"+tithiDetails.endTime.yy+" till "+(int)tithiDetails.endTime.hr+":"+(int)((tithiDetails.endTime.hr-(int)tithiDetails.endTime.hr)*60)+", then "+SpecialTimeCalculator.yoginiDetailsEn[(tithiDetails.tithi+1)%SpecialTimeCalculator.yoginiDetails.length]+". ";
                // Ghata details
                String ghata_rules = spTimeCalculator.getGhataDetails(rasiDetails.rasi,currentWeekDay, tithiDetails.tithi, nakshatraDetails.nakshatra);
                // The yogini text names the date and time the current tithi ends; the next index
                // wraps by the length of yoginiDetails while its text is taken from
                // yoginiDetailsEn.
                intent.putExtra("Text6", tithi_rules+ghata_rules+"(Note: Travel should be avoided if Yogini is in the right or front.)");
                // Tara Details
                String tara_rules = spTimeCalculator.getTaraDetails(nakshatraDetails.nakshatra,nakshatraDetails.setTime.hr);
                intent.putExtra("Text7", tara_rules);
                // Additional rules
                String bara_bela_rules = spTimeCalculator.getBaraBela(currentWeekDay,sunrise,sunset);
                String kala_bela_rules = spTimeCalculator.getKalaBela(currentWeekDay,sunrise,sunset);
                intent.putExtra("Text8", bara_bela_rules+kala_bela_rules+"(Note: Please avoid Kalabela, Kalaratri and Barabela for auspicious work.)");
                astroCalCore.calculatePresentYearShankrantis(year,MainActivity.presentLocLongitude,MainActivity.presentLocLatitude, MainActivity.presentLocTimeZoneOffset);

                double presentLocLongitude = MainActivity.presentLocLongitude;
                double presentLocTimeZoneOffset = MainActivity.presentLocTimeZoneOffset;
                int solarMonth = astroCalCore.calculateSolarMonth(date, month+1, year, sunrise, presentLocLongitude, presentLocTimeZoneOffset); // get solar month details

                // If day and night lengths differ by more than 7 hours, use the sunrise and sunset of a fixed reference location (Guwahati, IST)
                double dayLength = sunset - sunrise;
                String monthly_notes;
                // The same 8.5 to 15.5 hour day-length test as in the Assamese method decides
                // between local and reference sunrise and sunset.
                if (Math.abs(dayLength - (24.0 - dayLength)) <= 7.0) {
                    monthly_notes = spTimeCalculator.calculateOdiaSpecialTimesOfADay(date, month, year, sunrise, sunset, solarMonth);
                } else {
                    AstroCalCore.RiseSetTimes referenceTimes = astroCalCore.calculateSunrise(date, month+1, year, 91.7362, 26.1445, 5.5);
                    double referenceSunrise = referenceTimes.localRiseTime;
                    double referenceSunset = referenceTimes.localSetTime;
                    monthly_notes = spTimeCalculator.calculateOdiaSpecialTimesOfADay(date, month, year, referenceSunrise, referenceSunset, solarMonth);
                }
                intent.putExtra("Text9", (monthly_notes==null)?"":monthly_notes);
                String special_times = spTimeCalculator.getSpecialTimesOfTheDay(date, month, year, sunrise, sunset);
                intent.putExtra("Text10", (special_times == null)?"":special_times);
            }
            else {
                intent.putExtra("Text4", "");
                intent.putExtra("Text5", "");
                intent.putExtra("Text6", "");
                intent.putExtra("Text7", "");
                intent.putExtra("Text8", "");
                intent.putExtra("Text9", "");
                intent.putExtra("Text10", "");
            }
            logAndStartActivity(_context, intent);
        }
    }
    /**
     * Returns the image column of a day's row, or null when the year's database file is not found;
     * month is 0-based, as in the cell tag.
     */
    public String getImage(int date, int month, int year) {
        // Get Calendar database day data for the day of interest
        String image = null;
        if (isYearDBPresent(year)) {
            calendarCursor = getOneRow(date, month, year);
            if (MainActivity.LOGGING)
                Log.w(MainActivity.LOGTAG, "getImage:Retrieved Cursor with " + calendarCursor.getColumnCount() + " columns and " + calendarCursor.getCount() + " rows");
            calendarCursor.moveToFirst();   // returns false if cursor is empty
            image = calendarCursor.getString(COL_IMAGE);
            calendarCursor.close();
        }
        return image;
    }

    /**
     * Returns the row of a day (0-based month) from its own year's database. A neighbour year's
     * file is opened for this one read and closed once the row is loaded into the cursor.
     */
    private Cursor getOneRow(int date, int month, int year) {
        // With this.year 2024, a January cell showing 30 December 2023 skips this branch and opens
        // a CalendarDB for 2023.
        if (year == this.year)
            return calendarDB.getOneRow(months[month], date);
        CalendarDB yearDB = new CalendarDB(_context, year, false);
        yearDB.open();
        Cursor cursor = yearDB.getOneRow(months[month], date);
        // getCount makes the cursor run its query and load the row before yearDB.close(); without
        // it the row would be fetched from a closed database.
        cursor.getCount();
        yearDB.close();
        return cursor;
    }

    // Check whether this year's data is present or not on the phone memory.
    boolean isYearDBPresent(int year) {
        String dbName = CALENDAR_DB_NAME+year+".db";
        String dbAbsolutePath = _context.getDatabasePath(dbName).getAbsolutePath();
        // Removing the file name from its full path leaves the directory with its trailing
        // separator, so dbPath.length() is where each listed file's name begins.
        String dbPath = dbAbsolutePath.replace(dbName,"");
        if(MainActivity.LOGGING) Log.v(MainActivity.LOGTAG,"DB Path: "+dbPath);
        // search for DB file and find the details
        File folder = new File(dbPath);
        File[] listOfFiles = folder.listFiles();
        for (int i = 0; i < listOfFiles.length; i++) {
            String filename = listOfFiles[i].toString();
            // Files are matched by prefix and extension only. The year is cut from the four
            // characters after the directory path and CALENDAR_DB_NAME, so
            // "assamese_calendar_2024.db" gives "2024".
            if(filename.endsWith(".db") && filename.contains(CALENDAR_DB_NAME)) {
                // the four characters after the database name prefix hold the year
                String strYear = filename.substring(dbPath.length()+CALENDAR_DB_NAME.length(), dbPath.length()+CALENDAR_DB_NAME.length()+4);
                if(MainActivity.LOGGING) Log.v(MainActivity.LOGTAG,"FileName:"+filename+", year = "+strYear);
                // Integer.valueOf throws NumberFormatException if those four characters are not
                // digits.
                int fileYear = Integer.valueOf(strYear);
                if (fileYear == year) {
                    if(MainActivity.LOGGING) Log.v(MainActivity.LOGTAG,"Found DB for the year "+year);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Logs a fixed marker line through Logger, ignores a null intent and otherwise starts the
     * activity from the given context; all three intents built in this class carry
     * FLAG_ACTIVITY_NEW_TASK.
     */
    public static void logAndStartActivity(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

}
