// Stand-in for the Google Mobile Ads SDK, which no registry serves: no ads are fetched.
package com.google.android.gms.ads;

import android.content.Context;

/** A banner size in dp; the anchored adaptive banner is 50 dp high. */
public class AdSize {
    private final int width, height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width, 50);
    }

    public int getHeightInPixels(Context context) {
        return (int) (height * context.getResources().getDisplayMetrics().density);
    }
}
