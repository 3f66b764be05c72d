/*
 * Builds one year's Assamese calendar database: for each Gregorian day it asks AstroCalCore for
 * sunrise, sunset, solar month and day, tithi, paksha, rasi and nakshatra, turns these indices
 * into transliterated names, attaches festival text, reminder text and an image key, and inserts
 * one row per day into a per-month table. The caller constructs the object, calls open(), then
 * populateDB(). populateDB precomputes sankrantis, full and new moon dates and Easter, then calls
 * insertRow for every day from January 1 to December 31 in order. After that it closes the helper
 * and copies the database file to the public Downloads folder. insertRow depends on fields carried
 * over from the previous call, so days must be inserted consecutively.
 */
package com.cyrotro.assamesecalendar;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * Assamese Calendar DataBase generator class
 */

public class CalendarDBGenerator {

    /**
     * The database file name is this prefix plus the year plus ".db"; the constructor turns year
     * 2024 into assamese_calendar_2024.db, and populateDB copies a file under that name.
     */
    private static final String CALENDAR_DB_NAME = "assamese_calendar_";
    /**
     * Table name prefix. insertRow appends "_" and an English month name, giving e.g.
     * assamese_calendar_January. The query methods append "_" and the year string they are given
     * instead.
     */
    private static final String CALENDAR_TABLE_NAME = "assamese_calendar";
    private static final int DATABASE_VERSION = 1;
    /**
     * Column names shared by the ContentValues built in insertRow and by the projections and
     * selections of the query methods.
     */
    private static final String KEY_DATE = "Date";
    private static final String KEY_DINA = "Dina";
    private static final String KEY_IMAGE = "Image";
    private static final String KEY_INFO = "Info";
    private static final String KEY_NAKSHATRA = "Nakshatra";
    private static final String KEY_PAKSHA = "Paksha";
    private static final String KEY_RASI = "Rasi";
    private static final String KEY_REMINDER_TEXT = "ReminderText";
    private static final String KEY_TITHI = "Tithi";

    /**
     * Fixed observer position in decimal degrees. It is passed to every sunrise and astronomical
     * call, along with the literal 5.5-hour offset, so results never depend on where the device
     * is.
     */
    public static final double LATTITUDE_FOR_ASTRO_CAL = 26.1445 ;
    public static final double LONGITUDE_FOR_ASTRO_CAL = 91.7362 ;
    /**
     * Three-letter weekday names, with index 0 for Sunday.
     */
    public static final String[] weekdays = { "Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat" };
    public static final String[] months =   { "January", "February", "March", "April", "May", "June",
            "July", "August", "September", "October", "November", "December" };
    /**
     * Gregorian month names in the same Roman transliteration and the same order as months.
     */
    public static final String[] monthAssamese =  { // in Roman script
            "jAnuWAXI", "phebruWAXI", "mArc", "eprila", "me", "jUn",
            "julAI", "AgaShTe", "sepTembaXa", "AkTobaXa", "nabhembaXa", "disembaXa" };

    /**
     * Indexed by the solar month number from calculateSolarMonth when building the Dina column.
     * The verbose log also indexes it by lunar month number.
     */
    public static final String[] indian_month_names = { // really solar month names
        "bahAga", "jeTha", "AhAXa", "SAuna", "BAda", "Ahina",
        "kAti", "AGona", "pUha", "mAgha", "phAguna", "ca'ta" };
    /**
     * Weekday names, with index 0 for Sunday, matching weekdays.
     */
    public static final String[] day_names = {
                "deu", "soma", "ma~Ggala", "budha",
                "bRhaspati", "Sukra", "Sani" };
    /**
     * Indexed by calculatePaksha's result. It is prefixed to every tithi name except indices 14
     * and 29.
     */
    public static final String[] paksha_names = {
                "Sukla", "kRShNa" };
    /**
     * Twelve signs indexed by calculateRasi's result; the chosen name is stored in the Rasi
     * column.
     */
    public static final String[] rashi_names = {
                "meSha", "bRSha", "mithuna", "karkaTa", "siMha", "kanyA",
                "tulA", "bRScika", "dhanu", "makaXa", "kumbha", "mIna" };
    /**
     * Thirty entries. Indices 0–14 and 15–29 repeat the same names except the last of each half,
     * so a tithi index alone identifies its half. insertRow and the festival tables rely on the
     * 0–29 numbering.
     */
    public static final String[] tithi_names = {
            "pratipada", "dbitIYA", "tRtIYA", "caturthI", "pa~NcamI", "ShaShThI", "saptamI", // Shukla
            "aShTamI", "naWamI", "daSamI", "ekAdaSI", "dbAdaSI", "traYodaSI", "caturdaSI", "pUrNimA",
            "pratipada", "dbitIYA", "tRtIYA", "caturthI", "pa~NcamI", "ShaShThI", "saptamI", // Krishna
            "aShTamI", "naWamI", "daSamI", "ekAdaSI", "dbAdaSI", "traYodaSI", "caturdaSI", "amAWasyA" };

    /**
     * Eleven karana names.
     */
    public static final String[] karan_names = {
            "bava", "bAlava", "kOlava", "tEtila", "gaXa", "vaNija", "viShTi", "Sakuni", "catuspada", "nAga", "kiMstuGna" };

    /**
     * Twenty-seven yoga names.
     */
    public static final String[] yoga_names = {
            "viShkamBa", "prIti", "AyuShmana", "sOBAgya", "SoBana",
            "atigaNDa", "sukarmA", "dhRti", "SUla", "gaNDa",
            "vRddhi", "dhruva", "vyAGAta", "harShaNa", "vajra",
            "siddhi", "vyatIpAta", "vaXIyAna", "paXiGa", "Siva", "siddha",
            "sAdhya", "SuBa", "Sukla", "brahma", "indra", "vEdhRti" };
    /**
     * Twenty-seven names indexed 0–26. insertRow uses them with calculateNakshatra's result, and
     * the same numbering is produced by sunNakshatraPosition.
     */
    public static final String[] nakshatra_names = {
                "aSbinI", "bhaXaNI", "kRttikA", "XohiNI", "mRgaSiXA",
                "ArdrA", "punarbbasu", "puShyA", "aSleShA", "maGA",
                "pUrbbaPAlgunI", "uttaXaPAlgunI", "hastA", "citrA", "sbAtI",
                "biSAKA", "anuXAdhA", "jyeShThA", "mUlA", "pUrbbAShADhzA",
                "uttaXAShADhzA", "SrabaNA", "dhaniShThA", "SataBiShA", "pUrbbaBAdrapada",
                "uttaXaBAdrapada", "XebatI" };
    // Names in English
    public static final String[] weekdays_en = {
            "Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday" };

