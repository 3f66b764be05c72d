/*
 * Checks the year databases that ship in the assets, run under Robolectric. A shipped year opens
 * and returns rows looked up by month name and day, the shipped count is checked, and a year past
 * the range shows its month title over an empty grid while its database fails to open.
 */
package com.cyrotro.assamesecalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class YearDatabaseTest {

    @Test
    public void aShippedYearOpensWithItsRows() {
        CalendarDB db = new CalendarDB(RuntimeEnvironment.getApplication(), 2024, true);
        assertTrue(db.open());
        assertEquals(31, db.getNoOfEntries("January"));
        // 2024 is a leap year, so 29 February rows show that the database matches its year.
        assertEquals(29, db.getNoOfEntries("February"));
        // In 2024 Bohag 1 falls on 14 April; columns are read by CalendarCellAdapter's column
        // indexes.
        Cursor bohag = db.getOneRow("April", 14);
        assertTrue(bohag.moveToFirst());
        assertEquals("bahAga 1", bohag.getString(CalendarCellAdapter.COL_DINA));
        assertEquals("Xa~GAlI bihu, asamIyA naWabarSha", bohag.getString(CalendarCellAdapter.COL_INFO));
        assertEquals("bohagbihu", bohag.getString(CalendarCellAdapter.COL_IMAGE));
        bohag.close();
        Cursor republic = db.getOneRow("January", 26);
        assertTrue(republic.moveToFirst());
        assertEquals("Republic Day", republic.getString(CalendarCellAdapter.COL_REMINDER_TEXT));
        republic.close();
        db.close();
    }

    @Test
    public void numDBShippedCountsTheYearsFrom2018() {
        // 13 is the years 2018 through 2030 inclusive, the runner's default range.
        assertEquals(13, MainActivity.numDBShipped(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void aYearThatDoesNotShipShowsAnEmptyMonth() {
        MonthScreen.indianDevice();
        // Month 0 is January, as the title check below shows.
        MainActivity activity = MonthScreen.open(2031, 0).get();
        assertEquals("জানুৱাৰী ২০৩১", ((TextView) activity.findViewById(R.id.currentMonth)).getText().toString());
        // 2031 lies past the shipped range, so the grid gets no cells.
        assertEquals(0, MonthScreen.grid(activity).getCount());
        // Its database can't be copied from the assets, and open says so
        assertFalse(new CalendarDB(activity, 2031, true).open());
    }
}
