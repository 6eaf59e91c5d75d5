package com.video.locker.allvideodownloader.HideVideo;

import android.content.Context;

/**
 * Strings of the hidden-video vault (e.g. its saved sort name and type).
 */
public class LoginPreferenceManager {
    private static final String PREFS = "LoginPreferenceManager";

    /**
     * "" when nothing is stored under key.
     */
    public static String GetStringData(Context context, String key) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, "");
    }
}
