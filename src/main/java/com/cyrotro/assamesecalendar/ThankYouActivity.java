/*
 * Shows a themed thank-you message in the bundled Bangla font and closes itself about one second
 * after creation.
 */
package com.cyrotro.assamesecalendar;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

public class ThankYouActivity extends AppCompatActivity {

    private Typeface fontBangla = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_thankyou);
        RelativeLayout layout_thank_you = findViewById(R.id.thank_you_layout);
        TextView text_thank_you = findViewById(R.id.thank_you);
        // The string resource passes through CalendarAdapter.convertToUnicodeBangla and then
        // Html.fromHtml, so any markup in it is rendered rather than shown as text.
        text_thank_you.setText(Html.fromHtml(CalendarAdapter.convertToUnicodeBangla(getResources().getString(R.string.thankyou_message))));
        fontBangla = Typeface.createFromAsset(getAssets(), "fonts/kalpurush.ttf");
        text_thank_you.setTypeface(fontBangla, Typeface.BOLD);

        layout_thank_you.setBackgroundResource(MainActivity.theme_backgrounds[MainActivity.theme]);
        text_thank_you.setTextColor(ContextCompat.getColor(this,MainActivity.theme_heading_font_color[MainActivity.theme]));

        // The no-argument Handler posts to the looper of the thread running onCreate, here the
        // main thread; finish runs after 1000 ms even if the user has already left the screen.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 1000);
    }
}
