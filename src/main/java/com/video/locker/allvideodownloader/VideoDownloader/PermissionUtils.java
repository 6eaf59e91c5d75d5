package com.video.locker.allvideodownloader.VideoDownloader;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.ActivityCompat;

/**
 * Remembers refused permissions, so that a later check can tell "never ask again" (refused before
 * and no rationale is offered any more) from a first request.
 */
public class PermissionUtils {

    private static final String PREFS_NAME = "permission_status";

    public static boolean neverAskAgainSelected(Activity activity, String permission) {
        SharedPreferences prefs = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getBoolean(permission, false)
                && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

    public static void setShouldShowStatus(Context context, String permission) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        prefs.edit().putBoolean(permission, true).apply();
    }
}
