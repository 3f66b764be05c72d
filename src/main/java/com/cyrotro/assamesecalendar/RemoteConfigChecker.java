package com.cyrotro.assamesecalendar;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.safedk.android.utils.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * This class allows to check for new version of the app from a remote configuration and
 * notify the user about it.
 */

public class RemoteConfigChecker {
    /**
     * Called only after a successful fetch, whether or not an update dialog was shown.
     */
    OnRemoteConfigParamsFetchedListener mRemoteConfigParamsFetchedListener = null;
    AlertDialog dialog = null;

    Context _context;
    Activity _activity;

    public static final String KEY_UPDATE_REQUIRED = "assamese_calendar_update_required";
    public static final String KEY_CURRENT_VERSION = "assamese_calendar_latest_version";
    public static final String KEY_UPDATE_URL = "assamese_calendar_url";
    public static final String KEY_AD_PROVIDER_MODE = "assamese_calendar_ad_provider_mode";
    public static final String KEY_THEME = "calendar_theme";

    /**
     * These values match the list beside adProviderMode.
     */
    private final int AD_SELECT_MODE_AD_PROVIDER_ADMOB = 0;
    private final int AD_SELECT_MODE_AD_PROVIDER_FACEBOOK = 1;
    private final int AD_SELECT_MODE_AD_PROVIDER_INMOBI = 2;
    private final int AD_SELECT_MODE_AD_PROVIDER_ADMOB_FACEBOOK = 3;
    private final int AD_SELECT_MODE_AD_PROVIDER_FACEBOOK_INMOBI = 4;
    private final int AD_SELECT_MODE_AD_PROVIDER_ADMOB_INMOBI = 5;
    private final int AD_SELECT_MODE_AD_PROVIDER_ALL = 6;

    private String PLAYSTORE_APP_URL = "https://play.google.com/store/apps/details?id=com.cyrotro.assamesecalendar";
    private String PLAYSTORE_APP_VERSION = "1.4.1";
    /**
     * The default is kept as a string because Remote Config values are read with getString and
     * parsed by getAdProviderMode.
     */
    private String AD_PROVIDER_MODE = String.valueOf(AD_SELECT_MODE_AD_PROVIDER_ADMOB);

    private FirebaseRemoteConfig mFirebaseRemoteConfig = null;
    private String adProviderMode = AD_PROVIDER_MODE;   // Selects the ad provider to be used in the App,
                                                        // Admob by default.
                                                        // Possible values are
                                                        // 0. Only Admob.
                                                        // 1. Only Facebook.
                                                        // 2. Only InMobi.
                                                        // 3. Admob,Facebook.
                                                        // 4. Facebook,InMobi
                                                        // 5. Admob,InMobi
                                                        // 6. Admob,Facebook,InMobi

    /* Listener to notify if the Remote configuration is successfully fetched. */
    public interface OnRemoteConfigParamsFetchedListener{
        public void OnRemoteConfigParamsFetched();
    }

    /* Constructor */
    public RemoteConfigChecker(Context context, Activity activity, OnRemoteConfigParamsFetchedListener remoteConfigParamsFetchedListener){
        _context = context;
        _activity = activity;
        mRemoteConfigParamsFetchedListener = remoteConfigParamsFetchedListener;

        // FirebaseApp must be initialised before FirebaseRemoteConfig.getInstance() is used.
        FirebaseApp.initializeApp(context);
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

        Map<String, Object> defaults = new HashMap<>();
        defaults.put(KEY_UPDATE_REQUIRED, false);
        // The default latest version is the installed version. If the remote key is absent, the
        // versions compare equal and no dialog appears.
        defaults.put(KEY_CURRENT_VERSION, getAppVersion(_context));
        defaults.put(KEY_UPDATE_URL, PLAYSTORE_APP_URL);
        defaults.put(KEY_AD_PROVIDER_MODE, AD_PROVIDER_MODE);
        // Defaults are applied asynchronously and may not be in place until this task completes.
        mFirebaseRemoteConfig.setDefaultsAsync(defaults);
    }

