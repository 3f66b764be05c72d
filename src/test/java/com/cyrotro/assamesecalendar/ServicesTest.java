/*
 * Covers the app's services: the daily notification and its alarm, the home-screen widget, remote
 * configuration that drives the update dialog and the banner ad provider, interstitials after
 * popups and on exit, and the rating dialog. Remote values come from a temporary properties file
 * named by a system property, which tearDown clears so one test's values do not carry into the
 * next. Activities that MainActivity starts for a result are built separately and their outcome
 * fed back with receiveResult. Idling ShadowLooper runs posted work such as dialogs, ad callbacks
 * and delayed finishes.
 */
package com.cyrotro.assamesecalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.Html;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.applovin.mediation.ads.MaxAdView;
import com.google.android.gms.ads.AdView;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        MonthScreen.indianDevice();
    }

    @After
    public void tearDown() {
        // Clears the file that remoteValues set, so later tests see no remote values.
        System.clearProperty(FirebaseRemoteConfig.FILE_PROPERTY);
    }

    @Test
    public void alarmReceiverPostsTodaysRow() {
        // The receiver needs no extras; one broadcast must post exactly one notification.
        new NotificationAlarmReceiver().onReceive(app, new Intent());
        Notification[] posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().toArray(new Notification[0]);
        assertEquals(1, posted.length);

        Calendar today = Calendar.getInstance();
        // The expected text is read from today's row in the same database the receiver uses; the
        // cursor and the database are closed afterwards.
        CalendarDB db = new CalendarDB(app, today.get(Calendar.YEAR), true);
        assertTrue(db.open());
        // MainActivity.months is indexed by the 0-based Calendar month.
        Cursor row = db.getOneRow(MainActivity.months[today.get(Calendar.MONTH)], today.get(Calendar.DAY_OF_MONTH));
        assertTrue(row.moveToFirst());
        String dina = Html.fromHtml(CalendarAdapter.convertToUnicodeBangla(row.getString(CalendarCellAdapter.COL_DINA))).toString();
        row.close();
        db.close();
        // The title uses a 1-based month in Bengali digits, unlike the 0-based cell tags.
        String date = today.get(Calendar.DAY_OF_MONTH) + "-" + (today.get(Calendar.MONTH) + 1) + "-" + today.get(Calendar.YEAR);
        assertEquals(CalendarAdapter.convertToUnicodeBangla(date), posted[0].extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        String text = posted[0].extras.getCharSequence(Notification.EXTRA_TEXT).toString();
        // Calendar's Sunday is 1, so DAY_OF_WEEK − 1 indexes day_names from 0; the text starts
        // with the weekday, then the day's own text.
        assertTrue(text, text.startsWith(Html.fromHtml(CalendarAdapter.convertToUnicodeBangla(
                CalendarDBGenerator.day_names[today.get(Calendar.DAY_OF_WEEK) - 1] + "bAra, ")) + dina));
    }

    @Test
    public void theFirstStartAndTheBootReceiverScheduleTheNotification() {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Opening the app the first time schedules exactly one alarm, and cancel removes it.
        MonthScreen.open(2024, 3);
        assertEquals(1, alarms.getScheduledAlarms().size());
        new NotificationHelper(app).cancel();
        assertNull(alarms.getNextScheduledAlarm());

        // The boot broadcast schedules the alarm again, repeating every half day and aimed at
        // NotificationAlarmReceiver.
        new DeviceBootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_HALF_DAY, alarm.getIntervalMs());
        assertEquals(NotificationAlarmReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void widgetDrawsTodayAndATapOpensTheApp() {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int widget = widgets.createWidget(CalendarWidgetProvider.class, R.layout.widget_layout);
        ImageView image = widgets.getViewFor(widget).findViewById(R.id.update);
        // The widget is drawn as a 320-pixel-wide bitmap.
        assertEquals(320, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        image.performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
    }

    /**
     * Writes the values as a properties file and points the remote-config property at it; the file
     * is deleted when the JVM exits.
     */
    private void remoteValues(String values) throws Exception {
        File file = File.createTempFile("remote", ".properties");
        file.deleteOnExit();
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(values);
        }
        System.setProperty(FirebaseRemoteConfig.FILE_PROPERTY, file.getPath());
    }

    @Test
    public void aNewerVersionShowsTheUpdateDialogWhoseOkOpensTheStore() throws Exception {
        // Version 1.6 shows the dialog while 1.5, in the next test, shows none.
        remoteValues("assamese_calendar_latest_version=1.6\nassamese_calendar_url=https://example.org/app\n"
                + "assamese_calendar_ad_provider_mode=1\n");
        MainActivity activity = MonthScreen.open(2024, 3).get();
        // Idling lets the posted remote-config handling run before the dialog is checked.
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.rcfg_dialog_message),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("https://example.org/app"), store.getData());
        // Mode 1 has no AdMob in it: the AppLovin banner
        assertTrue(((FrameLayout) activity.findViewById(R.id.calendar_ad_container_view)).getChildAt(0) instanceof MaxAdView);
    }

    @Test
    public void theSameVersionShowsNoDialogAndAdMobModesShowItsBanner() throws Exception {
        // Ad provider mode 5 puts an AdMob AdView in the banner container.
        remoteValues("assamese_calendar_latest_version=1.5\nassamese_calendar_ad_provider_mode=5\n");
        MainActivity activity = MonthScreen.open(2024, 3).get();
        ShadowLooper.idleMainLooper();
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(((FrameLayout) activity.findViewById(R.id.calendar_ad_container_view)).getChildAt(0) instanceof AdView);
    }

    @Test
    public void everyFourthClosedDayPopupShowsAnInterstitial() {
        MainActivity activity = MonthScreen.open(2024, 3).get();
        int shown = 0;
        // Eight popups, each taken through its whole lifecycle, since the count moves when a popup
        // is destroyed.
        for (int popup = 0; popup < 8; popup++) {
            // Runs work posted by the previous round before the next tap.
            ShadowLooper.idleMainLooper();
            Intent intent = MonthScreen.tap(activity, "14-3-2024");
            Robolectric.buildActivity(DayDescriptionActivity.class, intent).setup().pause().stop().destroy();
            // Each shown interstitial logs under this tag, so the log count is the running total
            // shown.
            int now = ShadowLog.getLogsForTag("InterstitialAd").size();
            assertTrue(now - shown <= 1);
            shown = now;
        }
        // At most one per closed popup and two in all over eight popups.
        assertEquals(2, shown);
    }

    @Test
    public void leavingAsksForARatingUntilTheUserSaysNotAgain() {
        ActivityController<MainActivity> controller = MonthScreen.open(2024, 3);
        MainActivity activity = controller.get();
        ShadowLooper.idleMainLooper();
        activity.onBackPressed();
        // Back starts the rating dialog for a result instead of finishing at once.
        Intent rate = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(DialogActivity.class.getName(), rate.getComponent().getClassName());
        ActivityController<DialogActivity> dialog = Robolectric.buildActivity(DialogActivity.class, rate).setup();
        ((CheckBox) dialog.get().findViewById(R.id.checkbox)).setChecked(true);
        dialog.get().findViewById(R.id.btn_no_thanks).performClick();
        assertTrue(dialog.get().isFinishing());
        dialog.pause().stop().destroy();
        // The result is delivered while the activity is paused and before it resumes, as it would
        // be on a device.
        controller.pause();
        shadowOf(activity).receiveResult(rate, Activity.RESULT_CANCELED, new Intent());
        controller.resume();
        // the exit interstitial shows, and the app finishes once it is dismissed
        assertFalse(activity.isFinishing());
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());

        MainActivity again = MonthScreen.open(2024, 3).get();
        again.onBackPressed();
        // The earlier choice holds for a new activity instance: back starts no rating dialog and
        // only the exit interstitial runs.
        assertNull(shadowOf(again).getNextStartedActivityForResult());
        ShadowLooper.idleMainLooper();
        assertTrue(again.isFinishing());
    }

    @Test
    public void rateShowsTheThankYouThatClosesAfterASecond() {
        MainActivity activity = MonthScreen.open(2024, 3).get();
        activity.onBackPressed();
        Intent rate = shadowOf(activity).getNextStartedActivityForResult().intent;
        DialogActivity dialog = Robolectric.buildActivity(DialogActivity.class, rate).setup().get();
        dialog.findViewById(R.id.btn_rate).performClick();
        // Rate opens the store page and sets RESULT_OK on the dialog.
        assertEquals(Uri.parse("market://details?id=com.cyrotro.assamesecalendar"), shadowOf(dialog).getNextStartedActivity().getData());
        assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
        shadowOf(activity).receiveResult(rate, Activity.RESULT_OK, new Intent());
        // RESULT_OK from the dialog makes the month screen start the thank-you screen.
        Intent thanks = shadowOf(activity).getNextStartedActivity();
        assertEquals(ThankYouActivity.class.getName(), thanks.getComponent().getClassName());

        ThankYouActivity thankYou = Robolectric.buildActivity(ThankYouActivity.class, thanks).setup().get();
        assertEquals("ধন্যবাদ", ((TextView) thankYou.findViewById(R.id.thank_you)).getText().toString());
        assertFalse(thankYou.isFinishing());
        // The thank-you screen finishes itself after one second.
        shadowOf(thankYou.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(thankYou.isFinishing());
    }
}
