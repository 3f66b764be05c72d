/*
 * Searches the shipped yearly calendar databases for a query and lists the matching days; picking
 * one returns to MainActivity on that date. onCreate reads the query extra, transliterates it with
 * convertFromUnicodeBangla and calls searchCalendarDB. The search opens each year from 2018 on,
 * queries all twelve months, and fills searchResult with rows shaped date-month-year:details,
 * converted back to Bangla. The same list backs the adapter and onListItemClick, so a row's
 * position in the view is its index in searchResult. With no matches a toast is shown and the
 * activity finishes.
 */
package com.cyrotro.assamesecalendar;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class CalendarSearchActivity extends ListActivity {
    public static final int NUM_MONTHS = 12;
    /**
     * Column positions in the cursor returned by CalendarDB.queryAllRows. The search reads
     * positions 0 to 5.
     */
    public static final int COL_DATE = 0;
    public static final int COL_DINA = 1;
    public static final int COL_TITHI = 2;
    public static final int COL_RASI = 3;
    public static final int COL_NAKSHATRA = 4;
    public static final int COL_INFO = 5;
    public static final int COL_IMAGE = 6;
    public static final int COL_REMINDER_TEXT = 7;

    /**
     * Indexed by zero-based month 0 to 11 and passed to queryAllRows, so each year is searched
     * month by month in calendar order.
     */
    private final String monthNames[] =
    {"January", "February", "March", "April", "May", "June", "July", "August", "September",
            "October", "November", "December"};
    /**
     * Filled in order by searchCalendarDB. onListItemClick looks entries up by list position, so
     * the list must not be reordered once the adapter holds it.
     */
    ArrayList<String> searchResult = new ArrayList<String>();
    /**
     * Overwritten with the tapped row's date before it is sent to MainActivity. The month sent is
     * zero-based.
     */
    int month = 1;
    int year = 1940;
    int date = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_result);
        // In this key mode, keys the activity does not handle start a local search.
        setDefaultKeyMode(Activity.DEFAULT_KEYS_SEARCH_LOCAL);
        if (MainActivity.LOGGING) {
            Log.i(MainActivity.LOGTAG, "CalendarSearchActivity: onCreate()");
        }
        Intent intent = getIntent();
        // The extra must be present, because convertFromUnicodeBangla calls toCharArray on it.
        String query = intent.getStringExtra("query");
        if (MainActivity.LOGGING) {
            Log.i(MainActivity.LOGTAG, "CalendarSearchActivity: onCreate() Search query: " + query);
        }
        // The search runs on the transliterated query. Results are converted back to Bangla as
        // they are added.
        searchCalendarDB(convertFromUnicodeBangla(query));
        if (searchResult.isEmpty()) {
            Toast.makeText(CalendarSearchActivity.this, "No result found", Toast.LENGTH_LONG)
                    .show();
            // finish() does not end onCreate, so the adapter below is still set on the empty list
            // before the activity closes.
            finish();
        }
        setListAdapter(
                new SearchResultListAdapter(CalendarSearchActivity.this, R.layout.search_list_adapter,
                        searchResult));
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        // Entries look like 12-3-2019:details, as built in searchCalendarDB.
        String item = searchResult.get(position);
        if (MainActivity.LOGGING) {
            Log.i(MainActivity.LOGTAG,
                    "CalendarSearchActivity:onListItemClick() Selected " + position
                            + ":" + item);
        }
        Intent main_intent = new Intent(getApplicationContext(), MainActivity.class);
        // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity on the back stack to the front
        // and removes the activities above it. That instance receives this intent instead of a new
        // instance being created.
        main_intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Splitting 12-3-2019:details on '-' gives 12, 3 and 2019:details. The month becomes
        // zero-based (3 becomes 2), undoing the +1 added when the row was built. The year token is
        // cut at ':' to give 2019. Only three tokens are read, so a later '-' in the details is
        // never reached.
        StringTokenizer tokens = new StringTokenizer(item, "-");
        date = Integer.valueOf(tokens.nextToken());
        String month_str = tokens.nextToken();
        month = Integer.valueOf(month_str) - 1;
        String year_str = tokens.nextToken();
        tokens = new StringTokenizer(year_str, ":");
        year = Integer.valueOf(tokens.nextToken());
        main_intent.putExtra("Date", date);
        main_intent.putExtra("Month", month);
        main_intent.putExtra("Year", year);
        startActivity(main_intent);
        finish();
    }

    // Method for searching the Calendar database for any given string in any value columns.
    void searchCalendarDB(String query) {
        // Slots are indexed by year minus 1940, covering 1940 to 2089. Only years from 2018 on are
        // filled here.
        CalendarDB[] myCalendarDB = new CalendarDB[150];
        // Count of consecutive yearly databases starting at 2018. With 3, years 2018, 2019 and
        // 2020 go into slots 78, 79 and 80.
        int numDBShipped = MainActivity.numDBShipped(CalendarSearchActivity.this);
        for (int i = 0; i < 150; i++) {
            myCalendarDB[i] = null;
        }
        // Open and initialize the calendar databases; the shipped years start at 2018 and
        // the array is indexed from 1940
        for (int i = 0; i < numDBShipped; i++) {
            int calYear = i + 2018;
            myCalendarDB[calYear - 1940] =
                    new CalendarDB(getApplicationContext(), calYear, true);
            if (!myCalendarDB[calYear - 1940].open()) {
                if (MainActivity.LOGGING) {
                    Log.e(MainActivity.LOGTAG,
                            "CalendarSearchActivity: Calendar Database" +
                                    " for year " + (i) + " failed to open");
                }
                // finish() only schedules closing. The loop and the search below still run, and
                // skip this year's emptied slot.
                finish();
                myCalendarDB[calYear - 1940].close();
                myCalendarDB[calYear - 1940] = null;
            }
        }

        // No built row equals a single space, because every row contains '-', so the first result
        // is always kept. Only a row identical to the last one added is skipped. Each row carries
        // its own date, month and year, so only rows from the same month's cursor can match, and
        // repeats that are not adjacent stay in the list.
        String prevItem = " ";
        // Here year is the offset from 2018 and shadows the field of the same name, so the slot is
        // year + 78.
        for (int year = 0; year < numDBShipped; year++) {
            if (myCalendarDB[year + 2018 - 1940] == null) continue;
            for (int month = 0; month < NUM_MONTHS; month++) {
                // Take proper calendar database for the year and get the month
                Cursor cur = myCalendarDB[year + 2018 - 1940].queryAllRows(monthNames[month], query);
                int rowCount = cur.getCount();
                // On an empty cursor rowCount is 0 and the loop body never runs, so no column is
                // read.
                cur.moveToFirst();
                for (int j = 1; j <= rowCount; j++) {
                    String dateValue = cur.getString(COL_DATE);
                    String dinaValue = cur.getString(COL_DINA);
                    String tithiValue = cur.getString(COL_TITHI);
                    String rasiValue = cur.getString(COL_RASI);
                    String nakshatraValue = cur.getString(COL_NAKSHATRA);
                    String infoValue = cur.getString(COL_INFO);
                    // Example: date 5 in month index 2 at offset 1 gives 5-3-2019:. The month is
                    // one-based here and made zero-based again in onListItemClick.
                    String strResult = dateValue + "-" + (month + 1) + "-" +
                            (year + 2018) + ":";
                    // With a dina value the details read dina, tithi, nakshatra rasi; without one
                    // they start at tithi. When info is present it follows after ": ", e.g.
                    // 5-3-2019:d, t, n r: info.
                    if (dinaValue != null) {
                        strResult += dinaValue + ", " + tithiValue + ", " + nakshatraValue + " " +
                                rasiValue;
                    } else {
                        strResult += tithiValue + ", " + nakshatraValue + " " + rasiValue;
                    }
                    if (infoValue != null) {
                        strResult += ": " + infoValue;
                    }
                    // The comparison uses the unconverted row, and prevItem holds that raw form
                    // too.
                    if (strResult.equals(prevItem)) {
                        // Same record
                        if (MainActivity.LOGGING) {
                            Log.v(MainActivity.LOGTAG,
                                    "CalendarSearchActivity: Duplicate row in the search result, eliminating..");
                        }
                    } else {
                        // The row is converted by CalendarAdapter.convertToUnicodeBangla. It is
                        // then passed through Html.fromHtml and back to a String, which turns any
                        // HTML markup and entities in it into plain text.
                        searchResult.add(Html.fromHtml(CalendarAdapter.convertToUnicodeBangla(strResult)).toString());
                        prevItem = strResult;
                    }
                    cur.moveToNext();
                }
                cur.close();
            }
        }
        // Years whose open failed were set to null above and are skipped. Each other database is
        // closed only after all its cursors have been closed.
        for (int i = 0; i < numDBShipped; i++) {
            if (myCalendarDB[i + 2018 - 1940] != null) {
                myCalendarDB[i + 2018 - 1940].close();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // System.gc() only requests a collection; the runtime may ignore it.
        System.gc();
        super.onBackPressed();
    }

    // Convert from the Bangla Unicode scrip to a readable 8-bit string
    public static String convertFromUnicodeBangla(String s) {
        char[] c = s.toCharArray();
        String bengStr;
        bengStr = "";
        // These named constants only fill the three lookup lists below. The switch matches the
        // code points directly.
        Character O_VOWEL = '\u0985';
        Character A_VOWEL = '\u0986';
        Character I_VOWEL = '\u0987';
        Character II_VOWEL = '\u0988';
        Character U_VOWEL = '\u0989';
        Character UU_VOWEL = '\u098a';
        Character RRI_VOWEL = '\u098b';
        Character RRII_VOWEL = '\u098c';
        Character LI_VOWEL = '\u098d';
        Character LII_VOWEL = '\u098e';
        Character E_VOWEL = '\u098f';
        Character EI_VOWEL = '\u0990';
        Character OI_VOWEL = '\u0991';
        Character O_VOWEL2 = '\u0992';
        Character OU_VOWEL = '\u0993';
        Character OUU_VOWEL = '\u0994';
        Character K_CONST = '\u0995';
        Character KH_CONST = '\u0996';
        Character G_CONST = '\u0997';
        Character GH_CONST = '\u0998';
        Character NGA_CONST = '\u0999';
        Character C_CONST = '\u099a';
        Character CH_CONST = '\u099b';
        Character J_CONST = '\u099c';
        Character JH_CONST = '\u099d';
        Character NGNA_CONST = '\u099e';
        Character TT_CONST = '\u099f';
        Character TTH_CONST = '\u09a0';
        Character D_CONST = '\u09a1';
        Character DH_CONST = '\u09a2';
        Character NN_CONST = '\u09a3';
        Character T_CONST = '\u09a4';
        Character TH_CONST = '\u09a5';
        Character POM_D_CONST = '\u09a6';
        Character POM_DH_CONST = '\u09a7';
        Character POM_N_CONST = '\u09a8';
        Character NNNA_CONST = '\u09a9';
        Character PN_CONST = '\u09aa';
        Character PNH_CONST = '\u09ab';
        Character POM_B_CONST = '\u09ac';
        Character POM_BH_CONST = '\u09ad';
        Character M_CONST = '\u09ae';
        Character YW_CONST = '\u09af';
        Character POM_R_CONST = '\u09b0';
        Character RRA_CONST = '\u09b1';
        Character LN_CONST = '\u09b2';
        Character LL_CONST = '\u09b3';
        Character RO_CONST = '\u09b4';
        Character VA_CONST = '\u09b5';
        Character SH_CONST = '\u09b6';
        Character SSH_CONST = '\u09b7';
        Character S_CONST = '\u09b8';
        Character H_CONST = '\u09b9';
        Character YY_CONST = '\u09df';
        Character CHANDRABINDU_SIGN = '\u0981';
        Character BINDU_SIGN = '\u0982';
        Character VISARGA_SIGN = '\u0983';
        Character A_SIGN = '\u09be';
        Character I_SIGN = '\u09bf';
        Character II_SIGN = '\u09c0';
        Character U_SIGN = '\u09c1';
        Character UU_SIGN = '\u09c2';
        Character RRI_SIGN = '\u09c3';
        Character RRII_SIGN = '\u09c4';
        Character SIGN_09C5 = '\u09c5';
        Character SIGN_09C6 = '\u09c6';
        Character E_SIGN = '\u09c7';
        Character EI_SIGN = '\u09c8';
        Character SIGN_09C9 = '\u09c9';
        Character SIGN_09CA = '\u09ca';
        Character OU_SIGN = '\u09cb';
        Character OUU_SIGN = '\u09cc';
        Character HASANTA_SIGN = '\u09cd';
        Character ZEROKRISHNA_SIGN = '\u09e6';
        Character ONEKRISHNA_SIGN = '\u09e7';
        Character TWOKRISHNA_SIGN = '\u09e8';
        Character THREEKRISHNA_SIGN = '\u09e9';
        Character FOURKRISHNA_SIGN = '\u09ea';
        Character FIVEKRISHNA_SIGN = '\u09eb';
        Character SIXKRISHNA_SIGN = '\u09ec';
        Character SEVENKRISHNA_SIGN = '\u09ed';
        Character EIGHTKRISHNA_SIGN = '\u09ee';
        Character NINEKRISHNA_SIGN = '\u09ef';
        // Bangla digits zero to nine. They are consulted only to stop a consonant followed by a
        // digit from receiving an inherent a.
        ArrayList<Character> numKrishSigns = new ArrayList<>();
        numKrishSigns.add(ZEROKRISHNA_SIGN);
        numKrishSigns.add(ONEKRISHNA_SIGN);
        numKrishSigns.add(TWOKRISHNA_SIGN);
        numKrishSigns.add(THREEKRISHNA_SIGN);
        numKrishSigns.add(FOURKRISHNA_SIGN);
        numKrishSigns.add(FIVEKRISHNA_SIGN);
        numKrishSigns.add(SIXKRISHNA_SIGN);
        numKrishSigns.add(SEVENKRISHNA_SIGN);
        numKrishSigns.add(EIGHTKRISHNA_SIGN);
        numKrishSigns.add(NINEKRISHNA_SIGN);
        // Characters after which an inherent a may be added. U+09F0 and U+09F1 have no named
        // constant and map to X and W in the switch.
        ArrayList<Character> consonants = new ArrayList<>();
        consonants.add(K_CONST);
        consonants.add(KH_CONST);
        consonants.add(G_CONST);
        consonants.add(GH_CONST);
        consonants.add(NGA_CONST);
        consonants.add(C_CONST);
        consonants.add(CH_CONST);
        consonants.add(J_CONST);
        consonants.add(JH_CONST);
        consonants.add(NGNA_CONST);
        consonants.add(TT_CONST);
        consonants.add(TTH_CONST);
        consonants.add(D_CONST);
        consonants.add(DH_CONST);
        consonants.add(NN_CONST);
        consonants.add(T_CONST);
        consonants.add(TH_CONST);
        consonants.add(POM_D_CONST);
        consonants.add(POM_DH_CONST);
        consonants.add(POM_N_CONST);
        consonants.add(NNNA_CONST);
        consonants.add(PN_CONST);
        consonants.add(PNH_CONST);
        consonants.add(POM_B_CONST);
        consonants.add(POM_BH_CONST);
        consonants.add(M_CONST);
        consonants.add(YW_CONST);
        consonants.add(POM_R_CONST);
        consonants.add(RRA_CONST);
        consonants.add(LN_CONST);
        consonants.add(LL_CONST);
        consonants.add(RO_CONST);
        consonants.add(VA_CONST);
        consonants.add(SH_CONST);
        consonants.add(SSH_CONST);
        consonants.add(S_CONST);
        consonants.add(H_CONST);
        consonants.add(YY_CONST);
        consonants.add('\u09F0');
        consonants.add('\u09F1');
        // Starts as a space, so the first character never gets an inherent a before it.
        Character prevChar = ' ';
        // Signs that stop the inherent a of a preceding consonant. The chandrabindu, bindu and
        // visarga signs are included along with the vowel signs.
        ArrayList<Character> vowelSigns = new ArrayList<>();
        vowelSigns.add(CHANDRABINDU_SIGN);
        vowelSigns.add(BINDU_SIGN);
        vowelSigns.add(VISARGA_SIGN);
        vowelSigns.add(A_SIGN);
        vowelSigns.add(I_SIGN);
        vowelSigns.add(II_SIGN);
        vowelSigns.add(U_SIGN);
        vowelSigns.add(UU_SIGN);
        vowelSigns.add(RRI_SIGN);
        vowelSigns.add(RRII_SIGN);
        vowelSigns.add(SIGN_09C5);
        vowelSigns.add(SIGN_09C6);
        vowelSigns.add(E_SIGN);
        vowelSigns.add(EI_SIGN);
        vowelSigns.add(SIGN_09C9);
        vowelSigns.add(SIGN_09CA);
        vowelSigns.add(OU_SIGN);
        vowelSigns.add(OUU_SIGN);
        // The a for a consonant is appended when the next character arrives, before that
        // character's own letters. U+0995 U+09AE gives k, then ka, then kam. U+0995 U+09BE gives
        // kA, since the sign suppresses the a. U+0995 U+09CD U+09B7 gives kSh. A consonant at the
        // very end never gets a trailing a, because no next character triggers the check.
        for (char j : c) {
            // A consonant not followed by a sign, hasanta or digit carries the inherent vowel
            if (consonants.contains(prevChar)) {
                if (j != HASANTA_SIGN && !vowelSigns.contains(j) && !numKrishSigns.contains(j)) {
                    bengStr += "a";
                }
            }
            // Set before translating, so the next pass decides its inherent a from this character.
            // After a hasanta or a sign, prevChar is not a consonant and no a is added.
            prevChar = j;
            // The scheme is case-sensitive. Neighbouring letters often differ only by case, e.g. k
            // for U+0995 and K for U+0996. Some map to two characters, such as ~G or Th.
            switch (j) {
                case '\u0981':
                    bengStr += "~M";
                    break;
                case '\u0982':
                    bengStr += "M";
                    break;
                case '\u0983':
                    bengStr += "H";
                    break;
                case '\u0985':
                    bengStr += "a";
                    break;
                case '\u0986':
                    bengStr += "A";
                    break;
                case '\u0987':
                    bengStr += "i";
                    break;
                case '\u0988':
                    bengStr += "I";
                    break;
                case '\u0989':
                    bengStr += "u";
                    break;
                case '\u098A':
                    bengStr += "U";
                    break;
                case '\u098B':
                    bengStr += "R";
                    break;
                case '\u098F':
                    bengStr += "e";
                    break;
                case '\u0990':
                    bengStr += "E";
                    break;
                case '\u0993':
                    bengStr += "o";
                    break;
                case '\u0994':
                    bengStr += "O";
                    break;
                case '\u0995':
                    bengStr += "k";
                    break;
                case '\u0996':
                    bengStr += "K";
                    break;
                case '\u0997':
                    bengStr += "g";
                    break;
                case '\u0998':
                    bengStr += "G";
                    break;
                case '\u0999':
                    bengStr += "~G";
                    break;
                case '\u099A':
                    bengStr += "c";
                    break;
                case '\u099B':
                    bengStr += "C";
                    break;
                case '\u099C':
                    bengStr += "j";
                    break;
                case '\u099D':
                    bengStr += "J";
                    break;
                case '\u099E':
                    bengStr += "~N";
                    break;
                case '\u099F':
                    bengStr += "T";
                    break;
                case '\u09A0':
                    bengStr += "Th";
                    break;
                case '\u09A1':
                    bengStr += "D";
                    break;
                case '\u09A2':
                    bengStr += "Dh";
                    break;
                case '\u09A3':
                    bengStr += "N";
                    break;
                case '\u09A4':
                    bengStr += "t";
                    break;
                case '\u09A5':
                    bengStr += "th";
                    break;
                case '\u09A6':
                    bengStr += "d";
                    break;
                case '\u09A7':
                    bengStr += "dh";
                    break;
                case '\u09A8':
                    bengStr += "n";
                    break;
                case '\u09AA':
                    bengStr += "p";
                    break;
                case '\u09AB':
                    bengStr += "P";
                    break;
                case '\u09AC':
                    bengStr += "b";
                    break;
                case '\u09AD':
                    bengStr += "B";
                    break;
                case '\u09AE':
                    bengStr += "m";
                    break;
                case '\u09AF':
                    bengStr += "Y";
                    break;
                case '\u09B0':
                    bengStr += "r";
                    break;
                case '\u09B2':
                    bengStr += "l";
                    break;
                case '\u09B3':
                    bengStr += "L";
                    break;
                case '\u09B5':
                    bengStr += "v";
                    break;
                case '\u09B6':
                    bengStr += "S";
                    break;
                case '\u09B7':
                    bengStr += "Sh";
                    break;
                case '\u09B8':
                    bengStr += "s";
                    break;
                case '\u09B9':
                    bengStr += "h";
                    break;
                case '\u09BC':
                    bengStr += "z";
                    break;
                case '\u09BE':
                    bengStr += "A";
                    break;
                case '\u09BF':
                    bengStr += "i";
                    break;
                case '\u09C0':
                    bengStr += "I";
                    break;
                case '\u09C1':
                    bengStr += "u";
                    break;
                case '\u09C2':
                    bengStr += "U";
                    break;
                case '\u09C3':
                    bengStr += "R";
                    break;
                case '\u09C7':
                    bengStr += "e";
                    break;
                case '\u09C8':
                    bengStr += "E";
                    break;
                case '\u09CB':
                    bengStr += "o";
                    break;
                case '\u09CC':
                    bengStr += "O";
                    break;
                // Hasanta emits nothing. Its only effect is through prevChar, blocking the
                // inherent a on the consonant before it.
                case '\u09CD':
                    break;
                case '\u09DF':
                    bengStr += "y";
                    break;
                // Bangla digits become ASCII digits 0 to 9 in the same order.
                case '\u09E6':
                    bengStr += "0";
                    break;
                case '\u09E7':
                    bengStr += "1";
                    break;
                case '\u09E8':
                    bengStr += "2";
                    break;
                case '\u09E9':
                    bengStr += "3";
                    break;
                case '\u09EA':
                    bengStr += "4";
                    break;
                case '\u09EB':
                    bengStr += "5";
                    break;
                case '\u09EC':
                    bengStr += "6";
                    break;
                case '\u09ED':
                    bengStr += "7";
                    break;
                case '\u09EE':
                    bengStr += "8";
                    break;
                case '\u09EF':
                    bengStr += "9";
                    break;
                case '\u09F0':
                    bengStr += "X";
                    break;
                case '\u09F1':
                    bengStr += "W";
                    break;
                // Any code point without a case is copied as it is, including some in the lookup
                // lists, such as U+09A9 and U+09C4.
                default:
                    bengStr += j;
                    break;
            }
        }
        if (MainActivity.LOGGING) {
            Log.i(MainActivity.LOGTAG, "CalendarSearchActivity: Query string = " + bengStr);
        }
        return bengStr;
    }
}
