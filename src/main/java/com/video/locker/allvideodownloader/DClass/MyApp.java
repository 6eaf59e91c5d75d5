/*
 * Stores the Application instance in a static field during onCreate, so static helpers can reach
 * resources and preferences without a Context argument, and sets up the AppAds interstitial once
 * per process. Every static method uses that field, so none of them may run before onCreate. The
 * two rate flags live in their own private file named by PREFS, apart from the default
 * preferences.
 */
package com.video.locker.allvideodownloader.DClass;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.video.locker.allvideodownloader.AppAds;

/**
 * The application: keeps the context for static helpers (DClass.Settings) and the rate-dialog
 * flags of AppAds, and prepares the shared interstitial.
 */
public class MyApp extends Application {
    private static final String PREFS = "MyApp";
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        // Must be set before anything else, since every static helper below uses it.
        context = this;
        AppAds.defineAdmobInter(this);
    }

    public static Context getContext() {
        return context;
    }

    public static String getStringRes(int resId) {
        return context.getString(resId);
    }

    public static SharedPreferences getDefaultPref() {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Reads false until setRateTapped(true) has been stored under the key check.
     */
    public static boolean isRateTapped() {
        return context.getSharedPreferences(PREFS, MODE_PRIVATE).getBoolean("check", false);
    }

    public static void setRateTapped(boolean value) {
        context.getSharedPreferences(PREFS, MODE_PRIVATE).edit().putBoolean("check", value).apply();
    }

    public static boolean isRateDialogDone() {
        return context.getSharedPreferences(PREFS, MODE_PRIVATE).getBoolean("check2", false);
    }

    public static void setRateDialogDone(boolean value) {
        context.getSharedPreferences(PREFS, MODE_PRIVATE).edit().putBoolean("check2", value).apply();
    }
}
