// Stand-in for the AppLovin MAX SDK, which no registry serves: no ads are fetched.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinPrivacySettings {
    public static void setHasUserConsent(boolean hasUserConsent, Context context) {
    }
}