    /**
     * English forms in the same index order as indian_month_names.
     */
    public static final String[] indian_month_names_en = { // really solar month names
        "Bohag", "Jeth", "Ahar", "Saun", "Bhada", "Ahin",
        "Kati", "Aghon", "Puha", "Magh", "Phagun", "Ca't" };
    /**
     * English forms in the same order as rashi_names.
     */
    public static String[] rashi_names_en = { // Zodiac sign names
            "Mesha", "Brusha", "Mithuna", "Karkata", "Simha", "Kanya",
            "Tula", "Brushchika", "Dhanu", "Makara", "Kumbha", "Meena" };
    /**
     * English counterparts of tithi_names with identical indices 0–29.
     */
    public static final String[] tithi_names_en = { // Lunar day names in English
            "Pratipada", "Dwitiya", "Tritiya", "Chaturthi", "Panchami", "Shashthi", "Saptami", // Shukla
            "Ashtami", "Navami", "Dashami", "Ekadashi", "Dwadashi", "Trayodashi", "Chaturdashi", "Poornima",
            "Pratipada", "Dwitiya", "Tritiya", "Chaturthi", "Panchami", "Shashthi", "Saptami", // Krishna
            "Ashtami", "Navami", "Dashami", "Ekadashi", "Dwadashi", "Trayodashi", "Chaturdashi", "Amavasya"  };
    /**
     * English counterparts of karan_names, same order.
     */
    public static final String[] karan_names_en = {
            "Bava", "Balava", "Kaulava", "Taitula", "Garija", "Vanija", "Visti", "Sakuni", "Chatuspada", "Naga", "Kimstughna" };
    /**
     * English counterparts of yoga_names, same order.
     */
    public static final String[] yoga_names_en = {
            "Vishkambha", "Prithi", "Ayushman", "Saubhagya", "Shobhana",
            "Atiganda", "Sukarman", "Dhrithi", "Shoola", "Ganda",
            "Vridhi", "Dhruva", "Vyaghata", "Harshana", "Vajra",
            "Siddhi", "Vyatipata", "Variyan", "Parigha", "Shiva", "Siddha",
            "Sadhya", "Shubha", "Shukla", "Bramha", "Indra", "Vaidhruthi" };
    /**
     * English counterparts of nakshatra_names, same order 0–26.
     */
    public static final String[] nakshatra_names_en = {
            "Ashwini", "Dwija", "Krittika", "Rohini", "Mrigashira",
            "Ardra", "Punarvasu", "Pushya", "Ashlesha", "Magha",
            "Purvaphalguni", "Uttaraphalguni", "Hasta", "Chitra", "Swati",
            "Vishakha", "Anuradha", "Jyashtha", "Mula", "Purvashadha",
            "Uttarashadha", "Sharavana", "Dhanishtha", "Shatabhisha", "Purvabhadra",
            "Uttarabhadra", "Revati" };

    /**
     * Null until open() obtains a writable database. insertRow returns false while it is null, and
     * the query methods use it directly.
     */
    private SQLiteDatabase calendarDB;
    private final Context context;
    /**
     * Created per year in the constructor; populateDB closes it after the last row so the copied
     * file is complete.
     */
    private CalendarDBGenHelper calendarDBHelper;
    /**
     * A per-instance copy of the month lengths. The constructor sets February to 29 in leap years,
     * and the day loop and month rollovers in insertRow read it.
     */
    private final int[] daysOfMonth = { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };
    private int _year;
    /**
     * Used by populateDB both to locate the source file and to name the copy.
     */
    private String sCalendarDbName = null ;
    /**
     * The device's raw offset in hours, e.g. 19,800,000 ms / 3,600,000 = 5.5. It is only logged;
     * the astronomical calls here pass the literal 5.5 instead.
     */
    private double mTimeZoneOffset = 0 ;
    /**
     * Tithi index of the previous insertRow call. It starts at -1 so the first day inserted never
     * gets the repeated-tithi suffix and never has its festivals suppressed.
     */
    private int prevTithiNum = -1 ;
    /**
     * Nakshatra index of the previous insertRow call; -1 means no previous day.
     */
    private int prevNakashatraNum = -1 ;
    /**
     * The sun's nakshatra at the previous day's sunset. While it is -1, the Ambubachi start check
     * cannot fire.
     */
    private int prevDaySunNakshatra = -1 ;
    /**
     * Set on the day Smartta Janmastami is found, so that the next insertRow call adds the
     * Vaishnava observance. It is cleared on every non-mala day.
     */
    private boolean bPrevDayKrishnaJanmastami = false ;
    /**
     * Calendar-style 0-based months and 1-based dates, set by calcGoodFridayEaster. Until that
     * runs all four are 0, and a day of 0 never matches a real date.
     */
    private int goodFridayMonth, goodFridayDate, easterMonth, easterDate ;

    /**
     * Only prepares state; the database is not opened here, so open() must follow before inserting
     * or querying.
     */
    public CalendarDBGenerator(Context ctx, int year) {

        // Create DB name depending on year for Assamese Calendar
        sCalendarDbName = CALENDAR_DB_NAME + year + ".db" ;

        context = ctx;
        _year = year ;

        calendarDBHelper = new CalendarDBGenHelper(context, _year);
        // Gregorian leap rule: a century year is leap only when divisible by 400. So 1900 keeps 28
        // days, 2000 gets 29, and 2024 gets 29 through the else branch.
        if (_year % 100 == 0) {
            if (_year % 400 == 0) {
                daysOfMonth[1] = 29;
            }
        }
        else {
            if (_year % 4 == 0) {
                daysOfMonth[1] = 29;
            }
        }

        // getRawOffset excludes daylight saving time, so the value reflects only the standard
        // offset of the default zone.
        TimeZone tz = Calendar.getInstance().getTimeZone();
        mTimeZoneOffset = (double) tz.getRawOffset() / (3600 * 1000);
        if (MainActivity.LOGGING) Log.v(MainActivity.LOGTAG, "CalendarDBGenerator: Time Zone = " + mTimeZoneOffset) ;
    }

