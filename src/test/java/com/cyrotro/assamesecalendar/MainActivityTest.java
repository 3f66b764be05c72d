/*
 * Drives MainActivity under Robolectric: the month grid's layout, cell colours and tags, the popup
 * Intent a tap starts, the calendar-insert Intent of a long press, month navigation, location
 * permissions and the language menu. Each test starts from MonthScreen.indianDevice, which resets
 * the static language and location fields that MainActivity keeps between tests. Most tests open a
 * fixed month through MonthScreen.open, which takes a 0-based month. Cell tags are day-month-year
 * with a 0-based month. Results of activities started for a result are fed back by hand with
 * receiveResult.
 */
package com.cyrotro.assamesecalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.content.Intent;
import android.graphics.Color;
import android.provider.CalendarContract;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        MonthScreen.indianDevice();
    }

    /**
     * Day cells are Buttons, so their colour is the text colour of the cell found by its tag.
     */
    private static int color(MainActivity activity, String tag) {
        return ((Button) MonthScreen.cell(activity, tag)).getCurrentTextColor();
    }

    @Test
    public void monthGridPutsDaysInTheirWeekdayColumnsAndColoursThem() {
        MainActivity activity = MonthScreen.open(2024, 3).get();
        // The header spells the month with র, so the expected text swaps ৰ for it.
        assertEquals("এপ্ৰিল ২০২৪".replace('ৰ', 'র'), ((TextView) activity.findViewById(R.id.currentMonth)).getText().toString());
        // 1 April 2024 is a Monday: one day of March before it, May fills the last week
        assertEquals(35, MonthScreen.grid(activity).getCount());
        // Tags use a 0-based month, so 31-2-2024 is the last day of March.
        assertEquals("31-2-2024", MonthScreen.grid(activity).getView(0, null, null).getTag());
        assertEquals("14-3-2024", MonthScreen.grid(activity).getView(14, null, null).getTag());
        assertEquals("4-4-2024", MonthScreen.grid(activity).getView(34, null, null).getTag());
        // Cells outside the shown month are gray; 1-4-2024 is the first trailing May cell, not an
        // April day.
        assertEquals(Color.GRAY, color(activity, "31-2-2024"));
        assertEquals(Color.GRAY, color(activity, "1-4-2024"));
        // 14-3-2024, a Sunday, gets the red font and 16-3-2024, a Tuesday, the black one.
        assertEquals(ContextCompat.getColor(activity, R.color.colorThemeFontRed), color(activity, "14-3-2024"));
        assertEquals(ContextCompat.getColor(activity, R.color.colorThemeFontBlack), color(activity, "16-3-2024"));
        // The label shows the day number in Bengali digits.
        assertEquals("১৪", ((Button) MonthScreen.cell(activity, "14-3-2024")).getText().toString());
        // 1 March 2024 is a Friday: the leap year's February ends on the 29th
        assertEquals("25-1-2024", MonthScreen.grid(MonthScreen.open(2024, 2).get()).getView(0, null, null).getTag());
    }

    @Test
    public void opensOnTodaysMonthWithTodayColoured() {
        // Built without extras, so the activity opens on the current month.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Calendar today = Calendar.getInstance();
        // Calendar.MONTH is 0-based, as the cell tags are, so the tag can be built straight from
        // today's fields.
        String tag = today.get(Calendar.DAY_OF_MONTH) + "-" + today.get(Calendar.MONTH) + "-" + today.get(Calendar.YEAR);
        assertEquals(ContextCompat.getColor(activity, R.color.colorThemeFontDarkGreen), color(activity, tag));
    }

    @Test
    public void tapOpensTheDayPopupInAssameseAndEnglishAndItClosesAfter20Seconds() {
        // The controller is kept so the same activity can switch language and be tapped again
        // later.
        ActivityController<MainActivity> controller = MonthScreen.open(2024, 3);
        Intent popup = MonthScreen.tap(controller.get(), "14-3-2024");
        assertEquals(DayDescriptionActivity.class.getName(), popup.getComponent().getClassName());
        // Text1 is sent transliterated; the popup converts it into Bengali script (checked below).
        assertEquals("14 eprila 2024,\ndeuvAXa, bahAga 1, Sukla ShaShThI, ArdrA mithuna", popup.getStringExtra("Text1"));
        // The Image extra names the picture the popup shows, so the image view must be visible.
        assertEquals("bohagbihu", popup.getStringExtra("Image"));

        DayDescriptionActivity day = Robolectric.buildActivity(DayDescriptionActivity.class, popup).setup().get();
        assertEquals("১৪ এপ্রিল ২০২৪, দেউবাৰ, বহাগ ১, শুক্ল ষষ্ঠী, আর্দ্রা মিথুন",
                ((TextView) day.findViewById(R.id.day_details_view1)).getText().toString());
        assertEquals(android.view.View.VISIBLE, day.findViewById(R.id.popup_image_view).getVisibility());
        // The popup closes itself on a 20-second delay: after 19 seconds it is still open, after
        // one more it is finishing.
        shadowOf(day.getMainLooper()).idleFor(Duration.ofSeconds(19));
        assertFalse(day.isFinishing());
        shadowOf(day.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(day.isFinishing());

        // After switching to English, Text1 has the date and weekday in English but the Assamese
        // month, tithi and star in Bengali script.
        controller.get().onOptionsItemSelected(new RoboMenuItem(R.id.language_en));
        popup = MonthScreen.tap(controller.get(), "14-3-2024");
        assertEquals("14 April 2024,\nSunday, বহাগ ১, শুক্ল ষষ্ঠী, আর্দ্রা মিথুন", popup.getStringExtra("Text1"));
        assertTrue(popup.getStringExtra("Text3").startsWith("Rongali Bihu, Assamese New Year("));
    }

    @Test
    public void aGrayDayOfTheYearBeforeIsReadFromThatYearsDatabase() {
        MonthScreen.open(2024, 11);
        // 1 January 2025 is a Wednesday: 29, 30 and 31 December 2024 come before it
        Intent popup = MonthScreen.tap(MonthScreen.open(2025, 0).get(), "29-11-2024");
        // The 29-11-2024 cell on the January 2025 grid still belongs to 2024, and its Text1
        // carries that year's data.
        assertEquals("29 disembaXa 2024,\ndeuvAXa, pUha 14, kRShNa caturdaSI, jyeShThA bRScika", popup.getStringExtra("Text1"));
    }

    @Test
    public void longPressOpensTheCalendarInsertScreenWithTheReminderAt8() {
        MainActivity activity = MonthScreen.open(2024, 3).get();
        // performLongClick returns true only when a long-click listener handled the press.
        assertTrue(MonthScreen.cell(activity, "14-3-2024").performLongClick());
        Intent insert = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, insert.getAction());
        assertEquals("Rongali Bihu, Assamese New Year", insert.getStringExtra(CalendarContract.Events.TITLE));
        Calendar begin = Calendar.getInstance();
        // The begin time is read back in the default zone, Asia/Kolkata from indianDevice, so the
        // reminder must fall at 8:00 local time.
        begin.setTimeInMillis(insert.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
        assertEquals(14, begin.get(Calendar.DAY_OF_MONTH));
        assertEquals(8, begin.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, begin.get(Calendar.MINUTE));
    }

    @Test
    public void gotoMonthYearShowsTheChosenMonth() {
        MainActivity activity = MonthScreen.open(2024, 3).get();
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.goto_menu));
        // The goto screen is started for a result; Robolectric does not run it, so it is built
        // from the captured Intent.
        Intent gotoIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        GotoMonthYearActivity gotoActivity = Robolectric.buildActivity(GotoMonthYearActivity.class, gotoIntent).setup().get();
        ShadowLooper.idleMainLooper();
        ((Spinner) gotoActivity.findViewById(R.id.spinner_year)).setSelection(2025 - 1940, false);
        ((Spinner) gotoActivity.findViewById(R.id.spinner_month)).setSelection(0, false);
        ShadowLooper.idleMainLooper();
        gotoActivity.findViewById(R.id.btn_ok).performClick();
        // The OK button's result Intent is delivered back to the month screen by hand.
        shadowOf(activity).receiveResult(gotoIntent, Activity.RESULT_OK, shadowOf(gotoActivity).getResultIntent());
        assertEquals("জানুৱাৰী ২০২৫", ((TextView) activity.findViewById(R.id.currentMonth)).getText().toString());
        // 1 January 2025 is a Wednesday, so it sits at position 3 with Sunday at 0.
        assertEquals("1-0-2025", MonthScreen.grid(activity).getView(3, null, null).getTag());

        // image_view1 steps back one month; December 2024 starts on a Sunday, so its 1st is at
        // position 0.
        activity.findViewById(R.id.image_view1).performClick();
        assertEquals("1-11-2024", MonthScreen.grid(activity).getView(0, null, null).getTag());
    }

    @Test
    public void theDevicesLocationIsTakenOnceBothLocationPermissionsAreGranted() {
        Application app = RuntimeEnvironment.getApplication();
        // indianDevice granted both permissions; denying the fine one leaves only coarse, so the
        // device location must not be taken yet.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location kolkata = new Location(LocationManager.GPS_PROVIDER);
        kolkata.setLongitude(88.36);
        kolkata.setLatitude(22.57);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, kolkata);

        MainActivity activity = MonthScreen.open(2024, 3).get();
        // With only one permission the longitude stays at the default, and Text2 stays empty.
        assertEquals(CalendarDBGenerator.LONGITUDE_FOR_ASTRO_CAL, MainActivity.presentLocLongitude, 0);
        assertEquals("", MonthScreen.tap(activity, "14-3-2024").getStringExtra("Text2"));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Granting fine location and reporting the grant makes the activity read the last known
        // GPS fix.
        activity.onRequestPermissionsResult(3, new String[] { Manifest.permission.ACCESS_FINE_LOCATION },
                new int[] { PackageManager.PERMISSION_GRANTED });
        assertEquals(88.36, MainActivity.presentLocLongitude, 1e-9);
        assertEquals(22.57, MainActivity.presentLocLatitude, 1e-9);
        // With a device location, Text2 carries a sunrise time for that place.
        assertTrue(MonthScreen.tap(activity, "14-3-2024").getStringExtra("Text2").startsWith("sUrYyodaya:5:1"));
    }

    @Test
    public void languageMenuSwitchesTheWeekdayNames() {
        MainActivity activity = MonthScreen.open(2024, 3).get();
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.language_en));
        android.widget.GridView weekdays = activity.findViewById(R.id.weekdays_view);
        // The weekday header is its own adapter; position 0 is Sunday in both languages.
        assertEquals("Sun", ((Button) weekdays.getAdapter().getView(0, null, weekdays)).getText().toString());
        assertEquals("April 2024", ((TextView) activity.findViewById(R.id.currentMonth)).getText().toString());
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.language_as));
        assertEquals("দেউ", ((Button) weekdays.getAdapter().getView(0, null, weekdays)).getText().toString());
    }
}
