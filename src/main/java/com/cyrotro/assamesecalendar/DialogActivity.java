/*
 * Shows a themed prompt that offers to rate or share the app, or to decline, and reports the
 * choice to the launching activity through the result code before finishing. Rate and Share each
 * start an external activity through logAndStartActivity and return RESULT_OK; No Thanks returns
 * RESULT_CANCELED. Theme arrays and the current theme index are read from MainActivity statics
 * during onCreate. A checkbox sets the static bDontShowRateDialog flag, which onDestroy writes
 * through the preferences editor opened at the end of onCreate.
 */
package com.cyrotro.assamesecalendar;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.safedk.android.utils.Logger;

public class DialogActivity extends Activity {
    /**
     * Gates every Log call in this class; while false, no diagnostic output is produced.
     */
    boolean LOGGING = false;

    Button btnRate;
    Button btnShare;
    Button btnNoThanks;
    private int width;
    /**
     * Static, so the value outlives this activity instance and can be read by other code; it is
     * written to preferences only in onDestroy.
     */
    public static Boolean bDontShowRateDialog = false;
    public static String SHARED_PREF_KEY_DONT_SHOW_RATE_DIALOG = "DontShowRateDialog";
    /**
     * Opened in onCreate and used in onDestroy, so onDestroy relies on onCreate having reached its
     * last lines.
     */
    private SharedPreferences pref = null;
    private SharedPreferences.Editor editor = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog);
        RelativeLayout rl = findViewById(R.id.rate_layout);

        TextView tv = findViewById(R.id.tv_rate_caption);
        if (LOGGING) Log.i(MainActivity.LOGTAG, "Default text view font size = " + tv.getTextSize());

        btnRate = findViewById(R.id.btn_rate);
        btnRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LOGGING) Log.i(MainActivity.LOGTAG, "onClick Clicked RATE IT button ");
                // The result is set after the market intent is started, and finish closes the
                // prompt right after, so the caller sees RESULT_OK whatever the store screen does.
                rateTheApp();
                Intent returnIntent = new Intent();
                setResult(Activity.RESULT_OK,returnIntent);
                finish();
            }
        });

        btnShare = findViewById(R.id.btn_share);
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LOGGING) Log.i(MainActivity.LOGTAG, "onClick Clicked SHARE button ");
                // Wrapping the send intent in a chooser lists every app that accepts plain-text
                // ACTION_SEND instead of letting the system pick a default.
                logAndStartActivity(DialogActivity.this,
                        Intent.createChooser(prepareShareIntent(), "Share the app"));
                Intent returnIntent = new Intent();
                setResult(Activity.RESULT_OK,returnIntent);
                finish();
            }
        });

        btnNoThanks = findViewById(R.id.btn_no_thanks);
        btnNoThanks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LOGGING) Log.i(MainActivity.LOGTAG, "onClick Clicked NO THANKS button ");
                Intent returnIntent = new Intent();
                setResult(Activity.RESULT_CANCELED, returnIntent);
                finish();
            }
        });

        Display display = getWindowManager().getDefaultDisplay();
        // Raw display width in pixels; each button is set to half of it, e.g. 1080 px gives 540 px
        // buttons.
        width = display.getWidth();

        // This is hack !! Changing the button width directly !
        btnRate.setWidth(width/2);
        btnShare.setWidth(width/2);
        btnNoThanks.setWidth(width/2);

        // MainActivity.theme indexes several parallel arrays (backgrounds, heading colors,
        // themes), so it must be a valid index into each of them.
        rl.setBackgroundResource(MainActivity.theme_backgrounds[MainActivity.theme]);

        tv.setBackgroundResource(MainActivity.theme_backgrounds[MainActivity.theme]);
        tv.setTextColor(ContextCompat.getColor(this,MainActivity.theme_heading_font_color[MainActivity.theme]));


        // Apply image resource to buttons based on theme
        int theme_button_drawable_id = getResources().getIdentifier(MainActivity.themes[MainActivity.theme][2], "drawable", getPackageName());
        // The id looked up above is 0 when no drawable has that name, and a background resource of
        // 0 leaves the buttons with no background.
        btnRate.setBackgroundResource(theme_button_drawable_id);
        btnShare.setBackgroundResource(theme_button_drawable_id);
        btnNoThanks.setBackgroundResource(theme_button_drawable_id);

        // Apply color to text over buttons
        btnRate.setTextColor(ContextCompat.getColor(this, MainActivity.theme_heading_font_color[MainActivity.theme]));
        btnShare.setTextColor(ContextCompat.getColor(this, MainActivity.theme_heading_font_color[MainActivity.theme]));
        btnNoThanks.setTextColor(ContextCompat.getColor(this, MainActivity.theme_heading_font_color[MainActivity.theme]));

        CheckBox cb = findViewById(R.id.checkbox);
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only a checked state changes the flag, so once set it stays true for this
                // process unless other code resets it.
                if (isChecked) {
                    bDontShowRateDialog = true;
                }

            }
        });
        cb.setText(R.string.dont_show_dialog_message);
        // Apply color to text over buttons
        cb.setTextColor(ContextCompat.getColor(this, MainActivity.theme_heading_font_color[MainActivity.theme]));

        // Mode 0 is MODE_PRIVATE; this is the preferences file, named by
        // MainActivity.SHARED_PREF_NAME, where onDestroy stores the flag.
        pref = getApplicationContext().getSharedPreferences(MainActivity.SHARED_PREF_NAME, 0); // 0 - for private mode
        editor = pref.edit();
    }

    void rateTheApp() {
        // The package name is fixed here rather than read from getPackageName(), so the market
        // details page opened is always for this package.
        final String appPackageName = "com.cyrotro.assamesecalendar";
        logAndStartActivity(this,
                new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
    }

    private Intent prepareShareIntent() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);

        shareIntent.setType("text/plain");
        // Clears the share target from the task when the task is reset, so relaunching the app
        // from the launcher does not return to the share screen.
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Share this app...");
        shareIntent.putExtra(Intent.EXTRA_TEXT, "Please try this app - https://play.google.com/store/apps/details?id=com.cyrotro.assamesecalendar");

        return shareIntent;
    }

    /**
     * Derives a text size from screen width: width in pixels divided by 32, then by scaledDensity,
     * truncated; for example 1080 px at scaledDensity 3 gives 33.75 / 3 = 11.25, returned as 11.
     */
    public int getFontSize(Activity context) {
        DisplayMetrics metrics = new DisplayMetrics();
        Display display = context.getWindowManager().getDefaultDisplay();
        display.getMetrics(metrics);

        float screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        float scaleFactor = 32f;

        int fontSize = (int) (screenWidth / scaleFactor / metrics.scaledDensity);

        if (LOGGING)
            Log.i(MainActivity.LOGTAG, "Display Metrices: widthPixels " + screenWidth + ", scaledDensity " +
                    metrics.scaledDensity);

        return fontSize;
    }

    @Override
    public void onDestroy() {
        // commit writes synchronously before teardown, storing whatever the static flag holds at
        // this moment.
        editor.putBoolean(SHARED_PREF_KEY_DONT_SHOW_RATE_DIALOG, bDontShowRateDialog);
        editor.commit(); // commit changes if it destroyed
        super.onDestroy();
    }

    // Logs the call and starts the activity, skipping a null intent
    public static void logAndStartActivity(DialogActivity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/cyrotro/assamesecalendar/DialogActivity;->startActivity(Landroid/content/Intent;)V");
        // A null intent returns without starting anything; the log line is written in either case.
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
