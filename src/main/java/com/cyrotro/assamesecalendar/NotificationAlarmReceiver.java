/*
 * Posts a daily calendar notification whenever its broadcast arrives: onReceive stores the
 * context, checks that the app's own package can still be resolved, then calls sendNotification.
 * sendNotification registers the channel, reads today's row from CalendarDB by month name and day,
 * builds a title from the date and a body from the weekday, holiday and info columns, and posts it
 * with a tap action that opens MainActivity. The _context field is state shared by every method,
 * so it must be set before either private method runs.
 */
package com.cyrotro.assamesecalendar;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Build;
import android.text.Html;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import java.util.Calendar;
import java.util.Locale;

public class NotificationAlarmReceiver extends BroadcastReceiver {
/**
 * Assigned at the start of onReceive and read by createNotificationChannel and sendNotification;
 * both need it set first.
 */
Context _context;

    /**
     * Column index of the info text in the row returned by CalendarDB.getOneRow; the holiday text
     * is read from column 1.
     */
    private final int COL_INFO = 5;
    /**
     * Used both to register the channel and to build the notification; on API 26+ the two must
     * match for the notification to land in a registered channel.
     */
    private String CHANNEL_ID = "Cyrotro Notification";
    /**
     * Fixed id, so each new notification replaces the one still shown instead of stacking.
     */
    private int NOTIFICATION_ID_CALENDAR = 1;

    @Override
    public void onReceive(Context context, Intent intent) {
        _context = context;
        PackageManager packageManager = _context.getPackageManager();
        boolean appInstalled = false;
        String appPackageName = "com.cyrotro.assamesecalendar";
        // getPackageInfo succeeds only if the package is installed; NameNotFoundException signals
        // the other case.
        try {
            packageManager.getPackageInfo(appPackageName, PackageManager.GET_ACTIVITIES);
            appInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            appInstalled = false;
        }

        /* If the application has been uninstalled, then un-register the broadcast receiver. */
        if(!appInstalled){
            _context.unregisterReceiver(this);
        }else{
            sendNotification();
        }
    }

    /**
     * Runs on every send; registering an existing channel id again does not reset the settings the
     * user has changed for it.
     */
    private void createNotificationChannel() {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = _context.getString(R.string.notification_channel);
            String description = _context.getString(R.string.notification_channel_desc);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
            channel.setDescription(description);
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = _context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    private void sendNotification(){
        createNotificationChannel();

        int month;
        int year;
        int day;
        int day_of_week;
        String text = "";

        // All four values come from the device's current local time, so the notification describes
        // the day on which the broadcast is handled.
        Calendar currentCalendar = Calendar.getInstance(Locale.getDefault());
        month = currentCalendar.get(Calendar.MONTH);
        year = currentCalendar.get(Calendar.YEAR);
        day = currentCalendar.get(Calendar.DAY_OF_MONTH);
        day_of_week = currentCalendar.get(Calendar.DAY_OF_WEEK);

        if(MainActivity.LOGGING){Log.d(MainActivity.LOGTAG,"NotificationAlarmReceiver for:= "+day+"-"+(month+1)+"-"+year +", weekday = "+day_of_week);}

        // Opened with the application context for the current year; if open fails, nothing is
        // posted.
        CalendarDB db = new CalendarDB(_context.getApplicationContext(),year,true);
        if (!db.open()) {
            if(MainActivity.LOGGING){Log.e(MainActivity.LOGTAG,"NotificationAlarmReceiver:Database failed to open");}
            return;
        }
        // Calendar.MONTH is zero-based and indexes MainActivity.months directly; in April MONTH is
        // 3, so months[3] and the day select the row.
        Cursor cursor = db.getOneRow(MainActivity.months[month], day);
        cursor.moveToFirst();
        String recordInfo = cursor.getString(COL_INFO);
        String recordHoliday = cursor.getString(1);

        // One is added because MONTH is zero-based, e.g. day 5 of January gives "5-1-" followed by
        // the year. The weekday below uses DAY_OF_WEEK, which runs 1 (Sunday) to 7, so day_of_week
        // - 1 maps Wednesday's 4 to day_names[3].
        String date = ""+day+"-"+(month+1)+"-"+year;
        date = Html.fromHtml(
                CalendarAdapter.convertToUnicodeBangla(date)).toString();

        // Get day of week
        text = CalendarDBGenerator.day_names[day_of_week - 1] + "bAra";

        // Add holiday name if the day is holiday
        text = text + ", "+recordHoliday;

        // Append the record info if it exists
        if(recordInfo!=null && !recordInfo.trim().isEmpty()) {
            // Info is appended only when non-null and not blank, while the holiday value above is
            // appended in every case.
            text = text + ", " + recordInfo;
        }
        // Conversion runs once on the whole assembled text; Html.fromHtml(...).toString() renders
        // any markup and keeps only the plain text.
        text = Html.fromHtml(
                CalendarAdapter.convertToUnicodeBangla(text)).toString();
        if(MainActivity.LOGGING){Log.v(MainActivity.LOGTAG,"NotificationAlarmReceiver:sendNotification: for "+date+" as "+text);}

        // Both values were copied into strings above, so the cursor and database can be closed
        // before the notification is built.
        cursor.close();
        db.close();

        Intent intent = new Intent(_context, MainActivity.class);
        // NEW_TASK is required to start an activity from a receiver context; CLEAR_TASK replaces
        // any existing task of the app with a fresh MainActivity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        PendingIntent pendingIntent;
        // API 31+ requires a mutability flag and FLAG_IMMUTABLE exists from API 23, so it is added
        // from M on; request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent on every
        // send.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pendingIntent =  PendingIntent.getActivity(_context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(_context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        // The text is set both as content text and through BigTextStyle so the full line shows
        // when the notification is expanded.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(_context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_action_name)
                .setContentTitle(date)
                .setContentText(text)
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(text))
                .setColor(Color.WHITE) // small icon background colour
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(_context);

        // notificationId is a unique int for each notification that you must define
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ActivityCompat.checkSelfPermission(_context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
                notificationManager.notify(NOTIFICATION_ID_CALENDAR, builder.build());
            }else{
                if(MainActivity.LOGGING){Log.v(MainActivity.LOGTAG,"NotificationAlarmReceiver:sendNotification:Not able to send notifications due to absence of permission.");}
            }
        }else{
            notificationManager.notify(NOTIFICATION_ID_CALENDAR, builder.build());
        }
    }
}
