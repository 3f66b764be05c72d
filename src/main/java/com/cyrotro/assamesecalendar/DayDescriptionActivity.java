/*
 * Shows the details of one calendar day in a popup window whose width is 0.8 of the screen,
 * coloured from MainActivity's static theme arrays. onCreate reads up to ten text strings and an
 * image name from the Intent extras. It hides each view whose string is missing or empty, and when
 * MainActivity.language is 2 it converts the text with CalendarAdapter.convertToUnicodeBangla and
 * renders it as HTML. A Handler closes the popup 20 seconds after it opens, and onUserInteraction
 * restarts that countdown on each interaction. A static open counter, raised once per popup that
 * gets its extras, lets onDestroy ask for an interstitial ad on every fourth open unless
 * MainActivity.NOADS is set.
 */
package com.cyrotro.assamesecalendar;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.nativead.NativeAdView;

public class DayDescriptionActivity
extends Activity {
    /**
     * The ten text views are filled from the extras "Text1" to "Text10" in the same order. Each
     * view is shown only when its string is non-null and non-empty, and view 9 also gets a fixed
     * heading line before its text.
     */
    TextView dayDescriptionView1;
    TextView dayDescriptionView2;
    TextView dayDescriptionView3;
    TextView dayDescriptionView4;
    TextView dayDescriptionView5;
    TextView dayDescriptionView6;
    TextView dayDescriptionView7;
    TextView dayDescriptionView8;
    TextView dayDescriptionView9;
    TextView dayDescriptionView10;
    ImageView imageView;
    /**
     * Width and height are read from the default Display and used only to cap the image at half
     * the screen in each direction.
     */
    int MeasuredWidth; // screen width
    int MeasuredHeight;//screen height
    /**
     * The value is in milliseconds, so 20000 gives 20 seconds without interaction before the popup
     * closes itself.
     */
    private final int delayTime = 20000;
    /**
     * For example, on a screen 1080 px wide the window is set to (int)(0.8 * 1080) = 864 px wide,
     * and its height wraps the content.
     */
    private double DAY_DESC_WINDOW_WIDTH_RATIO = 0.8;  // max popup window width = 0.8 * screen width
    /**
     * Static, so it is shared by every instance and keeps counting across popups for as long as
     * the class stays loaded. It is never reset here.
     */
    private static int openCount = 0;
    /**
     * With the value 4, the popups closed after opens 4, 8, 12 and so on try to show an
     * interstitial.
     */
    private static int SHOW_INTERSTITIAL_AFTER_NUM_TAPS = 4;
    private AdmobNativeAdProvider nativeAdProvider = null;
    private AdmobNativeAdProvider.OnNativeAdLoadedListener nativeAdListener = null;
    private FrameLayout nativeAdContainer = null;
    private NativeAdView adView = null;
    /**
     * Stays null when onCreate finds no extras, which is why onUserInteraction and onDestroy check
     * it before use.
     */
    private Handler myHandler;
    private Typeface fontBangla;
    private	FrameLayout adaptiveBannerContainer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
    	DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
    	int displayWidth = displayMetrics.widthPixels;

        setContentView(R.layout.activity_day_desc);
        // setLayout runs after setContentView so the fixed width applies to the window that holds
        // the inflated layout.
        getWindow().setLayout((int)(DAY_DESC_WINDOW_WIDTH_RATIO * displayWidth), LayoutParams.WRAP_CONTENT);
        
        ScrollView scrollView = findViewById(R.id.day_desc_view);
        // MainActivity.theme indexes every theme array used below, so it must be a valid index in
        // each of them.
        scrollView.setBackgroundResource(MainActivity.theme_backgrounds[MainActivity.theme]);

        //Set the type face of the text and date views
        fontBangla = Typeface.createFromAsset(getAssets(), "fonts/kalpurush.ttf");

        dayDescriptionView1 = findViewById(R.id.day_details_view1);
        dayDescriptionView1.setTypeface(fontBangla, Typeface.BOLD);

        dayDescriptionView2 = findViewById(R.id.day_details_view2);
        dayDescriptionView2.setTypeface(fontBangla, Typeface.BOLD);

        dayDescriptionView3 = findViewById(R.id.day_details_view3);
        dayDescriptionView3.setTypeface(fontBangla, Typeface.BOLD);

        dayDescriptionView4 = findViewById(R.id.day_details_view4);
        dayDescriptionView4.setTypeface(fontBangla, Typeface.BOLD);

        dayDescriptionView5 = findViewById(R.id.day_details_view5);
        dayDescriptionView5.setTypeface(fontBangla, Typeface.BOLD);

        dayDescriptionView6 = findViewById(R.id.day_details_view6);
        dayDescriptionView6.setTypeface(fontBangla, Typeface.BOLD);

        dayDescriptionView7 = findViewById(R.id.day_details_view7);
        dayDescriptionView7.setTypeface(fontBangla, Typeface.BOLD);

        dayDescriptionView8 = findViewById(R.id.day_details_view8);
        dayDescriptionView8.setTypeface(fontBangla, Typeface.BOLD);

        dayDescriptionView9 = findViewById(R.id.day_details_view9);
        dayDescriptionView9.setTypeface(fontBangla, Typeface.BOLD);

        dayDescriptionView10 = findViewById(R.id.day_details_view10);
        dayDescriptionView10.setTypeface(fontBangla, Typeface.BOLD);

        // Each text view gets the theme background and the theme heading colour, which keeps it
        // matching the scroll view behind it.
        dayDescriptionView1.setBackgroundResource(MainActivity.theme_backgrounds[MainActivity.theme]);
        dayDescriptionView1.setTextColor(ContextCompat.getColor(this, MainActivity.theme_heading_font_color[MainActivity.theme]));

        dayDescriptionView2.setBackgroundResource(MainActivity.theme_backgrounds[MainActivity.theme]);
        dayDescriptionView2.setTextColor(ContextCompat.getColor(this, MainActivity.theme_heading_font_color[MainActivity.theme]));

        dayDescriptionView3.setBackgroundResource(MainActivity.theme_backgrounds[MainActivity.theme]);
        dayDescriptionView3.setTextColor(ContextCompat.getColor(this, MainActivity.theme_heading_font_color[MainActivity.theme]));

        dayDescriptionView4.setBackgroundResource(MainActivity.theme_backgrounds[MainActivity.theme]);
        dayDescriptionView4.setTextColor(ContextCompat.getColor(this, MainActivity.theme_heading_font_color[MainActivity.theme]));

        dayDescriptionView5.setBackgroundResource(MainActivity.theme_backgrounds[MainActivity.theme]);
        dayDescriptionView5.setTextColor(ContextCompat.getColor(this, MainActivity.theme_heading_font_color[MainActivity.theme]));

        dayDescriptionView6.setBackgroundResource(MainActivity.theme_backgrounds[MainActivity.theme]);
        dayDescriptionView6.setTextColor(ContextCompat.getColor(this, MainActivity.theme_heading_font_color[MainActivity.theme]));

        dayDescriptionView7.setBackgroundResource(MainActivity.theme_backgrounds[MainActivity.theme]);
        dayDescriptionView7.setTextColor(ContextCompat.getColor(this, MainActivity.theme_heading_font_color[MainActivity.theme]));

        dayDescriptionView8.setBackgroundResource(MainActivity.theme_backgrounds[MainActivity.theme]);
        dayDescriptionView8.setTextColor(ContextCompat.getColor(this, MainActivity.theme_heading_font_color[MainActivity.theme]));

        dayDescriptionView9.setBackgroundResource(MainActivity.theme_backgrounds[MainActivity.theme]);
        dayDescriptionView9.setTextColor(ContextCompat.getColor(this, MainActivity.theme_heading_font_color[MainActivity.theme]));

        dayDescriptionView10.setBackgroundResource(MainActivity.theme_backgrounds[MainActivity.theme]);
        dayDescriptionView10.setTextColor(ContextCompat.getColor(this, MainActivity.theme_heading_font_color[MainActivity.theme]));

        View horizontalBarView1 = findViewById(R.id.horizontal_bar_view1);
        View horizontalBarView2 = findViewById(R.id.horizontal_bar_view2);
        View horizontalBarView3 = findViewById(R.id.horizontal_bar_view3);
        View horizontalBarView4 = findViewById(R.id.horizontal_bar_view4);
        View horizontalBarView5 = findViewById(R.id.horizontal_bar_view5);
        View horizontalBarView6 = findViewById(R.id.horizontal_bar_view6);
        View horizontalBarView7 = findViewById(R.id.horizontal_bar_view7);
        View horizontalBarView8 = findViewById(R.id.horizontal_bar_view8);
        View horizontalBarView9 = findViewById(R.id.horizontal_bar_view9);
        View horizontalBarView10 = findViewById(R.id.horizontal_bar_view10);
        View horizontalBarView11 = findViewById(R.id.horizontal_bar_view11);
        View horizontalBarView12 = findViewById(R.id.horizontal_bar_view12);

        // All twelve separator bars take the theme's normal-day font colour as their fill.
        horizontalBarView1.setBackgroundColor(ContextCompat.getColor(this, MainActivity.theme_normal_day_font_color[MainActivity.theme]));
        horizontalBarView2.setBackgroundColor(ContextCompat.getColor(this, MainActivity.theme_normal_day_font_color[MainActivity.theme]));
        horizontalBarView3.setBackgroundColor(ContextCompat.getColor(this, MainActivity.theme_normal_day_font_color[MainActivity.theme]));
        horizontalBarView4.setBackgroundColor(ContextCompat.getColor(this, MainActivity.theme_normal_day_font_color[MainActivity.theme]));
        horizontalBarView5.setBackgroundColor(ContextCompat.getColor(this, MainActivity.theme_normal_day_font_color[MainActivity.theme]));
        horizontalBarView6.setBackgroundColor(ContextCompat.getColor(this, MainActivity.theme_normal_day_font_color[MainActivity.theme]));
        horizontalBarView7.setBackgroundColor(ContextCompat.getColor(this, MainActivity.theme_normal_day_font_color[MainActivity.theme]));
        horizontalBarView8.setBackgroundColor(ContextCompat.getColor(this, MainActivity.theme_normal_day_font_color[MainActivity.theme]));
        horizontalBarView9.setBackgroundColor(ContextCompat.getColor(this, MainActivity.theme_normal_day_font_color[MainActivity.theme]));
        horizontalBarView10.setBackgroundColor(ContextCompat.getColor(this, MainActivity.theme_normal_day_font_color[MainActivity.theme]));
        horizontalBarView11.setBackgroundColor(ContextCompat.getColor(this, MainActivity.theme_normal_day_font_color[MainActivity.theme]));
        horizontalBarView12.setBackgroundColor(ContextCompat.getColor(this, MainActivity.theme_normal_day_font_color[MainActivity.theme]));
        
        imageView = findViewById(R.id.popup_image_view);
        // For example, a 1080 x 1920 display caps the image at 540 px wide and 960 px high.
        Display display = getWindowManager().getDefaultDisplay();
        MeasuredWidth = display.getWidth();
        MeasuredHeight = display.getHeight();
        imageView.setMaxHeight(MeasuredHeight/2);
        imageView.setMaxWidth(MeasuredWidth/2);

        Bundle bundle = getIntent().getExtras();

        // Without extras the popup closes at once; the close timer is never posted and the open
        // is not counted.
        if (bundle == null) {
            Log.e(MainActivity.LOGTAG, "DayDescriptionActivity: Error - Extras not present in the Intent, exiting...");
            finish();
            return;
        } else {
            // Get the individual strings associated with the date
            String text = bundle.getString("Text1");
            // Each log line is written only when MainActivity.LOGGING is set.
            if (MainActivity.LOGGING) {
                Log.i(MainActivity.LOGTAG, "DayDescriptionActivity - Text2 string " + text);
            }
            // Get the image resource
            String imageFilename = bundle.getString("Image");
            if (MainActivity.LOGGING) {
                Log.i(MainActivity.LOGTAG, "DayDescriptionActivity - Image file " + imageFilename);
            }
            // Get text2
            String text2 = bundle.getString("Text2");
            if (MainActivity.LOGGING) {
                Log.i(MainActivity.LOGTAG, "DayDescriptionActivity - Text2 string " + text2);
            }
            // Get the text3
            String text3 = bundle.getString("Text3");
            if (MainActivity.LOGGING) {
                Log.i(MainActivity.LOGTAG, "DayDescriptionActivity - Text3 string " + text3);
            }
            if (MainActivity.LOGGING) {
                Log.i(MainActivity.LOGTAG, "DayDescriptionActivity - Text3 string " + text3);
            }
            // Get text4
            String text4 = bundle.getString("Text4");
            if (MainActivity.LOGGING) {
                Log.i(MainActivity.LOGTAG, "DayDescriptionActivity - Text4 string " + text4);
            }
            // Get text5
            String text5 = bundle.getString("Text5");
            if (MainActivity.LOGGING) {
                Log.i(MainActivity.LOGTAG, "DayDescriptionActivity - Text5 string " + text5);
            }
            // Get text6
            String text6 = bundle.getString("Text6");
            if (MainActivity.LOGGING) {
                Log.i(MainActivity.LOGTAG, "DayDescriptionActivity - Text6 string " + text6);
            }
            // Get text7
            String text7 = bundle.getString("Text7");
            if (MainActivity.LOGGING) {
                Log.i(MainActivity.LOGTAG, "DayDescriptionActivity - Text7 string " + text7);
            }
            // Get text8
            String text8 = bundle.getString("Text8");
            if (MainActivity.LOGGING) {
                Log.i(MainActivity.LOGTAG, "DayDescriptionActivity - Text8 string " + text8);
            }
            // Get text9
            String text9 = bundle.getString("Text9");
            if (MainActivity.LOGGING) {
                Log.i(MainActivity.LOGTAG, "DayDescriptionActivity - Text9 string " + text9);
            }
            // Get text10
            String text10 = bundle.getString("Text10");
            if (MainActivity.LOGGING) {
                Log.i(MainActivity.LOGTAG, "DayDescriptionActivity - Text10 string " + text10);
            }
            // The same pattern repeats for every text. A null or empty string sets the view to
            // GONE so it takes no space. Language 2 passes the text through convertToUnicodeBangla
            // and Html.fromHtml. Any other language shows the string unchanged.
            if (null != text && !text.isEmpty()) {
                if (MainActivity.language == 2)
                    dayDescriptionView1.setText(Html.fromHtml(CalendarAdapter.convertToUnicodeBangla(text)));
                else
                    dayDescriptionView1.setText(text);
                dayDescriptionView1.setVisibility(View.VISIBLE);
            } else
                dayDescriptionView1.setVisibility(View.GONE);

            if (null != text2 && !text2.isEmpty()) {
                if (MainActivity.language == 2)
                    dayDescriptionView2.setText(Html.fromHtml(CalendarAdapter.convertToUnicodeBangla(text2)));
                else
                    dayDescriptionView2.setText(text2);
                dayDescriptionView2.setVisibility(View.VISIBLE);
            } else
                dayDescriptionView2.setVisibility(View.GONE);

            // Only null is checked here. A name with no matching drawable still reaches
            // displayImage, which hides the view when no bitmap is decoded.
            if (imageFilename != null) {
                displayImage(imageFilename);
            } else {
                imageView.setVisibility(View.GONE);
            }

            if (null != text3 && !text3.isEmpty()) {
                    if (MainActivity.language == 2)
                        dayDescriptionView3.setText(Html.fromHtml(CalendarAdapter.convertToUnicodeBangla(text3)));
                    else
                        dayDescriptionView3.setText(text3);
                dayDescriptionView3.setVisibility(View.VISIBLE);
            } else
                dayDescriptionView3.setVisibility(View.GONE);

            if (null != text4 && !text4.isEmpty()) {
                if (MainActivity.language == 2)
                    dayDescriptionView4.setText(Html.fromHtml(CalendarAdapter.convertToUnicodeBangla(text4)));
                else
                    dayDescriptionView4.setText(text4);
                dayDescriptionView4.setVisibility(View.VISIBLE);
            } else
                dayDescriptionView4.setVisibility(View.GONE);

            if (null != text5 && !text5.isEmpty()) {
                if (MainActivity.language == 2)
                    dayDescriptionView5.setText(Html.fromHtml(CalendarAdapter.convertToUnicodeBangla(text5)));
                else
                    dayDescriptionView5.setText(text5);
                dayDescriptionView5.setVisibility(View.VISIBLE);
            } else
                dayDescriptionView5.setVisibility(View.GONE);

            if (null != text6 && !text6.isEmpty()) {
                if (MainActivity.language == 2)
                    dayDescriptionView6.setText(Html.fromHtml(CalendarAdapter.convertToUnicodeBangla(text6)));
                else
                    dayDescriptionView6.setText(text6);
                dayDescriptionView6.setVisibility(View.VISIBLE);
            } else
                dayDescriptionView6.setVisibility(View.GONE);

            if (null != text7 && !text7.isEmpty()) {
                if (MainActivity.language == 2)
                    dayDescriptionView7.setText(Html.fromHtml(CalendarAdapter.convertToUnicodeBangla(text7)));
                else
                    dayDescriptionView7.setText(text7);
                dayDescriptionView7.setVisibility(View.VISIBLE);
            } else
                dayDescriptionView7.setVisibility(View.GONE);

            if (null != text8 && !text8.isEmpty()) {
                if (MainActivity.language == 2)
                    dayDescriptionView8.setText(Html.fromHtml(CalendarAdapter.convertToUnicodeBangla(text8)));
                else
                    dayDescriptionView8.setText(text8);
                dayDescriptionView8.setVisibility(View.VISIBLE);
            } else
                dayDescriptionView8.setVisibility(View.GONE);

            // The heading and the text are joined by a newline. In language 2 both parts are
            // converted separately and joined with TextUtils.concat, so the styled spans from
            // Html.fromHtml are kept rather than flattened to a plain String.
            if (null != text9 && !text9.isEmpty()) {
                if (MainActivity.language == 2)
                    dayDescriptionView9.setText(TextUtils.concat(Html.fromHtml(CalendarAdapter.convertToUnicodeBangla("amRta AXu mAhendra:")), "\n", Html.fromHtml(CalendarAdapter.convertToUnicodeBangla(text9))));
                else
                    dayDescriptionView9.setText("Mira & Devan: " + "\n" + text9);
                dayDescriptionView9.setVisibility(View.VISIBLE);
            } else
                dayDescriptionView9.setVisibility(View.GONE);

            if (null != text10 && !text10.isEmpty()) {
                if (MainActivity.language == 2)
                    dayDescriptionView10.setText(Html.fromHtml(CalendarAdapter.convertToUnicodeBangla(text10)));
                else
                    dayDescriptionView10.setText(text10);
                dayDescriptionView10.setVisibility(View.VISIBLE);
            } else
                dayDescriptionView10.setVisibility(View.GONE);

            // Kick off the timer that will close these controls.
            myHandler = new Handler();
            myHandler.postDelayed(closeControls, delayTime);

            // A banner is created only when the shared provider exists, the container is in the
            // layout and the provider reports its SDK as initialised. Otherwise the popup shows no
            // banner and does not try again.
            adaptiveBannerContainer = findViewById(R.id.daydesc_ad_container_view);
            if ((MainActivity.appLovinAds != null) && (null != adaptiveBannerContainer) && MainActivity.appLovinAds.isSdkInitialized()) {
                MainActivity.appLovinAds.createBannerAd(adaptiveBannerContainer, getResources().getString(R.string.applovin_banner_unit_id));
            }
            // The count is raised last, only after the popup was fully set up, so a popup that
            // finished for lack of extras adds nothing.
            openCount++;
        }
    }

    // After period of time has elapsed, close the window
    private Runnable closeControls = new Runnable() {
        @Override
        public void run() {
                    finish();
                    overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        }
    };

    @Override
    public void onUserInteraction() {
        // No countdown runs in a popup that got no extras.
        if (myHandler == null) return;
        // The pending close is removed before a new one is posted, so at most one close is queued.
        // For example, an interaction at 15 s moves the close from 20 s to 35 s.
        myHandler.removeCallbacks(closeControls);
        myHandler.postDelayed(closeControls, delayTime);
    }

    /**
     * Looks up the drawable by name through a "package:drawable/name" identifier and decodes it
     * into a bitmap. The image view is shown only when decoding returns a bitmap; otherwise it is
     * hidden and the failure is logged.
     */
    public void displayImage(String imageFilename) {
        Resources res = getResources();
        int resourceId = res.getIdentifier(getApplicationContext().getPackageName() +  ":drawable/" + imageFilename, null, null);
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resourceId);
        if (null != bitmap){
            imageView.setImageBitmap(bitmap);
            imageView.setVisibility(View.VISIBLE);
            if (MainActivity.LOGGING) {
                Log.v(MainActivity.LOGTAG, "Displayed image: " + imageFilename);
            }
        } else {
            imageView.setVisibility(View.GONE);
            if (MainActivity.LOGGING) {
                Log.e(MainActivity.LOGTAG, "Decode image failed: " + imageFilename);
            }
        }
    }

    @Override
    public void onDestroy() {
        // A popup closed before its timer fires drops the pending close.
        if (myHandler != null) myHandler.removeCallbacks(closeControls);
        // The open count is checked when each popup is destroyed, so the ad appears as the popup
        // closes rather than while it is open.
        if (!MainActivity.NOADS) {
            if (MainActivity.LOGGING) {
                Log.v(MainActivity.LOGTAG, "DayDescActivity: Open Count = " + openCount);
            }
            // For example, a count of 8 gives 8 % 4 == 0 and shows an ad, while 6 does not. The !=
            // 0 test stops a count of zero from matching.
            if ((openCount % SHOW_INTERSTITIAL_AFTER_NUM_TAPS == 0) && (openCount != 0)) {
                displayInterstitial();
            }
        }
        super.onDestroy();
    }
    /**
     * Returns the provider's result, or false when no provider exists. After each attempt a new
     * interstitial is requested, whether or not one was shown, so the next one can load in
     * advance.
     */
    public boolean displayInterstitial() {
        if (MainActivity.LOGGING) {
            Log.v(MainActivity.LOGTAG,"DayDescActivity: displayInterstitial");
        }
        boolean displayedInterstitial = false;
        // If we have an Admob interstitial, display it
        if (MainActivity.admobAds != null) {
            displayedInterstitial = MainActivity.admobAds.displayInterstitial();
            MainActivity.admobAds.requestNewInterstitial(getResources().getString(R.string.admob_interstitial_unit_id));
        }
        return displayedInterstitial;
    }
}
