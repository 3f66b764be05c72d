package com.cyrotro.assamesecalendar;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkUtils;
import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.consent.DebugGeography;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.TimeUnit;

/**
 * Wraps the AppLovin MAX SDK for banner, MREC, interstitial and native ads, and passes the outcome
 * of the consent SDK to AppLovinPrivacySettings. This instance listens to every banner, MREC and
 * interstitial it creates, so the callbacks pick out the interstitial by comparing the ad unit id
 * with interstitialUnitId.
 */
public class AppLovinAdProvider implements MaxAdViewAdListener
{
    private Context _context;
    private Activity _activity;
    private MaxInterstitialAd interstitial;
    private String interstitialUnitId = null;
    private int retryAttempt = 0;
    private boolean sdkInitialized = false;
    private ConsentForm consentForm;
    /**
     * Both flags are static, so they are shared by all instances. They are set only from consent
     * callbacks and keep their defaults until one arrives.
     */
    public static boolean isEuRegion = false;
    public static boolean isPersonalizedAd = true;

    /**
     * Becomes true only after the SDK initialization callback has fired, and nothing here resets
     * it.
     */
    public boolean isSdkInitialized()
    {
        return sdkInitialized;
    }

    public AppLovinAdProvider(Context context, Activity activity)
    {
        _context = context;
        _activity = activity;

        // The mediation provider is set before initializeSdk is called.
        AppLovinSdk.getInstance(context).setMediationProvider("max");

        // Until the consent callbacks below run, the SDK starts with personalized consent only for
        // a request located outside the EEA; an unknown location, as on a first launch, gets none.
        boolean outsideEea = !ConsentInformation.getInstance(context).isRequestLocationInEeaOrUnknown();
        AppLovinPrivacySettings.setHasUserConsent(isPersonalizedAd && outsideEea, context);

        // Initialization is asynchronous, so the constructor returns before sdkInitialized turns
        // true. The create methods do not check it.
        AppLovinSdk.initializeSdk(_context, new AppLovinSdk.SdkInitializationListener()
        {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration)
            {
                sdkInitialized = true;
            }
        });

        ConsentInformation consentInformation = ConsentInformation.getInstance(context);
        String[] publisherIds = {_activity.getResources().getString(R.string.admob_publisher_id)};
        consentInformation.addTestDevice("5A1F49EB815D9DD819B554DB69427A37");
        consentInformation.addTestDevice("6741F9CC51D644092AF03FE94CDCDF52");
        consentInformation.setDebugGeography(DebugGeography.DEBUG_GEOGRAPHY_EEA);