    /**
     * Returns true only when a writable database was obtained and the per-month tables were
     * created. SQLiteException is a subclass of SQLException, so the catch below turns either into
     * a false result.
     */
    public boolean open() throws SQLiteException {
        try {
            calendarDB = calendarDBHelper.getWritableDatabase();
            if ( calendarDB != null ) {
                if (MainActivity.LOGGING) Log.v(MainActivity.LOGTAG, "CalendarDBGenerator: Successfully opened the database") ;
                if (MainActivity.LOGGING) Log.v(MainActivity.LOGTAG, "CalendarDBGenerator: DB Path = " + calendarDB.getPath()) ;
                // Create calendar tables for all months explicitly
                calendarDBHelper.createTablesExplicitly(calendarDB) ;
                return true;
            }
            else {
                if (MainActivity.LOGGING) Log.e(MainActivity.LOGTAG, "CalendarDBGenerator: Failed to open the database for writing") ;
                return false;
            }
        } catch (SQLException e) {
            if (MainActivity.LOGGING) Log.e(MainActivity.LOGTAG, "CalendarDBGenerator: Failed to open the database for writing") ;
            return false ;
        }
    }

    /**
     * The year string forms the table name, e.g. "2024" gives assamese_calendar_2024. With no
     * selection, every row is returned, and the caller owns and must close the cursor.
     */
    public Cursor getAllRows(String year) {
        return calendarDB.query(CALENDAR_TABLE_NAME + '_' + year, new String[]{ KEY_DATE, KEY_PAKSHA, KEY_TITHI,
                        KEY_RASI, KEY_NAKSHATRA, KEY_INFO, KEY_IMAGE, KEY_REMINDER_TEXT },
                null, null, null, null, null);
    }

    /**
     * Wrapping the text in % makes LIKE match it anywhere in a value. The same bound pattern is
     * supplied six times, once per searched column. An empty search text gives "%%", which matches
     * every non-null value.
     */
    public Cursor queryAllRows(String year, String searchText) {
        String pattern = "%" + searchText + "%";
        return calendarDB.query(CALENDAR_TABLE_NAME + '_' + year, new String[] {KEY_DATE, KEY_PAKSHA, KEY_TITHI,
                        KEY_RASI, KEY_NAKSHATRA, KEY_INFO, KEY_IMAGE, KEY_REMINDER_TEXT},
                "Date LIKE ? OR Paksha LIKE ? OR Tithi LIKE ? OR Rasi LIKE ? OR Nakshatra LIKE ? OR Info LIKE ?",
                new String[] { pattern, pattern, pattern, pattern, pattern, pattern },
                null,null,null);
    }

    /**
     * The int date is concatenated straight into the selection. Because it is numeric, no quoting
     * is needed.
     */
    public Cursor getOneRow(String year, int date) {
        if (MainActivity.LOGGING) Log.w(MainActivity.LOGTAG, "Querrying row " + date);
        return calendarDB.query(CALENDAR_TABLE_NAME + '_' + year, new String[] { KEY_DATE, KEY_PAKSHA, KEY_TITHI,
                        KEY_RASI, KEY_NAKSHATRA, KEY_INFO, KEY_IMAGE, KEY_REMINDER_TEXT },
                KEY_DATE + "=" + date, null, null, null, null);
    }

    /**
     * Returns 0 both for an empty table and when counting throws, since the exception is caught
     * after the initial value is set.
     */
    public long getNoOfEntries(String year) {
        long noOfEntries = 0;
        try {
            noOfEntries = DatabaseUtils.queryNumEntries(calendarDB, CALENDAR_TABLE_NAME + "_" + year);
            if (MainActivity.LOGGING)
                Log.w(MainActivity.LOGTAG, "Table '" + CALENDAR_TABLE_NAME + '_' + year + "' size: " + noOfEntries);
        } catch (SQLException e) {
            if (MainActivity.LOGGING)
                Log.e(MainActivity.LOGTAG, "Get Size of the Table '" + CALENDAR_TABLE_NAME + "failed...");
        }
        return noOfEntries;
    }

