/*
 * Shows Google Mobile Ads banners and interstitials for an Android activity, and chooses between
 * personalized and non-personalized requests from a consent status fetched through the User
 * Messaging Platform. The constructor starts the consent update. If a form is available,
 * loadConsentForm reads the status and sets the static isNonPersonalizedAd flag, and every failure
 * path sets that flag to true. Banner and interstitial requests read the flag only when they are
 * built, so a request made before consent resolves uses whatever value the flag holds at that
 * moment. Interstitials pass through one field: requestNewInterstitial fills it, and
 * displayInterstitial or displayExitInterstitial shows it, with the exit variant also notifying
 * the listener registered through initInterstitial.
 */
package com.cyrotro.assamesecalendar;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import java.util.Arrays;

public class AdmobAdProvider {

    /**
     * Holds at most one loaded interstitial. The load callback sets it, a load failure clears it,
     * and showing an ad clears it, so null means nothing is ready and both display methods return
     * false.
     */
    private InterstitialAd interstitial;
    /**
     * Stays null until initInterstitial runs; while it is null, the exit callbacks only log
     * instead of notifying anyone.
     */
    private AdmobAdProvider.OnExitAdDisplayListener mExitAdListener = null;
    private boolean bExitInterstialAd = false;

    private Context _context;
    private Activity _activity;
    public ConsentInformation consentInformation;
    private ConsentForm consentForm;
    /**
     * Static, so all instances share it. It is false by default until a consent callback or a
     * failure sets it. Both request builders turn it into the "npa" extra.
     */
    public  static boolean isNonPersonalizedAd;
    public static boolean isEuRegion;

    /**
     * Returns before consent is known, because requestConsentInfoUpdate reports through callbacks
     * later. The activity is kept for the consent update, the banner view, showing the form and
     * showing interstitials.
     */
    public AdmobAdProvider(Context p_context, Activity p_activity) {
        _context = p_context;
        _activity = p_activity;

        // Treat this device as located in the EEA and tag users as not under age of consent.
        ConsentDebugSettings debugSettings = new ConsentDebugSettings.Builder(_context)
                .setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA)
                .addTestDeviceHashedId("5AC251DEAA1E1DF1C640BA65F0AAD717")
                .build();

        // Under-age tagging is off, and the debug settings built above are attached so the consent
        // request uses them.
        ConsentRequestParameters params = new ConsentRequestParameters
                .Builder()
                .setTagForUnderAgeOfConsent(false)
                .setConsentDebugSettings(debugSettings)
                .build();