        // The consent status is fetched at the same time as SDK initialization. Until one of these
        // callbacks runs, AppLovin has the consent value given before initialization.
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener()
        {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus)
            {
                if (MainActivity.LOGGING)
                    Log.e(MainActivity.LOGTAG,"Updated the consent status:" + consentStatus);
                // A consent choice is needed only when the request is located in the EEA or the
                // location is unknown. Elsewhere consent is passed as true without asking the
                // user.
                boolean inEea = ConsentInformation.getInstance(_context).isRequestLocationInEeaOrUnknown();
                if (inEea)
                {
                    isEuRegion = true;
                    switch (consentStatus)
                    {
                        case PERSONALIZED:
                            isPersonalizedAd = true;
                            //The user has granted consent for personalized ad control.
                            AppLovinPrivacySettings.setHasUserConsent(true, _context);
                            break;

                        case NON_PERSONALIZED:
                            isPersonalizedAd = false;
                            //The user has granted consent only for non-personalized ad control.
                            AppLovinPrivacySettings.setHasUserConsent(false, _context);
                            break;

                        // UNKNOWN, or any other status, shows the form. The choice is applied
                        // later in onConsentFormClosed, so nothing is passed to AppLovin on this
                        // path.
                        case UNKNOWN:
                        default:
                            //The app is not able to determine which consent to provide to the SDKs.
                            //Present form to update the consent
                            presentConsentForm();
                            break;
                        }
                    }
                else
                {
                    // Outside the EEA, isPersonalizedAd keeps its default of true and only
                    // AppLovin is told.
                    AppLovinPrivacySettings.setHasUserConsent(true, _context);
                    //The user has granted consent for personalized ad control.
                }
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription)
            {
                // User's consent status failed to update.
                if (MainActivity.LOGGING)
                    Log.e(MainActivity.LOGTAG,"Failed to update the consent status, reason: " + errorDescription);
                // When the status cannot be fetched, the code falls back on location. Personalized
                // consent is given only outside the EEA. An unknown location counts as EEA, so it
                // gets no personalized consent.
                isPersonalizedAd = !ConsentInformation.getInstance(_context).isRequestLocationInEeaOrUnknown();
                //The user has granted consent for personalized ad control if the ad request is not inside EEA or UNKNOWN
                AppLovinPrivacySettings.setHasUserConsent(isPersonalizedAd, _context);
            }
        });
    }
    // BANNER AD - AppLovin
    public void createBannerAd(FrameLayout frameLayout, String bnnr_ad_unit)
    {
        MaxAdView bnnr_adView = new MaxAdView(bnnr_ad_unit, _context);
        bnnr_adView.setListener(this);
        // The adaptive height in dp is converted to pixels because LayoutParams take pixels. For
        // example, 50 dp on a screen with density 2.0 becomes 100 px.
        final int height_dp = MaxAdFormat.BANNER.getAdaptiveSize(_activity).getHeight();
        final int height_px = AppLovinSdkUtils.dpToPx(_context, height_dp);
        bnnr_adView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height_px));

        // The banner is requested as adaptive, with its width passed in dp as a local extra
        // parameter.
        bnnr_adView.setExtraParameter("adaptive_banner", "true");
        // Optional: Set the width to something other than the full screen width if you want, by
        // invoking the following method with the desired width (in density-independent pixels (DIPs))
        int width = 400;
        bnnr_adView.setLocalExtraParameter("adaptive_banner_width", width);
        int adaptiveBannerHeight400Dp = bnnr_adView.getAdFormat().getAdaptiveSize(width, _context).getHeight();

        // The view is attached to the container before loadAd is called.
        frameLayout.addView(bnnr_adView);
        bnnr_adView.loadAd();
    }

    // INTERSTITIAL AD
    void createInterstitialAd(String int_ad_unit)
    {
        // The unit id is stored before loading because the load-failure and display-failure
        // callbacks use it to recognise interstitial events. Calling this again replaces the
        // previous interstitial.
        interstitialUnitId = int_ad_unit;
        interstitial = new MaxInterstitialAd(interstitialUnitId, _activity);
        interstitial.setListener(this);
        interstitial.loadAd();
    }
    /**
     * Does nothing until createInterstitialAd has run.
     */
    void loadInterstitialAd()
    {
        if (interstitial != null)
        {
            interstitial.loadAd();
        }
    }
    /**
     * Returns true only when a loaded ad was shown. It returns false when the app is in the
     * background, when nothing has been created, or when no ad is ready. It never starts a load
     * itself.
     */
    public boolean displayInterstitial()
    {
        // Only show an interstitial while the app is in the foreground.
        if (!MainActivity.isAppForeground)
        {
            if (MainActivity.LOGGING)
                Log.v(MainActivity.LOGTAG, "AppLovin displayInterstitial: App is not in the foreground, can't display interstitial.");
            return false;
        }

        if (interstitial == null)
        {
            if (MainActivity.LOGGING)
                Log.v(MainActivity.LOGTAG, "AppLovin displayInterstitial: Interstitial has not been initialized.");
            return false;
        }

        if (interstitial.isReady())
        {
            interstitial.showAd();
            return true;
        }
        else
        {
            return false;
        }
    }

    // NATIVE AD
    MaxAd nativeAd = null;
    /**
     * Each call creates its own loader. The last loaded ad is kept in the shared nativeAd field.
     */
    void createNativeAd(Context context, FrameLayout nativeAdContainer, String nativeAdId)
    {
        final MaxNativeAdLoader nativeAdLoader = new MaxNativeAdLoader(nativeAdId, context);
        nativeAdLoader.setNativeAdListener(new MaxNativeAdListener()
        {
            @Override
            public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, final MaxAd ad)
            {
                // Clean up any pre-existing native ad to prevent memory leaks.
                if (nativeAd != null)
                {
                    nativeAdLoader.destroy(nativeAd);
                }
                // The ad is remembered so the next load can destroy it.
                nativeAd = ad;
                // The container is cleared so it holds only the newest native ad view.
                nativeAdContainer.removeAllViews();
                nativeAdContainer.addView(nativeAdView);
            }

            // Load failures and clicks are ignored, and the container keeps whatever it already
            // shows.
            @Override
            public void onNativeAdLoadFailed(final String adUnitId, final MaxError error) {}

            @Override
            public void onNativeAdClicked(final MaxAd ad) {}
        });
        nativeAdLoader.loadAd();
    }

    //MREC
    void createMrecAd(FrameLayout frameLayout, String adUnit_mrec)
    {
        // MREC is the fixed 300x250 dp format.
        MaxAdView mrecAdView = new MaxAdView(adUnit_mrec, MaxAdFormat.MREC, _context);
        mrecAdView.setListener(this);

        int width = AppLovinSdkUtils.dpToPx(_context, 300);
        int height = AppLovinSdkUtils.dpToPx(_context, 250);
        mrecAdView.setLayoutParams(new FrameLayout.LayoutParams(width, height));
        frameLayout.addView(mrecAdView);

        // Auto refresh lets the SDK reload the MREC after the first load, without further calls.
        mrecAdView.startAutoRefresh();
        mrecAdView.loadAd();

    }
    @Override
    public void onAdExpanded(MaxAd ad)
    {
        if (MainActivity.LOGGING)
        {
            Log.v(MainActivity.LOGTAG, "AppLovin Provider: Ad Expanded");
        }
    }

    @Override
    public void onAdCollapsed(MaxAd ad)
    {
        if (MainActivity.LOGGING)
        {
            Log.v(MainActivity.LOGTAG, "AppLovin Provider: Ad Collapsed");
        }
    }

    @Override
    public void onAdLoaded(MaxAd ad)
    {
        // Banner and MREC loads are logged with their size. A load whose unit id equals the
        // interstitial unit id is treated as the interstitial and restarts its retry backoff.
        if (!TextUtils.equals(ad.getAdUnitId(), interstitialUnitId))
        {
            final AppLovinSdkUtils.Size adSize = ad.getSize();
            final int heightDp = adSize.getHeight();
            final int widthDp = adSize.getWidth();
            if (MainActivity.LOGGING)
                Log.v(MainActivity.LOGTAG, "AppLovin Provider: Ad Height = " + heightDp + " dp, Add Width = "+ widthDp + " dp for add unit " + ad.getAdUnitId());
        }
        else
            retryAttempt = 0;
    }

    @Override
    public void onAdDisplayed(MaxAd ad)
    {
        if (MainActivity.LOGGING)
        {
            Log.v(MainActivity.LOGTAG, "AppLovin Provider: Ad Displayed");
        }
    }

    @Override
    public void onAdHidden(MaxAd ad)
    {
        if (MainActivity.LOGGING)
        {
            Log.v(MainActivity.LOGTAG, "AppLovin Provider: Ad is Hidden");
        }
    }

    @Override
    public void onAdClicked(MaxAd ad)
    {
        if (MainActivity.LOGGING)
        {
            Log.v(MainActivity.LOGTAG, "AppLovin Provider: Ad Clicked");
        }
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error)
    {
        if (MainActivity.LOGGING)
        {
            Log.v(MainActivity.LOGTAG, "AppLovin Provider: Ad Failed to Load with error: " + error.getMessage());
        }
        // Only interstitial failures are retried. Banners and MRECs are left to the SDK.
        if (TextUtils.equals(adUnitId, interstitialUnitId))
        {
            // Interstitial ad failed to load.
            // Retry with exponentially higher delays, up to a maximum delay of 64 seconds.
            retryAttempt++;
            // The delay is 2^min(6, retryAttempt) seconds: attempt 1 waits 2 s, attempt 3 waits 8
            // s, and attempt 6 or later waits 64 s. A successful interstitial load resets the
            // counter, so the next failure waits 2 s again.
            long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryAttempt)));
            // A Handler with no arguments binds to the looper of the thread that delivers this
            // callback.
            new Handler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    interstitial.loadAd();
                }
            }, delayMillis);
        }
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error)
    {
        if (MainActivity.LOGGING)
        {
            Log.v(MainActivity.LOGTAG, "AppLovin Provider: Ad Failed to Display with error: " + error.getMessage());
        }

        // A display failure reloads the interstitial at once, without the backoff.
        if (TextUtils.equals(ad.getAdUnitId(), interstitialUnitId))
        {
            interstitial.loadAd();
        }
    }

    public void presentConsentForm()
    {
        URL privacyUrl = null;
        try
        {
            privacyUrl = new URL("http://www.calendar-publisher.example/odia_panji_privacy_policy.html");
        } catch (MalformedURLException e)
        {
            e.printStackTrace();
        }

        // Every call builds a new form and replaces the consentForm field. The listener reads that
        // field when the form has loaded.
        consentForm = new ConsentForm.Builder(_context, privacyUrl).withListener(new ConsentFormListener()
        {
            @Override
            public void onConsentFormLoaded()
            {
                // Consent form loaded successfully.
                if (MainActivity.LOGGING)
                    Log.i(MainActivity.LOGTAG, "Consent form is loaded...");
                // The form is shown only once loading completes, so show() is never called on a
                // form that has not loaded.
                consentForm.show();
            }

            @Override
            public void onConsentFormOpened()
            {
                // Consent form was displayed.
                if (MainActivity.LOGGING)
                    Log.i(MainActivity.LOGTAG, "Consent form is opened...");
            }

            @Override
            public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree)
            {
                // Consent form was closed.
                if (MainActivity.LOGGING)
                    Log.i(MainActivity.LOGTAG, "Consent form is closed...");
                boolean inEea = ConsentInformation.getInstance(_context).isRequestLocationInEeaOrUnknown();
                if (inEea)
                {
                    // The same mapping as in onConsentInfoUpdated.
                    switch(consentStatus)
                    {
                        case PERSONALIZED:
                            isPersonalizedAd = true;
                            //The user has granted consent for personalized ad control.
                            AppLovinPrivacySettings.setHasUserConsent(true, _context);
                            break;

                        case NON_PERSONALIZED:
                            isPersonalizedAd = false;
                            //The user has granted consent only for non-personalized ad control.
                            AppLovinPrivacySettings.setHasUserConsent(false, _context);
                            break;

                        // An undetermined choice reopens the form, so the user is asked again
                        // until they pick personalized or non-personalized.
                        case UNKNOWN:
                        default:
                            //The app is not able to determine which consent to provide to the SDKs and the user is asked to update the consent again with the form
                            presentConsentForm();
                            break;
                    }
                } else
                {
                    if (MainActivity.LOGGING)
                        Log.e(MainActivity.LOGTAG, "Consent form closed, but it is not EEA region...");
                    isPersonalizedAd = true;
                    //The user has granted consent for personalized ad control.
                    AppLovinPrivacySettings.setHasUserConsent(true, _context);
                }
            }

            @Override
            public void onConsentFormError(String errorDescription)
            {
                // Consent form error.
                if (MainActivity.LOGGING)
                    Log.e(MainActivity.LOGTAG, "Consent form error - reason: " + errorDescription);
                // The same location fallback as a failed consent update: personalized consent only
                // outside the EEA, and not when the location is unknown.
                isPersonalizedAd = !ConsentInformation.getInstance(_context).isRequestLocationInEeaOrUnknown();
                //The user has granted consent for personalized ad control if the ad request is not inside EEA or UNKNOWN
                AppLovinPrivacySettings.setHasUserConsent(isPersonalizedAd, _context);
            }
        }).withPersonalizedAdsOption().withNonPersonalizedAdsOption().build();

        // load() runs after consentForm is assigned, so onConsentFormLoaded can show it.
        consentForm.load();
    }
}
