// Stand-in for the AppLovin MAX SDK, which no registry serves: no ads are fetched.
package com.applovin.mediation.ads;

import android.content.Context;
import android.view.View;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdViewAdListener;

/** An empty banner view that reports each load as loaded. */
public class MaxAdView extends View {
    private final String adUnitId;
    private final MaxAdFormat format;
    private MaxAdViewAdListener listener;

    public MaxAdView(String adUnitId, Context context) {
        this(adUnitId, MaxAdFormat.BANNER, context);
    }

    public MaxAdView(String adUnitId, MaxAdFormat format, Context context) {
        super(context);
        this.adUnitId = adUnitId;
        this.format = format;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void setExtraParameter(String key, String value) {
    }

    public void setLocalExtraParameter(String key, Object value) {
    }

    public MaxAdFormat getAdFormat() {
        return format;
    }

    public void startAutoRefresh() {
    }

    /**
     * Reports onAdLoaded synchronously with no request made, whereas the real SDK loads over the
     * network and calls back later.
     */
    public void loadAd() {
        if (listener != null) {
            listener.onAdLoaded(new MaxAd(adUnitId, format.getAdaptiveSize(null)));
        }
    }
}