    /**
     * Checks the existence of update from the remote server.
     * In updates available, draws a dialog box to notify the user about the new version.
     */
    public void checkForUpdates(boolean bCheckForAppVersion){
        if(mFirebaseRemoteConfig == null) return;
        // 60 is the cache expiration in seconds, so a fetch within a minute of the last one may be
        // served from cache. The fetched values are activated before they are read. On failure,
        // neither the dialog nor the listener runs.
        mFirebaseRemoteConfig.fetch(60).onSuccessTask(new SuccessContinuation<Void, Boolean>() {
            @NonNull
            @Override
            public Task<Boolean> then(Void unused) {
                return mFirebaseRemoteConfig.activate();
            }
        }).addOnCompleteListener(new OnCompleteListener<Boolean>() {

            @Override
            public void onComplete(@NonNull Task<Boolean> task) {
                if(task.isSuccessful()){
                    if(MainActivity.LOGGING){Log.v(MainActivity.LOGTAG,"RemoteConfigChecker: Remote config is fetched.");}
                    String remoteAppVersion = mFirebaseRemoteConfig.getString(KEY_CURRENT_VERSION);
                    String currentAppVersion = getAppVersion(_context);

                    String remote_app_url = mFirebaseRemoteConfig.getString(KEY_UPDATE_URL);
                    adProviderMode = mFirebaseRemoteConfig.getString(KEY_AD_PROVIDER_MODE);
                    if(MainActivity.LOGGING){Log.v(MainActivity.LOGTAG,"RemoteConfigChecker:\n" +
                            "assamese_calendar_latest_version="+remoteAppVersion+"\n" +
                            "assamese_calendar_url="+remote_app_url+"\n" +
                            "assamese_calendar_ad_provider_mode="+adProviderMode + "\n"
                    );}

                    if(bCheckForAppVersion){
                        // Any difference triggers the dialog, not only an older local version.
                        // Both sides go through the same stripping, e.g. "1.4.1-beta" becomes
                        // "1.4.1".
                        if( !TextUtils.equals(currentAppVersion, remoteAppVersion)){
                            showAppUpdateDialog(remote_app_url);
                        }
                    }
                    if(mRemoteConfigParamsFetchedListener != null){
                        mRemoteConfigParamsFetchedListener.OnRemoteConfigParamsFetched();
                    }
                }
            }
        });
    }

    /**
     * Draws a dialog box to notify the user about the new version.
     * @param url The URL of the app in the Google play store for the user to redirect.
     */
    private void showAppUpdateDialog(final String url){
        // The dialog style is picked by the current theme index, which must be within
        // theme_dialog_styles.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(_context, MainActivity.theme_dialog_styles[MainActivity.theme]);

        dialogBuilder.setMessage(_context.getResources().getString(R.string.rcfg_dialog_message)).setTitle(_context.getResources().getString(R.string.rcfg_dialog_title));

        dialogBuilder.setPositiveButton(_context.getResources().getString(R.string.rcfg_dialog_ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        redirectStore(url);
                    }
                });

        // Cancel only closes the dialog.
        dialogBuilder.setNegativeButton(_context.getResources().getString(R.string.rcfg_dialog_cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

        // The fetch completes asynchronously, so the activity may be finishing by now. Showing a
        // dialog on a finishing activity fails with a window error.
        if(_activity.isFinishing() == false) {
            dialog = dialogBuilder.create();
            dialog.show();
        }
    }

    /**
     * Call this when the activity is torn down so an open dialog does not outlive its window.
     */
    public void cancelDialogIfOpen(){
        if(dialog != null){
            dialog.dismiss();
        }
    }

    /**
     * Open the google play store for the app.
     * @param url The URL of the app.
     */
    private void redirectStore(String url) {
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK is needed because _context may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        logAndStartActivity(_context, intent);
    }

    /**
     * Get the local App's version from the Android Manifest
     * @param context The context of the Activity.
     * @return The version string of this App with letters and hyphens removed.
     */
    private String getAppVersion(Context context){
        String result = "";
        try {
            result = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // Letters and hyphens are removed, e.g. "1.4.1-beta" gives "1.4.1" and "2.0-rc1" gives
            // "2.01".
            result = result.replaceAll("[a-zA-Z]|-","");
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the empty string is returned.
            if(MainActivity.LOGGING){Log.e(MainActivity.LOGTAG,e.getMessage());}
        }
        if(MainActivity.LOGGING){Log.v(MainActivity.LOGTAG,"RemoteConfigChecker: App Version = "+result);}
        return result;
    }

    /**
     * Returns the integer value of adProviderMode
     */
    public int getAdProviderMode(){
        // Throws NumberFormatException if the remote value is not a plain integer string, such as
        // "3".
        return Integer.valueOf(adProviderMode);
    }

    /**
     * Logs the call and starts the activity if an intent is given.
     */
    public static void logAndStartActivity(Context context, Intent intent) {
        // The call is logged first. If the intent is null, nothing is started.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