    /**
     * month is 0-based and day 1-based. The return is false only when the database is not open; a
     * failed insert is logged and still yields true. Because it reads and updates the prev*
     * fields, calls must go day by day in date order.
     */
    public boolean insertRow(final int month, final int day, AstroCalCore astroCalObj) {

        String tableName = CALENDAR_TABLE_NAME + '_' + CalendarDBGenerator.months[month] ;
        boolean bRetVal = true ;
        String dina, tithi, nakshatra, info, image, reminderText ;

        if (null == calendarDB) {
            return false ;
        }

        if (MainActivity.LOGGING) Log.v(MainActivity.LOGTAG, "CalendarDBGenerator:Inserting row for table " + tableName + " " + day) ;
        ContentValues values = new ContentValues();

        // All astronomical calculations use Indian Standard Time (UTC+5:30)
        // First calculate sunrise today. Sunset for today will also be returned here
        AstroCalCore.RiseSetTimes todayRiseSetTime =
                astroCalObj.calculateSunrise(day, month + 1, _year, LONGITUDE_FOR_ASTRO_CAL, LATTITUDE_FOR_ASTRO_CAL, 5.5);
        // Sunrise and sunset are hours in the 5.5-hour local time. All of today's sunrise-based
        // calculations below are taken at tSunriseToday.
        double tSunriseToday = todayRiseSetTime.localRiseTime ;
        double tSunsetToday = todayRiseSetTime.localSetTime ;

        // First Get solar month and dinaankya of today
        int solarMonth = astroCalObj.calculateSolarMonth(day, month + 1, _year,
                tSunriseToday, LONGITUDE_FOR_ASTRO_CAL, 5.5) ;
        // Day of the solar month as counted at sunrise. A value of 1 marks the sankranti day.
        int sDayToday = astroCalObj.calculateDay(day, month + 1, _year,
                tSunriseToday, LONGITUDE_FOR_ASTRO_CAL, 5.5);
        // On the sankranti the month name gets the sankranti suffix. Other days show sDayToday -
        // 1, so a count of 5 is written as month name plus " 4".
        if (sDayToday == 1) {
            // Shankranti Day
            dina = (indian_month_names[astroCalObj.calculateSolarMonth(day, month + 1, _year,
                    tSunriseToday, LONGITUDE_FOR_ASTRO_CAL, 5.5)] + " sa~GkrAnti");
        } else {
            dina = indian_month_names[astroCalObj.calculateSolarMonth(day, month + 1, _year,
                    tSunriseToday, LONGITUDE_FOR_ASTRO_CAL, 5.5)] + " "
                    + (sDayToday - 1);
        }

        // Next Get Lunar TiTHi of today and modify to factor in KshayA TiTHi
        int tithiNumToday = (int)astroCalObj.calculateTithi(day, month + 1, _year,
                tSunriseToday, LONGITUDE_FOR_ASTRO_CAL, 5.5);

        // Gives both the lunar month number that indexes lunarFestivals and the isMala flag that
        // disables lunar festivals.
        AstroCalCore.LunarMonth lMonthToday = astroCalObj.calculateLunarMonth(day, month + 1, _year,
                tSunriseToday, LONGITUDE_FOR_ASTRO_CAL);

        // Get Lunar Paksha of today
        int pakshaNumToday = astroCalObj.calculatePaksha(day, month + 1, _year,
                tSunriseToday, LONGITUDE_FOR_ASTRO_CAL, 5.5);

        // Get Lunar Rashi of today
        int rashiNumToday = astroCalObj.calculateRasi(day, month + 1, _year,
                tSunriseToday, LONGITUDE_FOR_ASTRO_CAL, 5.5);

        // Next Get Lunar Nakhashtra of today
        int nakshatraNumToday = astroCalObj.calculateNakshatra(day, month + 1, _year,
                tSunriseToday, LONGITUDE_FOR_ASTRO_CAL, 5.5);
        // Any mala or kShaya words are appended to this base name below.
        nakshatra = nakshatra_names[nakshatraNumToday];

        if ((tithiNumToday == 14) || (tithiNumToday == 29)) {
            // Purnima and Amavasya
            tithi = CalendarDBGenerator.tithi_names[tithiNumToday];
        }
        else {
            // Other tithis
            tithi = CalendarDBGenerator.paksha_names[pakshaNumToday] + " " + CalendarDBGenerator.tithi_names[tithiNumToday];
        }
        // The tithi at sunrise is the same as on the previous call, so that tithi spans two
        // sunrises.
        if (tithiNumToday == prevTithiNum) {
            // Same TiThi is there for 2 days. Add a word "mAlA" (means Garland)
            tithi += " mala";
        }

        // Get Tomorrow's TiThi and if tomorrow's tithi > today's tithi + 1, then add a word "KshayA" (means destroyed)
        int tithiNumTomorrow , nakshatraNumTomorrow, tithiKshayVal = -1, nakshatraKshayVal = -1 ;
        // Tomorrow's tithi and nakshatra feed the kShaya checks, and tomorrow's sunrise feeds the
        // midnight calculation. Tithi and nakshatra are evaluated at today's sunrise hour on
        // tomorrow's date.
        AstroCalCore.RiseSetTimes tomorrowRiseSet;
        // The last day of a month rolls to day 1 of the next month. December 31 rolls to January 1
        // of _year + 1.
        if (day == daysOfMonth[month]) {
            // Calendar.DECEMBER is 11, matching the 0-based month parameter.
            if (month == Calendar.DECEMBER) {
                tithiNumTomorrow = (int)astroCalObj.calculateTithi(1, 1, _year + 1, tSunriseToday, LONGITUDE_FOR_ASTRO_CAL, 5.5);
                nakshatraNumTomorrow = astroCalObj.calculateNakshatra(1, 1, _year + 1, tSunriseToday, LONGITUDE_FOR_ASTRO_CAL, 5.5);
                tomorrowRiseSet = astroCalObj.calculateSunrise(1, 1, _year+1, LONGITUDE_FOR_ASTRO_CAL, LATTITUDE_FOR_ASTRO_CAL, 5.5);
            }
            else {
                // month + 2 is the following month in 1-based form, e.g. month 0 (January) gives 2
                // (February).
                tithiNumTomorrow = (int)astroCalObj.calculateTithi(1, month+2, _year, tSunriseToday, LONGITUDE_FOR_ASTRO_CAL, 5.5);
                nakshatraNumTomorrow = astroCalObj.calculateNakshatra(1, month+2, _year, tSunriseToday, LONGITUDE_FOR_ASTRO_CAL, 5.5);
                tomorrowRiseSet = astroCalObj.calculateSunrise(1, month+2, _year, LONGITUDE_FOR_ASTRO_CAL, LATTITUDE_FOR_ASTRO_CAL, 5.5);
            }
        }
        else {
            // Within a month tomorrow is simply day + 1, in the same 1-based month.
            tithiNumTomorrow = (int)astroCalObj.calculateTithi(day+1 /*Tomorrow's date*/, month+1, _year, tSunriseToday, LONGITUDE_FOR_ASTRO_CAL, 5.5);
            nakshatraNumTomorrow = astroCalObj.calculateNakshatra(day+1 /*Tomorrow's date*/, month+1, _year, tSunriseToday, LONGITUDE_FOR_ASTRO_CAL, 5.5);
            tomorrowRiseSet = astroCalObj.calculateSunrise(day+1, month+1, _year, LONGITUDE_FOR_ASTRO_CAL, LATTITUDE_FOR_ASTRO_CAL, 5.5);
        }

        // Tithi indices run 0–29, so a jump of 2 or more between consecutive sunrises means the
        // tithi in between never prevailed at a sunrise and is named as kShaya; today 6 and
        // tomorrow 8 give kShaya 7. A wrap from 28 to 0 means tithi 29 was the skipped one, and
        // one from 29 to 1 tithi 0.
        if ((tithiNumTomorrow - tithiNumToday) > 1) {
            tithiKshayVal = tithiNumToday + 1;
        } else if ((tithiNumToday == 28) && (tithiNumTomorrow == 0)) {
            // This is 30th Tithi of the month i.e. amavasya
            tithiKshayVal = tithiNumToday + 1; // Note that we are adding 30th tithi of month - tithi_names[29] (amAWasyA)
        } else if ((tithiNumToday == 29) && (tithiNumTomorrow == 1)) {
            // The first tithi of the month, pratipada, is the skipped one
            tithiKshayVal = 0;
        } else {
            tithiKshayVal = -1;
        }
        if (tithiKshayVal > -1) {
            // Add kShaya mention to TiThi
            tithi += " " + CalendarDBGenerator.tithi_names[tithiKshayVal] + " kShaH";
        }

        if (prevNakashatraNum == nakshatraNumToday) {
            // Same Nakhshatra is there for 2 days. Add a word "mAlA" (means Garland)
            nakshatra += " mala";
        }

        // Same rule for the 27 nakshatras (0–26): a jump of 2 or more, 25 followed by 0, or 26
        // followed by 1, marks the nakshatra in between as kShaya.
        if ((nakshatraNumTomorrow - nakshatraNumToday) > 1) {
            nakshatraKshayVal = nakshatraNumToday + 1;
        } else if ((nakshatraNumToday == 25) && (nakshatraNumTomorrow == 0)) {
            // This is 27th Nakhshatra
            nakshatraKshayVal = nakshatraNumToday + 1 ;
        } else if ((nakshatraNumToday == 26) && (nakshatraNumTomorrow == 1)) {
            // The first nakshatra is the skipped one
            nakshatraKshayVal = 0 ;
        } else {
            nakshatraKshayVal = -1;
        }
        if (nakshatraKshayVal > -1) {
            // Add kShaya mention to Nakhshatra
            nakshatra += " " + CalendarDBGenerator.nakshatra_names[nakshatraKshayVal] + " kShaH";
        }

        // Stored only after today's comparison, so the next call compares against today.
        prevNakashatraNum = nakshatraNumToday;

        // Lunar festivals of today's tithi and of a kShaya tithi
        if (!lMonthToday.isMala) {
            if (prevTithiNum == tithiNumToday) {
                // Repeated tithi: its festivals were already put on the previous day
                info = "";
                image = "";
                reminderText = "";
            } else if (AstroCalCore.lunarFestivals[lMonthToday.month][tithiNumToday][0] != null) {
                // Each lunarFestivals entry holds the festival text at [0], the image key at [1]
                // and the reminder text at [2]. A null text at [0] means no festival.
                info = AstroCalCore.lunarFestivals[lMonthToday.month][tithiNumToday][0];
                reminderText = AstroCalCore.lunarFestivals[lMonthToday.month][tithiNumToday][2];
                image = AstroCalCore.lunarFestivals[lMonthToday.month][tithiNumToday][1];
            } else {
                info = "";
                reminderText = "";
                // Leaving image null here, unlike the empty string set on a repeated tithi, lets
                // later festivals and the fallbacks at the end choose an image.
                image = null;
            }
            // A kShaya tithi never prevails at a sunrise, so its festival is shown on today's row.
            // Its image replaces whatever today's tithi set.
            if (tithiKshayVal > -1 && AstroCalCore.lunarFestivals[lMonthToday.month][tithiKshayVal][0] != null) {
                if (info == "") {
                    info = AstroCalCore.lunarFestivals[lMonthToday.month][tithiKshayVal][0];
                    reminderText = AstroCalCore.lunarFestivals[lMonthToday.month][tithiKshayVal][2];
                } else {
                    info += ", " + AstroCalCore.lunarFestivals[lMonthToday.month][tithiKshayVal][0];
                    reminderText += ", " + AstroCalCore.lunarFestivals[lMonthToday.month][tithiKshayVal][2];
                }
                image = AstroCalCore.lunarFestivals[lMonthToday.month][tithiKshayVal][1];
            }
        } else {
            // Mala (intercalary) lunar month has no lunar festivals
            tithi = "mala " + tithi;
            // With no lunar text, the festival checks below start from an empty info.
            info = "";
            reminderText = "";
            image = null;
        }

        // Gregorian calendar festivals
        if (AstroCalCore.gregorianFestivals[month][day - 1][0] != null) {
            // gregorianFestivals is indexed by 0-based month and day - 1, with the same [0] text,
            // [1] image and [2] reminder layout.
            if (info == "") {
                info = AstroCalCore.gregorianFestivals[month][day - 1][0];
                reminderText = AstroCalCore.gregorianFestivals[month][day - 1][2];
            } else {
                info += ", " + AstroCalCore.gregorianFestivals[month][day - 1][0];
                reminderText += ", " + AstroCalCore.gregorianFestivals[month][day - 1][2];
            }
        }

        // Solar calendar festivals
        if (AstroCalCore.solarFestivals[solarMonth][sDayToday - 1][0] != null) {
            // Indexing by sDayToday - 1 puts the sankranti day at index 0 of the solar month.
            if (info == "") {
                info = AstroCalCore.solarFestivals[solarMonth][sDayToday - 1][0];
                reminderText = AstroCalCore.solarFestivals[solarMonth][sDayToday - 1][2];
            } else {
                info += ", " + AstroCalCore.solarFestivals[solarMonth][sDayToday - 1][0];
                reminderText += ", " + AstroCalCore.solarFestivals[solarMonth][sDayToday - 1][2];
            }
        }

        // Day of the week of today (Calendar.SUNDAY = 1)
        Calendar calendar = Calendar.getInstance();
        // The time fields are zeroed so DAY_OF_WEEK depends only on the date in the default time
        // zone.
        calendar.set(_year, month, day, 0, 0, 0);
        // Values run from Calendar.SUNDAY = 1 to Calendar.SATURDAY = 7.
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);

