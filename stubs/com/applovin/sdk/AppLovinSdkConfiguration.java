// Stand-in for the AppLovin MAX SDK, which no registry serves: no ads are fetched.
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
}
