/*
 * Manages one shared AdMob interstitial and a "Rate us" prompt. defineAdmobInter builds and loads
 * the interstitial into a static field, and its listener rebuilds it after a failed load or after
 * the ad closes, so a new ad is always being requested. displayAdmobInterAd chooses at random
 * between the rate prompt and the ad, while displayadforexit only tries the ad. Until
 * defineAdmobInter has run, both display methods show no ad because the field is null.
 */
package com.video.locker.allvideodownloader;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.video.locker.allvideodownloader.DClass.MyApp;

import java.util.Random;

public class AppAds {
    public static int homenative = 0;
    public static int native_folderin = 0;
    /**
     * Shared by all methods; each defineAdmobInter call replaces it with a new instance.
     */
    static InterstitialAd admobINter;

    public static void defineAdmobInter(final Context context) {
        Log.d("r---", "defineAdmobInter!");
        admobINter = new InterstitialAd(context);
        admobINter.setAdUnitId(context.getResources().getString(R.string.inter_ad));


        AdRequest adRequest = new AdRequest.Builder().addTestDevice(context.getResources().getString(R.string.inter_ad)).build();
        admobINter.loadAd(adRequest);


        admobINter.setAdListener(new AdListener() {
            public void onAdOpened() {
                super.onAdOpened();
            }

            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                Log.d("r---", "onAdFailedToLoad-----" + i);
                // Retries at once by building a fresh instance, so a failed ad is replaced rather
                // than reloaded.
                defineAdmobInter(context);
            }

            public void onAdClosed() {
                super.onAdClosed();
                // Preloads the next ad right after one is dismissed, so the next display call can
                // find it loaded.
                defineAdmobInter(context);
            }
        });
    }

    public static void displayAdmobInterAd(Context context) {

        Random r = new Random();
        // One value in four (0) takes the rate branch, about 25%, and values 1 to 3 take the ad
        // branch, about 75%.
        int randomNumber = r.nextInt(4); // returns a value in range 0 to 3
        Log.d("r====", "r numbver - " + randomNumber);

        if (randomNumber == 0) {
            // Once the rate dialog is done, this branch shows nothing at all, neither dialog nor
            // ad.
            if (!MyApp.isRateDialogDone()) {
                showrateUsdialog(context);
            }

        } else {
            Log.d("r---", "load admob ads!");
            // If the ad is still loading, the call is skipped silently rather than waiting.
            if (admobINter != null && admobINter.isLoaded()) {
                Log.d("r---", "show!");
                admobINter.show();
            }
        }
    }


    public static void displayadforexit(Context context) {

        Log.d("r---", "load admob ads!");
        if (admobINter != null && admobINter.isLoaded()) {
            Log.d("r---", "show!");
            admobINter.show();
        }
    }


    public static void showrateUsdialog(final Context context) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

        alertDialogBuilder.setCancelable(true);

        // setting Dialog Title
        alertDialogBuilder.setTitle("Rate us");

        alertDialogBuilder.setMessage("If you enjoy using this app, could you take a moment to rate it?");

        // On pressing Rate now button
        alertDialogBuilder.setPositiveButton("RATE NOW", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Done is set only on the second tap: the first tap sets tapped, and a later tap
                // on another showing finds it already true.
                if (MyApp.isRateTapped()) {
                    MyApp.setRateDialogDone(true);
                }
                MyApp.setRateTapped(true);

                String appPackageName = context.getPackageName() + "";

                try {
                    // Opens the store app; if no activity handles the market URI, the catch falls
                    // back to the web page.
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }

            }
        });

        // Cancelling leaves both rate flags unchanged, so the dialog can appear again.
        alertDialogBuilder.setNegativeButton("Remind me later", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // on pressing remind me later button
                dialog.cancel();
            }
        });

        // Showing Alert Message
        alertDialogBuilder.create().show();
    }

}