        // Midnight-based and lunar-month festivals are skipped entirely in a mala month.
        if (!lMonthToday.isMala) {
            // Midnight lies halfway between today's sunset and the next sunrise
            double tMidnightTime = tSunsetToday + (24 - tSunsetToday + tomorrowRiseSet.localRiseTime) / 2.0 ;

            // Start from today's date with a 1-based month, as calculateTithi expects.
            int day_tomorrow_midnight = day ;
            int month_tomorrow_midnight = month+1 ;
            int year_tomorrow_midnight = _year ;
            // Midnight belongs to tomorrow only past hour 24. Sunset 17.0 and sunrise 5.0 give 17
            // + (24 - 17 + 5) / 2 = 23.0, which stays today. Sunset 18.0 and sunrise 6.5 give
            // 24.25, which becomes 0.25 on the next date.
            if (tMidnightTime > 24) {
                // Midnight falls on the next day
                tMidnightTime -= 24 ;
                // Get next day
                day_tomorrow_midnight = day+1 ;
                // Adjust month and year if needed
                if (day_tomorrow_midnight > daysOfMonth[month]) {
                    // E.g. January 31 plus one gives day 32, minus 31 gives day 1 of the next
                    // month.
                    day_tomorrow_midnight -= daysOfMonth[month];
                    if (month + 1 > 12) {
                        year_tomorrow_midnight = _year + 1;
                        month_tomorrow_midnight = 1;
                    }
                    else {
                        month_tomorrow_midnight = month + 2;
                    }
                }
            }

            // The tithi prevailing at that midnight, rather than at sunrise, decides Kali Puja,
            // Shivaratri and Janmastami below.
            int tithiNumTomorrowMidnight = (int)astroCalObj.calculateTithi(day_tomorrow_midnight, month_tomorrow_midnight, year_tomorrow_midnight,
                    tMidnightTime, LONGITUDE_FOR_ASTRO_CAL, 5.5);
            if (MainActivity.LOGGING) Log.d(MainActivity.LOGTAG, "CalendarDBGenerator: Midnight of " + day + "-" + (month+1) + "-" + _year + " is " +
                             day_tomorrow_midnight + "-" + month_tomorrow_midnight + "-" + year_tomorrow_midnight + ", " +
                            (int)tMidnightTime + ":" + (int) ((tMidnightTime - (int)tMidnightTime)*60) + " - " + tithi_names[tithiNumTomorrowMidnight] + "(" + tithiNumTomorrowMidnight + ")") ;

            if ((tithiNumTomorrowMidnight == 29) && (lMonthToday.month == 5)) { // Amavasya at midnight in lunar month 5
                if (info == "") {
                    info = "SrISrI SyAmAkAlI pUjA";
                    reminderText = "Kali Pooja";
                } else {
                    info += ", SrISrI SyAmAkAlI pUjA";
                    reminderText += ", Kali Pooja";
                }
                if (MainActivity.LOGGING) Log.d(MainActivity.LOGTAG, "CalendarDBGenerator: Kali Pooja is on  is " + day_tomorrow_midnight + "-" + month_tomorrow_midnight + "-" + year_tomorrow_midnight + " : " + tithi_names[tithiNumTomorrowMidnight] + "(" + tithiNumTomorrowMidnight + ")");
                // Kali Puja overrides any image already chosen, unlike the Vaishnava Janmastami
                // and Shravana entries, which only fill a null image.
                image = "kalipuja";
            }

            // Maha Shivaratri - Krishna Chaturdashi (tithi 28) at midnight in lunar month 9
            if ((tithiNumTomorrowMidnight == 28) && (lMonthToday.month == 9)) {
                // Appends with a comma when earlier festivals already produced text, as every
                // festival block here does.
                if (info == "") {
                    info = "SrISrImahA SiWaXAtri";
                    reminderText = "Maha Shivaratri";
                } else {
                    info += ", SrISrImahA SiWaXAtri";
                    reminderText += ", Maha Shivaratri";
                }
                if (MainActivity.LOGGING) Log.d(MainActivity.LOGTAG, "CalendarDBGenerator: Maha Shivaratri is on  is " + day_tomorrow_midnight + "-" + month_tomorrow_midnight + "-" + year_tomorrow_midnight + " : " + tithi_names[tithiNumTomorrowMidnight] + "(" + tithiNumTomorrowMidnight + ")");
                // Overrides any image chosen earlier for the day.
                image = "lordshiva";
            }

            // Vaishnava Janmastami and Nandotsava are on the day after Smartta Janmastami
            if (bPrevDayKrishnaJanmastami) {
                // This flag was set by the previous day's call when that day held the Smartta
                // Janmastami.
                if (info == "") {
                    info = "nandotsava, SrISrI kRShNa janmAShTamI (vEShNaba)";
                    reminderText = "Nandotsava, Sri Krishna Janmastami (Vaishnava)";
                } else {
                    info += ", nandotsava, SrISrI kRShNa janmAShTamI (vEShNaba)";
                    reminderText += ", Nandotsava, Sri Krishna Janmastami (Vaishnava)";
                }
                if (null == image) {
                    image = "lordkrishna";
                }
            }
            // Cleared here so the Vaishnava entry lands on one day only. The check below may set
            // it again for the next call.
            bPrevDayKrishnaJanmastami = false ;

            // Smartta Janmastami - Krishna Ashtami (tithi 22) at midnight in lunar month 3
            if ((tithiNumTomorrowMidnight == 22) && (lMonthToday.month == 3)) {
                if (info == "") {
                    info = "SrISrI kRShNa janmAShTamI (smArtta)";
                    reminderText = "Sri Krishna Janmastami (Smartta)";
                } else {
                    info += ", SrISrI kRShNa janmAShTamI (smArtta)";
                    reminderText += ", Sri Krishna Janmastami (Smartta)";
                }
                // Read by the next insertRow call to add the Vaishnava observance on the following
                // day.
                bPrevDayKrishnaJanmastami = true;
                if (MainActivity.LOGGING) Log.d(MainActivity.LOGTAG, "CalendarDBGenerator: Shri Krishna Janmastami is on  is " + day_tomorrow_midnight + "-" + month_tomorrow_midnight + "-" + year_tomorrow_midnight + " : " + tithi_names[tithiNumTomorrowMidnight] + "(" + tithiNumTomorrowMidnight + ")");
                image = "lordkrishna";
            }

            // Vaikuntha Ekadashi - Shukla Ekadashi (tithi 10) in solar month 8
            if ((tithiNumToday == 10) && (solarMonth == 8)) {
                // Unlike the midnight festivals, this uses the tithi at sunrise and the solar
                // month rather than the lunar month.
                if (info == "") {
                    info = "vEkuNTha ekAdaSI (da.BA.)";
                    reminderText = "Vaikuntha Ekadashi";
                } else {
                    info += ", vEkuNTha ekAdaSI (da.BA.)";
                    reminderText += ", Vaikuntha Ekadashi";
                }
                if (MainActivity.LOGGING) Log.d(MainActivity.LOGTAG, "CalendarDBGenerator: Vaikuntha Ekadashi is on  is " + day + "-" + (month+1) + "-" + _year + " : " + tithi_names[tithiNumToday] + "(" + tithiNumToday + ")");
                image = "venkateshwara";
            }

            // Shravana Somavara - Mondays from Krishna paksha of lunar month 2 till Shukla paksha of lunar month 3
            if ( ((lMonthToday.month == 2) && (tithiNumToday > 14)) || ((lMonthToday.month == 3) && (tithiNumToday <= 14)) ) {
                // This covers lunar month 2 with tithis 15–29 and lunar month 3 with tithis 0–14,
                // and only its Mondays qualify.
                if (dayOfWeek == Calendar.MONDAY) {
                    if (info == "") {
                        info = "SrAvaNa somaWAXa" ;
                        reminderText = "Shravana Somavara" ;
                    }
                    else {
                        info += ", SrAvaNa somaWAXa" ;
                        reminderText += ", Shravana Somavara" ;
                    }
                    if (null == image) {
                        image = "lordshiva" ;
                    }
                }
            }
        }

