/*
 * Checks the calendar rows that CalendarDBGenerator writes and the texts the day popup shows, for
 * dates in 2023 to 2025. One test fills all of 2024 with populateDB. The others build a generator
 * through the generator helper, which first computes the year's sankrantis and full and new moons,
 * then write only the months they check with insertMonth. Each row check reads back through row,
 * which reopens the year's CalendarDB and joins a day's dina, tithi and info, while the popup test
 * opens the month screen and reads a tapped day's texts.
 */
package com.cyrotro.assamesecalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** AstroCalCore as CalendarDBGenerator and the day popup use it, against known dates (IST, Guwahati). */
@RunWith(RobolectricTestRunner.class)
public class AlmanacTest {
    private static final double LONGITUDE = CalendarDBGenerator.LONGITUDE_FOR_ASTRO_CAL;
    private static final double LATITUDE = CalendarDBGenerator.LATTITUDE_FOR_ASTRO_CAL;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        MonthScreen.indianDevice();
    }

    /** Dina, tithi and info of a generated row (month 0-based). */
    private String row(int year, int month, int day) {
        CalendarDB db = new CalendarDB(context, year, false);
        assertTrue(db.open());
        Cursor cursor = db.getOneRow(MainActivity.months[month], day);
        assertTrue(cursor.moveToFirst());
        // Columns 1, 2 and 5 are joined with " | ", so a day without a festival still ends in "|
        // ", as in "SAuna 1 | mala Sukla pratipada | ".
        String row = cursor.getString(1) + " | " + cursor.getString(2) + " | " + cursor.getString(5);
        cursor.close();
        db.close();
        return row;
    }

    /** A generator for the year with the year's sankrantis and new moons, ready for insertRow. */
    private CalendarDBGenerator generator(int year, AstroCalCore astro) {
        CalendarDBGenerator generator = new CalendarDBGenerator(context, year);
        assertTrue(generator.open());
        // 5.5 is the IST offset in hours, and the coordinates are the ones CalendarDBGenerator
        // declares, so the sankrantis and moons are computed for the place and zone the expected
        // strings assume.
        astro.calculatePresentYearShankrantis(year, LONGITUDE, LATITUDE, 5.5);
        astro.populatePoornimaAmavasyaDates(year, LONGITUDE, LATITUDE, 5.5);
        return generator;
    }

    private static void insertMonth(CalendarDBGenerator generator, AstroCalCore astro, int month, int days) {
        for (int day = 1; day <= days; day++) {
            // A false return fails the test at the first day that could not be written.
            assertTrue(generator.insertRow(month, day, astro));
        }
    }

    @Test
    public void aGeneratedYearHasItsSankrantisMoonsAndFestivalsOnTheirDays() {
        CalendarDBGenerator generator = new CalendarDBGenerator(context, 2024);
        assertTrue(generator.open());
        // Writes every day of 2024 in one call, so this test does not use the generator helper.
        assertTrue(generator.populateDB());
        // Makara sankranti 15 Jan 02:54, before sunrise: 14 Jan is the sankranti day, 15 Jan Magh 1
        assertEquals("mAgha sa~GkrAnti | Sukla tRtIYA caturthI kShaH | uruka", row(2024, 0, 14));
        assertEquals("mAgha 1 | Sukla pa~NcamI | mAgha bihu (BogAlI bihu)", row(2024, 0, 15));
        assertTrue(row(2024, 0, 26).endsWith("gaNatantra diWasa"));
        // Mesha sankranti 13 Apr 21:15: 13 Apr is the sankranti day, 14 Apr Bohag 1
        assertEquals("bahAga sa~GkrAnti | Sukla pa~NcamI | goru bihu", row(2024, 3, 13));
        assertEquals("bahAga 1 | Sukla ShaShThI | Xa~GAlI bihu, asamIyA naWabarSha", row(2024, 3, 14));
        // New moon 8 Apr 23:51: the 9th begins Chaitra's bright half
        assertTrue(row(2024, 3, 9).contains("| Sukla pratipada |"));
        assertTrue(row(2024, 3, 17).endsWith("SrIrAma naWamI"));
        assertTrue(row(2024, 2, 8).endsWith("SrISrImahA SiWaXAtri"));
        assertTrue(row(2024, 2, 25).endsWith("| pUrNimA | dOla yAtrA (holI)"));
        assertTrue(row(2024, 2, 29).endsWith("guD PrAiDe"));
        assertTrue(row(2024, 2, 31).endsWith("iShTar saNDe"));
        assertTrue(row(2024, 5, 22).endsWith("ambubAcI yAtrA AXamBa"));
        assertTrue(row(2024, 7, 26).endsWith("SrISrI kRShNa janmAShTamI (smArtta)"));
        assertTrue(row(2024, 7, 27).endsWith("SrISrI kRShNa janmAShTamI (vEShNaba)"));
        assertTrue(row(2024, 9, 9).endsWith("durgA ShaShThI"));
        assertTrue(row(2024, 9, 31).endsWith("SrISrI SyAmAkAlI pUjA"));
        assertTrue(row(2024, 11, 25).endsWith("baDzadina"));
    }

    @Test
    public void aMonthWithoutSankrantiIsMalaAndHasNoLunarFestivals() {
        AstroCalCore astro = new AstroCalCore();
        CalendarDBGenerator generator = generator(2023, astro);
        // Months are 0-based, so 6 and 7 are July and August, 31 days each, covering the mala
        // month and the start of the nija Shravana.
        insertMonth(generator, astro, 6, 31);
        insertMonth(generator, astro, 7, 31);
        // Adhika Shravana 2023: from the new moon of 17 July to that of 16 August
        assertFalse(row(2023, 6, 17).contains("mala"));
        assertEquals("SAuna 1 | mala Sukla pratipada | ", row(2023, 6, 18));
        assertTrue(row(2023, 7, 16).startsWith("SAuna 30 | mala amAWasyA"));
        assertEquals("BAda sa~GkrAnti | Sukla pratipada | ", row(2023, 7, 17));
        // Nag Panchami falls in the nija Shravana, not in the mala month
        assertFalse(row(2023, 6, 22).contains("nAga pa~NcamI"));
        assertTrue(row(2023, 7, 21).contains("nAga pa~NcamI"));
    }

    @Test
    public void goodFridayAndEasterOfAnotherYear() {
        AstroCalCore astro = new AstroCalCore();
        CalendarDBGenerator generator = generator(2025, astro);
        // Called before insertMonth, so the April rows are written after the 2025 dates are
        // computed.
        generator.calcGoodFridayEaster(2025);
        insertMonth(generator, astro, 3, 30);
        assertTrue(row(2025, 3, 18).endsWith("guD PrAiDe"));
        assertTrue(row(2025, 3, 20).endsWith("iShTar saNDe"));
        assertFalse(row(2025, 3, 19).contains("guD PrAiDe"));
    }

    @Test
    public void dayPopupShowsSunriseAndTheMoonsTithiBoundaries() {
        MainActivity activity = MonthScreen.open(2024, 5).get();
        // The tap key is day-month-year with a 0-based month, so "21-5-2024" is 21 June, matching
        // the screen opened for month 5.
        String sunrise = MonthScreen.tap(activity, "21-5-2024").getStringExtra("Text2");
        // Sunrise near 04:27 on 21 June 2024
        String[] time = sunrise.substring("sUrYyodaya:".length(), sunrise.indexOf(' ')).split(":");
        int minutes = Integer.parseInt(time[0]) * 60 + Integer.parseInt(time[1]);
        assertTrue(sunrise, minutes >= 4 * 60 + 22 && minutes <= 4 * 60 + 33);

        activity = MonthScreen.open(2024, 3).get();
        // New moon 8 April 2024 about 23:51
        assertTrue(MonthScreen.tap(activity, "9-3-2024").getStringExtra("Text4").startsWith("Sukla pratipada(8/4/2024 23:5"));
        activity = MonthScreen.open(2024, 0).get();
        // Full moon 25 January 2024 about 23:24
        assertTrue(MonthScreen.tap(activity, "25-0-2024").getStringExtra("Text4").startsWith("Sukla pUrNimA(24/1/2024 21:5"));
        // The tithi's end is checked on its own: " - 25/1/2024 23:2" accepts 23:20 to 23:29,
        // around the full moon's 23:24.
        assertTrue(MonthScreen.tap(activity, "25-0-2024").getStringExtra("Text4").contains(" - 25/1/2024 23:2"));
    }
}
