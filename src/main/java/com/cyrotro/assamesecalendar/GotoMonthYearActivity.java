/*
 * Lets the user pick a month and year from two spinners, both preset to the current date, and
 * returns the choice to the caller. The spinner listeners keep the year and month fields current
 * as the user changes them. OK packs those fields into the result intent under GOTO_YEAR_TAG and
 * GOTO_MONTH_TAG with RESULT_OK; Cancel returns RESULT_CANCELED with no extras. Layout background,
 * button drawables and text colors come from MainActivity's theme arrays indexed by the current
 * theme.
 */
package com.cyrotro.assamesecalendar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.Calendar;
import java.util.Locale;

public class GotoMonthYearActivity extends Activity {

    /**
     * Extra keys the caller reads from the result intent; the month value is zero-based, as in
     * Calendar.MONTH.
     */
    public static String GOTO_YEAR_TAG = "year";
    public static String GOTO_MONTH_TAG = "month";

    /**
     * Latest selection, initialized to the current date so pressing OK without touching a spinner
     * returns this month and year.
     */
    int year, month;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goto);

        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        month = calendar.get(Calendar.MONTH);
        year = calendar.get(Calendar.YEAR);

        RelativeLayout rl = findViewById(R.id.goto_layout);
        final int textColor = ContextCompat.getColor(this,
                MainActivity.theme_heading_font_color[MainActivity.theme]);


        // Setup Year Spinner
        Spinner spinner_year = findViewById(R.id.spinner_year);

        // 150 consecutive years, 1940 through 2089; position i holds 1940 + i.
        Integer[] years = new Integer[150];
        for (int i=0; i<years.length; i++) {
            years[i] = 1940 + i;
        }

        ArrayAdapter<Integer> yearAdapter = new ArrayAdapter<Integer>(this, android.R.layout.simple_spinner_item, years);
        yearAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_year.setAdapter(yearAdapter);

        // ArrayAdapter.getPosition returns -1 when the current year falls outside 1940 to 2089.
        spinner_year.setSelection(yearAdapter.getPosition(year));
        spinner_year.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            boolean bFirstTime = true;
            @Override
            public void onItemSelected(AdapterView<?> parent, final View view,
                                       int position, long id) {
                // Rebuilds the year from the position, which holds only because the array ascends
                // one year per slot from 1940; position 10 gives 1950. The selected item's text is
                // then recolored to the theme color.
                year = position + 1940;
                if (MainActivity.LOGGING) Log.v(MainActivity.LOGTAG, "Selected year " + year);
                ((TextView) view).setTextColor(textColor);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Do nothing
            }

        });

        // Setup Month Spinner
        Spinner spinner_month = findViewById(R.id.spinner_month);
        ArrayAdapter<String> monthAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
                MainActivity.months);
        monthAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_month.setAdapter(monthAdapter);

        // Calendar.MONTH is zero-based, matching positions in MainActivity.months, so January
        // selects position 0.
        spinner_month.setSelection(month);
        spinner_month.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // Stored zero-based; the caller receives this same value under GOTO_MONTH_TAG.
                month = pos;
                if (MainActivity.LOGGING) Log.v(MainActivity.LOGTAG, "Selected month " + MainActivity.months[pos]);
                ((TextView) view).setTextColor(textColor);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Do nothing
            }

        });

        // Setup Buttons!
        Button btnOk = findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent returnIntent = new Intent();
                // Sent as int extras, so the caller must read them with getIntExtra.
                returnIntent.putExtra(GOTO_YEAR_TAG, year);
                returnIntent.putExtra(GOTO_MONTH_TAG, month);
                setResult(Activity.RESULT_OK, returnIntent);
                finish();

            }
        });
        Button btnCancel = findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent returnIntent = new Intent();
                setResult(Activity.RESULT_CANCELED, returnIntent);
                finish();
            }
        });

        Display display = getWindowManager().getDefaultDisplay();
        // Raw display width in pixels; each button below gets half of it.
        int width = display.getWidth();

        // This is hack !! Changing the button width directly !
        btnOk.setWidth(width/2);
        btnCancel.setWidth(width/2);
        rl.setBackgroundResource(MainActivity.theme_backgrounds[MainActivity.theme]);

        // Apply image resource to buttons based on theme
        int theme_button_drawable_id = getResources().getIdentifier(MainActivity.themes[MainActivity.theme][2], "drawable", getPackageName());
        btnOk.setBackgroundResource(theme_button_drawable_id);
        btnCancel.setBackgroundResource(theme_button_drawable_id);

        // Apply color to text over buttons
        btnOk.setTextColor(ContextCompat.getColor(this, MainActivity.theme_heading_font_color[MainActivity.theme]));
        btnCancel.setTextColor(ContextCompat.getColor(this, MainActivity.theme_heading_font_color[MainActivity.theme]));

    }
}