        // Ambubachi yatra starts when the sun enters nakshatra number 5 (Ardra) as per the list
        int sunNakPosition = sunNakshatraPosition(tSunsetToday, day, month, _year);

        // The sun's nakshatra is taken at today's sunset and compared with yesterday's. The entry
        // appears only on the day it changes into index 5, and both readings must be valid.
        if (sunNakPosition > -1 && prevDaySunNakshatra > -1) {
            if ( prevDaySunNakshatra != sunNakPosition ) {
                    // Sun is moving from one Nakhshatra to another
                    if (sunNakPosition == 5) {
                        if (info == "") {
                            info = "SrISrI kAmAkShA devIXa ambubAcI yAtrA AXamBa";
                            reminderText = "Ambubachi Yatra Starts";
                        } else {
                            info += ", SrISrI kAmAkShA devIXa ambubAcI yAtrA AXamBa";
                            reminderText += ", Ambubachi Yatra Starts";
                        }
                        if (MainActivity.LOGGING)
                            Log.d(MainActivity.LOGTAG, "CalendarDBGenerator: Ambubachi is on  is " + day + "-" + (month + 1) + "-" + _year);
                        image = "maakamaksha";
                    }
            }
        }
        // Stored on every call, including -1, which suppresses the next day's comparison.
        prevDaySunNakshatra = sunNakPosition ;

