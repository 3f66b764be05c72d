// Stand-in for the Google Mobile Ads SDK, which no registry serves: no ads are fetched.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
