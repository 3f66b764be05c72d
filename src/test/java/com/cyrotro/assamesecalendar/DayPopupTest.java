/*
 * Checks the texts the day popup receives and shows for days of April 2024. setUp resets the
 * static device state through MonthScreen.indianDevice and opens April (month 3, 0-based). Each
 * test taps a cell by its tag and reads the Text6 to Text10 extras of the Intent that the tap
 * starts. Some tests then build DayDescriptionActivity from that Intent to check what it displays:
 * Bengali script in the Assamese view, the extra verbatim in English.
 */
package com.cyrotro.assamesecalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.MotionEvent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The popup's special times (SpecialTimeCalculator) for Guwahati, sunrise 5:00 and sunset 17:46 in mid April 2024. */
@RunWith(RobolectricTestRunner.class)
public class DayPopupTest {
    /**
     * Opened once per test in setUp; every tap on it queues one started Intent, which
     * MonthScreen.tap reads back right away.
     */
    private MainActivity activity;

    @Before
    public void setUp() {
        // MainActivity keeps language and location in static fields, so they must be reset before
        // each test or an earlier test's English setting or location would leak in.
        MonthScreen.indianDevice();
        activity = MonthScreen.open(2024, 3).get();
    }

    @Test
    public void baraBelaKalaBelaAndRahuKalaFallInTheWeekdaysParts() {
        // Sunday: bara bela the 4th eighth of the day, kala bela the 5th, kala ratri the 6th of the night, rahu kala the 8th
        Intent sunday = MonthScreen.tap(activity, "14-3-2024");
        // The day runs 5:00 to 17:46, 766 minutes, so one eighth is 95.75 minutes: the 4th eighth
        // starts 5:00 + 3 × 95.75 = 9:47 and ends 11:23. The night's eighths are about 84 minutes,
        // so the 6th starts 17:46 + 5 × 84.25, about 0:47.
        assertTrue(sunday.getStringExtra("Text8").startsWith("bArabelA: 9:47 - 11:23; kAlabelA: 11:23 - 12:59, kAlaXAtri: 0:47 - 2:12; "));
        // Rahu kala here is the 8th eighth: 5:00 + 7 × 95.75 = 16:10, ending at sunset 17:46.
        // Abhijit spans 51 minutes, one fifteenth of the day, around midday 11:23.
        assertTrue(sunday.getStringExtra("Text10").startsWith("XAhukAla: 16:10 - 17:46, YamagaNDa: 11:23 - 12:59, gulikakAla: 14:34 - 16:10, abhijit: 10:57 - 11:48"));
        assertTrue(sunday.getStringExtra("Text9").startsWith("amRta: dina 6:36 - 8:12, XAti 20:34 - 21:59; mAhendra: dina 12:59 - 14:34"));
        // Monday: bara bela the 7th, kala bela the 2nd, kala ratri the 4th, rahu kala the 2nd
        Intent monday = MonthScreen.tap(activity, "15-3-2024");
        // The next day starts a minute earlier, so its 2nd eighth begins at 6:35 and its 7th at
        // 14:34.
        assertTrue(monday.getStringExtra("Text8").startsWith("bArabelA: 14:34 - 16:10; kAlabelA: 6:35 - 8:11, kAlaXAtri: 21:59 - 23:23; "));
        assertTrue(monday.getStringExtra("Text10").startsWith("XAhukAla: 6:35 - 8:11, YamagaNDa: 9:47 - 11:23"));
    }

    @Test
    public void yoginiGhataAndTaraFollowTheDaysTithiRashiAndNakshatra() {
        // Sukla Shashthi until 11:45 (yogini west), then Saptami (north-west); moon in Mithuna, Ardra until 1:35
        Intent sunday = MonthScreen.tap(activity, "14-3-2024");
        assertTrue(sunday.getStringExtra("Text6").startsWith(
                "jogini paScima diSat 11:45 bajAlE, tAXa piCata jogini bAYu koNa diSat | "
                        + "GAta XASi: meSha (bAXa, tithi); kanyA (candra); bRScika (tithi); kumbha (nakShatra) | "));
        String tara = sunday.getStringExtra("Text7");
        // Only the good stars are listed, with their labels, and they hold until 1:35.
        assertTrue(tara.startsWith("1:35 bajAlE SuBa tAXA: aSbinI (sAdhaka), kRttikA (kShema), mRgaSiXA (sampat), punarbbasu (paXama mitra)"));
        // ArdrA and XohiNI, which are not in the good set, must not appear with a parenthesised
        // label.
        assertFalse(tara.contains("ArdrA ("));
        assertFalse(tara.contains("XohiNI ("));
        // Amavasya's yogini is north-east and the next one, Pratipada's, east
        assertTrue(MonthScreen.tap(activity, "8-3-2024").getStringExtra("Text6").startsWith("jogini ISAna koNa diSat "));

        // Built from the tapped Intent itself, so the popup gets exactly the extras the month
        // screen sent.
        DayDescriptionActivity popup = Robolectric.buildActivity(DayDescriptionActivity.class, sunday).setup().get();
        // The popup turns the transliterated Text6 into Bengali script, digits included: 11:45
        // becomes ১১:৪৫.
        assertTrue(((TextView) popup.findViewById(R.id.day_details_view6)).getText().toString().startsWith("জোগিনি পশ্চিম দিশত ১১:৪৫ বজালৈ"));
    }

    @Test
    public void aPopupWithoutExtrasClosesAndATouchLeavesItBe() {
        // An Intent with no extras makes the popup finish during setup rather than show empty
        // views.
        DayDescriptionActivity popup = Robolectric.buildActivity(DayDescriptionActivity.class, new Intent()).setup().get();
        assertTrue(popup.isFinishing());
        // Touching a finishing popup must not throw; the test passes as long as this call returns.
        popup.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
    }

    @Test
    public void englishViewAnswersInEnglish() {
        // 0 selects English here; indianDevice sets 2, the Assamese view, again before the next
        // test.
        MainActivity.language = 0;
        Intent sunday = MonthScreen.tap(activity, "14-3-2024");
        assertTrue(sunday.getStringExtra("Text6").startsWith(
                "Yogini in the West on 14-4-2024 till 11:45, then Yogini in the North-West. Ghata for Mesha (Weekday, Tithi); Kanya (Moon)"));
        assertTrue(sunday.getStringExtra("Text7").startsWith("Good tara till 1:35 for births in Ashwini (Sadhaka)"));
        assertTrue(sunday.getStringExtra("Text8").startsWith("Barabela: 9:47 - 11:23; Kalabela: 11:23 - 12:59, Kalaratri: 0:47 - 2:12; "));
        assertTrue(sunday.getStringExtra("Text9").startsWith("Amrita: day 6:36 - 8:12"));
        assertTrue(sunday.getStringExtra("Text10").startsWith("Rahu Kala: 16:10 - 17:46, Yamaganda: 11:23 - 12:59, Gulika Kala: 14:34 - 16:10"));
        DayDescriptionActivity popup = Robolectric.buildActivity(DayDescriptionActivity.class, sunday).setup().get();
        // In English the popup shows Text8 unchanged, without converting it to Bengali script.
        assertEquals(sunday.getStringExtra("Text8"), ((TextView) popup.findViewById(R.id.day_details_view8)).getText().toString());
    }
}