        // Gwthar Bathou San - Tuesdays of solar month 9
        if (dayOfWeek == Calendar.TUESDAY) {
            // Applies to every Tuesday whose sunrise falls in solar month 9.
            if (solarMonth == 9) {
                if (info == "") {
                    info = "gvathar bathou sAn";
                    reminderText = "Gwthar Bathou San";
                } else {
                    info += ", gvathar bathou sAn";
                    reminderText += ", Gwthar Bathou San";
                }
                if (MainActivity.LOGGING)
                    Log.d(MainActivity.LOGTAG, "CalendarDBGenerator: Gwthar Bathou San is on " + day + "-" + (month + 1) + "-" + _year);
            }
        }

        // Friendship Day - The first Sunday of August
        if (month == Calendar.AUGUST && dayOfWeek == Calendar.SUNDAY ) {
            // The first Sunday of any month always falls on days 1–7.
            if ((day <= 7) ) {
                if (info == "") {
                    info = "PreNDaSipa De";
                    reminderText = "Friendship Day";
                } else {
                    info += ", PreNDaSipa De";
                    reminderText += ", Friendship Day";
                }
            }
        }
        // Father's Day - The third Sunday of June
        else if (month == Calendar.JUNE && dayOfWeek == Calendar.SUNDAY ) {
            // The third Sunday always falls on days 15–21.
            if ((day >= 15 && day <= 21)) {
                if (info == "") {
                    info = "pitA diWasa";
                    reminderText = "Father's Day";
                } else {
                    info += ", pitA diWasa";
                    reminderText += ", Father's Day";
                }
            }
        }
        else { // Mother's Day - The second Sunday of May
            if (month == Calendar.MAY && dayOfWeek == Calendar.SUNDAY ) {
                // The second Sunday always falls on days 8–14.
                if ((day >= 8 && day <= 14)) {
                    if (info == "") {
                        info = "mAtA diWasa";
                        reminderText = "Mother's Day";
                    } else {
                        info += ", mAtA diWasa";
                        reminderText += ", Mother's Day";
                    }
                }
            }
        }
        // Compares against fields set by calcGoodFridayEaster, which populateDB calls before the
        // day loop.
        if ((month == goodFridayMonth) && (day == goodFridayDate)) {
            if (info == "") {
                info = "guD PrAiDe";
                reminderText = "Good Friday";
            } else {
                info += ", guD PrAiDe";
                reminderText += ", Good Friday";
            }
            // Overrides any earlier image, while Easter below only fills a null one.
            image = "lordjesus";
         }
        if ((month == easterMonth) && (day == easterDate)) {
            if (info == "") {
                info = "iShTar saNDe";
                reminderText = "Easter Sunday";
            } else {
                info += ", iShTar saNDe";
                reminderText += ", Easter Sunday";
            }
            if (null == image) {
                image = "lordjesus";
            }
        }

        // Fall back to the images of solar and Gregorian festivals
        if (image == null) {
            // The solar festival image is tried before the Gregorian one, so it wins when both
            // exist. A day whose image is the empty string skips both fallbacks.
            image = AstroCalCore.solarFestivals[solarMonth][sDayToday - 1][1];
        }

        if (image == null) {
            image = AstroCalCore.gregorianFestivals[month][day - 1][1];
        }

        if (MainActivity.LOGGING) {
            Log.v(MainActivity.LOGTAG, "CalendarDBGenerator:(" + solarMonth + ", " + sDayToday + ") "
                    + CalendarDBGenerator.indian_month_names[lMonthToday.month] + " "
                    + CalendarDBGenerator.paksha_names[pakshaNumToday] + " "
                    + tithi + ", " + CalendarDBGenerator.rashi_names[rashiNumToday] + ", "
                    + nakshatra + ": " + info);
        }

        // Updated only after the repeated-tithi suffix and festival suppression have used the old
        // value.
        prevTithiNum = tithiNumToday ;

        // set all indivisual values _first_
        values.put(KEY_DINA, dina);
        values.put(KEY_TITHI, tithi);
        values.put(KEY_RASI, rashi_names[rashiNumToday]);
        values.put(KEY_NAKSHATRA, nakshatra);
        values.put(KEY_INFO, info);
        values.put(KEY_IMAGE, image);
        values.put(KEY_REMINDER_TEXT, reminderText);

        // insert returns -1 on failure. The row is then missing, but the method still returns
        // true, so populateDB keeps going.
        long id = calendarDB.insert(tableName, null, values);
        if (id == -1) {
            //If the insertion fails print out message
            if (MainActivity.LOGGING) Log.e(MainActivity.LOGTAG, "CalendarDBGenerator:insertRow failed !!!");
        }