        consentInformation = UserMessagingPlatform.getConsentInformation(_context);
        // The two listeners below are the only places where the consent update outcome reaches
        // this class.
        consentInformation.requestConsentInfoUpdate(_activity, params,
                new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
                    @Override
                    public void onConsentInfoUpdateSuccess() {
                        // The consent information state was updated.
                        // You are now ready to check if a form is available.
                        if (consentInformation.isConsentFormAvailable())
                        {
                            // When no form is available, nothing here changes isNonPersonalizedAd,
                            // so it keeps its current value.
                            loadConsentForm();
                        }
                    }
                },
                new ConsentInformation.OnConsentInfoUpdateFailureListener() {
                    @Override
                    public void onConsentInfoUpdateFailure(FormError formError) {
                        // Handle the error.
                        if (MainActivity.LOGGING)
                            Log.e(MainActivity.LOGTAG, "Failed to update the consent status, reason: (displaying non-personalized ads)" + formError.getMessage());
                        // A failed consent update falls back to non-personalized ads for every
                        // later request.
                        isNonPersonalizedAd = true;
                    }
                });

        //Register the test device ids
        RequestConfiguration requestConfiguration
                = new RequestConfiguration.Builder()
                .setTestDeviceIds(Arrays.asList(new String[]{
                        "63E370586F48BCFD78673BD1619263F1",
                        "50216D782DE116CD557C96A7D5390156"}))
                .build();
        // This is a global SDK setting, so it applies to ad requests made after this call,
        // whichever instance makes them.
        MobileAds.setRequestConfiguration(requestConfiguration);
    }

    /**
     * Lets the caller resume its exit flow after the exit interstitial ends, whether it was
     * dismissed or failed to show.
     */
    public interface OnExitAdDisplayListener {
        void OnExitAdDisplayed();  //Called once the exit interstitial has been dismissed or failed to show.
    }

    void initAdaptiveBanner(FrameLayout bannerFrame, String p_adUnitId) {
        // A null frame makes this a no-op, and no ad view is created.
        if (bannerFrame != null) {
            if (MainActivity.LOGGING)
                Log.v(MainActivity.LOGTAG, "AdmobAdProvider: Admob Banner");

            AdView adView = new AdView(_activity);
            adView.setAdUnitId(p_adUnitId);
            // The view is attached before the load starts. Ad size is assigned inside
            // loadAdaptiveBannerAd, before loadAd.
            bannerFrame.addView(adView);
            loadAdaptiveBannerAd(adView);
            // The frame becomes visible right after the load is requested, without waiting for the
            // ad to arrive.
            bannerFrame.setVisibility(View.VISIBLE);
        }
    }

    void initInterstitial(AdmobAdProvider.OnExitAdDisplayListener ExitAdListener) {
        // The field is read when the exit callbacks fire, not when the ad is shown, so a listener
        // set after showing is still notified.
        mExitAdListener = ExitAdListener;
    }


    void loadAdaptiveBannerAd(AdView adView) {

        //Display Non Personalized ads for EU users, unless we have users' consent to display personalized ads
        Bundle extras = new Bundle();
        // The extra sets "npa" to "1" for non-personalized requests through the AdMob adapter and
        // to "0" otherwise.
        if (isNonPersonalizedAd) {
            extras.putString("npa", "1");
        } else {
            extras.putString("npa", "0");
        }
        AdRequest adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();
        // The size must be set before loadAd. It depends on the activity's current window width.
        adView.setAdSize(getAdaptiveBannerAdSize());
        adView.loadAd(adRequest);
    }

    private AdSize getAdaptiveBannerAdSize() {

        Display display = _activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        // Converts pixels to density-independent units; for example, 1080 px at density 2.75 gives
        // 392.7, and the int cast truncates it to 392.
        int adWidth = (int) (widthPixels / density);
        if (MainActivity.LOGGING)
            Log.v(MainActivity.LOGTAG, "Admob Provider: Adaptive Ad Width = " + adWidth);

        // Get adaptive ad size and return for setting on the ad view.
        AdSize adWidthSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(_context, adWidth);
        if (MainActivity.LOGGING)
            Log.v(MainActivity.LOGTAG, "Admob Provider: Adaptive Ad Height = " + adWidthSize.getHeightInPixels(_context));

        return adWidthSize;
    }


    /**
     * Uses the same "npa" rule as banners. Loading is asynchronous, and each completed load
     * overwrites the field, so the latest result wins.
     */
    public void requestNewInterstitial(String p_adUnitId) {
        //Display Non Personalized ads for EU users, unless we have users' consent to display personalized ads
        Bundle extras = new Bundle();
        if (isNonPersonalizedAd) {
            extras.putString("npa", "1");
        } else {
            extras.putString("npa", "0");
        }

        AdRequest adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();

        // The application context is passed here, while showing later uses the activity.
        InterstitialAd.load(_context, p_adUnitId, adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd p_interstitialAd) {
                        // The interstitial reference will be null until
                        // an ad is loaded.
                        interstitial = p_interstitialAd;
                        if (MainActivity.LOGGING)
                            Log.v(MainActivity.LOGTAG, "onAdLoaded");
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError p_loadAdError) {
                        // Handle the error
                        if (MainActivity.LOGGING)
                            Log.v(MainActivity.LOGTAG, p_loadAdError.getMessage());
                        // A failed load also discards any ad loaded earlier, so nothing stale is
                        // shown.
                        interstitial = null;
                    }
                });
    }

    /**
     * True means show was called, not that the ad appeared; the outcome arrives through the
     * callback. A background app or no loaded ad returns false.
     */
    public boolean displayInterstitial() {
        if (!MainActivity.isAppForeground) {
            if (MainActivity.LOGGING)
                Log.v(MainActivity.LOGTAG, "displayExitInterstitial: App is not in the foreground, can't display interstitial.");

            return false;
        }

        if (interstitial != null) {

            // The callback is set just before show, replacing any callback an earlier call
            // attached to the same ad.
            interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    // Called when fullscreen content is dismissed.
                    if (MainActivity.LOGGING)
                        Log.v(MainActivity.LOGTAG, "The ad was dismissed.");
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Called when fullscreen content failed to show.
                    if (MainActivity.LOGGING)
                        Log.v(MainActivity.LOGTAG, "The ad failed to show.");
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Make sure to set your reference to null so you don't
                    // show it a second time.
                    interstitial = null;
                    if (MainActivity.LOGGING)
                        Log.v(MainActivity.LOGTAG, "The ad was shown.");
                }
            });

            interstitial.show(_activity);

            if (MainActivity.LOGGING)
                Log.i(MainActivity.LOGTAG, "Admob Interstitial Loaded, Displaying it...");
            return true;
        }
        return false;
    }

    /**
     * Works like displayInterstitial, but its callbacks notify mExitAdListener after a dismissal
     * and after a failed show, so the exit flow continues either way. When this returns false, no
     * callback fires, and the caller must proceed on its own.
     */
    public boolean displayExitInterstitial() {
        if (!MainActivity.isAppForeground) {
            if (MainActivity.LOGGING)
                Log.v(MainActivity.LOGTAG, "displayExitInterstitial: App is not in the foreground, can't display interstitial.");

            return false;
        }

        if (interstitial != null) {

            interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    // Called when fullscreen content is dismissed.
                    if (MainActivity.LOGGING)
                        Log.v(MainActivity.LOGTAG, "The exit interstitial ad was dismissed.");
                    // This is checked inside the callback, so a listener registered after show
                    // still counts.
                    if (mExitAdListener != null) {
                        mExitAdListener.OnExitAdDisplayed();
                        if (MainActivity.LOGGING)
                            Log.v(MainActivity.LOGTAG, "Admob Provider: ExitAdListener is called");
                    } else {
                        if (MainActivity.LOGGING)
                            Log.e(MainActivity.LOGTAG, "Admob Provider: ExitAdListener is NULL...");
                    }
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Called when fullscreen content failed to show.
                    if (MainActivity.LOGGING)
                        Log.v(MainActivity.LOGTAG, "The exit interstitial ad failed to show.");
                    // Only onAdShowedFullScreenContent clears the field, so an ad that failed to
                    // show remains in interstitial.
                    if (mExitAdListener != null) {
                        mExitAdListener.OnExitAdDisplayed();
                        if (MainActivity.LOGGING)
                            Log.v(MainActivity.LOGTAG, "Admob Provider: ExitAdListener is called");
                    } else {
                        if (MainActivity.LOGGING)
                            Log.e(MainActivity.LOGTAG, "Admob Provider: ExitAdListener is NULL...");
                    }
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Make sure to set your reference to null so you don't
                    // show it a second time.
                    interstitial = null;
                    if (MainActivity.LOGGING)
                        Log.v(MainActivity.LOGTAG, "The exit interstitial ad was shown.");
                }
            });

            interstitial.show(_activity);
            if (MainActivity.LOGGING)
                Log.i(MainActivity.LOGTAG, "Admob Exit Interstitial Loaded, Displaying it...");
            return true;
        }
        return false;
    }

    /**
     * The consent status is read when the form finishes loading. REQUIRED shows the form, and
     * after dismissal it calls itself again, reloading and re-checking until the status changes or
     * a load fails. The flag is left untouched while the status is REQUIRED.
     */
    public void loadConsentForm()
    {
        // Loads a consent form.
        UserMessagingPlatform.loadConsentForm(
                _context,
                new UserMessagingPlatform.OnConsentFormLoadSuccessListener() {
                    @Override
                    public void onConsentFormLoadSuccess(ConsentForm cf) {
                        if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
                            cf.show(_activity, new ConsentForm.OnConsentFormDismissedListener()
                            {
                                @Override
                                public void onConsentFormDismissed(FormError formError) {
                                    // Handle dismissal by reloading form.
                                    loadConsentForm();
                                }
                            });
                        }
                        else if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.OBTAINED)
                        {
                            // App can start requesting ads.
                            if (MainActivity.LOGGING)
                                Log.e(MainActivity.LOGTAG, "Obtained the consent from the user, displaying personalized ads");
                            // Only OBTAINED enables personalized requests. Any later banner or
                            // interstitial request picks this up.
                            isNonPersonalizedAd = false; //Display personalized ads
                        }
                        else {
                            // Every other status, such as NOT_REQUIRED or UNKNOWN, lands here and
                            // gets non-personalized ads.
                            if (MainActivity.LOGGING)
                                Log.e(MainActivity.LOGTAG, "Didn't obtain consent from the user, displaying non-personalized ads");
                            isNonPersonalizedAd = true;
                        }


                    }
                },
                new UserMessagingPlatform.OnConsentFormLoadFailureListener() {
                    @Override
                    public void onConsentFormLoadFailure(FormError formError) {
                        // Handle the error
                        if (MainActivity.LOGGING)
                            Log.e(MainActivity.LOGTAG, "Consent form load failure, reason:  (displaying non-personalized ads)" + formError.getMessage());
                        // A failed form load falls back to non-personalized ads, the same as a
                        // failed status update.
                        isNonPersonalizedAd = true;
                    }
                }
        );

    }

    public void exitAdProvider ()
    {
        // This only asks the JVM to collect garbage. No field, loaded ad or listener is released
        // here.
        System.gc();
    }

}
