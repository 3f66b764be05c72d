package com.cyrotro.assamesecalendar;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.TimeZone;

/** Starts the month screen as the app does and finds its day cells. */
final class MonthScreen {
    private MonthScreen() {
    }

    /** A device in India (Guwahati) with the location and notification permissions granted, in the Assamese view. */
    static void indianDevice() {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.POST_NOTIFICATIONS);
        MainActivity.language = 2;
        MainActivity.presentLocLongitude = CalendarDBGenerator.LONGITUDE_FOR_ASTRO_CAL;
        MainActivity.presentLocLatitude = CalendarDBGenerator.LATTITUDE_FOR_ASTRO_CAL;
    }

    /** The month screen opened on a month (0-based) as a search result opens it. */
    static ActivityController<MainActivity> open(int year, int month) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("Date", 1).putExtra("Month", month).putExtra("Year", year);
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    static ListAdapter grid(MainActivity activity) {
        return ((GridView) activity.findViewById(R.id.calendar)).getAdapter();
    }

    /** The cell whose tag is "day-month-year" (month 0-based). */
    static View cell(MainActivity activity, String tag) {
        GridView grid = activity.findViewById(R.id.calendar);
        for (int position = 0; position < grid.getAdapter().getCount(); position++) {
            View view = grid.getAdapter().getView(position, null, grid);
            if (tag.equals(view.getTag())) {
                return view;
            }
        }
        throw new AssertionError("No cell " + tag);
    }

    /** Taps a day and returns the popup that it starts. */
    static Intent tap(MainActivity activity, String tag) {
        cell(activity, tag).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }
}
