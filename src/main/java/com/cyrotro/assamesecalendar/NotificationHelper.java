/*
 * Schedules and cancels the repeating alarm that fires NotificationAlarmReceiver. The constructor
 * builds one broadcast PendingIntent, and startNow, startAtSpecificTime and cancel all pass that
 * same object to AlarmManager. Because PendingIntents match on request code and intent, a helper
 * created later can cancel an alarm set by an earlier one.
 */
package com.cyrotro.assamesecalendar;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.Calendar;

public class NotificationHelper {
    private PendingIntent pendingIntent;
    private Context _context;

    public NotificationHelper(Context context){
        _context = context;
        Intent alarmIntent = new Intent(_context, NotificationAlarmReceiver.class);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            // Request code 0 and an intent with no extras; FLAG_IMMUTABLE is added from API 23
            // because API 31+ requires a mutability flag.
            pendingIntent = PendingIntent.getBroadcast(_context, 0, alarmIntent, PendingIntent.FLAG_IMMUTABLE|PendingIntent.FLAG_UPDATE_CURRENT);
        }else{
            pendingIntent = PendingIntent.getBroadcast(_context, 0, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
    }

    public void startNow() {
        AlarmManager alarmManager = (AlarmManager) _context.getSystemService(Context.ALARM_SERVICE);

        // First trigger is now, then roughly every 12 hours; inexact repeating lets the system
        // shift each delivery.
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), AlarmManager.INTERVAL_HALF_DAY, pendingIntent);
    }

    public void startAtSpecificTime(){
        AlarmManager alarmManager = (AlarmManager) _context.getSystemService(Context.ALARM_SERVICE);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());

        // Sets 05:30:00 on today's date; the time is not moved to the next day when it has already
        // passed.
        calendar.set(Calendar.HOUR_OF_DAY,5);
        calendar.set(Calendar.MINUTE,30);
        calendar.set(Calendar.SECOND,0);

        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_HALF_DAY, pendingIntent); //set repeating every 12 hours
    }

    public void cancel(){
        AlarmManager alarmManager = (AlarmManager) _context.getSystemService(Context.ALARM_SERVICE);

        alarmManager.cancel(pendingIntent);
    }
}
