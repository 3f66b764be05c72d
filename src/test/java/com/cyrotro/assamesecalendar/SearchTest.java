/*
 * Exercises search: the in-app keyboard fills the search field of MainActivity, Return starts
 * CalendarSearchActivity with the typed query, and a tapped result row sends Date, Month and Year
 * back to MainActivity. The keyboard is driven through its OnKeyboardActionListener rather than
 * through touches. CalendarSearchActivity is built either from the started Intent or from a
 * hand-made Intent carrying only the query extra. Results are gathered from one database per
 * shipped year, so counts are per-year counts, and a year whose database fails to open drops out.
 */
package com.cyrotro.assamesecalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.inputmethodservice.KeyboardView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Before
    public void setUp() {
        MonthScreen.indianDevice();
    }

    /** Presses a key of the in-app keyboard: its codes, then -1 as KeyboardView pads them. */
    private static void press(KeyboardView.OnKeyboardActionListener keyboard, int... codes) {
        // Twelve slots padded with -1 after the real codes: press(k, a, b, c) passes a as the
        // primary code and [a, b, c, -1, …] as the array.
        int[] keyCodes = new int[12];
        Arrays.fill(keyCodes, -1);
        System.arraycopy(codes, 0, keyCodes, 0, codes.length);
        keyboard.onKey(codes[0], keyCodes);
    }

    @Test
    public void typedQueryListsTheMatchingDaysAndATapShowsThatMonth() throws Exception {
        ActivityController<MainActivity> controller = MonthScreen.open(2026, 11);
        MainActivity activity = controller.get();
        EditText search = activity.findViewById(R.id.search);
        KeyboardView keyboardView = activity.findViewById(R.id.keyboardview);
        // Focusing the field shows the custom keyboard in place of the grid.
        search.requestFocus();
        assertEquals(View.VISIBLE, keyboardView.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.calendar).getVisibility());

        // KeyboardView's listener getter is not public, so reflection with setAccessible is needed
        // to reach it.
        Method listener = KeyboardView.class.getDeclaredMethod("getOnKeyboardActionListener");
        listener.setAccessible(true);
        KeyboardView.OnKeyboardActionListener keyboard = (KeyboardView.OnKeyboardActionListener) listener.invoke(keyboardView);
        press(keyboard, 0x9ac);
        press(keyboard, 0x9bf);
        // one key types the sequence of its codes; delete takes back one character
        press(keyboard, 0x995, 0x9cd, 0x9b7);
        assertEquals("বিক্ষ", search.getText().toString());
        press(keyboard, CustomKeyboard.CodeDelete);
        press(keyboard, CustomKeyboard.CodeDelete);
        press(keyboard, CustomKeyboard.CodeDelete);
        press(keyboard, 0x9b9);
        press(keyboard, 0x9c1);
        assertEquals("বিহু", search.getText().toString());
        // Return hides the keyboard, brings the grid back and starts the search with the field's
        // text.
        press(keyboard, CustomKeyboard.CodeReturn);
        assertEquals(View.GONE, keyboardView.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.calendar).getVisibility());
        Intent query = shadowOf(activity).getNextStartedActivity();
        assertEquals(CalendarSearchActivity.class.getName(), query.getComponent().getClassName());
        assertEquals("বিহু", query.getStringExtra("query"));

        CalendarSearchActivity results = Robolectric.buildActivity(CalendarSearchActivity.class, query).setup().get();
        ListView list = results.getListView();
        ListAdapter adapter = list.getAdapter();
        int bohag = -1;
        // Rows read day-month-year in Bengali digits with a 1-based month, then the Assamese date;
        // the loop keeps the last matching row.
        for (int i = 0; i < adapter.getCount(); i++) {
            if (((String) adapter.getItem(i)).startsWith("১৪-৪-২০২৪:বহাগ ১,")) {
                bohag = i;
            }
        }
        assertTrue(bohag >= 0);
        // Rows are ordered by date, so the first row is Magh Bihu of the earliest shipped year.
        assertTrue(((String) adapter.getItem(0)).startsWith("১৫-১-২০১৮:মাঘ ১,"));
        // Magh, Rongali (Goru, Gosain) and Kati Bihu in each of the 13 years
        assertTrue(adapter.getCount() >= 13 * 5);
        View row = adapter.getView(bohag, null, list);
        assertEquals(adapter.getItem(bohag), ((TextView) row.findViewById(R.id.listTextView)).getText().toString());

        // Tapping a row starts MainActivity with the day and a 0-based month and finishes the
        // results screen.
        list.performItemClick(row, bohag, bohag);
        Intent show = shadowOf(results).getNextStartedActivity();
        assertEquals(14, show.getIntExtra("Date", 0));
        assertEquals(3, show.getIntExtra("Month", 0));
        assertEquals(2024, show.getIntExtra("Year", 0));
        assertTrue(results.isFinishing());
        // newIntent hands the Intent to the existing MainActivity, which must move its grid to
        // that month.
        controller.newIntent(show);
        assertEquals("এপ্রিল ২০২৪", ((TextView) activity.findViewById(R.id.currentMonth)).getText().toString());
        assertEquals("14-3-2024", MonthScreen.grid(activity).getView(14, null, null).getTag());
    }

    @Test
    public void aQueryWithRaListsTheRathYatraOfEachShippedYear() {
        Intent query = new Intent().putExtra("query", "ৰথ");
        ListAdapter adapter = Robolectric.buildActivity(CalendarSearchActivity.class, query).setup().get().getListView().getAdapter();
        // 13 rows, one Rath Yatra for each shipped year; the first is from the earliest.
        assertEquals(13, adapter.getCount());
        assertEquals("১৪-৭-২০১৮:আহাৰ ২৯, শুক্ল দ্বিতীয়া, পুষ্যা কর্কট: ৰথ যাত্রা", adapter.getItem(0));
        for (int i = 0; i < adapter.getCount(); i++) {
            assertTrue(((String) adapter.getItem(i)).endsWith(": ৰথ যাত্রা"));
        }
    }

    @Test
    public void aYearWhoseDatabaseFailsToOpenIsLeftOutAndTheSearchCloses() {
        // A folder where the 2020 database file goes keeps it from opening
        assertTrue(RuntimeEnvironment.getApplication().getDatabasePath("assamese_calendar_2020.db").mkdirs());
        Intent query = new Intent().putExtra("query", "ৰথ");
        CalendarSearchActivity results = Robolectric.buildActivity(CalendarSearchActivity.class, query).setup().get();
        assertTrue(results.isFinishing());
        // The other 12 years still give one row each, though the screen is already finishing.
        assertEquals(12, results.getListView().getAdapter().getCount());
    }

    @Test
    public void aQueryWithNoMatchSaysSoAndCloses() {
        Intent query = new Intent().putExtra("query", "zzzz");
        CalendarSearchActivity results = Robolectric.buildActivity(CalendarSearchActivity.class, query).setup().get();
        // An empty result gives this toast and closes the screen.
        assertEquals("No result found", ShadowToast.getTextOfLatestToast());
        assertTrue(results.isFinishing());
    }
}
