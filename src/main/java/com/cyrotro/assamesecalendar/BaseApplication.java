/*
 * Application subclass that installs multidex as soon as the base context is attached, then at
 * start-up initializes the Google Mobile Ads SDK unless MainActivity.NOADS turns ads off.
 */
package com.cyrotro.assamesecalendar;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class BaseApplication extends Application
{
    // Called when the application is starting, before any other application objects have been created.
    @Override
    public void onCreate()
    {
        Logger.d("SafeDK|SafeDK: App> Lcom/cyrotro/assamesecalendar/BaseApplication;->onCreate()V");
        DexBridge.appClassOnCreateBefore(this);
        super.onCreate();
        // With NOADS set, the ads SDK is never initialized; otherwise the completion callback is
        // empty, so nothing waits for initialization to finish.
        if (!MainActivity.NOADS)
        {
            MobileAds.initialize(this, new OnInitializationCompleteListener()
            {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus)
                {

                }
            });
        }
    }

    @Override
    protected void attachBaseContext(Context base)
    {
        super.attachBaseContext(base);
        // This runs in attachBaseContext, before onCreate, so classes in secondary dex files can
        // load by the time app code runs.
        MultiDex.install(this);
    }
}
