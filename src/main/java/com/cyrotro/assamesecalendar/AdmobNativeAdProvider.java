package com.cyrotro.assamesecalendar;

/**
 * AdMob native ads. DayDescriptionActivity keeps a provider and its listener in fields, which
 * nothing sets in this version: the popup shows the AppLovin banner instead.
 */
public class AdmobNativeAdProvider {

    public interface OnNativeAdLoadedListener {
    }
}