        return bRetVal ;
    }

    /**
     * Returns the sun's nakshatra index 0–26 at the given local time, or -1 when
     * calcPlanetLongitude returns a negative value. month is 0-based. The time is read at the
     * fixed 5.5 hours used elsewhere, whatever the device's time zone.
     */
    private int sunNakshatraPosition(double time, int day, int month, int year) {

        // Stays -1 when no valid longitude comes back.
        int sunNakPosition = -1 ;
        AstroCalCore aceObj = new AstroCalCore();
        if (MainActivity.LOGGING) Log.v(MainActivity.LOGTAG, "sunNakshatraPosition: Date and Time - " +
            day + "/" + (month+1) + "/" + year + ", " + time);
        // month is converted to 1-based form, and the time is read at the fixed 5.5-hour offset.
        double sunLongitude = aceObj.calcPlanetLongitude(day, month+1, year, time, 5.5,0);
        // Any value above -1 is treated as a valid longitude in degrees.
        if (sunLongitude > -1) {
            // Each nakshatra spans 360 / 27 ≈ 13.33°. A longitude of 70° gives 70 × 27 / 360 =
            // 5.25, truncated to 5, the index that starts Ambubachi.
            sunNakPosition = (int)(sunLongitude * 27 / 360);
        }
        else {
            if (MainActivity.LOGGING) Log.e(MainActivity.LOGTAG, "sunNakshatraPosition: Error occurred, no longidude returned - " + sunLongitude);
        }

        return sunNakPosition ;
    }

    /**
     * Computes the Gregorian Easter date with integer arithmetic and stores it, together with Good
     * Friday, as Calendar month constants and day numbers. For 2024: goldenNumber 10, century 20,
     * leapCenturies 5, epact (20 − 5 − 173/25 + 190 + 15) % 30 = 4, correction 0, paschalDays 4.
     */
    void calcGoodFridayEaster(int year) {
        int goldenNumber = year % 19;
        int century = year / 100;
        int leapCenturies = century / 4;
        int epact = (century - leapCenturies - (century * 8 + 13) / 25 + goldenNumber * 19 + 15) % 30;
        int correction = epact / 28;
        // When correction is 0, as for 2024, paschalDays equals epact. Otherwise the expression
        // pulls it back by one in the late-epact cases.
        int paschalDays = epact - correction * (1 - 29 / (epact + 1) * correction * ((21 - goldenNumber) / 11));
        // Easter as a day of March, may exceed 31
        int marchDate = paschalDays - (year + year / 4 + paschalDays + 2 - century + leapCenturies) % 7 + 28;

        // For 2024 the weekday term is (2024 + 506 + 4 + 2 − 20 + 5) % 7 = 1, so marchDate = 4 − 1
        // + 28 = 31. That gives Easter on March 31 and Good Friday on March 29.
        easterDate = marchDate;
        easterMonth = Calendar.MARCH;
        int goodFridayMarchDate = marchDate - 2; // Good Friday is 2 days before Easter
        goodFridayDate = goodFridayMarchDate;
        goodFridayMonth = Calendar.MARCH;
        // E.g. marchDate 35 becomes April 4.
        if (marchDate > 31) {
            easterMonth = Calendar.APRIL;
            easterDate = marchDate - 31;
        }
        // Checked separately because Good Friday can stay in March while Easter moves to April.
        // marchDate 33 gives Easter on April 2 and Good Friday on March 31.
        if (goodFridayMarchDate > 31) {
            goodFridayMonth = Calendar.APRIL;
            goodFridayDate = goodFridayMarchDate - 31;
        }
    }
    /**
     * Requires a successful open() first. It returns false only if insertRow reports the database
     * is not open; copy problems are only logged, so otherwise it returns true.
     */
    public boolean populateDB() {

        AstroCalCore astroCalObj = new AstroCalCore() ;
        boolean bRetVal = true ;
        int month = 0;

        // Calculate shankranti days of the year
        astroCalObj.calculatePresentYearShankrantis(_year, LONGITUDE_FOR_ASTRO_CAL, LATTITUDE_FOR_ASTRO_CAL, 5.5);

        // Calculate poornima amavasya days of the year
        astroCalObj.populatePoornimaAmavasyaDates(_year, LONGITUDE_FOR_ASTRO_CAL, LATTITUDE_FOR_ASTRO_CAL, 5.5);

        // Calculate Easter date
        calcGoodFridayEaster(_year);

        // The outer loop walks the twelve month lengths, and month advances after each one.
        // insertRow therefore receives 0-based months and consecutive days, which its carried-over
        // state needs.
        for(int nDays: daysOfMonth) {
            for (int day = 1; day <= nDays; day++) {
                bRetVal = insertRow(month, day /* date starts from 1 */, astroCalObj);
                if (!bRetVal) {
                    return false ;
                }
            }
            month++ ;
        }

        // The database is closed first, so the copied file holds every row
        calendarDBHelper.close();
        // Copy the database to external folder
        String sTargetFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString() + "/"; // Download folder
        // getDatabasePath gives the full file path, and removing the file name leaves the folder
        // with its trailing separator, e.g. ".../databases/assamese_calendar_2024.db" becomes
        // ".../databases/".
        String sSourceFolder = context.getDatabasePath(sCalendarDbName).getAbsolutePath().replace(sCalendarDbName, "");
        if (MainActivity.LOGGING) Log.v(MainActivity.LOGTAG, "populateDB: copied DB file output path = " + sTargetFolder);

        // Both folder strings end with a separator, which copyFile needs because it joins path and
        // file name by plain concatenation.
        copyFile(sSourceFolder, sCalendarDbName, sTargetFolder);

        System.gc();
        return true ;
    }

    /**
     * Copies inputPath + inputFile to outputPath + inputFile, creating the output folder first.
     * Errors are logged rather than thrown, so the caller cannot tell whether the copy succeeded.
     */
    private void copyFile(String inputPath, String inputFile, String outputPath) {

        InputStream in = null;
        OutputStream out = null;
        File dir ;
        int nBytesCopied = 0 ;

        try {
            //create output directory if it doesn't exist
            dir = new File (outputPath);
            // The result of mkdirs is not checked. If the folder cannot be made, the
            // FileOutputStream constructor fails and lands in the FileNotFoundException handler.
            if (!dir.exists()) {
                dir.mkdirs();
            }

            in = new FileInputStream(inputPath + inputFile);
            out = new FileOutputStream(outputPath + inputFile);

            // Copies in 1024-byte chunks, and read returns -1 at end of stream. Only the bytes
            // actually read are written, so a short last chunk is not padded.
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                nBytesCopied += read;
            }
            if (MainActivity.LOGGING) Log.v(MainActivity.LOGTAG, "populateDB: Bytes copied = " + nBytesCopied);
            // Each stream is set to null right after closing, so the finally block closes only a
            // stream left open by an exception.
            in.close();
            in = null;

            // flush and close the output file
            out.flush();
            out.close();
            out = null;
        }
        catch  (FileNotFoundException fnfe1) {
            // Only the message is logged, and the method returns normally.
            Log.e(MainActivity.LOGTAG, fnfe1.getMessage());
        }
        catch (Exception e) {
            Log.e(MainActivity.LOGTAG, e.getMessage());
        }
        finally {
            // A failed copy leaves its streams open above; each is null once closed there.
            try {
                // Closing in finally releases either stream when the copy loop or an open call
                // threw part way through.
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (Exception e) {
                Log.e(MainActivity.LOGTAG, e.getMessage());
            }
        }
    }
}
